/*
 * Adapts a list of prescribers to a spinner of surgery names, with an extra none-selected row at
 * position 0. Both the closed spinner and its drop-down use createView, which inflates a new
 * simple_spinner row on each call.
 */
package com.dorrevik.pcs.main.resident.add;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.model.lookup.Prescriber;

import java.util.List;

/**
 * Custom spinner adapter for add resident surgery selection
 */
public class SurgerySpinnerAdapter extends ArrayAdapter<Prescriber> {
	
	/**
	 * Used only to get the LayoutInflater for rows.
	 */
	private Context context;
	
    public SurgerySpinnerAdapter(Context context, int textViewResourceId, List<Prescriber> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
	}

	public int getCount(){
	   // For an empty surgery list the count is 1, so the spinner still shows the none-selected
	   // row.
	   return super.getCount()+1; // +1 for the "none selected" entry
	}
	
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
	   return createView(position, convertView, parent);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
	   return createView(position, convertView, parent);
	}

	public View createView(int position, View convertView, ViewGroup parent){
	   View view = LayoutInflater.from(context).inflate(R.layout.simple_spinner, parent, false);

	   TextView textView = (TextView)view.findViewById(R.id.text1);
	   
	   // Position n above 0 shows the name of surgery n-1; for example, with surgeries A and B,
	   // position 2 shows B.
	   if (position == 0) {
		   textView.setText(R.string.none_selected);
	   } else {
		   // 	normalise position for list
			Prescriber item = getItem(position - 1);
			textView.setText(item.getSurgeryName());
	   }
	   
	   return view;
	}
}
