/*
 * Lists the residents who have stock due to be booked in, sorted by surname, and opens a
 * resident's stock screen when one is chosen. The first onCreateView adds a sync fragment instead
 * of loading at once. The bus delivers DownloadCompleteEvent, and refreshResidentList then loads
 * the residents for the organisation location from the preferences and builds the adapter. Later
 * view creations reload directly. The positive button opens ManualStockDialog for booking in.
 * onItemSelected2 rebuilds the same list into the existing adapter.
 */
package com.dorrevik.pcs.main.stock;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.ActionableRow;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.main.MainFragment;
import com.dorrevik.pcs.main.PatientListItem;
import com.dorrevik.pcs.main.manualitem.ManualStockDialog;
import com.dorrevik.pcs.manager.SyncManager;
import com.dorrevik.pcs.manager.StockManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.exception.WrappedRuntimeException;
import com.dorrevik.pcs.model.lookup.PackagedItem;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.model.transactional.MedicationStock;
import com.dorrevik.pcs.settings.AppPreferences;
import com.dorrevik.pcs.ui.sync.SyncFragment;
import com.dorrevik.pcs.util.FontUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class StockBookInFragment extends MainFragment implements StockResidentAdapter.ResidentSelectedListener {

    @Inject
    StockManager stockManager;

    @Inject
    PatientManager residentManager;

    @Inject
    Bus bus;

    private StockResidentAdapter residentAdapter;
    private ListView residentListView;
    /**
     * Starts true for each new instance and is cleared on the first onCreateView. A view rebuilt
     * on the same instance therefore reloads the list without syncing again.
     */
    boolean syncRequested = true;

    public static StockBookInFragment newInstance() {
        StockBookInFragment fragment = new StockBookInFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.help_location_stock_details);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes before the bus.register call below, which needs the bus field to be set.
        PCSApplication.getComponent(getActivity()).inject(this);
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so sync events reach this
        // fragment for its whole lifetime.
        bus.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bus.unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.stock_book_in, container, false);
        FontUtils.applyFonts(getActivity(), view);

        Button positiveButton = (Button) view.findViewById(R.id.positive_button);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ManualStockDialog manualStockDialog = ManualStockDialog.newInstance(MedicationStock.FromWhere.BOOKING_IN);
                // 1003 is the transition code used for the manual stock dialog.
                callbacks.transitionToFragment(manualStockDialog, 1003);
            }
        });

        residentListView = (ListView) view.findViewById(R.id.stock_book_in_listview);

        // Sync stock only the first time the view is created; afterwards just reload the list
        if (syncRequested) {
            syncRequested = false;
            SyncFragment stockSyncFragment = SyncFragment.newInstance(true, callbacks.getPatientId(), false, true);
            // The list stays empty until the sync posts DownloadCompleteEvent to onSyncComplete.
            callbacks.addFragmentWithTransition(stockSyncFragment, "syncFragment", 1);
        } else {
            refreshResidentList();
        }

        return view;
    }

    @Subscribe
    public void onSyncComplete(SyncManager.DownloadCompleteEvent syncComplete)
    {
        // Runs for any DownloadCompleteEvent posted while this fragment is registered, not only
        // the one from the sync started in onCreateView.
        refreshResidentList();
    }

    private void refreshResidentList() {
        ArrayList<ActionableRow> residentsWithDues = loadResidentsWithDues();

        // Sort the list of residents by last name
        Collections.sort(residentsWithDues, new Comparator() {
            public int compare(Object o1,Object o2){
                return compareResidents((ActionableRow)o1, (ActionableRow)o2);
            }

            public int compareResidents(ActionableRow r1,ActionableRow r2){
                PatientListItem patientListItem1 = (PatientListItem)r1;
                PatientListItem patientListItem2 = (PatientListItem)r2;
                return patientListItem1.getPatient().getSurname().compareToIgnoreCase(
                        patientListItem2.getPatient().getSurname());
            }
        });

        // Each refresh makes a new adapter. Setting this fragment as listener is what routes a tap
        // to onResidentSelected.
        residentAdapter = new StockResidentAdapter(getActivity(), residentsWithDues, residentManager);
        residentAdapter.setListener(this);
        residentListView.setAdapter(residentAdapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        // clear the current resident
        ((MainActivity) getActivity()).showPatient((Patient) null);
    }

    /*
     *  Loads the residents that have stock due and rebuilds a list item for each of them
     */
    public ArrayList<ActionableRow> loadResidentsWithDues()
    {
        ArrayList<ActionableRow> residentsWithDues = new ArrayList<ActionableRow>();

        try {
            int organisationId = AppPreferences.getOrganisationLocation(getActivity());
            // The resident lookup is scoped to the organisation location stored in the app
            // preferences.
            ArrayList<PatientListItem> patientListItems = stockManager.getResidentsWithDues(organisationId);

            // Create a list of patient list items that we will use to construct the stock resident list view with
            for (PatientListItem patientListItem : patientListItems) {

                patientListItem.setPatient(patientListItem.getPatient());
                Patient patient = patientListItem.getPatient();
                Long rangeStart = patientListItem.getRangeStart();
                Long rangeEnd = patientListItem.getRangeEnd();
                // Each row is rebuilt from the patient and its rangeStart and rangeEnd. The list
                // returned holds these new items, not the ones from the stock manager.
                PatientListItem patientWithRange = new PatientListItem(patient, rangeStart, rangeEnd);
                residentsWithDues.add(patientWithRange);
            }
        } catch (WrappedRuntimeException ex) {

            // The rows built before the exception are returned, so a failure in the lookup itself
            // gives an empty list rather than an error.
            Log.e("INVATECH HEALTH", "Error getting residents", ex);
        }
        return residentsWithDues;
    }

    @Override
    public void onItemSelected2(PackagedItem packagedItem) {

        // Unlike refreshResidentList, this path does not sort the rows. It refills the existing
        // adapter in lookup order.
        ArrayList<ActionableRow> residentsWithDues = loadResidentsWithDues();
        if (residentAdapter == null) {
            residentAdapter = new StockResidentAdapter(getActivity(), residentsWithDues, residentManager);
        }
        // Clearing before addAll keeps residents from the previous load from appearing twice.
        residentAdapter.clear();
        residentAdapter.addAll(residentsWithDues);
        residentAdapter.notifyDataSetChanged();
        residentListView.setAdapter(residentAdapter);

        Log.d("INVATECH HEALTH", "Update Stock Book In");
    }

    @Override
    public void onResidentSelected(String residentId) {
        ResidentStockFragment residentStockFragment = ResidentStockFragment.newInstance(residentId);
        // 1001 is also the code ResidentStockFragment.onReady returns to.
        callbacks.transitionToFragment(residentStockFragment, 1001);
    }

    public int getSectionIndex() {
        return 4;
    }
}
