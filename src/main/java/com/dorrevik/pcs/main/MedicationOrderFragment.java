/*
 * Fragment base for medication order screens that colours a row view for the due-later or due-now
 * state and fills its add button from the per-ButtonState counts given to setCounts. bindResident
 * fills the name, nickname and room views of a resident row from a Patient through PatientUtils.
 */
package com.dorrevik.pcs.main;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.ui.ButtonState;
import com.dorrevik.pcs.ui.OutlineButtonView;
import com.dorrevik.pcs.util.PatientUtils;

import java.util.HashMap;

public class MedicationOrderFragment extends MainFragment {

	/**
	 * Null until setCounts is called; while it is null the bind methods colour the row but leave
	 * the add button unchanged.
	 */
	protected HashMap<ButtonState,Integer> countsByStatus;
	public FragmentHost callbacks2;

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void setCallbacks(FragmentHost callbacks)
	{
		// Stores into callbacks2 and leaves the inherited callbacks field, which updateBadge
		// tests, as it was.
		this.callbacks2 = callbacks;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
	}

	protected void setCounts(HashMap<ButtonState, Integer> counts) {
		this.countsByStatus = counts;
	}

	protected void bindDueLater(View view) {
		if (countsByStatus != null) {
			// Null when the map has no DUE_LATER entry; the value is passed to the button as is.
			Integer cnt = countsByStatus.get(ButtonState.DUE_LATER);
			OutlineButtonView addBtn = (OutlineButtonView) view.findViewById(R.id.btn_add_order_item);
			addBtn.setText(cnt);
			addBtn.setButtonState(ButtonState.DUE_LATER);
		}
		// The view must contain order_item_row and medication_title; the due-later row gets a
		// black title.
		ViewGroup row = (ViewGroup)view.findViewById(R.id.order_item_row);
		row.setBackgroundResource(R.color.status_dueLater);
		((TextView)view.findViewById(R.id.medication_title)).setTextColor(getActivity().getResources().getColor(R.color.black));
	}

	protected void bindDueNow(View view) {
		if (countsByStatus != null) {
			Integer cnt = countsByStatus.get(ButtonState.DUE_NOW);
			OutlineButtonView addBtn = (OutlineButtonView) view.findViewById(R.id.btn_add_order_item);
			addBtn.setText(cnt);
			addBtn.setButtonState(ButtonState.DUE_NOW);
		}
		// The due-now row gets a white title on the status_dueNow background.
		ViewGroup row = (ViewGroup)view.findViewById(R.id.order_item_row);
		row.setBackgroundResource(R.color.status_dueNow);
		((TextView)view.findViewById(R.id.medication_title)).setTextColor(getActivity().getResources().getColor(R.color.white));
	}

	protected void bindResident(View view, Patient patient) {
		TextView name = (TextView)view.findViewById(R.id.residentFullName);
		TextView nicknameTextView = (TextView)view.findViewById(R.id.residentNickname);
		TextView roomTextView = (TextView)view.findViewById(R.id.residentRoom);

		String fullName = PatientUtils.getFullName(patient);
		name.setText(fullName);
		// Nickname and room are kept as CharSequence, so styled text from PatientUtils is
		// preserved.
		CharSequence nicknameSpannable = PatientUtils.getNicknameText(getActivity(), patient);
		nicknameTextView.setText(nicknameSpannable);
		CharSequence roomSpannable = PatientUtils.getRoomText(getActivity(), patient);
		roomTextView.setText(roomSpannable);
	}
}
