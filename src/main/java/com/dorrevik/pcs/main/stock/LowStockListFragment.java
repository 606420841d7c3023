/*
 * Keeps one summaries list for the fragment's whole life and shares it with
 * LowStockResidentAdapter. loadSummaries refills that list in place from the stock manager and
 * notifies the adapter; it runs when the view is created and on every tap of the ignored toggle.
 * The toggle's selected state is the only filter flag. It is passed both to getLowStockSummaries
 * and to the resident screen that onPatientSelected opens through callbacks.transitionToFragment.
 */
package com.dorrevik.pcs.main.stock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.MainFragment;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.StockManager;
import com.dorrevik.pcs.model.composite.LowStockSummary;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.util.FontUtils;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Lists the residents with low stock and opens a resident's low stock screen when one is chosen.
 * The ignored button adds the items that were ignored.
 */
public class LowStockListFragment extends MainFragment implements LowStockResidentAdapter.PatientSelectedListener {

    @Inject
    StockManager stockManager;

    @Inject
    PatientManager patientManager;

    /**
     * Created once in onCreate and never replaced, so every adapter built over it sees each
     * refill.
     */
    private ArrayList<LowStockSummary> summaries;
    private LowStockResidentAdapter adapter;
    private Button ignoredButton;

    public static LowStockListFragment newInstance() {
        LowStockListFragment fragment = new LowStockListFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.help_location_stock_details);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the managers are already set when the base
        // onCreate runs.
        PCSApplication.getComponent(getActivity()).inject(this);
        super.onCreate(savedInstanceState);
        summaries = new ArrayList<LowStockSummary>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.low_stock_list_fragment, container, false);
        FontUtils.applyFonts(getActivity(), view);

        // A new adapter is built each time the view is created, but always over the same summaries
        // list.
        adapter = new LowStockResidentAdapter(getActivity(), summaries, patientManager);
        adapter.setListener(this);
        ((ListView) view.findViewById(R.id.low_stock_listview)).setAdapter(adapter);

        ignoredButton = (Button) view.findViewById(R.id.btn_show_ignored);
        ignoredButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the selected state, then reloads so the list matches the new state.
                ignoredButton.setSelected(!ignoredButton.isSelected());
                loadSummaries();
            }
        });

        loadSummaries();

        return view;
    }

    /**
     * Residents the patient manager does not know are left out, as the adapter needs the patient.
     */
    private void loadSummaries() {
        // Cleared in place rather than replaced, because the adapter holds a reference to this
        // exact list.
        summaries.clear();
        for (LowStockSummary summary : stockManager.getLowStockSummaries(ignoredButton.isSelected())) {
            Patient patient = patientManager.getPatientByGuid(summary.getPatientId());
            if (patient != null) {
                summary.setPatient(patient);
                summaries.add(summary);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPatientSelected(String patientId) {
        // The toggle's current state goes to the resident screen, so it applies the same filter.
        StockLowResidentFragment fragment = StockLowResidentFragment.newInstance(patientId, ignoredButton.isSelected());
        callbacks.transitionToFragment(fragment, 1001);
    }
}
