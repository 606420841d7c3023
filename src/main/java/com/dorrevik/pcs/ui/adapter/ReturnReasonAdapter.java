/*
 * Shows stock return reasons in a spinner by their description, in both the selected view and the
 * dropdown rows.
 */
package com.dorrevik.pcs.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorrevik.pcs.model.dictionary.StockReturnReason;

import java.util.List;

public class ReturnReasonAdapter extends ArrayAdapter<StockReturnReason> {
	
	public ReturnReasonAdapter(Context context, List<StockReturnReason> reasons) {
		super(context, android.R.layout.simple_spinner_item, reasons);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast relies on simple_spinner_item being a single TextView. ArrayAdapter first fills
		// it with the item's toString, and the description then replaces that text.
		TextView view = (TextView) super.getView(position, convertView, parent);
		StockReturnReason returnReason = getItem(position);
		String description = returnReason.getDescription();
		view.setText(description);
		return view;
	}
	
	@Override
	public View getDropDownView(int position, View convertView,	ViewGroup parent) {
		TextView view = (TextView) super.getDropDownView(position, convertView, parent);
		// This does the same binding as getView, applied to the dropdown row layout set in the
		// constructor.
		StockReturnReason returnReason = getItem(position);
		String description = returnReason.getDescription();
		view.setText(description);
		return view;
	}

}
