/*
 * A spinner adapter over patient medications with an extra leading "none selected" entry. getCount
 * adds one slot. Both the closed view and the dropdown view go through getSpinnerView, which shows
 * the placeholder at position 0 and medication n-1 at position n. For example, three medications
 * give a count of 4, and position 2 shows the second medication's getWrittenAs2 text.
 */
package com.dorrevik.pcs.main.resident.profile.meds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.manager.medication.PatientMedication;

import java.util.List;

public class OptionalSpinnerAdapter extends ArrayAdapter<PatientMedication> {

	private Context context;
	private List<PatientMedication> items;

	public OptionalSpinnerAdapter(Context context, int textViewResourceId, List<PatientMedication> items) {
		super(context, textViewResourceId, items);
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list still yields a count of 1, so the placeholder always shows.
		return  (items != null ? items.size() : 0) + 1;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getSpinnerView(position, convertView, parent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getSpinnerView(position, convertView, parent);
	}

	public View getSpinnerView(int position, View convertView, ViewGroup parent) {

		// Inflates a new row on every call; convertView is not reused.
		View view =  LayoutInflater.from(context).inflate(R.layout.simple_spinner, parent, false);

		TextView textView = (TextView) view.findViewById(R.id.text1);

		if (position == 0) {
			textView.setText(R.string.none_selected);
		}
		else {
			// Shifts the position back by one to skip the placeholder slot.
			textView.setText(getItem(position - 1).getWrittenAs2());
		}

		return view;

	}

}
