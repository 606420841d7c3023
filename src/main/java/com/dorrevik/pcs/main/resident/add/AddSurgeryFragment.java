/*
 * Lets the user pick a surgery and then one of its doctors for the resident held by the listener,
 * and writes the choice back to that resident. onCreateView fills the surgery spinner from
 * PatientManager.getSurgeries. It then wires a selection listener that reloads the doctor spinner
 * for the chosen surgery, and restores any saved choice from the resident. The resident's age
 * field carries the surgery id and its bed number the doctor id: loadSavedSelection reads them and
 * saveSelection writes them. The suppressSelection flag is shared by onCreateView, the selection
 * listener and the saved-data path, so a restored surgery does not trigger a second doctor load.
 */
package com.dorrevik.pcs.main.resident.add;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.dao2.PrescriberDao;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.model.lookup.Prescriber;
import com.dorrevik.pcs.ui.CustomSpinnerView;
import com.dorrevik.pcs.ui.MessageDialog;
import com.dorrevik.pcs.util.FontUtils;

import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;

public class AddSurgeryFragment extends ResidentFragmentBase {

	/**
	 * Set by AddSurgeryFragmentInjector during onCreate; supplies both the surgery list and each
	 * surgery's doctors.
	 */
	@Inject PatientManager residentManager;

	SurgerySpinnerAdapter surgeryAdapter;

	CustomSpinnerView surgerySpinner;
	CustomSpinnerView doctorSpinner;

	/**
	 * True from the start of onCreateView until the first selection event past the none-selected
	 * row, or until onCreateView finds no saved surgery; while true, that event does not reload
	 * doctors.
	 */
	private boolean suppressSelection;

	public static AddSurgeryFragment newInstance() {
		AddSurgeryFragment f = new AddSurgeryFragment();
		Bundle args = new Bundle();
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Injection runs first so residentManager is in place before onCreateView reads it.
		PCSApplication.getComponent(getActivity()).inject(this);
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
		}
	}

	@Override
	protected String getScreenName() {
		return getString(R.string.help_location_surgery);
	}


	@Override
	public void onResume() {
		super.onResume();
	}

	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Raised before the spinner gets its listener, so a selection event caused by restoring
		// saved data skips loadDoctors; cleared below if nothing is saved.
		suppressSelection = true;

		View view = inflater.inflate(R.layout.resident_add_surgery, container, false);
		FontUtils.applyFonts(getActivity(), view);

		surgerySpinner = (CustomSpinnerView) view.findViewById(R.id.surgery_spinner);
		doctorSpinner = (CustomSpinnerView) view.findViewById(R.id.doctor_spinner);

		// SurgerySpinnerAdapter adds a none-selected row at index 0, so spinner position 0 means
		// no surgery and position n is the (n-1)th surgery.
		List<Prescriber> surgeries = residentManager.getSurgeries();
		surgeryAdapter = new SurgerySpinnerAdapter(getActivity(), R.layout.simple_spinner, surgeries);
		surgerySpinner.setAdapter(surgeryAdapter);

		// spinner change listener so we can fetch the appropriate doctor list
		AdapterView.OnItemSelectedListener selectionListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> av, View v, int position, long id) {
			 // Position 0 is the none-selected row, so it neither loads doctors nor clears the
			 // flag.
			 if (position > 0) {
			     if (!suppressSelection) {  // hack to suppress loading doctors when loading from saved data
					 // The chosen surgery's id keys the doctor lookup in loadDoctors.
					 int surgeryId = ((Prescriber) surgerySpinner.getSelectedItemMinusOne()).getSurgeryId();

					 loadDoctors(surgeryId);
				 }

				 // Cleared after the first real selection so later picks by the user do reload the
				 // doctor list.
				 suppressSelection = false;
			 }
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) { }
		};

		Button setButton = (Button) view.findViewById(R.id.setButton);
		setButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveSelection();
			}
		});

		surgerySpinner.setAdapterAndListener(surgeryAdapter, selectionListener);	// set spinner adapter, and list item selection listener

		// Runs after the listener is attached and the flag is raised; it sets the saved surgery
		// and doctor directly.
		loadSavedSelection();

		// With no saved surgery (age null or not above zero) there is no restored selection to
		// skip, so the user's first pick must load doctors.
		if (listener.getResident().getAge() == null || listener.getResident().getAge() <= 0) {
			suppressSelection = false;
		}

		return view;
	}

	/**
	 * Restores the saved surgery and its doctor list from the resident's age field, used as a
	 * surgery id, then goes on to the saved doctor. A SQLException during the surgery lookup
	 * leaves the surgery spinner as it was, but loadSavedDoctor still runs.
	 */
	private void loadSavedSelection() {
		if (listener.getResident().getAge() != null && listener.getResident().getAge() > 0) {
			PrescriberDao prescriberDao = new PrescriberDao(getActivity());

			try {
				Prescriber surgery;

				if (listener.getResident().getAge() != null && listener.getResident().getAge() > 0) {
					surgery = prescriberDao.getSurgery(listener.getResident().getAge());
					surgerySpinner.setSelection(surgery);

					// Loads doctors directly because the listener's first event is suppressed;
					// this runs before loadSavedDoctor so the saved doctor is picked from the new
					// adapter.
					loadDoctors(listener.getResident().getAge());
				}
			} catch (SQLException e) {
			}
		}

		loadSavedDoctor();
	}

	/**
	 * Selects the resident's saved doctor, looked up by the bed number field as a prescriber id;
	 * does nothing when that field is null or not above zero.
	 */
	private void loadSavedDoctor() {
		if (listener.getResident().getBedNumber() != null && listener.getResident().getBedNumber() > 0) {
			PrescriberDao prescriberDao = new PrescriberDao(getActivity());

			if (listener.getResident().getBedNumber() != null && listener.getResident().getBedNumber() > 0) {
				try {
					Prescriber doctor = prescriberDao.getPrescriber(listener.getResident().getBedNumber());
					doctorSpinner.setSelection(doctor);
				} catch (SQLException e) {
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void loadDoctors(int surgeryId) {
		List<Prescriber> professionals = residentManager.getSurgeryDoctors(surgeryId);

		DoctorSpinnerAdapter doctorAdapter = new DoctorSpinnerAdapter(getActivity(), R.layout.simple_spinner, professionals);
		doctorSpinner.setAdapter(doctorAdapter);
	}

	/**
	 * Three cases by spinner position. A surgery with no doctor shows a prompt and stays on
	 * screen. A surgery with a doctor saves both and pops back. No surgery (position 0) does
	 * nothing.
	 */
	public void saveSelection() {
		if (surgerySpinner.getSelectedPos() > 0 && doctorSpinner.getSelectedPos() == 0) {
			MessageDialog dialog = new MessageDialog(getActivity(), 1, "Please select a doctor");
			dialog.setCancelable(false);
			dialog.show();
		} else if (surgerySpinner.getSelectedPos() > 0) {
			Prescriber surgery = (Prescriber) surgerySpinner.getSelectedItemMinusOne();

			// The surgery id goes into the age field and its name into the room name;
			// loadSavedSelection reads the age back.
			listener.getResident().setAge(surgery.getSurgeryId());
			listener.getResident().setRoomName(surgery.getSurgeryName());

			if (doctorSpinner.getSelectedPos() > 0) {
				Prescriber doctor = (Prescriber) doctorSpinner.getSelectedItemMinusOne();

				listener.getResident().setBedNumber(doctor.getId());
				// Stores the doctor as one display string: for example, forename Ann and surname
				// Lee give "Ann Lee".
				listener.getResident().setBedName(doctor.getForename() + " " + doctor.getSurname());
			} else {
				listener.getResident().setBedNumber(0);
				listener.getResident().setBedName("");
			}

			// The listener returns to the previous screen only once a surgery has been written.
			listener.popBack();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
