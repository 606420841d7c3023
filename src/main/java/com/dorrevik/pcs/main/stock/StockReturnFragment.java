/*
 * Shows the list of medication stock returns, lets the user add items and sends the whole list in
 * one request. onCreateView registers on the Otto bus, starts the progress spinner and asks
 * StockManager to fetch returns. Results come back as bus events (loaded, load failed, sent, send
 * failed) that stop the spinner and, on load or send, replace the list held in returns. Saved
 * items arrive as ReturnSavedEvent from ManualStockDialog and go to the front. A
 * MedicationChosenEvent opens that dialog for the chosen medication.
 */
package com.dorrevik.pcs.main.stock;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.dao.PrescribedItemDao;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.main.MainFragment;
import com.dorrevik.pcs.main.manualitem.ManualStockDialog;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.manager.FaxBackManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.StockManager;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.dorrevik.pcs.manager.medication.PatientMedication;
import com.dorrevik.pcs.model.dictionary.PrescribedItem;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.model.transactional.MedicationStock;
import com.dorrevik.pcs.model.transactional.MedicationStockReturn;
import com.dorrevik.pcs.settings.AppPreferences;
import com.dorrevik.pcs.ui.MessageDialog;
import com.dorrevik.pcs.ui.OutlineButtonView;
import com.dorrevik.pcs.util.FontUtils;
import com.dorrevik.pcs.util.NumberUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class StockReturnFragment extends MainFragment {

    /**
     * The list passed to sendReturns and shown by the adapter. It is replaced outright on load and
     * after a send, and is added to in place when an item is saved.
     */
    private List<MedicationStockReturn> returns;
    private StockReturnAdapter adapter;
    private ListView itemsList;

    /**
     * These are filled by StockReturnFragment_MembersInjector when onCreate calls inject, each
     * from its own provider.
     */
    @Inject PatientManager patientManager;
    @Inject DueNowManager dueNowManager;
    @Inject DictionaryManager stockManager;
    @Inject Bus bus;
    @Inject FaxBackManager dataManager;
    @Inject StockManager returnManager;
    private View rootView;
    private ImageView progressIcon;

    /**
     * Factory method that creates a new instance of this fragment.

     * @return A new instance of this fragment.
     */
    public static StockReturnFragment newInstance() {
        StockReturnFragment fragment = new StockReturnFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
        
    public StockReturnFragment() {
        // Required empty public constructor
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.help_location_stock_details);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the managers and bus are set before the base
        // class's onCreate runs.
        PCSApplication.getComponent(getActivity()).inject(this);

        super.onCreate(savedInstanceState);

        // Starts as an empty list so an item saved before the first load has a real list to be
        // added to.
        returns = new ArrayList<MedicationStockReturn>();
    }
    
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.stock_return, container, false);
        FontUtils.applyFonts(this.getActivity(), rootView);

        // Registered per view and unregistered in onDestroyView, so events posted while no view
        // exists do not reach these handlers.
        bus.register(this);

        this.progressIcon = (ImageView) rootView.findViewById(R.id.progress_icon_rotating);

        // rotate icon to indicate fetching returns
        Animation rotate = AnimationUtils.loadAnimation(getActivity(), R.anim.sync_icon_rotate);
        // The spinner keeps turning until one of the bus handlers clears it.
        this.progressIcon.startAnimation(rotate);

        itemsList = (ListView) rootView.findViewById(R.id.itemsList);
        // The adapter starts with no items, and its count is 0 until setItems is first called.
        adapter = new StockReturnAdapter(getActivity());
        itemsList.setAdapter(adapter);

        setupButtons(rootView);

        // Called after bus registration and after the adapter exists, so the loaded or failed
        // event can update both.
        loadReturns();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        bus.unregister(this);
    }

    public void loadReturns() {
        // Only starts the fetch. The result arrives as ReturnsLoadedEvent or
        // ReturnsLoadFailedEvent.
        returnManager.fetchReturns();
    }
    
    public int getSectionIndex() {
        return 6;
    }

    private void setupButtons(View view) {
        Button requestReturn = (Button) view.findViewById(R.id.request_return);
        requestReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first listener restarts the spinner and sends the current returns list in
                // one call; the second listener is empty.
                MessageDialog dlg = new MessageDialog(getActivity(), 2, R.string.stock_return_request, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Animation rotate = AnimationUtils.loadAnimation(getActivity(), R.anim.sync_icon_rotate);
                        progressIcon.setVisibility(View.VISIBLE);
                        progressIcon.startAnimation(rotate);

                        // post the return list for processing/sending
                        int facilityId = AppPreferences.getOrganisationLocation(getActivity());
                        int areaId = AppPreferences.getOrganisationLocation(getActivity());
                        // The host must be MainActivity, or this cast throws ClassCastException.
                        int practiceId = ((MainActivity)getActivity()).getSelectedIndex();

                        // The list reference is passed as it stands. onReturnSent later points
                        // returns at a new list rather than clearing this one.
                        returnManager.sendReturns(returns, facilityId, areaId, practiceId);

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                dlg.show();

            }
        });

        Button addReturnItem = (Button) view.findViewById(R.id.add_return_item);
        addReturnItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dialog in return mode with no resident or medication preset. A saved
                // item comes back as ReturnSavedEvent.
                ManualStockDialog addItem = ManualStockDialog.newInstance(MedicationStock.FromWhere.RETURN);
                // The same 1003 is passed by startReturnItem.
                callbacks.transitionToFragment(addItem, 1003);
            }
        });


        FontUtils.applyFonts(this.getActivity(), view);
    }

    @Subscribe
    public void onReturnSent(StockManager.ReturnsSentEvent event) {
        this.progressIcon.clearAnimation();
        this.progressIcon.setVisibility(View.GONE);

        MessageDialog msg = new MessageDialog(getActivity(), 0, R.string.report_automatically_sent_pcs);
        msg.show();

        // A new empty list drops the sent items from the screen, while the list object given to
        // sendReturns stays unchanged.
        returns = new ArrayList<MedicationStockReturn>();
        adapter.setItems(returns);
    }

    @Subscribe
    public void onReturnFailed(StockManager.ReturnsSendFailedEvent event) {
        // On failure only the spinner stops. The returns list is kept, so the same items can be
        // sent again.
        this.progressIcon.clearAnimation();
        this.progressIcon.setVisibility(View.GONE);
    }

    @Subscribe
    public void onItemAdded(ManualStockDialog.ReturnSavedEvent event) {
        // Inserting at index 0 puts the latest saved return at the top. setItems with the same
        // list only triggers a redraw.
        returns.add(0, event.getReturn());

        adapter.setItems(returns);
    }

    @Subscribe
    public void onItemChosen(MainActivity.MedicationChosenEvent event) {
        // A medication chosen in the activity opens the return dialog for that patient and
        // medication, with the form id passed through.
        startReturnItem(event.getPatientMedication(), event.getFormId());
    }

    @Subscribe
    public void onReturnsLoaded(StockManager.ReturnsLoadedEvent event) {
        this.progressIcon.clearAnimation();
        this.progressIcon.setVisibility(View.GONE);

        // The event's list replaces returns outright, so an item added before the load arrived is
        // dropped from view.
        returns = event.getReturns();
        adapter.setItems(returns);
    }

    @Subscribe
    public void onReturnsError(StockManager.ReturnsLoadFailedEvent event) {
        // A load error only stops the spinner; the list keeps what it already had.
        this.progressIcon.clearAnimation();
        this.progressIcon.setVisibility(View.GONE);


    }

    private void startReturnItem(PatientMedication medication, String formId) {

        ManualStockDialog addItem = ManualStockDialog.newInstance(medication.getMedication().getPatientGuId(), medication.getMedication().getId(), MedicationStock.FromWhere.RETURN, formId);
        callbacks.transitionToFragment(addItem, 1003);
    }

    /**
     * Kept as an inner class so getView can use the fragment's patientManager and getActivity. It
     * holds its own items reference instead of filling ArrayAdapter's storage, which is why
     * getCount is overridden.
     */
    public class StockReturnAdapter extends ArrayAdapter<MedicationStockReturn> {

        private final Context context;

        private List<MedicationStockReturn> items;

        public StockReturnAdapter(Context context) {
            super(context, R.layout.orders_item_row);
            this.context = context;
        }

        public void setItems(List<MedicationStockReturn> items) {
            // Stores the reference, not a copy. A later add on the same list shows up once
            // notifyDataSetChanged is called again.
            this.items = items;
            this.notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MedicationStockReturn medicationStockReturn = items.get(position);

            // A new row is inflated on every call, and convertView is not reused.
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.stock_return_row, null, false);

            layout.setBackgroundResource(R.color.status_accounted_for);

            ImageView residentMedicationIcon = (ImageView) layout.findViewById(R.id.resident_med_icon);

            TextView titleName = (TextView) layout.findViewById(R.id.medication_title);
            TextView residentName = (TextView) layout.findViewById(R.id.patient_title);
            TextView dateTitle = (TextView) layout.findViewById(R.id.medication_info);

            // A new DAO is built for each row. The prescribed item it finds supplies the title and
            // the unit of administration.
            PrescribedItemDao medicationDao = new PrescribedItemDao(getContext());


            medicationDao.findById(medicationStockReturn.getPrescribedItemId());

            // The findById call just above repeats this lookup and its result is unused. If no
            // item is found, item is null and the title and info are left as the layout defaults.
            PrescribedItem item = medicationDao.findById(medicationStockReturn.getPrescribedItemId());

            if (item != null) {
                titleName.setText(item.getWrittenAs());

                // The info line is the formatted quantity, a space and the unit, such as a
                // quantity text of 2 with unit tablet giving 2 tablet.
                dateTitle.setText(NumberUtils.formatNullableNumber(medicationStockReturn.getQty()) + " " + item.getUnitofAdministration());
            }

            // get patient and fill results
            Patient p = patientManager.getPatientByGuid(medicationStockReturn.getPatientGUID());

            if (p != null) {
                residentName.setText(p.getForename() + " " + p.getSurname());
            }
            OutlineButtonView btnAdd = (OutlineButtonView) layout.findViewById(R.id.btn_add_order_item);
            // Hides the inner button of the add control, so these rows offer no add action.
            btnAdd.getButton().setVisibility(View.GONE);

            FontUtils.applyFonts(getActivity(), layout);

            return layout;
        }

        @Override
        public int getCount() {
            // Returns 0 until setItems is first called, so the list shows empty while the first
            // fetch runs.
            return items != null ? items.size() : 0;
        }
    }
}
