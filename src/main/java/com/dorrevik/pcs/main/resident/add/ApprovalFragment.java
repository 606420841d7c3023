/*
 * Shows the pending changes to a resident and saves them once a professional confirms with a PIN.
 * newInstance packs the patient id, the change list and three flags into the arguments, and
 * onCreate reads them back after injection. onCreateView builds one row per change and sets up the
 * witness spinner and button. A verified PIN calls saveResident, which writes the patient and may
 * record a fax back. It then posts ResidentChangedEvent on the bus and either closes through the
 * inherited listener or first shows a BookInOutDialog whose result moves stock before closing.
 */
package com.dorrevik.pcs.main.resident.add;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.main.resident.add.AddResidentFragment.ResidentDetails;
import com.dorrevik.pcs.main.resident.add.AddResidentFragment2.ChangeItem;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.manager.FaxBackManager;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.dorrevik.pcs.manager.StockManager;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.dorrevik.pcs.manager.medication.PatientMedication;
import com.dorrevik.pcs.model.dictionary.FaxBackType;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.model.lookup.Professional;
import com.dorrevik.pcs.settings.AppPreferences;
import com.dorrevik.pcs.ui.CustomSpinnerView;
import com.dorrevik.pcs.ui.adapter.ProfessionalSpinnerAdapter;
import com.dorrevik.pcs.util.FontUtils;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Summary of a new or changed resident, confirmed with the PIN of a professional who may add or
 * update residents; confirming saves the resident with its allergies and conditions.
 */
public class ApprovalFragment extends ResidentFragmentBase
{
    @Inject ProfessionalManager professionalManager;
    @Inject PatientManager patientManager;
    @Inject DictionaryManager dictionaryManager;
    @Inject DueNowManager dueNowManager;
    @Inject Bus eventBus;
    @Inject FaxBackManager faxBackManager;
    @Inject MedicationManager medicationManager;
    @Inject StockManager stockManager;

    private String patientId;
    /**
     * Serializable list carried in the arguments; each item becomes one summary row with its
     * label, new value and, for an existing resident, old value.
     */
    private ArrayList<ChangeItem> changes;
    /**
     * When true, saving also records a fax back for the saved patient, signed by the confirming
     * professional.
     */
    private boolean sendFax;
    /**
     * Either this flag or warnOpeningSupplies makes saving open the book-in/out dialog; when both
     * are true, warnOpeningSupplies decides and stock is booked in.
     */
    private boolean resetMedications;
    private boolean warnOpeningSupplies;
    private CustomSpinnerView witnessSpinner;
    /**
     * False when no professional qualifies; the spinner then holds one placeholder and the witness
     * button ignores taps.
     */
    private boolean hasWitnesses;

    /**
     * A null patient id means a new resident.
     */
    public static ApprovalFragment newInstance(String patientId, ArrayList<ChangeItem> changes, boolean sendFax, boolean resetMedications, boolean warnOpeningSupplies)
    {
        ApprovalFragment fragment = new ApprovalFragment();

        // These keys must match the ones read in onCreate.
        Bundle args = new Bundle();
        args.putString("patientId", patientId);
        args.putSerializable("changeList", changes);
        args.putBoolean("sendFax", sendFax);
        args.putBoolean("resetMedications", resetMedications);
        args.putBoolean("warnOpeningSupplies", warnOpeningSupplies);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Injection comes before anything else, so the managers are set by the time the view and
        // the click handlers use them.
        PCSApplication.getComponent(getActivity()).inject(this);
        super.onCreate(savedInstanceState);

        // Without arguments the fields keep their defaults: a null id, which reads as a new
        // resident, a null list and false flags.
        if (getArguments() != null)
        {
            patientId = getArguments().getString("patientId");
            // Unchecked cast; newInstance stored an ArrayList of ChangeItem under this key.
            changes = (ArrayList<ChangeItem>) getArguments().getSerializable("changeList");
            sendFax = getArguments().getBoolean("sendFax");
            resetMedications = getArguments().getBoolean("resetMedications");
            warnOpeningSupplies = getArguments().getBoolean("warnOpeningSupplies");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.change_approval, container, false);
        FontUtils.applyFonts(getActivity(), view);

        // The heading name comes from the listener's current resident details, not from the change
        // list.
        ResidentDetails resident = listener.getResident();
        TextView topLabel = (TextView) view.findViewById(R.id.topLabel);
        topLabel.setText(resident.getFirstName() + " " + resident.getLastName());

        // A new resident shows each value alone; a changed one shows the old value beside it.
        LinearLayout changesList = (LinearLayout) view.findViewById(R.id.change_approval_list);
        // Clears anything the layout already holds in the list before the change rows are added.
        changesList.removeAllViews();
        for (ChangeItem change : changes)
        {
            RelativeLayout row = (RelativeLayout) inflater.inflate(patientId == null ? R.layout.change_approval_resident_new_row : R.layout.change_approval_resident_existing_row, null, false);
            ((TextView) row.findViewById(R.id.change_Type_Text)).setText(change.getLabel());
            ((TextView) row.findViewById(R.id.change_To_Text)).setText(change.getNewValue());
            if (patientId != null)
            {
                ((TextView) row.findViewById(R.id.change_From_Text)).setText(change.getOldValue());
            }
            FontUtils.applyFonts(getActivity(), row);
            changesList.addView(row);
        }

        setupWitnessSpinner(view);
        setupWitnessButton(view);

        return view;
    }

    /**
     * Lists the professionals of the active organisation who may add or update residents.
     */
    private void setupWitnessSpinner(View view)
    {
        // The host must be a MainActivity; its active organisation filters the professionals.
        int activeOrganisation = ((MainActivity) getActivity()).getActiveOrganisationId();
        List<Professional> items = professionalManager.getProfessionalsByRole(ProfessionalManager.Permission.CAN_ADD_UPDATE_RESIDENT.getId(), activeOrganisation);

        // A null list and an empty list both count as having no witnesses.
        hasWitnesses = items != null && !items.isEmpty();
        if (!hasWitnesses)
        {
            items = new ArrayList<Professional>();
            // Placeholder row with only a forename set; its id is never read, because the click
            // handler checks hasWitnesses first.
            Professional p = new Professional();
            p.setForename("No witnesses");
            items.add(p);
        }

        witnessSpinner = (CustomSpinnerView) view.findViewById(R.id.user_select_spinner);
        witnessSpinner.setAdapter(new ProfessionalSpinnerAdapter(getActivity(), items, activeOrganisation));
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
                // With no witnesses a tap does nothing, so nothing can be saved.
                if (hasWitnesses)
                {
                    Professional witness = (Professional) witnessSpinner.getSelectedItem();
                    // Checks run in order: an empty PIN shows the enter prompt without calling
                    // verifyPin, a wrong PIN shows the incorrect prompt, and only a verified PIN
                    // saves under the selected professional's id.
                    if (pinTextBox.getText().toString().length() == 0)
                    {
                        pinTextBox.setError(getActivity().getString(R.string.pin_error_enter_prompt));
                    }
                    else if (!professionalManager.verifyPin(witness.getId(), pinTextBox.getText().toString()))
                    {
                        pinTextBox.setError(getActivity().getString(R.string.pin_error_incorrect_prompt));
                    }
                    else
                    {
                        saveResident(witness.getId());
                    }
                }
            }
        });
    }

    /**
     * Saves the resident as the form left it and records the fax back the change asked for. A
     * resident leaving or coming back with medications then books their stock out or in.
     */
    private void saveResident(final int professionalId)
    {
        ResidentDetails r = listener.getResident();
        // The organisation comes from the stored preference, not from the active organisation the
        // spinner used.
        int organisationId = AppPreferences.getOrganisationLocation(getActivity());

        // The form keeps gender in phone, room in email, surgery in age and room name, and the
        // doctor in bed number and bed name.
        Patient patient;
        // A new patient is built without an id and is not self-medicating; an existing one keeps
        // its id and reads the self-medicating flag from the stored patient, not from the form.
        if (patientId == null)
        {
            patient = new Patient(r.getEmail(), r.getTitle(), r.getMiddleName(), r.getFirstName(), r.getLastName(), r.getDateOfBirth(), true, r.getStatus(), false, r.getRecordId(), organisationId, r.getPhone(), r.getAge(), r.getBedNumber());
        }
        else
        {
            boolean selfMedicating = patientManager.getPatientByGuid(patientId).isSelfMedicating();
            patient = new Patient(patientId, r.getEmail(), r.getTitle(), r.getMiddleName(), r.getFirstName(), r.getLastName(), r.getDateOfBirth(), true, r.getStatus(), selfMedicating, r.getRecordId(), organisationId, r.getPhone(), r.getAge(), r.getBedNumber());
        }
        patient.setSurgeryName(r.getRoomName());
        patient.setDoctorName(r.getBedName());

        // Saves the patient together with the form's allergies and conditions, recorded against
        // the confirming professional.
        patientManager.savePatient(patient, r.getAllergies(), r.getConditions(), professionalId);

        if (sendFax)
        {
            // The fax back type is looked up by a fixed id, and the fax back is tied to the saved
            // patient's id.
            FaxBackType faxBackType = dictionaryManager.getFaxBackTypeById(5);
            faxBackManager.saveFaxBack(patient.getId(), professionalId, faxBackType.getId());
        }

        // Posted before any dialog opens, so subscribers refresh even if the stock dialog is later
        // cancelled.
        eventBus.post(new ResidentChangedEvent());

        if (resetMedications || warnOpeningSupplies)
        {
            // The dialog receives warnOpeningSupplies and the same patient id used to save.
            BookInOutDialog dialog = BookInOutDialog.newInstance(patient.getId(), warnOpeningSupplies);
            dialog.setListener(new BookInOutDialog.BookInOutListener()
            {
                @Override
                public void onCancelled()
                {
                    // Cancelling closes without any stock change, but the patient is already
                    // saved.
                    listener.close();
                }

                @Override
                public void onCompleted(Map<PatientMedication, Float> quantities)
                {
                    // Each entry maps a medication to a quantity. With warnOpeningSupplies set the
                    // quantity is booked in; otherwise it is taken out for return. Either way it
                    // is signed by the confirming professional.
                    for (Map.Entry<PatientMedication, Float> entry : quantities.entrySet())
                    {
                        if (warnOpeningSupplies)
                        {
                            stockManager.bookIn(entry.getKey(), null, entry.getValue(), professionalId, null, null);
                        }
                        else
                        {
                            stockManager.takeStockForReturn(entry.getKey(), null, entry.getValue(), professionalId, null, null);
                        }
                    }
                    // Closes only after every entry has been processed.
                    listener.close();
                }
            });
            dialog.show(getFragmentManager(), "bookInOutDialog");
        }
        else
        {
            // With neither flag set there is no stock step, so the screen closes straight after
            // saving.
            listener.close();
        }
    }

    /**
     * Posted on the bus once a resident has been added or changed.
     */
    public static class ResidentChangedEvent
    {
    }
}
