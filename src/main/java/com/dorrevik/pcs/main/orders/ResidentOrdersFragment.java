/*
 * Lists residents who have outstanding orders and opens a resident's detail screen when one is
 * chosen. onCreateView wraps the summaries list in a ResidentSummaryAdapter and calls
 * loadSummaries. loadSummaries shows a loading dialog, clears the list and asks the order manager
 * for summaries. SummaryLoadCallback then adds the summaries whose patient is known and dismisses
 * the dialog; on failure it only logs and dismisses.
 */
package com.dorrevik.pcs.main.orders;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.MainFragment;
import com.dorrevik.pcs.manager.OrderManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.model.composite.PatientOrderSummary;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.ui.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ResidentOrdersFragment extends MainFragment implements ResidentSummaryAdapter.ResidentSelectionListener {
    public ResidentSummaryAdapter adapter;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place and never replaced.
     */
    private ArrayList<PatientOrderSummary> summaries;

    @Inject OrderManager orderManager;
    @Inject PatientManager patientManager;

    private LoadingDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the managers are set before the view is built.
        PCSApplication.getComponent(getActivity()).inject(this);
        super.onCreate(savedInstanceState);

        summaries = new ArrayList<PatientOrderSummary>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.orders_due_stage_1, container, false);

        ListView residentList = (ListView)rootView.findViewById(R.id.stock_book_in_listview);

        // The adapter is created and given this fragment as its listener before loadSummaries,
        // whose callback refreshes it.
        adapter = new ResidentSummaryAdapter(getActivity(),
                summaries, patientManager);
        adapter.setListener(this);
        residentList.setAdapter(adapter);

        loadSummaries();

        return rootView;
    }

    public void loadSummaries() {
        // Each call creates and shows a new dialog and replaces the earlier reference.
        progressDialog = new LoadingDialog(getActivity());
        progressDialog.show();

        summaries.clear();
        orderManager.getOrderSummaries(new SummaryLoadCallback());
    }

    @Override
    public void onResidentSelected(String patientId) {
        ResidentDetailFragment detailFrag = ResidentDetailFragment.newInstance(patientId);
        // The result code 1001 is the same one ResidentDetailFragment passes to returnToFragment.
        callbacks.transitionToFragment(detailFrag, 1001);
    }

    class SummaryLoadCallback implements OrderManager.OrderSummaryListener {

        @Override
        public void onSummariesLoaded(List<PatientOrderSummary> orderSummaries) {
            // The dialog dismissed here is the one the latest loadSummaries showed.
            progressDialog.dismiss();
            
            for (PatientOrderSummary summary : orderSummaries) {
                String patientId = summary.getPatientId();
                // Each summary costs one patient lookup by id; for example, three summaries with
                // one unknown patient leave two rows.
                Patient patient = patientManager.getPatientByGuid(patientId);

                // only residents known to the patient manager are listed
                if (patient != null) {
                    summaries.add(summary);
                    // The adapter is refreshed after every accepted summary rather than once at
                    // the end.
                    adapter.notifyDataSetChanged();
                }
            }
        }
        @Override
        public void onSummariesFailed(Exception e) {
            // Failures are only logged, and the list stays empty after the clear in loadSummaries.
            Log.e("INVATECH HEALTH", "Failed to get order summaries", e);
            progressDialog.dismiss();
        }
    }
}
