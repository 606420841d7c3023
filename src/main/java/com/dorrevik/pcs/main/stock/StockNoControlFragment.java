/*
 * Lets the user record a stock status of OK, low or unknown for one patient's repeat medication,
 * shown either as a dialog or embedded. newInstance packs the professional id, the patient and
 * repeat-medication ids and the dialog flag into arguments, which onCreate reads. Clicking a
 * status button makes it the only selected one, enables the update button and stores its
 * FromWhere. The update button then saves a stock record with that status and the running balance,
 * and either closes the dialog or asks the host to show loading.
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
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.StockManager;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.dorrevik.pcs.manager.medication.PatientMedication;
import com.dorrevik.pcs.model.transactional.MedicationStock;

import java.util.Date;

import javax.inject.Inject;

public class StockNoControlFragment extends BaseDialogFragment
{
    /**
     * Set by the component in onCreate before super.onCreate, ahead of any view or click that uses
     * them.
     */
    @Inject PatientManager repeatMedicationManager;
    @Inject StockManager lowStockManager;
    @Inject DueNowManager dueNowManager;

    private MainCallbacks callbacks;

    private String patientId;
    private String repeatMedId;
    private View view;
    private boolean showAsDialog;
    private Button okButton;
    private Button lowButton;
    private Button unknownButton;
    private Button updateButton;
    /**
     * The status chosen last; it stays null until a status button is clicked, and the update
     * listener reads it when saving.
     */
    private MedicationStock.FromWhere fromWhere;
    /**
     * Read from the arguments; getInt gives 0 when the key is missing.
     */
    private int professionalId;

    /**
     * The keys written here are the ones onCreate reads back.
     */
    public static StockNoControlFragment newInstance(int professionalId, String patientId, String repeatMedId, boolean showAsDialog)
    {
        StockNoControlFragment fragment = new StockNoControlFragment();

        Bundle arguments = new Bundle();
        arguments.putInt("professionalId", professionalId);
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
                // Full screen width, with the height wrapped to the content.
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
        PCSApplication.getComponent(getActivity()).inject(this);
        super.onCreate(savedInstanceState);

        // Without arguments the ids stay null, professionalId stays 0 and showAsDialog is false,
        // so the fragment runs embedded.
        if (getArguments() != null)
        {
            patientId = getArguments().getString("PatientId");
            repeatMedId = getArguments().getString("RepeatMedId");
            showAsDialog = getArguments().getBoolean("showAsDialog");
            professionalId = getArguments().getInt("professionalId");
        }

        // Set in onCreate, before the dialog or view exists, to choose between dialog and embedded
        // mode.
        setShowsDialog(showAsDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.resident_meds_stock_details_no_control, container, false);

        bindButtons(view);

        return view;
    }

    /**
     * The four buttons are kept in fields because each status listener clears the selection on all
     * three status buttons and enables the update button.
     */
    private void bindButtons(View view)
    {
        okButton = (Button) view.findViewById(R.id.btn_stock_ok);
        lowButton = (Button) view.findViewById(R.id.btn_stock_low);
        unknownButton = (Button) view.findViewById(R.id.btn_stock_unknown);
        updateButton = (Button) view.findViewById(R.id.updateButton);

        okButton.setOnClickListener(new StockStatusClickListener(MedicationStock.FromWhere.STOCK_OK));
        lowButton.setOnClickListener(new StockStatusClickListener(MedicationStock.FromWhere.STOCK_LOW));
        unknownButton.setOnClickListener(new StockStatusClickListener(MedicationStock.FromWhere.STOCK_UNKNOWN));
        updateButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The patient medication is looked up again on each click, so the save uses the
                // medication as it is at that moment.
                PatientMedication patientMedication = dueNowManager.getPatientMedication(repeatMedId);

                // The balance is read before the save and passed into it along with the chosen
                // status and the current time.
                float runningStockBalance = lowStockManager.getRunningStockBalance(patientMedication.getMedication());

                // Passes the professional id, the medication, the stored fromWhere and the
                // balance, with null or 0 for the remaining arguments and true as the last one.
                lowStockManager.saveMedicationStock(professionalId, null, null, patientMedication.getMedication(), null, 0, new Date(),
                        fromWhere, runningStockBalance, null, 0, true);

                // A dialog closes itself; in embedded mode the host is asked through callbacks to
                // show loading.
                if (showAsDialog)
                {
                    dismiss();
                }
                else
                {
                    callbacks.showLoading();
                }
            }
        });
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        try
        {
            // A host that does not implement MainCallbacks leaves callbacks null; onDetach clears
            // it again.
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

    private class StockStatusClickListener implements View.OnClickListener
    {
        private MedicationStock.FromWhere fromWhere;

        /**
         * Each status button gets its own listener, fixed to one status.
         */
        private StockStatusClickListener(MedicationStock.FromWhere fromWhere)
        {
            this.fromWhere = fromWhere;
        }

        @Override
        public void onClick(View v)
        {
            // For example, clicking the low button enables update, deselects all three buttons,
            // selects low and stores STOCK_LOW, so exactly one status button ends up selected.
            updateButton.setEnabled(true);

            okButton.setSelected(false);
            lowButton.setSelected(false);
            unknownButton.setSelected(false);

            v.setSelected(true);

            // The outer-class qualifier is needed because the listener's own field has the same
            // name; a bare fromWhere would refer to the listener's field, not the fragment's.
            StockNoControlFragment.this.fromWhere = fromWhere;
        }
    }
}
