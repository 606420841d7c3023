/*
 * Shows a list of interim orders and lets the user start a new one. onCreateView builds the list
 * adapter over the shared orders list, then calls loadOrders. loadOrders clears that list, shows a
 * loading dialog and asks the order manager for order details. LowStockAdapterListener fills the
 * list when results arrive and dismisses the dialog on success or error. The fragment is
 * registered on the Otto bus while its view exists, and each InterimOrderResult event starts a
 * fresh load.
 */
package com.dorrevik.pcs.main.orders;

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
import com.dorrevik.pcs.manager.OrderManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.dorrevik.pcs.model.composite.PatientOrderDetails;
import com.dorrevik.pcs.ui.LoadingDialog;
import com.dorrevik.pcs.ui.MessageDialog;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class InterimOrdersFragment extends MainFragment implements InterimOrdersAdapter.DetailsListener {

    public static InterimOrdersFragment newInstance () {
        InterimOrdersFragment orderFragment = new InterimOrdersFragment();
        Bundle args = new Bundle();
        orderFragment.setArguments(args);
        return orderFragment;
    }

    /**
     * The adapter wraps this one list, so it is cleared and refilled in place and never replaced.
     */
    private ArrayList<PatientOrderDetails> orders;
    public InterimOrdersAdapter adapter;
    private LoadingDialog progressDialog;

    @Inject OrderManager orderManager;
    @Inject PatientManager patientManager;
    @Inject com.squareup.otto.Bus bus;
    @Inject ProfessionalManager accessManager;
    public InterimOrdersFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the managers and bus are set before
        // onCreateView uses them.
        PCSApplication.getComponent(getActivity()).inject(this);
        super.onCreate(savedInstanceState);
        orders = new ArrayList<PatientOrderDetails>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceStates) {
        View rootView = inflater.inflate(R.layout.orders_interim, container, false);
        ListView interimOrderListView = (ListView)rootView.findViewById(R.id.interim_order_listview);

        Button costAction = (Button) rootView.findViewById(R.id.positive_button);
        costAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Permission is checked on every click against the patient id from callbacks, so a
                // change in access takes effect on the next press.
                if (accessManager.hasPermission(callbacks.getPatientId(),
                        ProfessionalManager.Permission.CAN_ORDER_ITEMS)){
                    InterimOrderDialog itemDialogFragment = InterimOrderDialog.newInstance(
                            callbacks.getPatientId());
                    callbacks.transitionToFragment(itemDialogFragment,
                            1003);
                }else {
                    // Without the permission a non-cancelable message dialog is shown and no
                    // fragment transition happens.
                    MessageDialog dialog = new MessageDialog(getActivity(), 1,
                    getString(R.string.professional_no_access));
                    dialog.setCancelable(false);
                    dialog.show();
                }

            }
        });

        // The adapter must exist before loadOrders runs, because loadOrders calls
        // notifyDataSetChanged on it.
        adapter = new InterimOrdersAdapter(getActivity(), orders,patientManager);
        adapter.setListener(this);
        interimOrderListView.setAdapter(adapter);

        loadOrders();
        // registers this fragment on the event bus
        bus.register(this);

        return rootView;
    }

    @Override
    public void onDestroyView(){
        // Registration in onCreateView and unregistration here are paired, so bus events reach
        // this fragment only while its view exists.
        super.onDestroyView();
        // unregisters this fragment from the event bus
        bus.unregister(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity)getActivity()).showPatient(null);
    }

    public void loadOrders() {
        // Each call makes a new dialog; a dialog still showing from an earlier call is dismissed
        // before its reference is replaced.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new LoadingDialog(getActivity());
        progressDialog.show();
        // Clearing and notifying before the request empties the visible list while the load is
        // pending, so old rows never mix with the new results.
        orders.clear();
        adapter.notifyDataSetChanged();

        orderManager.getOrderDetails(new LowStockAdapterListener());
    }

    @Override
    public void onDetailsClicked(String itemCode) {
        // Opens the order dialog for the chosen item code and the current patient, shown through
        // the fragment manager under a fixed tag.
        InterimOrderDialog.newInterimOrder(callbacks.getPatientId(),
                itemCode).show(getFragmentManager(),
                "stockLowDialogFragment");
    }

    class LowStockAdapterListener implements OrderManager.OrderDetailsCallback {
        @Override
        public void onOrdersLoaded(List<PatientOrderDetails> orderSummaries) {
            // Success and failure both dismiss the dialog that the latest loadOrders showed.
            progressDialog.dismiss();

            for (PatientOrderDetails summary : orderSummaries) {
                // Results are appended to the list cleared by loadOrders, with a refresh after
                // each one; an empty result leaves the list empty.
                orders.add(summary);
                adapter.notifyDataSetChanged();
            }
        }
        @Override
        public void onOrdersError(Exception e) {
            // On failure the error is only logged, and the list stays empty from the earlier
            // clear.
            Log.e("INVATECH HEALTH", "Failed to get order summaries", e);
            progressDialog.dismiss();
        }
    }
    @com.squareup.otto.Subscribe
    public void onOrderEvent(InterimOrderDialog.InterimOrderResult result) {
        // Each result posted on the bus reloads the full order list from the order manager.
        loadOrders();
    }
}
