/*
 * Lists every observation type from the dictionary, each showing the given resident's latest
 * reading. The list is built with ObservationTypesAdapter, and this fragment acts as its click
 * listener. The resident id comes from the arguments in onCreate and is passed both to the adapter
 * and to the next screen. Tapping a type opens ObservationReadingsFragment for that resident and
 * type.
 */
package com.dorrevik.pcs.main.resident.profile.observations;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.MainFragment;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.dorrevik.pcs.model.dictionary.PatientObservationType;
import com.dorrevik.pcs.util.FontUtils;

import java.util.List;

import javax.inject.Inject;

/**
 * Fragment showing a list of all the observation types for the given resident.
 */
public class ObservationTypesFragment extends MainFragment implements ObservationTypesAdapter.OnObservationTypeClickListener {

    /**
     * Injected in onCreate. Two of these are only handed to the adapter, which uses them to load
     * readings and names.
     */
    @Inject PatientManager residentRecordManager;
    @Inject DictionaryManager observationTypeManager;
    @Inject ProfessionalManager professionalManager;

    private ObservationTypesAdapter adapter;
    /**
     * Read from the arguments in onCreate and also written to the saved state.
     */
    private String residentId;

    /**
     * @param residentId given resident
     */
    public static ObservationTypesFragment newInstance(String residentId) {
        ObservationTypesFragment fragment = new ObservationTypesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ResidentID", residentId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.help_location_resident_details);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the managers exist when onCreateView builds the
        // adapter.
        PCSApplication.getComponent(getActivity()).inject(this);
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            residentId = getArguments().getString("ResidentID");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key as the arguments.
        outState.putString("ResidentID", residentId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.resident_observations_list, container, false);
        FontUtils.applyFonts(getActivity(), view);

        ListView listView = (ListView) view.findViewById(R.id.residentObservationsListView);
        // The full type list from the dictionary, with no filtering by resident; types with no
        // readings show only their title.
        List<PatientObservationType> patientObservationTypes = observationTypeManager.getPatientObservationTypes();
        adapter = new ObservationTypesAdapter(getActivity(), patientObservationTypes, residentRecordManager, professionalManager, residentId);
        // Registered before the list is attached, so the first clicks already reach
        // onObservationTypeClicked.
        adapter.setListener(this);
        listView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onObservationTypeClicked(int observationTypeId) {
        // Opens the readings screen for this resident and the tapped type through the host
        // callbacks.
        ObservationReadingsFragment newFragment = ObservationReadingsFragment.newInstance(residentId, observationTypeId);
        callbacks.transitionToFragment(newFragment, 1001);
    }
}
