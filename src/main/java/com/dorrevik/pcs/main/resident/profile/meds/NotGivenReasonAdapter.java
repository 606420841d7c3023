/*
 * Backs an AdapterView with a list of not-given reasons and tracks one selected position, with -1
 * meaning none. setSelectedPosition toggles the choice and redraws the view, getView marks the
 * matching row activated, and hasSelection reports whether a reason is chosen.
 */
package com.dorrevik.pcs.main.resident.profile.meds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.model.dictionary.NotGivenReason;
import com.dorrevik.pcs.util.FontUtils;

import java.util.List;

/**
 * Grid of not-given reasons, each shown by its code and description, with at most one selected;
 * tapping the selected reason again clears it.
 */
public class NotGivenReasonAdapter extends BaseAdapter {

    private Context context;
    private List<NotGivenReason> reasons;
    /**
     * Index into reasons, or -1 when nothing is selected.
     */
    private int selectedPosition = -1;

    public NotGivenReasonAdapter(Context context, List<NotGivenReason> reasons) {
        this.context = context;
        this.reasons = reasons;
    }

    @Override
    public int getCount() {
        return reasons.size();
    }

    @Override
    public Object getItem(int position) {
        return reasons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The reason's own id serves as the row id.
        return reasons.get(position).getId();
    }

    public void setSelectedPosition(int position) {
        // Example: if position 2 is selected, choosing 2 again gives -1 and choosing 4 gives 4.
        // The notify call redraws the rows so the activated look moves with the selection.
        selectedPosition = (selectedPosition == position) ? -1 : position;
        notifyDataSetChanged();
    }

    public boolean hasSelection() {
        return selectedPosition != -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = LayoutInflater.from(context).inflate(R.layout.not_given_reason_adapter, parent, false);
        TextView text = (TextView) row.findViewById(R.id.not_given_reason_text);
        // The row text is the reason's toString.
        text.setText(reasons.get(position).toString());
        // The activated state drives the row's selected look.
        row.setActivated(position == selectedPosition);
        FontUtils.applyFonts(context, row);
        return row;
    }
}
