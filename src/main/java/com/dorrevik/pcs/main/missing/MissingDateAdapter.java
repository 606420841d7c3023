/*
 * Shows one list row per DateTotal, with its total and its date formatted as full weekday, full
 * month name, day, year and 24-hour time. Tapping a row hands that row's date, with a null
 * resident id, to the EntrySelectionListener set through setListener, which must be set before any
 * row is clicked.
 */
package com.dorrevik.pcs.main.missing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.missing.MissingEntriesFragment2.DateTotal;
import com.dorrevik.pcs.util.FontUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MissingDateAdapter extends ArrayAdapter<DateTotal> {

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, MMMM d, yyyy HH:mm");
    public EntrySelectionListener listener;

    private final Context context;

    public MissingDateAdapter(Context context, List<DateTotal> values) {
        super(context, R.layout.missing_entry_date_row, values);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rowView = convertView;

        // Reuse views
        if (rowView == null) {
            // A recycled row is rebound in full below, including a new click listener, so it never
            // keeps the previous item's total, date or click target.
            rowView = inflater.inflate(R.layout.missing_entry_date_row, parent, false);
        }

        DateTotal dateTotal = getItem(position);

        // Set total
        TextView totalLabel = (TextView) rowView.findViewById(R.id.missing_total);
        totalLabel.setText(String.valueOf(Long.toString(dateTotal.getTotal())));

        // Set date
        TextView dateLabel = (TextView) rowView.findViewById(R.id.missing_date);
        dateLabel.setText(dateFormat.format(dateTotal.getDate()));

        rowView.setOnClickListener(new DateClickListener(dateTotal.getDate()));

        FontUtils.applyFonts(context, rowView);

        return rowView;

    }

    public void setListener(EntrySelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Captures the date at bind time, so each row reports its own date even though every row
     * shares the one listener field.
     */
    private class DateClickListener implements View.OnClickListener {

        private Date date;

        public DateClickListener(Date date) {
            this.date = date;
        }

        @Override
        public void onClick(View v) {
            listener.onEntrySelected(null, date);
        }

    }
}
