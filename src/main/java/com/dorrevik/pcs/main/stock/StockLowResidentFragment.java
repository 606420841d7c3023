/*
 * Shows one resident's low-stock medications and lets staff act on each one through dialogs.
 * onCreate fills the @Inject fields and looks up the patient named in the arguments. onCreateView
 * starts the load through StockManager and shows an empty list with a spinning icon until a
 * LowStockLoadedEvent arrives on the Otto bus. refreshItemsList turns the loaded items into
 * LowStockMedication rows for LowStockItemAdapter. Tapping a row's button stores that row as
 * selectedRow and opens LowStockActionDialog, and the bus events that follow record the action and
 * then replace or remove selectedRow in the list.
 */
package com.dorrevik.pcs.main.stock;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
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
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.main.MedicationOrderFragment;
import com.dorrevik.pcs.main.orders.InterimOrderDialog;
import com.dorrevik.pcs.main.resident.photo.ResidentPhotoCache;
import com.dorrevik.pcs.main.manualitem.ManualStockDialog;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.StockManager;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.dorrevik.pcs.manager.exception.WrappedRuntimeException;
import com.dorrevik.pcs.manager.medication.LowStockMedication;
import com.dorrevik.pcs.manager.medication.PatientMedication;
import com.dorrevik.pcs.model.composite.LowStockItem;
import com.dorrevik.pcs.model.composite.LowStockItem.LowStockStatus;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.model.transactional.LowStockAction;
import com.dorrevik.pcs.model.transactional.MedicationStock;
import com.dorrevik.pcs.model.transactional.OrderItem;
import com.dorrevik.pcs.ui.ButtonState;
import com.dorrevik.pcs.ui.DrugIcons;
import com.dorrevik.pcs.ui.OutlineButtonView;
import com.dorrevik.pcs.util.FontUtils;
import com.dorrevik.pcs.util.NumberUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class StockLowResidentFragment extends MedicationOrderFragment {

    @Inject
    PatientManager patientManager;

    @Inject
    StockManager lowStockManager;

    @Inject DueNowManager dueNowManager;

    @Inject
    Bus bus;

    /**
     * Rows currently shown; replaced whenever refreshItemsList runs, and edited in place by
     * removeSelectedRow and refreshAdapter.
     */
    private List<LowStockMedication> lowStockRows;

    private Patient patient;
    private String patientId;
    private boolean showIgnored;
    private LowStockItemAdapter adapter;
    private ListView itemsList;
    private View rootView;
    /**
     * Row whose add button was tapped last; the bus handlers that finish an action remove or
     * replace this row.
     */
    private LowStockMedication selectedRow;
    private ImageView progressIcon;
    /**
     * Items from the latest load; stays empty until the first LowStockLoadedEvent.
     */
    private List<LowStockItem> lowStockItems;

    /**
     * The argument keys must match the ones read back in onCreate; showIgnored is then passed to
     * every StockManager query this fragment makes.
     */
    public static StockLowResidentFragment newInstance(String patientId, boolean showIgnored) {
        StockLowResidentFragment fragment = new StockLowResidentFragment();
        Bundle args = new Bundle();
        args.putString("patientId", patientId);
        args.putBoolean("showIgnored", showIgnored);
        fragment.setArguments(args);
        return fragment;
    }

    public StockLowResidentFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs first so patientManager is set before the patient lookup below.
        PCSApplication.getComponent(getActivity()).inject(this);
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.patientId = getArguments().getString("patientId");
            this.showIgnored = getArguments().getBoolean("showIgnored");
        }

        patient = patientManager.getPatientByGuid(patientId);

        lowStockItems = new ArrayList<LowStockItem>();

        // Maps the two button states to string resources and hands the map to the superclass
        // through setCounts.
        HashMap<ButtonState, Integer> countMap = new HashMap<ButtonState, Integer>();
        countMap.put(ButtonState.DUE_NOW, R.string.orders_action);
        countMap.put(ButtonState.ACCOUNTED_FOR, R.string.orders_added);
        setCounts(countMap);

    }

    /**
     * Starts the load; the result comes back as a LowStockLoadedEvent or a LowStockLoadFailedEvent
     * on the bus.
     */
    private void refreshLowStock() {
        lowStockManager.loadLowStock(patientId, showIgnored);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.stock_low_resident, container, false);

        FontUtils.applyFonts(getActivity(), rootView);

        // Tapping the back row asks the host callbacks to return to fragment 1001.
        rootView.findViewById(R.id.resident_backwards_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callbacks2.returnToFragment(1001);
            }
        });

        bindResident(rootView, patient);

        progressIcon = (ImageView) rootView.findViewById(R.id.progress_icon_rotating);
        Animation rotation = AnimationUtils.loadAnimation(getActivity(), R.anim.sync_icon_rotate);
        progressIcon.startAnimation(rotation);

        ImageView imageView = (ImageView)rootView.findViewById(R.id.residentImageView);
        ResidentPhotoCache.showPhoto(getActivity(), patient, imageView);
        // The load is started before bus registration, so the fragment relies on the result
        // arriving after register in onStart.
        refreshLowStock();
        // lowStockItems is still empty here, so this gives an empty list that onLowStockLoaded
        // fills later.
        refreshItemsList();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Because the fragment is registered only between onStart and onStop, the @Subscribe
        // methods below receive events only in that span.
        bus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        bus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host activity must be a MainActivity, as this cast and the casts in the action
        // handlers assume.
        MainActivity activity = (MainActivity)getActivity();
        activity.showPatient(patient);
    }

    /**
     * Rebuilds the rows from lowStockItems and sets a new adapter. It skips items that are null
     * and items whose repeat medication id has no PatientMedication in DueNowManager. For example,
     * an item with status id 2 passes both checks but falls to the default branch and is not
     * listed.
     */
    public void refreshItemsList() {

        itemsList = (ListView)rootView.findViewById(R.id.itemsList);
        lowStockRows = new ArrayList<>();

        for (LowStockItem lowStockItem : lowStockItems) {
            if (lowStockItem == null) {
                continue;
            }
            PatientMedication patientMedication = dueNowManager.getPatientMedication(lowStockItem.getRepeatMedicationId());
            if (patientMedication == null) {
                continue;
            }
            LowStockMedication row = new LowStockMedication(patientMedication.getMedication(), lowStockItem);
            // only these status ids are listed
            switch (row.getStatusId()) {
                case 1:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    lowStockRows.add(row);
                    break;
                default:
                    break;
            }
        }

        adapter = new LowStockItemAdapter(getActivity(), lowStockRows);

        itemsList.setAdapter(adapter);

    }

    /**
     * When the superclass holds countsByStatus, the add button gets the DUE_NOW count and state.
     * In every case the row background is set to the due-now colour and its three text views to
     * white. LowStockItemAdapter calls this on every row it builds.
     */
    @Override
    protected void bindDueNow(View rootView) {

        if (super.countsByStatus != null) {
            Integer dueNowCount = super.countsByStatus.get(ButtonState.DUE_NOW);

            OutlineButtonView addButton = (OutlineButtonView) rootView.findViewById(R.id.btn_add_order_item);
            addButton.setText(dueNowCount);
            addButton.setButtonState(ButtonState.DUE_NOW);

        }

        ViewGroup container = (ViewGroup) rootView.findViewById(R.id.order_item_row);
        container.setBackgroundResource(R.color.status_dueNow);

        TextView titleView = (TextView)rootView.findViewById(R.id.medication_title);
        TextView daysLeftView = (TextView)rootView.findViewById(R.id.days_left);
        TextView inStockView = (TextView)rootView.findViewById(R.id.current_stock);

        titleView.setTextColor(getActivity().getResources().getColor(R.color.white));
        daysLeftView.setTextColor(getActivity().getResources().getColor(R.color.white));
        inStockView.setTextColor(getActivity().getResources().getColor(R.color.white));
    }

    /**
     * Holds the row it was built for; the same row is also the button's tag, which onClick reads
     * into selectedRow.
     */
    private class AddOrderItemClickListener implements View.OnClickListener {

        private LowStockMedication row;

        public AddOrderItemClickListener(LowStockMedication row) {
            this.row = row;
        }

        @Override
        public void onClick(View view) {
            try {
                selectedRow = (LowStockMedication) view.getTag();
                // The dialog gets the medication's patient guid and id; its answers come back as
                // the bus events handled below.
                LowStockActionDialog dlg = LowStockActionDialog.newInstance(row.getMedication().getPatientGuId(),
                        row.getMedication().getId());
                dlg.show(getFragmentManager(), "stockLowDialogFragment");
            } catch (WrappedRuntimeException e) {
                Log.e("Carelog", "error modifying order", e);
            }
        }
    }

    /**
     * Builds each row from a fresh layout with a title, days left, stock level, drug icon, status
     * text and an add button wired to AddOrderItemClickListener.
     */
    public class LowStockItemAdapter extends ArrayAdapter<LowStockMedication> {
        private final Context context;

        public LowStockItemAdapter(Context context, List<LowStockMedication> lowStockMedications) {
            super(context, R.layout.stock_low_item_add_row, lowStockMedications);
            this.context = context;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            RelativeLayout view = (RelativeLayout)LayoutInflater.from(context).
                    inflate(R.layout.stock_low_item_add_row, null, false);

            LowStockMedication row = getItem(position);

            TextView titleView = (TextView)view.findViewById(R.id.medication_title);
            TextView daysLeftView = (TextView)view.findViewById(R.id.days_left);
            TextView currentStockView = (TextView)view.findViewById(R.id.current_stock);
            ImageView medImageView = (ImageView)view.findViewById(R.id.resident_med_icon);
            TextView statusView = (TextView)view.findViewById(R.id.status);

            titleView.setText(row.getWrittenAs2());
            // Medications that bypass stock control show N/A for days left and leave the stock
            // view as the layout has it.
            if (row.isByPassStockControl()) {
                daysLeftView.setText("N/A");
            } else {
                // 99999 days left means the days left are not known
                if (row.getDaysLeft() == 99999.0F) {
                    daysLeftView.setText("N/A");

                } else {
                    // For example, 3.5 days left shows the days_left string, a space, then 3.5.
                    daysLeftView.setText(getString(R.string.days_left)+" " + row.getDaysLeft());

                }
                currentStockView.setText(getString(R.string.in_stock)+" " + NumberUtils.formatNumber(row.getStockLevel().floatValue()));
            }

            DrugIcons drugIcon = DrugIcons.getDrugTypeFromFormulationCategory(row.getFormulationCategory());

            Integer imageId = drugIcon.getSmallIcon();
            medImageView.setImageResource(imageId);

            OutlineButtonView outlineBtn = (OutlineButtonView) view.findViewById(R.id.btn_add_order_item);
            Button addOrderItemBtn = outlineBtn.getButton();

            // An ignored row shows the ignored string. Otherwise the row shows its status text
            // when that text is non-empty, and the status view is hidden when it is not.
            LowStockStatus lowStockStatus = LowStockStatus.getFromStockStatusId(row.getStatusId());

            if (row.isIgnored()) {
                statusView.setText(R.string.ignored);
            } else if (lowStockStatus.getStatusText() != null && lowStockStatus.getStatusText().length() > 0) {
                statusView.setText(lowStockStatus.getStatusText());
            } else {
                statusView.setVisibility(View.GONE);
            }


            // The tag lets the click listener recover this row into selectedRow.
            addOrderItemBtn.setTag(row);
            addOrderItemBtn.setOnClickListener(new AddOrderItemClickListener(row));

            bindDueNow(view);

            view.setTag(row);

            FontUtils.applyFonts(getActivity(), view);

            return view;

        }

    }

    /**
     * List.remove by object drops the first equal row, and nothing is removed if selectedRow is
     * null or not in the list. Invalidating makes the list view redraw from the updated list.
     */
    private void removeSelectedRow() {

        lowStockRows.remove(selectedRow);
        adapter.notifyDataSetInvalidated();

    }

    /**
     * Shows the row, with its new stock, in place of the listed row of the same medication.
     */
    private void refreshAdapter(LowStockMedication lowStockMedication) {
        // The new row must compare equal to a listed row; otherwise indexOf gives -1 and set
        // throws IndexOutOfBoundsException.
        lowStockRows.set(lowStockRows.indexOf(lowStockMedication), lowStockMedication);
        adapter.notifyDataSetChanged();
    }

    /**
     * Stops and hides the progress icon, keeps the new items and rebuilds the list from them.
     */
    @Subscribe
    public void onLowStockLoaded(StockManager.LowStockLoadedEvent lowStockLoadedEvent) {

        progressIcon.clearAnimation();
        progressIcon.setVisibility(View.GONE);

        lowStockItems = lowStockLoadedEvent.getLowStockItems();
        refreshItemsList();

    }

    @Subscribe
    public void onLowStockLoadFailed(StockManager.LowStockLoadFailedEvent lowStockLoadFailedEvent) {
        // On failure the icon is hidden and the list keeps whatever rows it had, which is none on
        // the first load.
        Log.e("Carelog", "Failed to get low stock by patient", lowStockLoadFailedEvent.getError());

        progressIcon.clearAnimation();
        progressIcon.setVisibility(View.GONE);
    }

    @Subscribe
    public void onStockTakeRequest(LowStockActionDialog.StockTakeRequest stockTakeRequest) {
        // Opens the manual stock dialog for the requested patient and repeat medication as a
        // manual adjustment; its save comes back as a StockSavedEvent.
        ManualStockDialog dialog = ManualStockDialog.newInstance(stockTakeRequest.getPatientId(),
                stockTakeRequest.getRepeatMedId(), MedicationStock.FromWhere.MANUAL_ADJUSTMENT);
        callbacks2.transitionToFragment(dialog, 1003);
    }

    @Subscribe
    public void onStockSaved(ManualStockDialog.StockSavedEvent event) {

        // Looks the medication up again after the save, with the same showIgnored setting as the
        // list.
        LowStockItem lowStockItem = lowStockManager.getLowStockItem(patientId, event.getStock().getRepeatMedication().getId(), showIgnored);
        MedicationStock stock = event.getStock();

        // medication is still low stock, refresh the list
        if (lowStockItem != null && lowStockManager.isLowStock(patientId, lowStockItem.getRepeatMedicationId(), showIgnored)) {

            // The rebuilt row replaces the listed row of the same medication through
            // refreshAdapter.
            PatientMedication patientMedication = dueNowManager.getPatientMedication(lowStockItem.getRepeatMedicationId());
            LowStockMedication row = new LowStockMedication(patientMedication.getMedication(), lowStockItem);
            refreshAdapter(row);

        } else {

            // low stock item is no longer low stock, remove the selected row
            removeSelectedRow();
            // The activity's selected index is passed to recordAction as the user id.
            MainActivity activity = (MainActivity) getActivity();
            int userId = activity.getSelectedIndex();

            // Records a STOCK_TAKE action that refers to the saved stock's id.
            lowStockManager.recordAction(stock.getRepeatMedication().getId(), LowStockAction.ActionType.STOCK_TAKE.getId(),
                    userId, null, null, stock.getId(), null, 0, 0);
        }

    }

    @Subscribe
    public void onStockActionDone(LowStockActionDialog.StockActionDoneEvent event) {
        // A finished dialog action removes the row that was tapped last.
        removeSelectedRow();
    }

    @Subscribe
    public void onStockOrderRequest(LowStockActionDialog.StockOrderRequest stockOrderRequest) {
        // The interim order dialog gets the host's patient id as well as the request's patient id
        // and repeat medication id; its result comes back as an InterimOrderResult.
        InterimOrderDialog dialog = InterimOrderDialog.newRepeatMedOrder(callbacks2.getPatientId(), stockOrderRequest.getPatientId(), stockOrderRequest.getRepeatMedId());
        callbacks2.transitionToFragment(dialog, 1003);
    }

    @Subscribe
    public void onInterimOrderResult(InterimOrderDialog.InterimOrderResult result) {
        OrderItem orderItem = result.getOrderItem();

        MainActivity activity = (MainActivity) getActivity();
        int userId = activity.getSelectedIndex();

        // Records an INTERIM action that refers to the new order item, then removes the selected
        // row from the list.
        lowStockManager.recordAction(orderItem.getRepeatMedicationId(), LowStockAction.ActionType.INTERIM.getId(),
                userId, orderItem.getId(), null, null, null, 0, 0);
        removeSelectedRow();

    }

}
