/*
 * Shows patients in a spinner by full name, using the standard spinner layouts for the closed view
 * and the dropdown rows. Both view methods let ArrayAdapter inflate or recycle the row, then
 * overwrite its text through bindLabel.
 */
package com.dorrevik.pcs.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.util.PatientUtils;

import java.util.List;

public class ResidentSpinnerAdapter extends ArrayAdapter<Patient> {
	
	public ResidentSpinnerAdapter(Context context, List<Patient> residents) {
		super(context, android.R.layout.simple_spinner_item, residents);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		bindLabel(position, view);
		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView,
			ViewGroup parent) {
		TextView view = (TextView) super.getDropDownView(position, convertView, parent);
		bindLabel(position, view);
		return view;
	}

	/**
	 * The label comes from PatientUtils.getFullName and replaces the patient's toString, which
	 * ArrayAdapter would otherwise show.
	 */
	private void bindLabel(int position, TextView view) {
		Patient resident = getItem(position);
		String residentStr = PatientUtils.getFullName(resident);
		view.setText(residentStr);
	}
}
