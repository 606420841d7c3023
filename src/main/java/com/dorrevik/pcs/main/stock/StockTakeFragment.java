/*
 * Lists residents with their stock take summaries under one of two filters, chosen by two toggle
 * buttons, and opens a resident's stock take screen when a row is tapped. Each filter change calls
 * showResidents, which empties the shared summaries list, builds a new ResidentStockAdapter over
 * it and asks StockManager for summaries; the answer arrives on the Otto bus. pendingFetches makes
 * sure only the answer to the latest request fills the list. The filter choice is written into the
 * arguments on pause and read back when the view is rebuilt.
 */
package com.dorrevik.pcs.main.stock;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.main.MainFragment;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.StockManager;
import com.dorrevik.pcs.model.composite.StockTakeSummary;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.util.FontUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.inject.Inject;

/**
 * Lists residents with their stock take summaries.
 * Use the {@link StockTakeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class StockTakeFragment extends MainFragment implements ResidentStockAdapter.ResidentSelectListener {

    /**
     * Filled by StockTakeFragment_MembersInjector when onCreate calls inject.
     */
    @Inject StockManager returnManager;
    @Inject PatientManager patientManager;
    @Inject Bus bus;

    /**
     * The backing list handed to every ResidentStockAdapter. It is filled by onStockTakeLoaded and
     * emptied through the adapter's clear().
     */
    private ArrayList<StockTakeSummary> summaries;
    private ImageView progressIcon;
    public ResidentStockAdapter residentAdapter;
    private Button calculateButton;
    private Button nonCalculateButton;
    /**
     * Defaults to the PCS-managed filter when no saved choice exists.
     */
    private boolean showPcsManaged = true;
    // Fetches started but not yet answered; only the answer to the latest one is shown.
    private int pendingFetches;

    /**
     * Factory method that creates a new instance of this fragment.

     * @return A new instance of this fragment.
     */
    public static StockTakeFragment newInstance() {
        StockTakeFragment fragment = new StockTakeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public StockTakeFragment() {
        // Required empty public constructor
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.help_location_stock_details);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PCSApplication.getComponent(getActivity()).inject(this);
        super.onCreate(savedInstanceState);

        summaries = new ArrayList<>();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("showPCSManaged",calculateButton.isSelected());
    }

    @Override
    public void onPause(){
        super.onPause();
        // The filter selection is written into the arguments bundle, which onCreateView reads when
        // the view is rebuilt.
        getArguments().putBoolean("showPCSManaged",calculateButton.isSelected());
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.stock_take, container, false);
        FontUtils.applyFonts(this.getActivity(), rootView);
        this.progressIcon = (ImageView) rootView.findViewById(R.id.progress_icon_rotating);

        final ListView listView = (ListView) rootView.findViewById(R.id.stock_take_listview);

        //get buttons
        calculateButton = (Button) rootView.findViewById(R.id.stock_filter_calculate);
        nonCalculateButton = (Button) rootView.findViewById(R.id.stock_filter_non_calculatee);

        // Answers to fetches started by an earlier view were not received while unregistered.
        pendingFetches = 0;

        //restore the filter selection from the arguments
        if(getArguments() != null){
            // Falls back to true when the key is absent, as on first creation through newInstance.
            showPcsManaged = getArguments().getBoolean("showPCSManaged",true);
        }

        // set onclicks
        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the filter that is already selected does nothing, so no repeat fetch
                // starts.
                if(!calculateButton.isSelected()) {
                    calculateButton.setSelected(true);
                    nonCalculateButton.setSelected(false);
                    showResidents(listView, true);
                }
            }
        });

        nonCalculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle logic as the other button, for the non-managed filter.
                if(!nonCalculateButton.isSelected()) {
                    nonCalculateButton.setSelected(true);
                    calculateButton.setSelected(false);
                    showResidents(listView, false);
                }
            }
        });

        if(showPcsManaged) {
            calculateButton.setSelected(true);
            showResidents(listView,true);
        } else {
            nonCalculateButton.setSelected(true);
            showResidents(listView,false);
        }

        // Registered after the first fetch starts, and unregistered in onDestroyView.
        bus.register(this);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Unregistering comes first, so late answers stop reaching this fragment; onCreateView
        // resets pendingFetches to match.
        bus.unregister(this);

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity)getActivity()).showPatient((Patient)null);
    }

    @Override
    public void onResidentSelected(String patientGuId) {

        // The current filter selection goes with the patient GUID; 1001 is passed through to the
        // host's transition.
        StockTakeResidentFragment dialog = StockTakeResidentFragment.newInstance(patientGuId, calculateButton.isSelected());
        callbacks.transitionToFragment(dialog, 1001);
    }

    /**
     * Every adapter shares the same summaries list. clear() empties it before the new fetch.
     */
    private void showResidents(ListView listView, boolean isLFP) {
        // residentAdapter is null only on the first call.
        if(residentAdapter != null) {
            residentAdapter.clear();
        }

        // rotate icon to indicate fetching summaries
        Animation rotate = AnimationUtils.loadAnimation(getActivity(), R.anim.sync_icon_rotate);
        this.progressIcon.startAnimation(rotate);

        // setup adapter initially
        residentAdapter = new ResidentStockAdapter(getActivity(), summaries, patientManager);
        residentAdapter.setListener(this);
        listView.setAdapter(residentAdapter);

        // The count goes up before the request starts, so an answer that arrives during the call
        // is still matched to it.
        pendingFetches++;
        returnManager.fetchStockTakeSummaries(isLFP);
    }

    public int getSectionIndex() {
        return 5;
    }

    /**
     * Counts an answer to a fetch in: false while a newer fetch for the current filter is still
     * outstanding, so this answer is an older one and is not shown.
     */
    private boolean answersLatestFetch() {
        // Example: switching filters twice quickly leaves pendingFetches at 2. The first answer
        // brings it to 1 and is dropped, and the second brings it to 0 and is shown. An answer
        // that arrives at 0 leaves it at 0 and is shown.
        if(pendingFetches > 0) {
            pendingFetches--;
        }
        return pendingFetches == 0;
    }

    @Subscribe
    public void onStockTakeLoaded(StockManager.StockTakeLoadedEvent event) {
        if(!answersLatestFetch()) {
            return;
        }
        progressIcon.clearAnimation();
        this.progressIcon.setVisibility(View.GONE);

        // Summaries whose patient GUID has no local patient are skipped and never shown.
        for(StockTakeSummary summary : event.getSummaries()) {

            String patientId = summary.getPatientGuId();

            Patient p = patientManager.getPatientByGuid(patientId);

            if(p != null) {
                summary.setPatient(p);
                summaries.add(summary);

                // The adapter is notified once for each summary kept.
                residentAdapter.notifyDataSetChanged();
            }
        }

        // Sorts by totalOutstanding, largest first, because rhs is compared with lhs; for example
        // 5 comes before 2, which comes before 0.
        Collections.sort(summaries, new Comparator<StockTakeSummary>() {
            @Override
            public int compare(StockTakeSummary lhs, StockTakeSummary rhs) {
                return Long.valueOf(rhs.getTotalOutstanding()).compareTo(lhs.getTotalOutstanding());
            }

        });
    }

    @Subscribe
    public void onStockTakeFailed(StockManager.StockTakeFailedEvent event) {
        // The error is logged even for an outdated answer, but only the answer to the latest
        // request stops the spinner.
        Log.e("ACME PHARMA", "Failed to get order summaries", event.getError());
        if(!answersLatestFetch()) {
            return;
        }
        this.progressIcon.clearAnimation();
        this.progressIcon.setVisibility(View.GONE);

    }
}
