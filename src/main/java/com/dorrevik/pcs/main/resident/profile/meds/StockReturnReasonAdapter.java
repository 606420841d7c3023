/*
 * Feeds a spinner from the reason list given at construction. getCount adds one row for the empty
 * choice, and getDropDownView reuses getView, so the closed spinner and its drop-down rows look
 * the same. getView inflates a fresh simple_spinner row on every call.
 */
package com.dorrevik.pcs.main.resident.profile.meds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.model.dictionary.StockReturnReason;

import java.util.List;

/**
 * Spinner adapter whose position 0 is a "none selected" entry, so every stock reason sits one
 * place later than in the list; a reason shows by its description.
 */
public class StockReturnReasonAdapter extends ArrayAdapter<StockReturnReason> {

	private Context context;
	private List<StockReturnReason> items;

	public StockReturnReasonAdapter(Context context, int textViewResourceId, List<StockReturnReason> items) {
		super(context, textViewResourceId, items);
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as no reasons, so the spinner still has its single empty row; for
		// example, three reasons give four rows.
		return (items != null ? items.size() : 0) + 1;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call inflates a new row.
		View view = LayoutInflater.from(context).inflate(R.layout.simple_spinner, parent, false);
		TextView textView = (TextView) view.findViewById(R.id.text1);
		if (position == 0) {
			textView.setText(R.string.none_selected);
		}
		else {
			// Shifts back by one: row 3 shows getItem(2), the third reason in the list.
			textView.setText(getItem(position - 1).getDescription());
		}
		return view;
	}
}
