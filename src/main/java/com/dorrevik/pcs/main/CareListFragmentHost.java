/*
 * Shows residents grouped by due status in a child list and keeps a count on each status and stock
 * button, refreshed from the managers. onCreateView inflates the layout into rootView and wires
 * every button; each status button or the all-residents button swaps a new resident list into one
 * child frame. Counts are refreshed on each resume and on every refresh event from the bus, which
 * is listened to only between onResume and onPause. The last stock counts are kept in fields and
 * passed to the stock screen when it opens, so refreshCounts must only run once the view exists.
 */
package com.dorrevik.pcs.main;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.analytics.AnalyticsLogger;
import com.dorrevik.pcs.database.DatabaseHelperManager;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.missing.WarningFragment;
import com.dorrevik.pcs.main.orders.OrdersFragment;
import com.dorrevik.pcs.main.resident.ResidentListFragment;
import com.dorrevik.pcs.main.stock.StockTabsFragment;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.OrderManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.StockManager;
import com.dorrevik.pcs.manager.dueNow.DueNowStatus;
import com.dorrevik.pcs.manager.exception.WrappedRuntimeException;
import com.dorrevik.pcs.model.composite.PatientOrderSummary;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.settings.AppPreferences;
import com.dorrevik.pcs.util.FontUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * First screen of the main screen: the care list of residents by due status, with a button per
 * status showing how many residents it holds, and buttons with counts to book in, stock, orders and
 * missing entries, and one to the prescription viewer.
 */
public class CareListFragmentHost extends CareListFragment {

    @Inject
    PatientManager patientManager;
    @Inject
    DictionaryManager dictionaryManager;
    @Inject
    StockManager stockManager;
    @Inject
    OrderManager orderManager;
    @Inject
    MedicationManager medicationManager;
    @Inject
    Bus bus;
    @Inject
    AnalyticsLogger analyticsLogger;
    @Inject
    DatabaseHelperManager databaseHelperManager;

    /**
     * Held so that refreshCounts and setStatusCount can find the count buttons after inflation; it
     * is null until onCreateView runs.
     */
    private View rootView;
    /**
     * Start at zero and change only when a stock lookup in refreshCounts succeeds, so a failed
     * lookup leaves the previous values for the buttons and the stock screen.
     */
    private int bookInCount;
    private int stockTakeCount;
    private int lowStockCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs first, so every injected manager and the bus are set before the view,
        // onResume or refreshCounts uses them.
        PCSApplication.getComponent(getActivity()).inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_care_list_host, container, false);
        FontUtils.applyFonts(getActivity(), rootView);

        addStatusButton(R.id.care_list_due_now, DueNowStatus.DUE_NOW);
        addStatusButton(R.id.care_list_attempted, DueNowStatus.ATTEMPTED);
        addStatusButton(R.id.care_list_due_later, DueNowStatus.DUE_LATER);
        addStatusButton(R.id.care_list_absent, DueNowStatus.ABSENT);

        rootView.findViewById(R.id.care_list_all_residents).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResidents(ResidentListFragment.newInstance());
            }
        });

        // The book-in and stock buttons open the same stock screen with the same three counts and
        // differ only in the final flag: true here, false below.
        rootView.findViewById(R.id.care_list_book_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener2.showMessage(StockTabsFragment.newInstance(bookInCount, stockTakeCount, lowStockCount, true), "stockTabsFragment");
            }
        });

        rootView.findViewById(R.id.care_list_stock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener2.showMessage(StockTabsFragment.newInstance(bookInCount, stockTakeCount, lowStockCount, false), "stockTabsFragment");
            }
        });

        rootView.findViewById(R.id.care_list_orders).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener2.showMessage(OrdersFragment.newInstance(), "ordersFragment");
            }
        });

        rootView.findViewById(R.id.care_list_missing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener2.showMessage(WarningFragment.newInstance(), "warningFragment");
            }
        });

        rootView.findViewById(R.id.care_list_prescription).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener2.showMessage(PrescriptionViewerFragment.newInstance(), "prescriptionViewerFragment");
            }
        });

        // The full list is shown first; a restored view keeps the list it had.
        if (savedInstanceState == null) {
            showResidents(ResidentListFragment.newInstance());
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a registered fragment receives refresh events, so events posted while paused are
        // missed; the refreshCounts call below recounts on return to cover them.
        bus.register(this);
        refreshCounts();
    }

    @Override
    public void onPause() {
        // Unregisters before the base pause runs, matching the registration in onResume so the bus
        // never holds a paused fragment.
        bus.unregister(this);
        super.onPause();
    }

    /**
     * Each refresh event recounts every button from the managers; nothing is added to the earlier
     * counts.
     */
    @Subscribe
    public void onActivityRefresh(MainActivity.ActivityRefreshEvent event) {
        refreshCounts();
    }

    /**
     * A resident's scanned barcode goes to the list shown here.
     */
    @Override
    public void onMessage(String message) {
        // The tag is the one showResidents gives, so whichever list is in the frame, filtered or
        // not, gets the barcode. With no list yet, the lookup returns null and the message is
        // dropped.
        CareListFragment list = (CareListFragment) getChildFragmentManager().findFragmentByTag("residentsListFragment");
        if (list != null) {
            list.onMessage(message);
        }
    }

    /**
     * The status is captured by the listener, so each click builds a fresh list filtered to that
     * one status.
     */
    private void addStatusButton(int buttonId, final DueNowStatus status) {
        rootView.findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResidents(ResidentListFragment.newInstance(status));
            }
        });
    }

    private void showResidents(ResidentListFragment fragment) {
        // Replacing under a single tag keeps only one list in the frame, which is what lets
        // onMessage find it by that tag.
        getChildFragmentManager().beginTransaction().replace(R.id.care_list_frame, fragment, "residentsListFragment").commit();
    }

    /**
     * Counts the residents of each status, the residents with stock to book in, the medicines due
     * a stock take, the low stock items, the items due to order and the missing entries.
     */
    private void refreshCounts() {
        // A status with no residents may have no entry in the map; setStatusCount turns that null
        // into zero.
        Map<DueNowStatus, List<Patient>> residentMap = patientManager.getPatientsByDueNowStatus();
        setStatusCount(R.id.care_list_due_now, residentMap.get(DueNowStatus.DUE_NOW));
        setStatusCount(R.id.care_list_attempted, residentMap.get(DueNowStatus.ATTEMPTED));
        setStatusCount(R.id.care_list_due_later, residentMap.get(DueNowStatus.DUE_LATER));
        setStatusCount(R.id.care_list_absent, residentMap.get(DueNowStatus.ABSENT));

        // The three stock counts share one try. If the stock-take count throws, bookInCount
        // already holds its new value while the other two keep their old ones.
        try {
            bookInCount = stockManager.getResidentsWithDues(AppPreferences.getOrganisationLocation(getActivity())).size();
            stockTakeCount = stockManager.countStockTakeItems();
            lowStockCount = stockManager.getLowStockSummaries(false).size();
        } catch (WrappedRuntimeException ex) {
            // A failed stock lookup is logged and leaves the last counts, so the care list still
            // shows.
            Log.e("INVATECH HEALTH", "Error counting stock", ex);
        }
        ((ButtonWithCount) rootView.findViewById(R.id.care_list_book_in)).setCount(bookInCount);
        ((ButtonWithCount) rootView.findViewById(R.id.care_list_stock)).setCount(lowStockCount);

        ((ButtonWithCount) rootView.findViewById(R.id.care_list_missing)).setCount(
                medicationManager.getOutstandingMissing(AppPreferences.getOrganisationLocation(getActivity())).size());

        // The stock button shows the low stock count, and stockTakeCount is only handed on to the
        // stock screen. The orders count is set in this listener, and a failure leaves that button
        // at its last count.
        orderManager.getOrderSummaries(new OrderManager.OrderSummaryListener() {
            @Override
            public void onSummariesLoaded(List<PatientOrderSummary> summaries) {
                // Sums the outstanding orders of every resident: summaries with 2, 0 and 3
                // outstanding give 5, and an empty list gives 0.
                int dueToOrder = 0;
                for (PatientOrderSummary summary : summaries) {
                    dueToOrder += summary.getTotalOrdersOutstanding();
                }
                ((ButtonWithCount) rootView.findViewById(R.id.care_list_orders)).setCount(dueToOrder);
            }

            @Override
            public void onSummariesFailed(Exception ex) {
                Log.e("INVATECH HEALTH", "Error counting orders", ex);
            }
        });
    }

    /**
     * A null list counts as zero, so a status with no entry in the map still resets its button
     * rather than keeping an old count.
     */
    private void setStatusCount(int buttonId, List<Patient> residents) {
        ((ButtonWithCount) rootView.findViewById(buttonId)).setCount(residents != null ? residents.size() : 0);
    }
}
