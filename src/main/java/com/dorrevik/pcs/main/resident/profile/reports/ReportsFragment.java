/*
 * Lists every patient fax-back type as a row with a button that requests that report for the
 * current resident. onCreate injects the managers and reads the resident id from the arguments.
 * onCreateView inflates one row per type and appends it to the root layout. Each row's
 * ReportClickListener remembers its type and, on click, either saves a new fax-back request or
 * shows that one is already waiting.
 */
package com.dorrevik.pcs.main.resident.profile.reports;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.MainFragment;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.manager.FaxBackManager;
import com.dorrevik.pcs.model.dictionary.FaxBackType;
import com.dorrevik.pcs.ui.MessageDialog;
import com.dorrevik.pcs.util.FontUtils;

import javax.inject.Inject;

public class ReportsFragment extends MainFragment {

	@Inject
	DictionaryManager faxBackTypeManager;
	@Inject
	FaxBackManager reportManager;

	private String residentId;

	public static ReportsFragment newInstance(String residentId) {
		ReportsFragment fragment = new ReportsFragment();

		Bundle args = new Bundle();
		args.putString("ResidentID", residentId);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		PCSApplication.getComponent(getActivity()).inject(this);
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			residentId = getArguments().getString("ResidentID");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
		state.putString("ResidentID", residentId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.resident_reports, container, false);
		FontUtils.applyFonts(getActivity(), view);

		for (FaxBackType type : faxBackTypeManager.getPatientFaxBackTypes()) {
			// Rows are inflated with the root as parent only for layout parameters, not attached,
			// and then added explicitly; the root of resident_reports must be a LinearLayout for
			// the cast below.
			View reportView = inflater.inflate(R.layout.resident_reports_row, (ViewGroup)view, false);
			TextView reportText = (TextView) reportView.findViewById(R.id.reports_text);
			reportText.setText(type.getDescription());

			Button reportIconButton = (Button) reportView.findViewById(R.id.reports_button);
			reportIconButton.setOnClickListener(new ReportClickListener(type));
			((LinearLayout) view).addView(reportView);
			Log.d("CAREHOME APP","Report added");
		}

		return view;
	}

	/**
	 * Holds the fax-back type for one row, so each button acts on its own type while sharing the
	 * fragment's residentId and reportManager.
	 */
	private class ReportClickListener implements OnClickListener {

		private FaxBackType faxBackType;

		ReportClickListener(FaxBackType faxBackType) {
			this.faxBackType = faxBackType;
		}

		@Override
		public void onClick(View v) {
			// If a fax-back for this resident and type already exists, nothing is saved and the
			// report_pending_sync dialog is shown, so repeated taps do not store a second request.
			if(reportManager.hasFaxBack(residentId, faxBackType.getId())) {
				MessageDialog errorDialog = new MessageDialog(getActivity(), 1, R.string.report_pending_sync);
				errorDialog.show();
			} else {
				// The saved request carries both residentId and the patient id supplied by the
				// host callbacks, under this row's type id.
				reportManager.saveFaxBack(residentId, callbacks.getPatientId(), faxBackType.getId());
				MessageDialog errorDialog = new MessageDialog(getActivity(), 0, R.string.report_automatically_sent_pcs);
				errorDialog.show();
			}
		}
	}
}
