/*
 * Shows the pending changes to one patient's repeat medication and saves them only after a witness
 * picks their name and enters a matching PIN. newInstance packs the medication, the change list
 * and three flags into the arguments, and onCreate reads them back after injection. onCreateView
 * builds one row per change, then the witness spinner and button. A valid witness click calls
 * PatientManager.saveRepeatMedication with this fragment as the callback, so onSuccess or
 * onFailure closes the loading dialog. On success a BookingStockEvent goes out on the bus. The
 * updating flag picks the row layout, the save overload, the analytics event and the error text.
 */
package com.dorrevik.pcs.main.resident.schedule;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.analytics.AnalyticsLogger;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.dorrevik.pcs.manager.medication.PatientMedication;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.model.lookup.Professional;
import com.dorrevik.pcs.model.lookup.RepeatMedication;
import com.dorrevik.pcs.ui.CustomSpinnerView;
import com.dorrevik.pcs.ui.LoadingDialog;
import com.dorrevik.pcs.ui.MessageDialog;
import com.dorrevik.pcs.ui.adapter.ProfessionalSpinnerAdapter;
import com.dorrevik.pcs.util.DateUtils;
import com.dorrevik.pcs.util.FontUtils;
import com.squareup.otto.Bus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * Implements RepeatMedicationCallback so each save call can pass this fragment and get back the
 * result that closes the loading dialog.
 */
public class ChangeApprovalFragment extends AddDrugListenerFragment implements PatientManager.RepeatMedicationCallback
{
    /**
     * Change list to display and pass to the save call; restored from the arguments in onCreate.
     */
    private ArrayList<ChangeItem> changes;
    @Inject     ProfessionalManager     professionalManager;
    @Inject     PatientManager          repeatMedicationManager;
    @Inject     DictionaryManager       residentManager;
    @Inject     MedicationManager scheduleManager;
    /**
     * True selects the update path: rows show both old and new values, the save receives
     * updateGraph, analytics logs "Updated Drug" and errors read "Failed to update drug". False
     * selects the add path.
     */
    private boolean updating;
    private CustomSpinnerView witnessSpinner;
    @Inject     Bus                     bus;
    @Inject     AnalyticsLogger         analytics;
    private Professional selectedWitness;
    /**
     * Set by setupWitnessSpinner; while false, the witness button click does nothing and
     * selectedWitness stays unset.
     */
    boolean hasWitnesses;
    private RepeatMedication repeatMedication;
    /**
     * Created fresh on every save and hidden in onSuccess and onFailure, which rely on it having
     * been set before the save started.
     */
    private LoadingDialog progressDialog;
    /**
     * Forwarded only by the update-path overload of saveRepeatMedication.
     */
    private boolean updateGraph;
    /**
     * Not read until onSuccess, where it is carried in the BookingStockEvent.
     */
    private boolean promptForBookingStock;

    /**
     * The argument keys written here must match the keys onCreate reads; the list and the
     * medication go in as Serializable values.
     */
    public static ChangeApprovalFragment newInstance(RepeatMedication repeatMedication, ArrayList<ChangeItem> changes, boolean updating, boolean updateGraph, boolean promptForBookingStock)
    {
        ChangeApprovalFragment fragment = new ChangeApprovalFragment();

        Bundle args = new Bundle();
        args.putSerializable("changeList", changes);
        args.putBoolean("isUpdating", updating);
        args.putSerializable("repeatMedication", repeatMedication);
        args.putBoolean("updateRepeatMedGraph", updateGraph);
        args.putBoolean("promptForBookingStock", promptForBookingStock);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Fills the injected manager, bus and analytics fields first, because onCreateView and the
        // click handlers use them.
        PCSApplication.getComponent(getActivity()).inject(this);

        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            // Unchecked cast; it holds because newInstance stored an ArrayList of ChangeItem under
            // this key.
            changes = (ArrayList<ChangeItem>) getArguments().getSerializable("changeList");
            updating = getArguments().getBoolean("isUpdating");
            repeatMedication = (RepeatMedication) getArguments().getSerializable("repeatMedication");
            updateGraph = getArguments().getBoolean("updateRepeatMedGraph");
            promptForBookingStock = getArguments().getBoolean("promptForBookingStock");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);

        // Only the change list and the updating flag are written here; onCreate takes its values
        // from the arguments bundle, not from savedInstanceState.
        savedInstanceState.putSerializable("changeList", changes);
        savedInstanceState.putBoolean("isUpdating", updating);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.change_approval, container, false);

        FontUtils.applyFonts(getActivity(), view);

        LinearLayout changesList = (LinearLayout) view.findViewById(R.id.change_approval_list);
        // Clears any children the layout declares, so the list holds only the rows added below.
        changesList.removeAllViews();

        TextView topLabel = (TextView) view.findViewById(R.id.topLabel);
        String topLabelText = "";
        // Any exception from the patient lookup, including a null patient, is swallowed. The label
        // then holds only a newline and the written-as text. With forename F, surname S and
        // written-as W, the label reads "F S", a newline, then "W".
        try
        {
            Patient patient = repeatMedicationManager.getPatientByGuid(repeatMedication.getPatientGuId());
            topLabelText = patient.getForename() + " " + patient.getSurname();
        } catch (Exception ex)
        {
        }

        topLabelText += "\n" + repeatMedication.getPrescribedItem().getWrittenAs();
        topLabel.setText(topLabelText);

        int indexVal = 0;
        for (ChangeItem change : changes)
        {
            RelativeLayout addActionRow = (RelativeLayout) inflater.inflate(R.layout.orders_item_row, null, false);
            LinearLayout.LayoutParams params = createRowParams();
            addActionRow.setLayoutParams(params);
            // The add path shows only the change type and the new value; the update path also
            // shows the old value.
            if (!updating)
            {
                changesList.addView(createNewRow(inflater, change, indexVal));
            }
            else
            {
                changesList.addView(createExistingRow(inflater, change, indexVal));
            }
            indexVal++;
        }

        setupWitnessSpinner(view);

        setupWitnessButton(view);

        return view;
    }

    /**
     * Fills the two-column row used when adding: change type and new value.
     */
    private View createNewRow(LayoutInflater inflater, ChangeItem change, int index)
    {
        RelativeLayout newRow = (RelativeLayout) inflater.inflate(R.layout.change_approval_resident_new_row, null, false);

        TextView Change_Type_Text = (TextView) newRow.findViewById(R.id.change_Type_Text);
        TextView To_Text = (TextView) newRow.findViewById(R.id.change_To_Text);

        Change_Type_Text.setText(change.getType());
        To_Text.setText(change.getTo());

        FontUtils.applyFonts(getActivity(), newRow);
        return newRow;
    }

    /**
     * Fills the three-column row used when updating: change type, old value and new value.
     */
    private View createExistingRow(LayoutInflater inflater, ChangeItem change, int index)
    {
        RelativeLayout existingRow = (RelativeLayout) inflater.inflate(R.layout.change_approval_resident_existing_row, null, false);

        TextView Change_Type_Text = (TextView) existingRow.findViewById(R.id.change_Type_Text);
        TextView From_Text = (TextView) existingRow.findViewById(R.id.change_From_Text);
        TextView To_Text = (TextView) existingRow.findViewById(R.id.change_To_Text);

        Change_Type_Text.setText(change.getType());
        From_Text.setText(change.getFrom());
        To_Text.setText(change.getTo());

        FontUtils.applyFonts(getActivity(), existingRow);
        return existingRow;
    }

    private void setupWitnessSpinner(View view)
    {
        // The cast requires the host activity to be MainActivity, otherwise ClassCastException.
        int activeOrganisation = ((MainActivity) getActivity()).getActiveOrganisationId();
        List<Professional> items = professionalManager.getProfessionalsByRole(ProfessionalManager.Permission.CAN_WITNESS_MEDICATIONS.getId(), activeOrganisation);

        // A null or empty list is replaced by a single placeholder Professional with forename "No
        // witnesses", so the spinner still has an entry. hasWitnesses stays false, so no listener
        // is attached and the placeholder never becomes selectedWitness.
        if (items != null && !items.isEmpty())
        {
            hasWitnesses = true;
        } else
        {
            hasWitnesses = false;
            items = new ArrayList<Professional>();
            Professional p = new Professional();
            p.setForename("No witnesses");
            items.add(p);
        }

        witnessSpinner = (CustomSpinnerView) view.findViewById(R.id.user_select_spinner);
        ProfessionalSpinnerAdapter adapter = new ProfessionalSpinnerAdapter(getActivity(), items, activeOrganisation);
        witnessSpinner.setAdapter(adapter);
        if (hasWitnesses)
        {
            witnessSpinner.setSpinnerListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                {
                    selectedWitness = (Professional) witnessSpinner.getSelectedItem();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent)
                {
                }
            });
            // Reads the initial selection at once, so selectedWitness is set even if the listener
            // never fires.
            selectedWitness = (Professional) witnessSpinner.getSelectedItem();
        }
    }


    private void setupWitnessButton(View view)
    {
        final EditText pinTextBox = (EditText) view.findViewById(R.id.userPinTextBox);

        Button witnessButton = (Button) view.findViewById(R.id.witness_button);
        witnessButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (hasWitnesses)
                {
                    // An empty PIN and a wrong PIN each show their own error on the text box. Only
                    // a PIN that verifyPin accepts for selectedWitness reaches the save.
                    if (pinTextBox.getText().toString().length() == 0)
                    {
                        pinTextBox.setError(getActivity().getString(R.string.pin_error_enter_prompt));
                    }
                    else if (!professionalManager.verifyPin(selectedWitness.getId(), pinTextBox.getText().toString()))
                    {
                        pinTextBox.setError(getActivity().getString(R.string.pin_error_incorrect_prompt));
                    }
                    else
                    {
                        // The witness id is read from the spinner's current selection at click
                        // time.
                        final int witnessID = ((Professional) witnessSpinner.getSelectedItem()).getId();
                        final int organisationID = ((MainActivity) getActivity()).getActiveOrganisationId();

                        if (updating)
                        {
                            analytics.logEvent("Updated Drug");
                            // If the last administration's required date falls on today, a
                            // confirmation dialog is shown before saving, and Cancel leaves
                            // everything unsaved. A null last administration or a null required
                            // date skips the dialog and saves at once.
                            if ( (repeatMedication.getLastMedicationAdministration() != null) && (repeatMedication.getLastMedicationAdministration().getDateRequired() != null) && (DateUtils.isSameDay(repeatMedication.getLastMedicationAdministration().getDateRequired(), new Date())))
                            {
                                MessageDialog dialog = new MessageDialog(getActivity(), 2, R.string.drug_confirm_admin_today, new View.OnClickListener()
                                { // confirm
                                    @Override
                                    public void onClick(View v)
                                    {
                                        progressDialog = new LoadingDialog(getActivity());
                                        progressDialog.show();
                                        repeatMedicationManager.saveRepeatMedication(repeatMedication, organisationID, witnessID, changes, updateGraph, ChangeApprovalFragment.this);
                                    }
                                }, new View.OnClickListener()
                                { // Cancel
                                    @Override
                                    public void onClick(View v)
                                    {
                                        ;
                                    }
                                });
                                dialog.show();
                            }
                            else
                            {
                                progressDialog = new LoadingDialog(getActivity());
                                progressDialog.show();
                                repeatMedicationManager.saveRepeatMedication(repeatMedication, organisationID, witnessID, changes, updateGraph, ChangeApprovalFragment.this);
                            }
                        }
                        else
                        {
                            progressDialog = new LoadingDialog(getActivity());
                            progressDialog.show();

                            // On the add path, a start date later than now is pulled back to now
                            // before saving, and the original date is kept for the next-due
                            // adjustment. Example: a start date of tomorrow is set to the current
                            // time, dateChanged becomes true, and adjustNextDue then receives
                            // tomorrow's date.
                            Date originalStartDate = repeatMedication.getStartDate();
                            boolean dateChanged = false;
                            if (repeatMedication.getStartDate().after(new Date()))
                            {
                                repeatMedication.setStartDate(new Date());
                                dateChanged = true;
                            }

                            // This overload takes no updateGraph argument.
                            repeatMedicationManager.saveRepeatMedication(repeatMedication, organisationID, witnessID, changes, ChangeApprovalFragment.this);
                            // Logged as soon as the save has been started, before its callback
                            // reports success or failure.
                            analytics.logEvent("Added Drug");

                            if (dateChanged)
                            {
                                // The next-due adjustment runs only when the start date was moved,
                                // and its outcome is discarded by EmptyScheduleCallback.
                                PatientMedication scheduledMed = new PatientMedication(repeatMedication, null, null);
                                scheduleManager.adjustNextDue(repeatMedication.getPatientGuId(), witnessID, scheduledMed, originalStartDate, new EmptyScheduleCallback());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Closes the loading dialog and posts the stock-prompt flag on the bus; this method does not
     * remove the fragment.
     */
    @Override
    public void onSuccess()
    {
        progressDialog.hide();
        bus.post(new BookingStockEvent(promptForBookingStock));
    }

    /**
     * Logs the exception and shows a dialog that cannot be cancelled; its message depends on the
     * updating flag.
     */
    @Override
    public void onFailure(Exception ex)
    {
        progressDialog.hide();
        Log.e("Invatech" , "Failed to add/update drug" , ex);
        DrugErrorDialog errorDialog = new DrugErrorDialog(getActivity(), updating ? "Failed to update drug" : "Failed to add drug");
        errorDialog.setCancelable(false);
        errorDialog.show();
    }

    /**
     * Ignores both outcomes, so a failed next-due adjustment is neither shown nor logged.
     */
    private class EmptyScheduleCallback implements MedicationManager.MedicationManagerCallback
    {
        @Override
        public void onSuccess()
        {

        }

        @Override
        public void onFailure(Exception e)
        {

        }
    }

    /**
     * Full width, height wrapped to content, with 20 pixels of margin above and below.
     */
    private LinearLayout.LayoutParams createRowParams()
    {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 20, 0, 20);
        return params;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    /**
     * Serializable so the change list can travel in the fragment's Bundle. The no-argument
     * constructor leaves all three values null. The old value is shown only in update-path rows.
     */
    public static class ChangeItem implements Serializable
    {
        String type;
        String from;
        String to;

        public ChangeItem()
        {
        }

        public ChangeItem(String type, String from, String to)
        {
            this.type = type;
            this.from = from;
            this.to = to;
        }

        public String getType()
        {
            return type;
        }

        public String getFrom()
        {
            return from;
        }

        public String getTo()
        {
            return to;
        }
    }

    /**
     * Bus payload from onSuccess that carries the promptForBookingStock flag to subscribers.
     */
    public static class BookingStockEvent
    {
        private boolean promptForStock;

        public BookingStockEvent(boolean promptForBookingStock)
        {
            promptForStock = promptForBookingStock;
        }

        public boolean getPromptForStock()
        {
            return promptForStock;
        }
    }
}
