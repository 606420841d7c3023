/*
 * Shows prescription details for one patient medication: patient name, drug name, dispensed date,
 * remaining quantity, and a button that opens an RxDialog for the prescription URL. Managers are
 * injected in onCreate and onCreateView binds the views. onStatusChanged then fills the views from
 * the patient and the packaged item looked up by id, and onTitleChanged clears them.
 */
package com.dorrevik.pcs.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.resident.profile.meds.RxDialog;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.StockManager;
import com.dorrevik.pcs.manager.exception.ScheduleException;
import com.dorrevik.pcs.manager.medication.PatientMedication;
import com.dorrevik.pcs.model.lookup.PackagedItem;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.util.FontUtils;
import com.dorrevik.pcs.util.NumberUtils;
import com.dorrevik.pcs.util.PatientUtils;

import java.text.SimpleDateFormat;

import javax.inject.Inject;

public class PrescriptionViewerFragment extends CareListFragment {
	private TextView patientNameView;
	private TextView drugNameView;
	private TextView quantityView;
	private TextView dispensedDateView;
	private TextView noRxView;
	private Button viewRxButton;

	/**
	 * Formats the created-on value as two-digit day, two-digit month and four-digit year.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

	@Inject
	StockManager prescriptionManager;
	@Inject
	PatientManager patientManager;

	public static PrescriptionViewerFragment newInstance() {
		PrescriptionViewerFragment fragment = new PrescriptionViewerFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Injection comes before super.onCreate so both managers are set before any later callback
		// uses them.
		PCSApplication.getComponent(getActivity()).inject(this);
		super.onCreate(savedInstanceState);
	}

	//Triggered when the fragment moves from creation to being shown
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_prescription_viewer, container, false);
		FontUtils.applyFonts(getActivity(), rootView);

		patientNameView = (TextView) rootView.findViewById(R.id.prescription_viewer_patient_name);
		drugNameView = (TextView) rootView.findViewById(R.id.prescription_viewer_drug_name);
		quantityView = (TextView) rootView.findViewById(R.id.prescription_viewer_quantity);
		dispensedDateView = (TextView) rootView.findViewById(R.id.prescription_viewer_dispensed_date);
		noRxView = (TextView) rootView.findViewById(R.id.prescription_viewer_no_rx);

		viewRxButton = (Button) rootView.findViewById(R.id.prescription_viewer_view_rx);

		return rootView;
	}

	@Override
	public String getTitle() {
		return getActivity().getString(R.string.prescription_viewer_title);
	}

	@Override
	public int getCount2() {
		return 2;
	}

	@Override
	public void onStatusChanged(final PatientMedication patientMedication, String packagedItemId) {
		Patient patient = patientManager.getPatientByGuid(patientMedication.getMedication().getPatientGuId());
		patientNameView.setText(PatientUtils.getFullName(patient));
		drugNameView.setText(patientMedication.getWrittenAs2());
		dispensedDateView.setText("");
		quantityView.setText("");
		viewRxButton.setVisibility(View.GONE);
		noRxView.setVisibility(View.GONE);
		try {
			final PackagedItem packagedItem = prescriptionManager.getPackagedItem(packagedItemId);
			// With no packaged item the date, quantity and Rx views stay cleared.
			if(null != packagedItem) {
				dispensedDateView.setText(getString(R.string.prescription_viewer_dispensed_date, dateFormat.format(packagedItem.getCreatedOn())));
				quantityView.setText(getString(R.string.prescription_viewer_remaining, NumberUtils.formatNullableNumber(packagedItem.getQuantity())));

				// A non-empty Rx URL shows the button; an empty or null URL shows the no-Rx
				// message instead.
				if(!TextUtils.isEmpty(packagedItem.getRxUrl())) {
					viewRxButton.setVisibility(View.VISIBLE);
					noRxView.setVisibility(View.GONE);
					// The listener captures this packaged item and drug name, and each later
					// status change with an Rx URL sets a new listener.
					viewRxButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							RxDialog.newInstance(patientMedication.getWrittenAs2(), packagedItem.getRxUrl()).show(getFragmentManager(), null);
						}
					});
				} else {
					noRxView.setVisibility(View.VISIBLE);
					viewRxButton.setVisibility(View.GONE);
				}
			}
		} catch (ScheduleException e) {
		}
	}

	@Override
	public void onTitleChanged(String time) {
		// noRxView is not changed here, so it keeps whatever visibility the last status change
		// gave it.
		patientNameView.setText("");
		drugNameView.setText("");
		quantityView.setText("");
		dispensedDateView.setText("");
		viewRxButton.setVisibility(View.GONE);
	}
}
