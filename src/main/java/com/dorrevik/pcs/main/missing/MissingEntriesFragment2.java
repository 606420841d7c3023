/*
 * Lists missing-entry totals for the organisation location from MedicationManager, grouped by
 * resident or by date, in one ListView. Two buttons switch the grouping. Each switch rebuilds the
 * list from fresh totals through showPatientFilter or showDateFilter, which also record the choice
 * in filterByResident. Rows report back through onEntrySelected, which moves on to
 * MissingEntriesFragment for the chosen resident and date. The managers must be injected in
 * onCreate before onCreateView loads any totals.
 */
package com.dorrevik.pcs.main.missing;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.main.MainFragment;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.exception.WrappedRuntimeException;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.settings.AppPreferences;
import com.dorrevik.pcs.util.FontUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class MissingEntriesFragment2 extends MainFragment implements EntrySelectionListener {

    /**
     * Source of both totals maps; assigned by MissingEntriesFragmentInjector.
     */
    @Inject
    MedicationManager missingEntryManager;

    /**
     * Not used directly here; it is handed to MissingResidentAdapter.
     */
    @Inject
    PatientManager observationManager;

    private ListView listView;
    private Button patientFilterButton;
    private Button dateFilterButton;

    /**
     * Chooses which grouping is shown. It is saved in onSaveInstanceState() and read back when the
     * view is recreated, so the chosen filter survives a restore.
     */
    private boolean filterByResident = true;

    /**
     * newInstance constructor for creating fragment with arguments.
     */
    public static MissingEntriesFragment2 newInstance() {
        MissingEntriesFragment2 fragment = new MissingEntriesFragment2();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("filterByResident", filterByResident);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the managers are set before anything else in the
        // lifecycle can reach them.
        PCSApplication.getComponent(getActivity()).inject(this);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).showPatient(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rtn_view = inflater.inflate(
                R.layout.missing_entries, container, false);
        FontUtils.applyFonts(getActivity(), rtn_view);

        // A saved grouping replaces the default. If the key is absent, getBoolean falls back to
        // true.
        if (savedInstanceState != null) {
            filterByResident = savedInstanceState.getBoolean("filterByResident", true);
        }

        listView = (ListView)rtn_view.findViewById(R.id.missing_entries_listview);
        patientFilterButton = (Button)rtn_view.findViewById(R.id.missing_filter_patient);
        dateFilterButton = (Button)rtn_view.findViewById(R.id.missing_filter_date);

        patientFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the button that is already selected does nothing, so the list is rebuilt
                // only when the grouping changes.
                if(!patientFilterButton.isSelected()) {
                    patientFilterButton.setSelected(true);
                    dateFilterButton.setSelected(false);
                    showPatientFilter();
                }
            }
        });

        dateFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!dateFilterButton.isSelected()) {
                    dateFilterButton.setSelected(true);
                    patientFilterButton.setSelected(false);
                    showDateFilter();
                }
            }
        });

        // At start only the button matching the stored grouping is marked selected. The click
        // handlers then keep the two buttons exclusive.
        if(filterByResident) {
            patientFilterButton.setSelected(true);
            showPatientFilter();
        } else {
            dateFilterButton.setSelected(true);
            showDateFilter();
        }

        return rtn_view;
    }

    private void showPatientFilter() {
        filterByResident = true;

        // A new adapter is built on every call, so the counts are read from the manager again each
        // time this grouping is shown.
        List<PatientTotal> patientTotals = getPatientTotals();
        MissingResidentAdapter adapter = new MissingResidentAdapter(getActivity(), patientTotals, observationManager);
        adapter.setListener(this);
        listView.setAdapter(adapter);
    }

    private void showDateFilter() {
        filterByResident = false;

        List<DateTotal> dateTotals = getDateTotals();

        MissingDateAdapter adapter = new MissingDateAdapter(getActivity(), dateTotals);
        adapter.setListener(this);
        listView.setAdapter(adapter);
    }

    /**
     * Turns the manager's patient-to-count map into rows in the map's iteration order. Example:
     * {P1=3, P2=1} gives a row for P1 with 3 and a row for P2 with 1. A WrappedRuntimeException is
     * logged and the list is returned as it stands, leaving the view without rows instead of
     * failing.
     */
    public List<PatientTotal> getPatientTotals() {
        List<PatientTotal> totals = new ArrayList<>();
        try {
            int location = AppPreferences.getOrganisationLocation(getActivity());

            Map<Patient, Long> results = missingEntryManager.getMissingTotalsByPatient(location);

            for (Map.Entry<Patient, Long> entry : results.entrySet()) {
                Patient patient = entry.getKey();
                long total = entry.getValue();
                totals.add(new PatientTotal(patient, total));
            }
        }catch(WrappedRuntimeException ex) {
            Log.e("CAREDESK", "Error getting missing totals", ex);
        }

        return totals;
    }

    /**
     * Same conversion keyed by date, one row per date in the map's order, with the same error
     * handling.
     */
    public List<DateTotal> getDateTotals() {
        List<DateTotal> totals = new ArrayList<>();
        try {
            int location = AppPreferences.getOrganisationLocation(getActivity());

            Map<Date, Long> results = missingEntryManager.getMissingTotalsByDate(location);

            for (Map.Entry<Date, Long> entry : results.entrySet()) {
                Date date = entry.getKey();
                long total = entry.getValue();
                totals.add(new DateTotal(date, total));
            }
        }catch(WrappedRuntimeException ex) {
            Log.e("CAREDESK", "Error getting missing totals", ex);
        }

        return totals;
    }

    @Override
    public void onEntrySelected(String residentId, Date date) {
        MissingEntriesFragment fragment = MissingEntriesFragment.newInstance(residentId, date);
        callbacks.transitionToFragment(fragment, 1001);
    }


    /**
     * Row value for the resident grouping: one patient and its missing count, fixed at
     * construction.
     */
    public static class PatientTotal {
        private Patient patient;
        private long total;

        public PatientTotal(Patient patient, long total) {
            this.patient = patient;
            this.total = total;
        }

        public Patient getPatient() {
            return patient;
        }

        public long getTotal() {
            return total;
        }
    }

    /**
     * Row value for the date grouping: one date and its missing count, fixed at construction.
     */
    public static class DateTotal {
        private Date date;
        private long total;

        public DateTotal(Date date, long total) {
            this.date = date;
            this.total = total;
        }

        public Date getDate() {
            return date;
        }

        public long getTotal() {
            return total;
        }
    }
}
