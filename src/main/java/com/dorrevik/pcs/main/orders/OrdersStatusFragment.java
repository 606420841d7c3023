/*
 * Lists resident order summaries for the pharmacy order status chosen in a spinner, and asks the
 * order manager again each time the selection changes. onCreateView wires the resident summary
 * adapter to the shared orders list and binds the spinner, and the spinner's selection listener is
 * what starts every load. reloadOrders records the selected status, clears the list and requests
 * summaries by that status id. SummaryLoadCallback then refills the list with summaries whose
 * patient is known locally. Choosing a resident opens its due-now orders filtered by the status
 * recorded at the last reload.
 */
package com.dorrevik.pcs.main.orders;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.main.MainFragment;
import com.dorrevik.pcs.manager.OrderManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.model.composite.PatientOrderSummary;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.model.transactional.OrderItem;
import com.dorrevik.pcs.ui.CustomSpinnerView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Lists the residents' orders filtered by pharmacy order status.
 */
public class OrdersStatusFragment extends MainFragment implements ResidentSummaryAdapter.ResidentSelectionListener
{


    /**********************************************************************************************
     MEMBER VARIABLES
     **********************************************************************************************/
    public ResidentSummaryAdapter adapter;

    /**
     * Set by the members injector during onCreate and used for the by-status summary requests.
     */
    @Inject
    OrderManager orderManager;

    /**
     * Resolves summary patient ids to local patients, and is also given to the adapter.
     */
    @Inject
    PatientManager patientManager;

    /**
     * Set by reloadOrders from the spinner and null before the first reload; onResidentSelected
     * reads its id.
     */
    private OrderItem.PharmacyOrderStatus selectedStatus;


    /**
     * The same list object the adapter displays; it is cleared on each reload and again when each
     * response arrives.
     */
    private ArrayList<PatientOrderSummary> orders;

    private CustomSpinnerView statusSpinner;

    private ImageView progressIcon;
    /**
     * The root view is kept so that reloadOrders, called from the spinner listener without a
     * parameter, can find the progress icon.
     */
    private View view;


    public static OrdersStatusFragment newInstance()
    {

        OrdersStatusFragment f = new OrdersStatusFragment();
        Bundle b = new Bundle();
        f.setArguments(b);

        return f;

    }

    @Override
    protected String getScreenName() {
        return getString(R.string.help_location_orders);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Injection runs before super.onCreate, so the managers are set before onCreateView uses
        // them.
        PCSApplication.getComponent(getActivity()).inject(this);
        super.onCreate(savedInstanceState);

        this.orders = new ArrayList<PatientOrderSummary>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View v = inflater.inflate(R.layout.orders_due_stage_2, container, false);

        ListView list = (ListView) v.findViewById(R.id.stock_book_in_listview);

        this.view = v;

        adapter = new ResidentSummaryAdapter(getActivity(), orders, patientManager);
        adapter.setListener(this);
        list.setAdapter(adapter);

        // No load is issued here directly; orders only load through the selection listener that
        // bindFilter sets.
        bindFilter(v); // Load orders


        return v;
    }

    /**********************************************************************************************
     HELPER FUNCTIONS
     **********************************************************************************************/

    private void bindFilter(View v)
    {

        // This local variable shadows the resident adapter field inside bindFilter. It holds every
        // PharmacyOrderStatus constant in declaration order, each shown through its toString.
        ArrayAdapter<OrderItem.PharmacyOrderStatus> adapter = new ArrayAdapter<OrderItem.PharmacyOrderStatus>(
                getActivity(), android.R.layout.simple_spinner_dropdown_item,
                OrderItem.PharmacyOrderStatus.values());

        this.statusSpinner = (CustomSpinnerView) v.findViewById(R.id.spnFilter);


        statusSpinner.setAdapter(adapter);

        // Each selection event triggers a full reload for the newly selected status.
        statusSpinner.setSpinnerListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View view,
                                       int pos, long id)
            {

                reloadOrders();

            }

            // Nothing selected leaves the current list as it is.
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

    }

    /**********************************************************************************************
     OVERRIDES
     **********************************************************************************************/


    @Override
    public void onDestroyView()
    {
        // After the base teardown, the main activity is told to show no patient. The cast selects
        // the Patient overload, and the host must be a MainActivity.
        super.onDestroyView();
        ((MainActivity) getActivity()).showPatient((Patient) null);
    }

    @Override
    public void onResidentSelected(String patientId){

        // Uses the status recorded at the last reload, which may differ from the spinner if a
        // newer reload has not finished.
        DueNowOrdersFragment dueNowFragment = DueNowOrdersFragment.newInstance(patientId, selectedStatus.getId());
        callbacks.transitionToFragment(dueNowFragment, 1001);


    }


    /**********************************************************************************************
     DATA LOADING
     **********************************************************************************************/

    /**
     * Reloads the orders for the selected status.
     */
    public void reloadOrders()
    {
        // Looked up from the saved root view, so reloadOrders depends on onCreateView having run.
        progressIcon = (ImageView) view.findViewById(R.id.progress_icon_rotating);
        Animation rotation = AnimationUtils.loadAnimation(getActivity(), R.anim.sync_icon_rotate);
        progressIcon.startAnimation(rotation);

        // Empties the list on screen straight away while the new request runs.
        orders.clear();
        adapter.notifyDataSetChanged();

        // With no selected item, no request is made and the list stays cleared.
        selectedStatus = (OrderItem.PharmacyOrderStatus) statusSpinner.getSelectedItem();

        // Make the request
        if(selectedStatus != null) {
            this.orderManager.getOrderSummariesByStatus( new SummaryLoadCallback(), selectedStatus.getId());
        }

    }

    class SummaryLoadCallback implements OrderManager.OrderSummaryListener
    {

        @Override
        public void onSummariesLoaded(List<PatientOrderSummary> orderSummaries) {


            // When an earlier response has already hidden the icon and set it to null, this check
            // skips it.
            if (progressIcon != null) {
                // hide the progress icon
                progressIcon.clearAnimation();
                progressIcon.setVisibility(View.GONE);
                progressIcon = null;
            }

            // Clearing here as well means each response replaces the list, so overlapping reloads
            // do not merge their rows and the last response to arrive wins.
            orders.clear();


            for (PatientOrderSummary pos : orderSummaries) {

                String patientId = pos.getPatientId();
                Patient patient = patientManager.getPatientByGuid(patientId);

                if (patient != null) {


                    pos.setPatient(patient);

                    // Add the order summary into the list data set
                    orders.add(pos);

                    // Notify that the data has been added
                    adapter.notifyDataSetChanged();
                }
            }

            // With no matching patients the loop never notifies, so this call shows the cleared
            // list.
            if (orders.isEmpty()) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onSummariesFailed(Exception ex)
        {
            // The list stays as reloadOrders left it, which is empty.
            Log.e("INVATECH HEALTH", "Failed to get order summaries", ex);

            if (progressIcon != null) {
                // hide the progress icon
                progressIcon.clearAnimation();
                progressIcon.setVisibility(View.GONE);
                progressIcon = null;
            }
        }
    }



}
