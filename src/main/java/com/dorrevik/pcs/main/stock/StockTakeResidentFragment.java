/*
 * Shows one resident's low-stock medications as a list of rows, and lets staff adjust, confirm or
 * reorder each one. onCreate reads the resident id and flag from the arguments built by
 * newInstance and looks up the patient. onCreateView inflates the layout, registers on the event
 * bus and, through onEmpty, starts a spinner and asks StockManager to load low stock. The result
 * comes back as a bus event: onLowStockLoaded stores the items and rebuilds the rows, while
 * onLowStockFailed only stops the spinner. onStockUpdated patches a single row after a manual
 * stock save, finding it by the medication id tag that createRow set.
 */
package com.dorrevik.pcs.main.stock;

import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.main.MedicationOrderFragment;
import com.dorrevik.pcs.main.manualitem.ManualStockDialog;
import com.dorrevik.pcs.main.orders.InterimOrderDialog;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.StockManager;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.dorrevik.pcs.manager.medication.PatientMedication;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.model.transactional.MedicationStock;
import com.dorrevik.pcs.ui.ButtonState;
import com.dorrevik.pcs.ui.DrugIcons;
import com.dorrevik.pcs.ui.MessageDialog;
import com.dorrevik.pcs.util.FontUtils;
import com.dorrevik.pcs.util.NumberUtils;
import com.dorrevik.pcs.util.PatientUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * Fragment for the Stock Take Resident screen
 */
public class StockTakeResidentFragment extends MedicationOrderFragment {

    @Inject
    StockManager stockManager;
    @Inject PatientManager patientManager;
    @Inject DueNowManager dueNowManager;
    @Inject Bus bus;

    /**
     * Set only from the fragment arguments in onCreate, and used both for the patient lookup and
     * for the low-stock request.
     */
    private String residentId;

    /**
     * Replaced by each LowStockLoadedEvent and iterated by populateItems; it stays null until the
     * first successful load.
     */
    private List<PatientMedication> stockItems;
    /**
     * The host activity, captured in onCreate and used to inflate rows and read colours.
     */
    private Context context;

    private View rootView;
    /**
     * Found and animated in onEmpty; both load handlers stop and hide it, so onEmpty must have run
     * before either event arrives.
     */
    private ImageView progressIcon;
    /**
     * Passed to loadLowStock; when true, createRow hides the arrow and adds no expand listener to
     * the row.
     */
    private boolean showPcsManaged;

    /**
     * The bundle keys written here must match the ones onCreate reads back.
     */
    public static StockTakeResidentFragment newInstance(String residentId, boolean showPcsManaged) {
        StockTakeResidentFragment fragment = new StockTakeResidentFragment();

        Bundle args = new Bundle();
        args.putString("ResidentID", residentId);
        args.putBoolean("showpcsmanaged", showPcsManaged);
        fragment.setArguments(args);

        return fragment;
    }

    private Patient resident;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes first because the patient lookup later in this method uses
        // patientManager.
        PCSApplication.getComponent(getActivity()).inject(this);

        super.onCreate(savedInstanceState);
        context = getActivity();

        if (getArguments() != null) {
            residentId = getArguments().getString("ResidentID");
            showPcsManaged = getArguments().getBoolean("showpcsmanaged");
        }

        // If no arguments were supplied, residentId is still null at this point.
        resident = patientManager.getPatientByGuid(residentId);

        // Ties two button states to string resources and hands the map to the inherited setCounts.
        HashMap<ButtonState,Integer> countButtonTexts = new HashMap<>();
        countButtonTexts.put( ButtonState.DUE_NOW, R.string.orders_action );
        countButtonTexts.put( ButtonState.ACCOUNTED_FOR, R.string.orders_added );
        setCounts( countButtonTexts );
    }

    @Override
    public void onResume(){
        super.onResume();
        // The cast requires the host to be MainActivity; the resident looked up in onCreate is
        // shown again on every resume.
        MainActivity host = (MainActivity) getActivity();
        host.showPatient(resident);
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Registration happens in onCreateView and unregistration here, so each view registers once.
        bus.unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.stock_take_resident, container, false);
        FontUtils.applyFonts(getActivity(), rootView);

        View backwardsRow = rootView.findViewById(R.id.resident_backwards_row);
        backwardsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             callbacks2.returnToFragment(1001);
            }
        });

        PatientUtils.bindResidentDetails(getActivity(), rootView, resident, patientManager);

        // Starts the spinner and the low-stock request; the handlers for its result are bus
        // subscribers, registered on the next line.
        onEmpty();
        bus.register(this);
        return rootView;
    }



    @Override
    public void onEmpty(){
        Log.i("INVATECH HEALTH", "Stock take resident data " + "updated");
        progressIcon = (ImageView)rootView.findViewById(R.id.progress_icon_rotating);
        Animation rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.sync_icon_rotate);
        progressIcon.startAnimation(rotateAnimation);

        stockManager.loadLowStock(residentId, showPcsManaged);
    }

    /**
     * Dynamically add item entries for the order
     * @param view The Fragment view
     */
    public void populateItems(View view){
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup itemsList = (ViewGroup)view.findViewById(R.id.itemsList);
        // Clearing first means a reload replaces the rows rather than appending a second copy.
        itemsList.removeAllViews();

        int zebra = 0;
        for (PatientMedication medication : stockItems) {
            // Rows receive indexes 0, 1, 2 and so on, in the order of stockItems.
            itemsList.addView(createRow(inflater, medication, zebra++));
        }
    }

    /**
     * Dynamically creates the components for each item in the order
     * @param inflater The LayoutInflater
     * @param medication The current medication
     * @param zebra The index of the row
     * @return A populated View
     */
    protected View createRow(LayoutInflater inflater, final PatientMedication medication, int zebra) {
        // Inflated without a parent; populateItems adds it to the list.
        final RelativeLayout row = (RelativeLayout)inflater.inflate(R.layout.stock_take_row_item, null, false);
        // Every branch of the status colouring further down replaces this background.
        row.setBackgroundColor(getResources().getColor(R.color.cream_background));

        final Button arrowButton = (Button)row.findViewById(R.id.btn_arrow);
        final LinearLayout buttonsLayout = (LinearLayout) row.findViewById(R.id.manual_stock_buttons);
        final Button stockUpdateButton = (Button)row.findViewById(R.id.btn_stock_update);

        stockUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String residentId = medication.getMedication().getPatientGuId();
                String medId = medication.getMedication().getId();
                ManualStockDialog dialogFragment = ManualStockDialog.newInstance(residentId, medId, MedicationStock.FromWhere.MANUAL_ADJUSTMENT);
                callbacks2.transitionToFragment(dialogFragment, 1003);
            }
        });

        // With showPcsManaged the row has no click listener, so the button strip never opens and
        // the row.callOnClick calls below do nothing.
        if (showPcsManaged) {
            arrowButton.setVisibility(View.GONE);
        } else {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isOpen = false;
                    // The open state lives in a keyed tag so it cannot clash with the medication
                    // id kept as the plain tag; the unboxing relies on the tag having been
                    // initialised to false below.
                    if (! (Boolean)row.getTag(R.id.TAG_ROW_OPEN)) {
                        isOpen = true;
                    }
                    row.setTag(R.id.TAG_ROW_OPEN, isOpen);

                    if (isOpen) {
                        arrowButton.setBackgroundResource(R.drawable.up_arrow_selector_default_black);
                        buttonsLayout.setVisibility(View.VISIBLE);
                    } else {
                        arrowButton.setBackgroundResource(R.drawable.down_arrow_selector_default_black);
                        buttonsLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
        // Must be set before any click, because the row listener unboxes this tag.
        row.setTag(R.id.TAG_ROW_OPEN, false); // all rows start off as closed


        Button btn_manual_stock_ok = (Button)row.findViewById(R.id.btn_manual_stock_ok);
        btn_manual_stock_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The medication is fetched from DueNowManager by the row's id; the selected index
                // comes from MainActivity, and the remaining arguments are fixed as shown.
                stockManager.saveStock(
                        dueNowManager.getPatientMedication(medication.getMedication().getId()),
                        null,
                        0f,
                        ((MainActivity)getActivity()).getSelectedIndex(),
                        null
                );

                MessageDialog dialog = new MessageDialog(getActivity(), 0, R.string.manual_stock_ok_prompt);
                dialog.setCancelable(false);
                dialog.show();

                // Close the row
                row.callOnClick();
            }
        });

        Button btn_manual_stock_order = (Button)row.findViewById(R.id.btn_manual_stock_order);
        btn_manual_stock_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterimOrderDialog dialog = InterimOrderDialog.newRepeatMedOrder (
                        ((MainActivity)getActivity()).getSelectedIndex(),
                        medication.getMedication().getPatientGuId(),
                        medication.getMedication().getId());
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Runs on any dismissal, so the open row toggles closed whether or not an
                        // order was placed.
                        row.callOnClick();
                    }
                });
                callbacks2.transitionToFragment(dialog, 1003);
            }
        });

        ImageView medicationIcon = (ImageView)row.findViewById(R.id.resident_med_icon);
        TextView medicationTitle = (TextView)row.findViewById(R.id.medication_title);
        TextView currentStock = (TextView)row.findViewById(R.id.current_stock_field);

        medicationTitle.setText(medication.getWrittenAs2());

        Float stock = medication.getStockLevel();
        // A null stock level is shown as N/A instead of a formatted number.
        String stockVal = "N/A";
        if (stock != null) {
            stockVal = NumberUtils.formatNumber(stock);
        }
        currentStock.setText(stockVal);
        medicationIcon.setImageResource(DrugIcons.getDrugTypeFromFormulationCategory(medication.getFormulationCategory()).getSmallIcon());
        // The key that onStockUpdated passes to findViewWithTag to find this row after a manual
        // save.
        row.setTag(medication.getMedication().getId());

        // Stock-controlled rows get a coloured background with white text, due now when a stock
        // take is needed; rows outside stock control are white with black text and hide the stock
        // update button.
        if(!medication.isByPassStockControl()){
            if(medication.isNeedStockTake()) {
                row.setBackgroundResource(R.color.status_dueNow);
            } else {
                row.setBackgroundResource(R.color.status_dueLater);
            }
            applyLightText(row);
        } else {
            row.setBackgroundResource(R.color.white);
            applyDarkText(row);
            stockUpdateButton.setVisibility(View.GONE);
        }

        FontUtils.applyFonts(getActivity(), row);
        return row;
    }

    /**
     * Reads colours through context, so it relies on onCreate having set it.
     */
    private void applyDarkText(View row){
        int blackColour = context.getResources().getColor(R.color.black);

        TextView medicationTitle = (TextView)row.findViewById(R.id.medication_title);
        TextView currentStock = (TextView)row.findViewById(R.id.current_stock_field);
        medicationTitle.setTextColor(blackColour);
        currentStock.setTextColor(blackColour);
    }

    private void applyLightText(View row){
        int whiteColour = context.getResources().getColor(R.color.white);

        TextView medicationTitle = (TextView)row.findViewById(R.id.medication_title);
        TextView currentStock = (TextView)row.findViewById(R.id.current_stock_field);

        medicationTitle.setTextColor(whiteColour);
        currentStock.setTextColor(whiteColour);
    }

    @Override
    public int getCount3(){
        return 5;
    }

    @Subscribe
    public void onLowStockLoaded( StockManager.LowStockLoadedEvent event ) {
        // Items from the event replace any earlier list, and every row is rebuilt from them.
        progressIcon.clearAnimation();
        progressIcon.setVisibility(View.GONE);
        stockItems = event.getItems();

        populateItems(rootView);
    }

    @Subscribe
    public void onLowStockFailed( StockManager.LowStockFailedEvent failure ) {
        // Only the spinner is cleared; rows from an earlier successful load, if any, stay on
        // screen.
        Log.e( "Invatech", "Failed to get low stock by patient", failure.getError() );
        progressIcon.clearAnimation();
        progressIcon.setVisibility(View.GONE);
    }


    @Subscribe
    public void onStockUpdated(ManualStockDialog.StockSavedEvent event) {
        ViewGroup itemsList = (ViewGroup)rootView.findViewById(R.id.itemsList);
        // Looks the row up by the saved stock's medication id, the tag set in createRow.
        final View row = itemsList.findViewWithTag(event.getStock().getRepeatMedication().getId());
        TextView currentStock = (TextView)row.findViewById(R.id.current_stock_field);
        currentStock.setText(NumberUtils.formatNumber(event.getStock().getQuantity()));
        // Marks the row as not needing a stock take; the text colour set in createRow is left
        // unchanged.
        row.setBackgroundResource(R.color.status_dueLater);
    }

}
