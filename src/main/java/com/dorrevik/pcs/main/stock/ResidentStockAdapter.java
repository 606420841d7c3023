/*
 * Shows one list row per stock take summary, with the resident's details, the summary's total item
 * count and a colour scheme chosen from whether the summary bypasses stock control and has
 * outstanding items. Each getView call inflates a fresh row, binds the resident through
 * PatientUtils, applies fonts and puts a click handler on the row container. The handler reports
 * the row's patient id to the listener given to setListener, and reads that field at click time,
 * so it must be set before any row is tapped.
 */
package com.dorrevik.pcs.main.stock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.model.composite.StockTakeSummary;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.util.FontUtils;
import com.dorrevik.pcs.util.PatientUtils;

import java.util.ArrayList;

public class ResidentStockAdapter extends ArrayAdapter<StockTakeSummary> {

    private final Context context;
    private PatientManager patientManager;

    /**
     * ArrayAdapter keeps items as its backing list, so getItem and the row count read from it.
     * getView inflates its own row layout rather than the one passed here.
     */
    public ResidentStockAdapter(Context context, ArrayList<StockTakeSummary> items, PatientManager patientManager) {
        super(context, R.layout.orders_resident_row, items);
        this.context = context;
        this.patientManager = patientManager;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is never reused, so each row's
        // colours and click handler are always set from scratch.
        View rowView = LayoutInflater.from(this.context).inflate(R.layout.stock_resident_row, parent, false);

        StockTakeSummary stockSummary = getItem(position);
        // The summary must already carry its Patient: item supplies both the resident details
        // bound below and the id reported on click.
        Patient item = stockSummary.getPatient();

        TextView stockBookIn = (TextView) rowView.findViewById(R.id.stock_book_in_amount);
        stockBookIn.setText(Long.toString(stockSummary.getTotalItems()));

        PatientUtils.bindResidentDetails(this.context, rowView, item, this.patientManager);

        ViewGroup textLayout = (ViewGroup) rowView.findViewById(R.id.resident_row_container);

        Button selectBtn = (Button) rowView.findViewById(R.id.ordersSelectButton);

        // Under stock control the count and the resident texts are white on a status colour. That
        // colour is dueNow when totalOutstanding is above zero (for example 3) and dueLater when
        // it is 0 or less. Bypassed summaries get black text on white.
        if (!stockSummary.getByPassStockControl()) {

            stockBookIn.setTextColor(getContext().getResources().getColor(R.color.white));

            if (stockSummary.getTotalOutstanding() > 0) {
                textLayout.setBackgroundResource(R.color.status_dueNow);
            } else {
                textLayout.setBackgroundResource(R.color.status_dueLater);
            }

            setLightText(rowView);

        } else {
            stockBookIn.setTextColor(getContext().getResources().getColor(R.color.black));

            textLayout.setBackgroundResource(R.color.white);
            setDarkText(rowView);
        }

        selectBtn.setBackgroundResource(R.drawable.right_arrow_selector_default_white);

        // The click target is the row container, not the select button. Each handler captures this
        // row's patient id.
        textLayout.setOnClickListener(new ResidentClickListener(item.getId()));

        FontUtils.applyFonts(this.context, rowView);

        return rowView;
    }

    /**
     * Recolours the three resident text views white. setDarkText does the same in black, so both
     * must keep to the ids the row layout uses.
     */
    private void setLightText(View view) {
        int textColor = this.context.getResources().getColor(R.color.white);

        TextView name = (TextView) view.findViewById(R.id.residentFullName);
        TextView nickname = (TextView) view.findViewById(R.id.residentNickname);
        TextView room = (TextView) view.findViewById(R.id.residentRoom);

        name.setTextColor(textColor);
        nickname.setTextColor(textColor);
        room.setTextColor(textColor);
    }

    private void setDarkText(View view) {
        int textColor = this.context.getResources().getColor(R.color.black);

        TextView name = (TextView) view.findViewById(R.id.residentFullName);
        TextView nickname = (TextView) view.findViewById(R.id.residentNickname);
        TextView room = (TextView) view.findViewById(R.id.residentRoom);

        name.setTextColor(textColor);
        nickname.setTextColor(textColor);
        room.setTextColor(textColor);
    }


    public interface ResidentSelectListener {
        void onResidentSelected(String residentId);
    }

    /**
     * Holds one patient id per row. It looks up the adapter's listener field only when clicked, so
     * a listener set after the rows were built still receives the call.
     */
    private class ResidentClickListener implements View.OnClickListener {

        private String patientId;

        public ResidentClickListener(String id) {
            this.patientId = id;
        }

        @Override
        public void onClick(View v) {

            listener.onResidentSelected(this.patientId);
        }
    }

    public void setListener(ResidentSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Read at click time by ResidentClickListener; StockTakeFragment sets it to itself right after
     * building each adapter.
     */
    public ResidentSelectListener listener;
}
