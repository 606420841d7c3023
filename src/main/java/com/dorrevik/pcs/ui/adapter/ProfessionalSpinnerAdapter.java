/*
 * Lists professionals for a spinner, moving the one whose id matches witnessId to the top and
 * marking its label as having no witness available. The constructor builds a private ordered copy.
 * getCount, getItem and both view methods read that copy instead of the ArrayAdapter's own
 * storage, which stays empty.
 */
package com.dorrevik.pcs.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorrevik.pcs.model.lookup.Professional;

import java.util.ArrayList;
import java.util.List;

public class ProfessionalSpinnerAdapter extends ArrayAdapter {
	
	private Professional witness;
	private List<Professional> professionals;
	
	public ProfessionalSpinnerAdapter(Context context,	List<Professional> professionals, Integer witnessId) {
		super(context, android.R.layout.simple_spinner_item);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		this.professionals = new ArrayList<Professional>();
		if (professionals != null) {
			if (witnessId != null) {
				for (Professional professional : professionals) {
					if (professional.getId() == witnessId.intValue()) {
						witness = professional;
						break;
					}
				}
				if (witness != null) {
					// This edits the caller's list. Without the removal, the witness would appear
					// twice after addAll.
					professionals.remove(witness);
				}
			}
			
			if (witness != null) {
				this.professionals.add(witness);
			}
			// Example: ids [3, 7, 9] with witnessId 7 give [7, 3, 9]. With no match, or a null
			// witnessId, the order is unchanged. A null input list leaves the adapter empty.
			this.professionals.addAll(professionals);
		}
	}

	@Override
	public Object getItem(int position) {
		return getProfessional(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		String name = formatName(position);
		view.setText(name);
		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView,	ViewGroup parent) {
		TextView view = (TextView) super.getDropDownView(position, convertView, parent);
		String name = formatName(position);
		view.setText(name);
		return view;
	}

	@Override
	public int getCount() {
		return professionals.size();
	}
	
	public Professional getProfessional(int position) {
		return professionals.get(position);
	}
	
	private String formatName(int position) {
		Professional professional = professionals.get(position);
		String name = professional.getForename() + ((TextUtils.isEmpty(professional.getSurname())) ? "" : (" " + professional.getSurname()));
		// The check compares ids, so only the entry moved to the top gets the suffix.
		if (witness != null && witness.getId() == professional.getId()) {
			name += " (no witness available)";
		}
		return name;
	}
}
