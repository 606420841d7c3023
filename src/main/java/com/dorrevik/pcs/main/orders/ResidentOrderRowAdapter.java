/*
 * Turns a mixed list of ActionableRow items into row views for the resident detail screen. getView
 * picks the layout by isActionable. Actionable items are drawn as coloured status headings by
 * bindStatusBar. Other items are treated as OrderRows: bindOrderRow draws the order, and
 * bindItemRow adds one nested row for each ordered item. An order's position acts as its status
 * and decides the labels and colours of both the order row and its item rows.
 */
package com.dorrevik.pcs.main.orders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.ActionableRow;
import com.dorrevik.pcs.main.DueNowRow;
import com.dorrevik.pcs.manager.dueNow.DueNowStatus;
import com.dorrevik.pcs.rows.OrderItem;
import com.dorrevik.pcs.rows.OrderRow;
import com.dorrevik.pcs.util.FontUtils;

import java.util.ArrayList;

public class ResidentOrderRowAdapter extends ArrayAdapter<ActionableRow> {

    private final Context context;
    public ResidentOrderRowAdapter(Context context, ArrayList<ActionableRow> items) {
        // The layout given to the superclass is not used for drawing, because getView inflates its
        // own layouts.
        super(context, R.layout.orders_resident_row, items);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored, so nothing from a
        // recycled row carries over.
        LayoutInflater inflater = LayoutInflater.from(context);
        ActionableRow item = getItem(position);

        View rowView;
        // Actionable items must be DueNowRows and all others OrderRows; any other type throws
        // ClassCastException in the casts.
        if (item.isActionable()) {
            rowView = inflater.inflate(R.layout.listview_status_bar, parent, false);
            bindStatusBar(rowView, item);
        }else{
            OrderRow orderRowData = (OrderRow) item;
            int status = orderRowData.getPosition();
            rowView = inflater.inflate(R.layout.orders_view_order_row, parent, false);
            bindOrderRow(rowView, orderRowData);

            LinearLayout itemsList = (LinearLayout)rowView.findViewById(R.id.itemsList);
            ArrayList<OrderItem> orderedItems = orderRowData.getItems();

            // Each item gets its own inflated row appended to the itemsList container, so an order
            // with four items gets four child views.
            for (OrderItem orderedItem : orderedItems ) {
                View itemRowView = inflater.inflate(R.layout.orders_item_row, parent, false);
                // The order's position is passed down so each item row takes its colour from it.
                bindItemRow(itemRowView, orderedItem, status );
                itemsList.addView(itemRowView);
            }
        }
        // Fonts are applied after binding, so the nested item rows are covered too.
        FontUtils.applyFonts(context, rowView);
        return rowView;
    }

    private void bindStatusBar(View rowView, ActionableRow row) {
        DueNowRow dueRow = (DueNowRow)row;
        TextView rowText = (TextView)rowView.findViewById(R.id.residentHeaderText);
        rowText.setText(dueRow.getLabel());

        int rowBackground = 0;
        int textColour = 0;
        // Only DUE_NOW gets the due-now colour with black text; every other status gets the
        // due-later colour with white text.
        if (dueRow.getStatus() == DueNowStatus.DUE_NOW) {
            rowBackground = R.color.status_dueNow;
            textColour = R.color.black;
        }else {
            rowBackground = R.color.status_dueLater;
            textColour = R.color.white;
        }
        rowView.setBackgroundResource(rowBackground);
        rowText.setTextColor(context.getResources().getColor(textColour));
        // Both dividers are hidden, so headings in this list show without them.
        rowView.findViewById(R.id.listview_status_bar_divider1).setVisibility(View.GONE);
        rowView.findViewById(R.id.listview_status_bar_divider2).setVisibility(View.GONE);
    }

    private void bindOrderRow(View rowView, OrderRow orderRow) {
        TextView deliveryDate = (TextView)rowView.findViewById(R.id.deliveryText);
        TextView deliveryLabel = (TextView)rowView.findViewById(R.id.deliveryLabel);
        TextView orderCode = (TextView)rowView.findViewById(R.id.orderedText);


        orderCode.setText(orderRow.getCode());
        int status = orderRow.getPosition();
        // Position 3 changes the layout: the ordered label becomes the return date and both
        // delivery views are hidden. For other positions the row's label goes into the delivery
        // field. Position 2 also relabels that field as the delivered date, while position 1 keeps
        // the layout's own label.
        if (status != 3) {
            deliveryDate.setText(orderRow.getLabel());
            if (status == 2){
                deliveryLabel.setText(R.string.orders_delivered_date);
            }
        }else {
            TextView pharmacistLabel = (TextView) rowView.findViewById(R.id.orderedLabel);
            pharmacistLabel.setText(R.string.orders_return_date);
            deliveryDate.setVisibility(View.GONE);
            deliveryLabel.setVisibility(View.GONE);
        }
    }

    private void bindItemRow(View rowView, OrderItem item, int status) {
        TextView medicationTitle = (TextView)rowView.findViewById(R.id.medication_title);
        TextView medicationInfo = (TextView)rowView.findViewById(R.id.medication_info);

        medicationTitle.setText(item.getCode());
        medicationInfo.setText(item.getLabel());


        ImageView icon = (ImageView)rowView.findViewById(R.id.resident_med_icon);
        // White is kept for any position other than 1, 2 and 3.
        int backgroundColour = R.color.white;

        if (status == 1) {
            backgroundColour = R.color.status_dueNow;
        } else if (status == 2) {
            backgroundColour = R.color.status_dueLater;
        } else if (status == 3) {
            backgroundColour = R.color.stock_return;
        }


        // The colour is resolved from its resource id first, since setBackgroundColor takes a
        // colour value, not an id.
        rowView.findViewById(R.id.order_item_row).setBackgroundColor(
                context.getResources().getColor(backgroundColour));

    }

}
