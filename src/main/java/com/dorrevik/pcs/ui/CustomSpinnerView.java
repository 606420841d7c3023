package com.dorrevik.pcs.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

/**
 * A spinner in a frame. With an adapter whose position 0 is a "none selected" row,
 * getSelectedItemMinusOne reads the list item behind the selected row.
 */
public class CustomSpinnerView extends LinearLayout {

    private final Spinner spinner;
    /**
     * Null until one of the three setters runs; getSelectedItemMinusOne and setSelection(Object)
     * need it set.
     */
    private SpinnerAdapter adapter;

    public CustomSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spinner = new Spinner(context);
        addView(spinner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(SpinnerAdapter adapter) {
        this.adapter = adapter;
        spinner.setAdapter(adapter);
    }

    public void setSpinnerListener(AdapterView.OnItemSelectedListener listener) {
        spinner.setOnItemSelectedListener(listener);
    }

    /**
     * Keeps the adapter for getSelectedItemMinusOne and sets the listener; the caller sets the
     * adapter on the spinner itself.
     */
    public void setSelectionListener(SpinnerAdapter adapter, AdapterView.OnItemSelectedListener listener) {
        this.adapter = adapter;
        spinner.setOnItemSelectedListener(listener);
    }

    public void setAdapterAndListener(SpinnerAdapter adapter, AdapterView.OnItemSelectedListener listener) {
        setAdapter(adapter);
        spinner.setOnItemSelectedListener(listener);
    }

    public Object getSelectedItem() {
        return spinner.getSelectedItem();
    }

    public Object getSelectedItemMinusOne() {
        // With row 0 selected this asks the adapter for item -1; with row 3 selected it reads list
        // item 2.
        return adapter.getItem(spinner.getSelectedItemPosition() - 1);
    }

    public int getSelectedPos() {
        return spinner.getSelectedItemPosition();
    }

    public void setSelection(int position) {
        spinner.setSelection(position);
    }

    /**
     * Selects the row that shows the given item: with a leading "none selected" row, the item at
     * list index i is on row i + 1. Nothing changes when no row matches.
     */
    public void setSelection(Object item) {
        java.util.List<Object> items = new java.util.ArrayList<>();
        try {
            // Reads items until getItem throws or getCount is reached. With a count of 5 and a
            // throw at index 4, there are four list items and one leading row.
            while (items.size() < adapter.getCount()) {
                items.add(adapter.getItem(items.size()));
            }
        } catch (IndexOutOfBoundsException endOfList) {
            // The rows past the list's end are the adapter's extra leading rows.
        }
        int index = items.indexOf(item);
        if (index >= 0) {
            // The offset is the number of leading rows, so list index 2 with a count of 5 and four
            // items selects row 3. indexOf compares with equals and takes the first match.
            spinner.setSelection(index + adapter.getCount() - items.size());
        }
    }

    public void setDisabled(boolean disabled) {
        spinner.setEnabled(!disabled);
    }
}
