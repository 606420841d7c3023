/*
 * Shows the stored readings of one observation type for one resident, in the reverse of their
 * stored order. newInstance puts the resident id and type id into the arguments. onCreate injects
 * the managers, reads those arguments and resolves the matching PatientObservationType.
 * onCreateView uses that type for the title and hands it, with the reversed readings and the
 * professional manager, to ObservationReadingsAdapter. The add button opens AddObservationFragment
 * for the same resident and type.
 */
package com.dorrevik.pcs.main.resident.profile.observations;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.MainFragment;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.dorrevik.pcs.model.dictionary.PatientObservationType;
import com.dorrevik.pcs.model.lookup.PatientObservation;
import com.dorrevik.pcs.util.FontUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ObservationReadingsFragment extends MainFragment {

	@Inject
	PatientManager observationManager;
	@Inject
	DictionaryManager observationTypeManager;
	@Inject
	ProfessionalManager professionalManager;


	private PatientObservationType observationType;

	private String residentId;
	private int observationStatusId;
	private ObservationReadingsAdapter adapter;

	/**
	 * The argument keys "ResidentID" and "observationStatusID" are the same ones onCreate reads
	 * and onSaveInstanceState writes.
	 */
	public static ObservationReadingsFragment newInstance(String residentId, int observationStatusID) {
		ObservationReadingsFragment fragment = new ObservationReadingsFragment();

		Bundle args = new Bundle();
		args.putString("ResidentID", residentId);
		args.putInt("observationStatusID", observationStatusID);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Injection runs first so the dictionary manager is set before the type lookup below uses
		// it.
		PCSApplication.getComponent(getActivity()).inject(this);
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			residentId = getArguments().getString("ResidentID");
			observationStatusId = getArguments().getInt("observationStatusID");
		}

		// Picks the first type whose id equals observationStatusId; if none matches,
		// observationType stays null.
		List<PatientObservationType> observationTypes = observationTypeManager.getPatientObservationTypes();
		for(PatientObservationType observationType2 : observationTypes){
			if(observationType2.getId() == observationStatusId){
				observationType = observationType2;
				break;
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
		state.putString("ResidentID", residentId);
		state.putInt("observationStatusID", observationStatusId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.resident_observations_readings_list, container, false);
		FontUtils.applyFonts(getActivity(), view);
		view.findViewById(R.id.resident_note_container).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				callbacks.returnToFragment(1001);

			}
		});

		Button addButton = (Button) view.findViewById(R.id.addObservationButton);
		addButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The new fragment receives the same resident id and observation type id this
				// screen was built with.
				AddObservationFragment fragment = AddObservationFragment.newInstance(residentId, observationStatusId);
				callbacks.transitionToFragment(fragment, 1002);
			}
		});

		TextView observationTitle = (TextView) view.findViewById(R.id.resident_observation_name);
		observationTitle.setText(observationType.getDescription());

		ListView listView = (ListView) view.findViewById(R.id.residentObservationsReadingsListView);
		ArrayList<PatientObservation> observations = new ArrayList<PatientObservation>();

		// list the readings in the reverse of the stored order
		for (PatientObservation observation : observationManager.getPatientObservations(residentId, observationStatusId)) {
			// Each reading is inserted at index 0, so stored readings A, B, C end up listed as C,
			// B, A.
			observations.add(0, observation);
		}


		// The adapter gets the observationType resolved in onCreate, which decides whether rows
		// show a range or a single value.
		adapter = new ObservationReadingsAdapter(getActivity(), observations, professionalManager, observationType);
		listView.setAdapter(adapter);
		return view;
	}

}
