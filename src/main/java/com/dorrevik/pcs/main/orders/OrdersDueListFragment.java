/*
 * Shows a list of resident order summaries, a footer with the total outstanding orders and the
 * days left until the location's due-back date, and a button that places an automatic order.
 * onCreate injects the managers and creates the orders list, and onCreateView then gives that same
 * list to the adapter, so each later clear or add appears once notifyDataSetChanged is called.
 * Loading is asynchronous: SummaryLoadCallback fills the list and rewrites the footer total. A
 * separate summary request in bindFooter calls completeOrder when nothing is outstanding. Choosing
 * a resident opens its due-now orders, and a confirmed auto-order reloads the list on success.
 */
package com.dorrevik.pcs.main.orders;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.main.MainFragment;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.manager.OrderManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.model.composite.PatientOrderSummary;
import com.dorrevik.pcs.model.lookup.OrganisationLocation;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.ui.MessageDialog;

import org.joda.time.Days;
import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * Lists the residents with outstanding orders.
 */
public class OrdersDueListFragment extends MainFragment implements ResidentSummaryAdapter.ResidentSelectionListener
{


    /**********************************************************************************************
     MEMBER VARIABLES
     **********************************************************************************************/
    public ResidentSummaryAdapter adapter;

    /**
     * Set by the members injector during onCreate and used for summary loads, order completion and
     * auto-order.
     */
    @Inject
    OrderManager orderManager;

    /**
     * Only its organisation location is read here, to get the due-back date for the days-left
     * label.
     */
    @Inject
    DictionaryManager locationManager;

    /**
     * Resolves each summary's patient id to a local Patient, and is also handed to the adapter.
     */
    @Inject
    PatientManager patientManager;


    /**
     * The same list object the adapter displays. It is created in onCreate so that it exists
     * before onCreateView, cleared by startLoading and appended to by SummaryLoadCallback.
     */
    private ArrayList<PatientOrderSummary> orders;

    /**
     * Assigned in startLoading and set to null by whichever load callback finishes.
     */
    private ImageView progressIcon;


    public static OrdersDueListFragment newInstance()
    {

        // The arguments bundle is empty because the fragment takes no parameters.
        OrdersDueListFragment f = new OrdersDueListFragment();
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
        // Injection runs before super.onCreate, so the managers are set before base setup runs and
        // before onCreateView uses them.
        PCSApplication.getComponent(getActivity()).inject(this);
        super.onCreate(savedInstanceState);
        this.orders = new ArrayList<PatientOrderSummary>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.orders_due_stage_1, container, false);

        ListView list = (ListView) v.findViewById(R.id.stock_book_in_listview);
        // The adapter shares the orders list by reference, so it holds no copy that could go out
        // of sync.
        adapter = new ResidentSummaryAdapter(getActivity(), orders, patientManager);
        adapter.setListener(this);
        list.setAdapter(adapter);

        // The load starts before the footer binds, but it completes asynchronously, so the load
        // callback sets the footer total again.
        startLoading(v); // Load orders
        bindFooter(v);
        bindAutoOrderButton(v);

        return v;
    }

    /**********************************************************************************************
     HELPER FUNCTIONS
     **********************************************************************************************/

    private void bindFooter(View parent) {

        // Looks up the footer views and fires a second summary request whose only effect is to
        // detect a fully completed order. It then fills the header and labels straight away from
        // whatever the orders list holds at this moment.
        TextView lblPercentComplete = (TextView) parent.findViewById(R.id.percent_complete);
        TextView lblDaysLeft = (TextView) parent.findViewById(R.id.days_left);
        LinearLayout headerContainer = (LinearLayout) parent.findViewById(R.id.header_container);
        final RelativeLayout footerContainerComplete = (RelativeLayout) parent.findViewById(R.id.footer_container_complete);


        // Read once here; its due-back date gives the days-left label.
        OrganisationLocation location = locationManager.getOrganisationLocation();


        orderManager.getOrderSummaries(new OrderManager.OrderSummaryListener()
        {
            @Override
            public void onSummariesLoaded(List<PatientOrderSummary> summaries)
            {
                // Kept as a long to match getTotalOrdersOutstanding. Every summary counts here,
                // including those with no local patient, so outstanding values of 2, 0 and 3 sum
                // to 5 and only a sum of 0 triggers completion.
                long count = 0;

                for (PatientOrderSummary pos : summaries)
                {
                    count = count + pos.getTotalOrdersOutstanding();
                }

                // An empty summaries list also sums to 0, so a response with no summaries is
                // treated as complete.
                if (count == 0)
                {
                    orderManager.completeOrder();
                    MessageDialog dialog = new MessageDialog(getActivity(), 0, R.string.order_complete);
                    dialog.show();
                    // The footer view is captured as a final local so that the anonymous listener
                    // can show it.
                    footerContainerComplete.setVisibility(View.VISIBLE);
                }

            }

            // On failure the complete footer keeps its current visibility.
            @Override
            public void onSummariesFailed(Exception ex)
            {
                // no action
            }
        });


        // The header is hidden whatever the load result is.
        headerContainer.setVisibility(View.GONE);
        // Just after startLoading has cleared the list this sums to 0; SummaryLoadCallback writes
        // the real total once results arrive.
        lblPercentComplete.setText(String.valueOf(totalOutstanding()));
        // A due-back date that has already passed gives a negative count; for example, two days
        // ago shows -2.
        lblDaysLeft.setText(String.valueOf(daysUntil(location.getCfsDueBack())+""));

    }


    private void bindAutoOrderButton(View parent) {

        Button autoButton = (Button) parent.findViewById(R.id.auto_order);
        final RelativeLayout footerContainerComplete = (RelativeLayout) parent.findViewById(R.id.footer_container_complete);

        // A click does not order straight away; it opens a confirmation dialog, and only the
        // confirm listener calls autoOrder.
        autoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                View.OnClickListener confirm = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        autoOrder();
                    }
                };

                View.OnClickListener cancel = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // no action on cancel
                    }
                };



                MessageDialog dialog = new MessageDialog(getActivity(), 2, R.string.confirm_auto_order,confirm, cancel);
                dialog.show();

            }

        });
    }



    /**
     * Days until.
     *
     * @param futureDate the date
     * @return the number of days from today
     */
    private int daysUntil(Date futureDate)
    {
        // Both sides are LocalDate, so time of day is dropped and whole calendar days are counted;
        // for example, any time tomorrow gives 1 and yesterday gives -1.
        LocalDate now = new LocalDate();

        return Days.daysBetween(new LocalDate(now), new LocalDate(futureDate)).getDays();
    }


    private int totalOutstanding(){

        // Each long count is cast to int before it is added, so totals are int-sized; for example,
        // 2 and 3 give 5.
        int totalOutstanding = 0;

        for (PatientOrderSummary pos : orders)
        {
            totalOutstanding = totalOutstanding + (int) pos.getTotalOrdersOutstanding();
        }

        return totalOutstanding;
    }

    /**********************************************************************************************
     OVERRIDES
     **********************************************************************************************/


    @Override
    public void onDestroyView()
    {
        // After the base teardown, the main activity is told to show no patient. The (Patient)
        // cast selects the showPatient overload that takes a Patient, and the host must be a
        // MainActivity.
        super.onDestroyView();
        ((MainActivity) getActivity()).showPatient((Patient) null);
    }


    /**********************************************************************************************
     DATA LOADING
     **********************************************************************************************/


    /**
     * Loads the order summaries.
     */
    public void startLoading(View parent)
    {
        // The icon is looked up under the given parent on each call, so callers must pass a view
        // that contains it; AutoOrderCallback passes getView().
        progressIcon = (ImageView) parent.findViewById(R.id.progress_icon_rotating);
        Animation rotation = AnimationUtils.loadAnimation(getActivity(), R.anim.sync_icon_rotate);
        progressIcon.startAnimation(rotation);

        // Clearing and notifying empties the list on screen at once, before any results arrive;
        // SummaryLoadCallback then appends to this emptied list.
        orders.clear();
        adapter.notifyDataSetChanged();

        // Make the request
        this.orderManager.getOrderSummaries(new SummaryLoadCallback());
    }

    @Override
    public void onResidentSelected(String patientId){

        // Passes null as the second argument, where OrdersStatusFragment passes the selected
        // status id.
        DueNowOrdersFragment dueNowFragment = DueNowOrdersFragment.newInstance(patientId, null);
        callbacks.transitionToFragment(dueNowFragment, 1001);


    }

    public void autoOrder(){

        // The main activity's selected index is passed to autoOrder as the organisation id.
        int  organisationId =  ((MainActivity) getActivity()).getSelectedIndex();
        orderManager.autoOrder(organisationId, new AutoOrderCallback());

    }

    /**
     * Success reloads the list with the orders made; a failure leaves it as it was.
     */
    class AutoOrderCallback implements OrderManager.AutoOrderListener
    {

        @Override
        public void onAutoOrderSuccess(){
            // Reuses startLoading on the current root view, which clears the list and fetches the
            // summaries again.
            startLoading(getView());
        }


        @Override
        public void onAutoOrderFailed(Exception ex){

            // Failure is only logged, and the list keeps its current rows.
            Log.e("INVATECH HEALTH", "Failed to auto order", ex);

        }
    }

    /**
     * The Class SummaryLoadCallback.
     */
    class SummaryLoadCallback implements OrderManager.OrderSummaryListener
    {

        @Override
        public void onSummariesLoaded(List<PatientOrderSummary> orderSummaries)
        {

            // hide the progress icon
            progressIcon.clearAnimation();
            progressIcon.setVisibility(View.GONE);
            progressIcon = null;


            // Summaries whose patient id has no local Patient are skipped. Matched ones get the
            // Patient attached and are appended in response order, so the footer total covers
            // matched summaries only.
            for(PatientOrderSummary pos : orderSummaries) {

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

            // getView() is null if the view was destroyed before the response arrived, so the
            // total is rewritten only while the view exists.
            View root = getView();
            if (root != null) {
                ((TextView) root.findViewById(R.id.percent_complete)).setText(String.valueOf(totalOutstanding()));
            }
        }

        @Override
        public void onSummariesFailed(Exception ex)
        {
            // The list stays as startLoading left it, which is empty.
            Log.e("INVATECH HEALTH", "Failed to get order summaries", ex);

            // hide the progress icon
            progressIcon.clearAnimation();
            progressIcon.setVisibility(View.GONE);
            progressIcon = null;
        }
    }



}
