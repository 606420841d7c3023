/*
 * Shows the stock details of one repeat medication for one patient, either as a dialog or embedded
 * as a plain fragment. The patient id, the repeat-medication id and the dialog flag travel in the
 * arguments and are read in onCreate. onCreateView then builds a LowStockMedication view model and
 * wires the buttons. The stock take, book-in and return buttons open a ManualStockDialog, and
 * ManualStockDialog save events on the bus re-bind the view while the fragment is resumed. The
 * update button writes the need-stock-take flag, and the clear-ignore button archives the ignored
 * low-stock record.
 */
package com.dorrevik.pcs.main.stock;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.main.MainCallbacks;
import com.dorrevik.pcs.main.manualitem.ManualStockDialog;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.OrderManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.StockManager;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.dorrevik.pcs.manager.medication.LowStockMedication;
import com.dorrevik.pcs.model.composite.LowStockItem;
import com.dorrevik.pcs.model.lookup.RepeatMedication;
import com.dorrevik.pcs.model.transactional.IgnoredLowStock;
import com.dorrevik.pcs.model.transactional.MedicationStock;
import com.dorrevik.pcs.ui.CheckboxView;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.Date;

import javax.inject.Inject;

public class StockDetailsFragment extends BaseDialogFragment
{
    /**
     * Filled by the component in onCreate before super.onCreate, so each is set before
     * onCreateView or any click uses it.
     */
    @Inject MedicationManager residentManager;
    @Inject PatientManager repeatMedicationManager;
    @Inject OrderManager ignoredStockManager;
    @Inject StockManager lowStockManager;
    @Inject DictionaryManager stockManager;
    @Inject DueNowManager dueNowManager;
    @Inject Bus bus;

    /**
     * Cleared in onDetach so the fragment keeps no reference to a detached activity.
     */
    private MainCallbacks callbacks;

    private String patientId;
    private String repeatMedId;
    private View view;
    private CheckboxView needStockTakeCheckbox;
    private boolean showAsDialog;
    private Button clearIgnoreButton;
    /**
     * Low-stock record loaded in bindStockInfo; it can be null, and bindButtons treats null like a
     * non-ignored item and hides the clear-ignore button.
     */
    private LowStockItem lowStockItem;

    /**
     * Rebuilt on every bindStockInfo call, so it reflects the data as of the last bind or bus
     * event.
     */
    private LowStockMedication stockItemViewModel;

    /**
     * The keys written here are the ones onCreate reads back; showAsDialog true runs the fragment
     * as a dialog, false as an embedded fragment.
     */
    public static StockDetailsFragment newInstance(String patientId, String repeatMedId, boolean showAsDialog)
    {
        StockDetailsFragment fragment = new StockDetailsFragment();

        Bundle arguments = new Bundle();
        arguments.putString("PatientId", patientId);
        arguments.putString("RepeatMedId", repeatMedId);
        arguments.putBoolean("showAsDialog", showAsDialog);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        if (showAsDialog)
        {
            // change the dialog dimensions
            Dialog dialog = getDialog();

            if (dialog != null)
            {
                // Stretches the dialog window to the full screen width while its height follows
                // the content.
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putString("RepeatMedId", repeatMedId);
        outState.putString("PatientId", patientId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Injection runs first so the managers and the bus are set before any later lifecycle step
        // reads them.
        PCSApplication.getComponent(getActivity()).inject(this);
        super.onCreate(savedInstanceState);

        // Without arguments patientId and repeatMedId stay null and showAsDialog stays false, so
        // the fragment is shown embedded.
        if (getArguments() != null)
        {
            patientId = getArguments().getString("PatientId");
            repeatMedId = getArguments().getString("RepeatMedId");
            showAsDialog = getArguments().getBoolean("showAsDialog");
        }

        // Set in onCreate, before the dialog or view is created, so the chosen dialog or embedded
        // mode takes effect.
        setShowsDialog(showAsDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Kept in a field so the bus handlers can re-bind the same layout later.
        view = inflater.inflate(R.layout.resident_meds_stock_details, container, false);

        // Stock info is bound first because bindButtons decides the clear-ignore button from the
        // lowStockItem that bindStockInfo loads.
        bindStockInfo(view);

        bindButtons(view);

        return view;
    }

    private void bindStockInfo(View mainView)
    {
        StockInfo stockInfo = (StockInfo)mainView.findViewById(R.id.stock_info);

        lowStockItem = lowStockManager.getLowStockItem(patientId, repeatMedId, false);

        // dueNowManager resolves the repeat medication by id, and the view model pairs it with the
        // low-stock record, which may be null.
        stockItemViewModel = new LowStockMedication(dueNowManager.getPatientMedication(repeatMedId).getMedication(), lowStockItem);

        needStockTakeCheckbox = (CheckboxView) mainView.findViewById(R.id.set_to_need_stock_take);
        needStockTakeCheckbox.setText(R.string.set_need_stock_take);
        // The checkbox starts activated when the view model reports that the medication needs a
        // stock take.
        needStockTakeCheckbox.setActivated(stockItemViewModel.isNeedStockTake());

        stockInfo.setUp(stockItemViewModel);
    }

    private void bindButtons(View view)
    {
        Button btnStockTake = (Button) view.findViewById(R.id.btn_stock_take);
        Button btnBookIn = (Button) view.findViewById(R.id.btn_book_in);
        Button btnReturn = (Button) view.findViewById(R.id.btn_return);
        Button updateButton = (Button) view.findViewById(R.id.updateButton);
        clearIgnoreButton = (Button) view.findViewById(R.id.btn_clear_ignore);

        // All three buttons open the same dialog in different modes: stock take as
        // MANUAL_ADJUSTMENT, book-in as BOOKING_IN and return as RETURN.
        btnStockTake.setOnClickListener(new StockAdjustClickListener(MedicationStock.FromWhere.MANUAL_ADJUSTMENT));
        btnBookIn.setOnClickListener(new StockAdjustClickListener(MedicationStock.FromWhere.BOOKING_IN));
        btnReturn.setOnClickListener(new StockAdjustClickListener(MedicationStock.FromWhere.RETURN));
        updateButton.setOnClickListener(new StockTakeClickListener());

        // The clear-ignore button stays visible and gets a listener only when a low-stock item
        // exists and getIgnored is true; for example, a null item or an item with getIgnored false
        // hides it.
        if (lowStockItem != null)
        {
            if (lowStockItem.getIgnored())
            {
                clearIgnoreButton.setOnClickListener(new IgnoreClickListener());
            }
            else
            {
                clearIgnoreButton.setVisibility(View.GONE);
            }
        }
        else
        {
            clearIgnoreButton.setVisibility(View.GONE);
        }
    }

    /**
     * Delivered only while registered, between onResume and onPause; only the stock info is
     * re-bound, so the buttons keep their current state.
     */
    @Subscribe
    @SuppressWarnings("unused")
    public void onStockUpdated(ManualStockDialog.StockSavedEvent event)
    {
        bindStockInfo(view);
    }

    /**
     * Re-binds the info and then the buttons, so lowStockItem is reloaded before the clear-ignore
     * button's visibility is decided again and every button gets a new listener.
     */
    @Subscribe
    @SuppressWarnings("unused")
    public void onMedicationUpdated(ManualStockDialog.ReturnSavedEvent event)
    {
        bindStockInfo(view);
        bindButtons(view);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Registered here and unregistered in onPause, so each resume registers again.
        bus.register(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        bus.unregister(this);
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // A host that does not implement MainCallbacks is accepted, and callbacks then stays null.
        try
        {
            callbacks = (MainCallbacks) activity;
        }
        catch (ClassCastException ignored) { }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();

        callbacks = null;
    }

    /**
     * Copies the checkbox state onto the repeat medication as the need-stock-take flag and marks
     * it as changed. It then passes the medication to repeatMedicationManager with the same flag,
     * a zero and the current time.
     */
    private class StockTakeClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            RepeatMedication repeatMedication = dueNowManager.getPatientMedication(repeatMedId).getMedication();
            repeatMedication.setNeedStockTake(needStockTakeCheckbox.isChecked());
            repeatMedication.setHasUpdate(true);

            repeatMedicationManager.updateRepeatMedication(repeatMedication, needStockTakeCheckbox.isChecked(),
                    0, new Date());

            // A dialog closes itself; an embedded fragment asks the host through callbacks to show
            // its loading state instead.
            if (showAsDialog)
            {
                dismiss();
            }
            else
            {
                callbacks.showLoading();
            }
        }
    }

    /**
     * The FromWhere given at construction is fixed for the listener's life and passed to every
     * dialog it opens.
     */
    private class StockAdjustClickListener implements View.OnClickListener
    {
        private MedicationStock.FromWhere fromWhere;

        private StockAdjustClickListener(MedicationStock.FromWhere fromWhere)
        {
            this.fromWhere = fromWhere;
        }

        @Override
        public void onClick(View v)
        {
            // Each click opens a new dialog for the same patient and repeat medication.
            ManualStockDialog.newInstance(patientId, repeatMedId, fromWhere)
                    .show(getFragmentManager(), "fragment");
        }
    }

    /**
     * Archives the ignored low-stock record for this repeat medication and marks it as changed
     * before saving, then hides the button. If the manager returns null, nothing is saved and the
     * button stays visible.
     */
    private class IgnoreClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // This local variable shadows the lowStockItem field, which this listener leaves
            // unchanged.
            IgnoredLowStock lowStockItem = lowStockManager.getIgnoredLowStock(repeatMedId);
            if (lowStockItem != null)
            {
                lowStockItem.setArchived(true);
                lowStockItem.setHasUpdate(true);
                lowStockManager.saveIgnoredLowStock(lowStockItem);
                clearIgnoreButton.setVisibility(View.GONE);
            }
        }
    }
}
