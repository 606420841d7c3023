/*
 * Shows two count tiles, due now and due later, along with the location's due-back date and days
 * left, and opens the due list when a tile is tapped. onCreateView inflates the tiles into the
 * totals container and sets each tile's id to its status background colour resource. It then
 * starts an asynchronous summary load behind a loading dialog. SummaryCallback counts summaries
 * whose patient is known locally, puts those with outstanding orders under due now and the rest
 * under due later, and binds both tiles. The click listener reads the view id back to decide
 * whether to transition.
 */
package com.dorrevik.pcs.main.orders;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.dorrevik.pcs.ui.ButtonState;
import com.dorrevik.pcs.ui.LoadingDialog;

import org.joda.time.Days;
import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * Shows the due now and due later order totals.
 */
public class OrdersDueSummaryFragment extends MainFragment
{


    /**********************************************************************************************
                                        MEMBER VARIABLES
     **********************************************************************************************/

    @Inject
    OrderManager orderManager;

    /**
     * Only its organisation location is read, for the due-back date and days-left labels.
     */
    @Inject
    DictionaryManager locationManager;

    /**
     * Used only to check that a summary's patient exists locally; unknown patients are left out of
     * both counts.
     */
    @Inject
    PatientManager patientManager;


    /**
     * The parent that addTotalBlock inflates tiles against and appends to, so it must be set
     * before addTotalBlock runs.
     */
    private ViewGroup totalsContainer;

    /**
     * The tile views are kept so that the callback can bind counts and colours once the load
     * finishes.
     */
    private View dueNowBlock;
    private View dueLaterBlock;

    /**
     * Replaced on each loadOrderSummaries call; the callbacks dismiss whichever dialog is current.
     */
    private LoadingDialog loadingDialog;

    private ArrayList<PatientOrderSummary> summaries;

    /**
     * Counts are fields, not locals, and are reset when each load's results arrive.
     */
    private int dueNowCount = 0;
    private int dueLaterCount = 0;



    /**********************************************************************************************
     FRAGMENT CALLBACKS
     **********************************************************************************************/

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Injection runs before super.onCreate, so the managers are ready before onCreateView
        // reads the location and starts the load.
        PCSApplication.getComponent(getActivity()).inject(this);
        super.onCreate(savedInstanceState);
        this.summaries = new ArrayList<PatientOrderSummary>();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View v = inflater.inflate(R.layout.orders_due_stage_1_details, container, false);

        totalsContainer = (ViewGroup) v.findViewById(R.id.totals_container);

        // layout the boxes
        this.dueNowBlock = addTotalBlock(inflater, new TotalBlockClickListener());
        // TotalBlockClickListener switches on R.color.status_dueNow and R.color.status_dueLater,
        // so a tap only transitions when these ids equal those resources.
        this.dueNowBlock.setId(ButtonState.DUE_NOW.getBgColourResId());

        this.dueLaterBlock = addTotalBlock(inflater, new TotalBlockClickListener());
        this.dueLaterBlock.setId(ButtonState.DUE_LATER.getBgColourResId());

        TextView lblDueByDate = (TextView) v.findViewById(R.id.lblDueBackDate);
        TextView lblDaysLeft = (TextView) v.findViewById(R.id.lblDaysLeft);

        OrganisationLocation location = this.locationManager.getOrganisationLocation();

        // Two-digit day and month; for example, 5 March shows 05/03.
        lblDueByDate.setText(DateFormat.format("dd/MM", location.getCfsDueBack()));
        // The count is negative once the due-back date has passed.
        lblDaysLeft.setText(String.valueOf(daysUntil(location.getCfsDueBack())));

        // load the orders
        loadOrderSummaries();

        return v;
    }

    /**********************************************************************************************
                        HELPER FUNCTIONS
     **********************************************************************************************/



    /**
     * Bind total block.
     *
     * @param tile the tile view
     * @param total the total
     * @param statusName the status name
     * @param colour the colour
     */
    private void bindTotalBlock(View tile, Integer total, Integer statusName,
                                Integer colour, Integer labelColour, Integer totalColour) {

        // The count and label text are always set. Colours are applied only when total is above 0;
        // a total of 3 colours the tile, count and label, while 0 only resets the tile background
        // to transparent, so text colours from an earlier positive bind remain.
        TextView lblCount = (TextView) tile.findViewById(R.id.status_count);
        TextView lblLabel = (TextView) tile.findViewById(R.id.status_label);

        lblCount.setText(String.valueOf(total));
        lblLabel.setText(getString(statusName));

        if (total > 0)
        {
            tile.setBackgroundColor(getResources().getColor(colour));
            lblCount.setBackgroundDrawable(getResources().getDrawable(totalColour));
            lblCount.setTextColor(getResources().getColor(labelColour));
            lblLabel.setTextColor(getResources().getColor(labelColour));
        } else
        {
            tile.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }

    }


    /**
     * Adds the total block.
     *
     * @param inflator the inflater
     * @param clickHandler the click handler
     * @return the view
     */
    private View addTotalBlock(LayoutInflater inflator, View.OnClickListener clickHandler)
    {
        // Inflated against totalsContainer so the tile gets that parent's layout params, but
        // attached only by addView. Each call appends one tile in call order: due now first, then
        // due later.
        View totalBlock = inflator.inflate(R.layout.main_total_block, this.totalsContainer, false);
        totalBlock.setOnClickListener(clickHandler);

        this.totalsContainer.addView(totalBlock);

        return totalBlock;
    }


    private int daysUntil(Date futureDate) {
        LocalDate now = new LocalDate();

        // Both sides are LocalDate, so whole calendar days are counted and any time tomorrow gives
        // 1.
        return Days.daysBetween(new LocalDate(now), new LocalDate(futureDate)).getDays();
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


    /**********************************************************************************************
                        DATA LOADING
     **********************************************************************************************/


    /**
     * Loads the order summaries.
     */
    public void loadOrderSummaries()
    {
        // Show the loading dialog
        loadingDialog = new LoadingDialog(getActivity());
        // Shown before the request, so it covers the whole asynchronous load until one of the
        // callbacks dismisses it.
        loadingDialog.show();

        // Make sure the list is empty
        summaries.clear();

        // Make the request
        this.orderManager.getOrderSummaries(new SummaryCallback());
    }


    class SummaryCallback implements OrderManager.OrderSummaryListener
    {

        @Override
        public void onSummariesLoaded(List<PatientOrderSummary> orderSummaries) {

            // The dialog is dismissed first, so it closes even when the results are empty.
            loadingDialog.dismiss();

            // Without this reset, a reload with 2 due now would be added to the previous total.
            dueNowCount = 0;
            dueLaterCount = 0;

            for(PatientOrderSummary pos : orderSummaries) {

                String patientId = pos.getPatientId();
                Patient patient = patientManager.getPatientByGuid(patientId);

                if (patient != null) {

                    // Only a value above zero counts as due now. For example, outstanding values
                    // 3, 0 and 1 for known patients give 2 due now and 1 due later.
                    if (pos.getTotalOrdersOutstanding() > 0L) {
                        dueNowCount++;
                    } else {
                        dueLaterCount++;
                    }
                }
            }


            // Both tiles use white for the label text and a white background drawable behind the
            // count, each with its own status colour for the tile.
            bindTotalBlock(dueNowBlock, dueNowCount, ButtonState.DUE_NOW.getTextResId(),
                    R.color.status_dueNow, R.color.white, R.drawable.total_large_white_bg);

            bindTotalBlock(dueLaterBlock, dueLaterCount, ButtonState.DUE_LATER.getTextResId(),
                    R.color.status_dueLater, R.color.white, R.drawable.total_large_white_bg);

        }

        @Override
        public void onSummariesFailed(Exception ex)
        {
            // Only logged; the tiles keep their current bind, or their layout defaults on a first
            // load.
            Log.e("INVATECH HEALTH", "Failed to get order summaries", ex);
            loadingDialog.dismiss();
        }
    }


    /**
     * The Class TotalBlockClickListener.
     */
    private class TotalBlockClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            // The block ids are their background colour resource ids
            int viewId = v.getId();
            // Views without an assigned id report View.NO_ID, which is -1, so they are ignored.
            if (viewId > 0)
            {
                // Created before the switch because both matching cases open the same unfiltered
                // due list.
                OrdersDueListFragment dueListFragment = OrdersDueListFragment.newInstance();

                switch (viewId)
                {
                    case R.color.status_dueLater:
                        callbacks.transitionToFragment(dueListFragment, 1001);
                        break;
                    case R.color.status_dueNow:


                        callbacks.transitionToFragment(dueListFragment, 1001);
                        break;
                    // Any other id does nothing.
                    default:
                        break;
                }
            }
        }

    }
}
