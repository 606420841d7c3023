/*
 * Screen for adding a new repeat medication for a patient, or changing an existing one, before it
 * goes for approval. onCreateView takes the RepeatMedication from the listener and binds the form.
 * Typing fills the drug-name box with full-text suggestions. Picking a name runs allergy,
 * duplicate and similar-drug checks that can clear the choice. The add button checks the
 * professional's permission. saveDrug then validates the form, writes it into the medication's
 * current temp and schedule, reads the stored copy through RepeatMedicationDao and hands a change
 * list or a full summary to ChangeApprovalFragment. An Otto subscriber reacts to BookingStockEvent
 * by offering stock booking-in and refreshing the listener.
 */
package com.dorrevik.pcs.main.resident.schedule;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.dao2.RepeatMedicationDao;
import com.dorrevik.pcs.database.dao.PrescribedItemDao;
import com.dorrevik.pcs.database.dao.PrescribedItemFtsDao;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.resident.schedule.ChangeApprovalFragment.BookingStockEvent;
import com.dorrevik.pcs.main.resident.schedule.ChangeApprovalFragment.ChangeItem;
import com.dorrevik.pcs.util.FontUtils;
import com.dorrevik.pcs.util.NumberUtils;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.dorrevik.pcs.manager.medication.PatientMedication;
import com.dorrevik.pcs.main.manualitem.ManualStockDialog;
import com.dorrevik.pcs.model.dictionary.DrugFormulation;
import com.dorrevik.pcs.model.dictionary.PrescribedItem;
import com.dorrevik.pcs.model.dictionary.PrescribedItemFts;
import com.dorrevik.pcs.model.lookup.PatientAllergy;
import com.dorrevik.pcs.model.lookup.RepeatMedication;
import com.dorrevik.pcs.model.lookup.RepeatMedicationSchedule;
import com.dorrevik.pcs.model.lookup.RepeatMedicationTemp;
import com.dorrevik.pcs.model.lookup.RepeatMedicationTime;
import com.dorrevik.pcs.model.transactional.MedicationStock;
import com.dorrevik.pcs.ui.CustomSpinnerView;
import com.dorrevik.pcs.ui.MessageDialog;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class AddDrugFragment2 extends AddDrugListenerFragment {

    /**
     * Day-level date format used in dialogs and in the change list. buildChangeList compares start
     * dates through it, so two instants on the same day count as equal.
     */
    private final static SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy");
    /**
     * 24-hour clock format that formatTimes uses for each scheduled dose time.
     */
    private final static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    @Inject
    PatientManager patientManager;

    @Inject
    DueNowManager dueNowManager;
    @Inject
    MedicationManager drugManager;
    @Inject
    Bus eventBus;
    @Inject
    ProfessionalManager accessManager;
    /**
     * Created in onCreateView. It looks up one prescribed item by its exact written name, both on
     * suggestion click and again in validateInput.
     */
    private PrescribedItemDao prescribedItemDao;
    /**
     * Full-text search DAO that feeds the suggestion list in DrugNameAdapter.
     */
    private PrescribedItemFtsDao prescribedItemFtsDao;
    private TextView drugNameView;
    private AutoCompleteTextView drugNameBox;
    private EditText dosageBox;
    private TextView startDateView;
    private TableRow startDateRow;
    private Switch stopDateSwitch;
    private Button addButton;
    private Switch prnSwitch;
    private Switch variableDoseSwitch;
    private Switch reminderSwitch;
    private TextView scheduleSummaryView;
    /**
     * The medication being added or edited, taken from the listener in onCreateView. saveDrug
     * changes it in place. The reinstate dialog can swap it for a stopped medication the patient
     * already has.
     */
    private RepeatMedication repeatMed;
    /**
     * The chosen drug. It is set on suggestion click, by validateInput for new drugs, or from the
     * listener when editing. Any check that rejects the drug sets it back to null. While it is
     * null the schedule dialog will not open and validation fails.
     */
    private PrescribedItem selectedItem;
    private RelativeLayout newDrugHeader;
    private RelativeLayout changeDrugHeader;
    /**
     * Stored copy of the medication, loaded in saveDrug just before submitting. buildChangeList
     * and the edit prompts read it, so it must be loaded before either runs.
     */
    private RepeatMedication originalRepeatMed;
    /**
     * Set when the drug is in a pot. It is passed to the schedule fragment so that screen can also
     * stay read-only.
     */
    private boolean locked;
    private CustomSpinnerView managedBySpinner;
    /**
     * Reloaded on each refreshFromRepeatMed. The suggestion-click handler scans it for a matching
     * allergy.
     */
    private List<PatientAllergy> patientAllergies;
    private List<PatientMedication> activeDrugs;

    /**
     * The argument bundle stays empty. All working data comes from the listener instead.
     */
    public static AddDrugFragment2 newInstance() {

        AddDrugFragment2 frag = new AddDrugFragment2();
        Bundle args = new Bundle();
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection has to come before register below, because eventBus is itself an injected
        // field and would still be null otherwise.
        PCSApplication.getComponent(getActivity()).inject(this);
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy rather than the view's lifetime, so the
        // subscriber can receive events while another fragment is on screen.
        eventBus.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume, the switches, dosage text and schedule summary are redrawn from
        // repeatMed. Changes made to that object while another fragment was shown therefore appear
        // on return.
        refreshFromRepeatMed();
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.help_location_add_drug);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Nothing extra is saved. The form is rebuilt from the listener's repeat medication each
        // time the view is created.
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.drug_add, container, false);
        FontUtils.applyFonts(getActivity(), view);

        // Must be non-null: refreshFromRepeatMed and the pot check below both dereference it.
        repeatMed = listener.getRepeatMedication();

        prescribedItemDao = new PrescribedItemDao(getActivity());
        prescribedItemFtsDao = new PrescribedItemFtsDao(getActivity());

        managedBySpinner = (CustomSpinnerView) view.findViewById(R.id.managedBySpinner);
        // Spinner positions come from the resource array's order. saveDrug and
        // refreshFromRepeatMed translate between these positions and the stored managed-by
        // numbers.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.drug_managed_by, R.layout.simple_spinner);
        managedBySpinner.setAdapter(adapter);

        managedBySpinner.setSpinnerListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only position 0 (stored managed-by 0) shows the reminder switch. Selecting it
                // sets the switch from the drug's stored reminder setting, or on for a drug stored
                // under another manager, whose reminders saveDrug always suppresses.
                if (managedBySpinner.getSelectedPos() == 0){
                    // First option: show the reminder switch with the stored setting
                    reminderSwitch.setVisibility(View.VISIBLE);
                    reminderSwitch.setChecked(repeatMed.getManagedBy() != RepeatMedication.MANAGED_BY_PCS || !repeatMed.isSuppressReminder());
                }
                else{
                    // Other options: hide the reminder switch
                    reminderSwitch.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        drugNameView = (TextView) view.findViewById(R.id.drugName);
        drugNameBox = (AutoCompleteTextView) view.findViewById(R.id.drugNameTextBox);
        // Set the adapter
        drugNameBox.setAdapter(new DrugNameAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line));
        // On pick, four checks run in order: allergy, same drug, same VTM under another name, and
        // similar items. Each later check runs only while selectedItem is still set, so a
        // rejection at any step skips the rest.
        drugNameBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Update the selectedItem to get all the data for the selected drug
                // The user could've changed the text
                hideKeyboard();
                try {
                    // The lookup uses the box's current text, not the clicked adapter row.
                    selectedItem = prescribedItemDao.findByWrittenAs(drugNameBox.getText().toString());
                    // Check if patient has a allergy to this drug
                    for (PatientAllergy allergy : patientAllergies){
                        // An allergy matches only if it is not archived and has a positive VTM id
                        // equal to the chosen drug's VTM id.
                        if(!allergy.getArchived() && allergy.getVTMId()!=null && allergy.getVTMId() > 0 && allergy.getVTMId() == selectedItem.getVTMId()){
                            new MessageDialog(getActivity(), 1,
                                    getString(R.string.drug_patient_allergic,
                                            patientManager.getPatientByGuid(listener.getPatientId()).getForename() + " " +
                                                    patientManager.getPatientByGuid(listener.getPatientId()).getSurname(), selectedItem.getNM())).show();
                            // Clearing selectedItem and the name box makes every later check
                            // skip, and validateInput rejects the add if the user presses add.
                            selectedItem = null; // Remove this drug from being added
                            drugNameBox.setText("");
                            break;
                        }
                    }
                    // Same-drug check by DrugID against every medication the patient has. A
                    // stopped match offers reinstatement, an active one is rejected outright, and
                    // either case ends the loop.
                    if(selectedItem != null){
                        // Check if patient is already taking this exact drug
                        List<PatientMedication> ps;
                        if((ps = dueNowManager.getPatientMedications(listener.getPatientId())) != null){
                            for(PatientMedication p : ps){
                                if(p.getPrescribedItem().getDrugID()==selectedItem.getDrugID()){
                                    if(p.isStopped()){
                                        // Two-button dialog. The first listener reinstates the
                                        // stored medication; the second drops the choice and
                                        // clears the name box.
                                        MessageDialog mDialog = new MessageDialog(getActivity(), 2,  getString(R.string.drug_reinstate_stopped,
                                                selectedItem.getWrittenAs(), dateFormat.format(p.getStopDate())),
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Reinstating replaces repeatMed with the patient's
                                                        // stored medication, clears its stop date and marks
                                                        // it active. It then puts the listener into editing
                                                        // mode, so the next save produces a change list
                                                        // rather than a new-drug summary.
                                                        repeatMed = p.getMedication();
                                                        repeatMed.setStopDate(null);
                                                        repeatMed.setActive(true);
                                                        listener.setRepeatMedication(repeatMed);
                                                        listener.setEditing(true); // Edit this drug
                                                        // Refresh the fragment
                                                        refreshFromRepeatMed();
                                                    }
                                                }, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                selectedItem = null;
                                                drugNameBox.setText("");
                                            }
                                        });
                                        mDialog.show();
                                        break;
                                    }
                                    else {
                                        new MessageDialog(getActivity(), 1,
                                                getString(R.string.drug_patient_same_drug,
                                                        patientManager.getPatientByGuid(listener.getPatientId()).getForename() + " " +
                                                                patientManager.getPatientByGuid(listener.getPatientId()).getSurname(), selectedItem.getWrittenAs())).show();
                                        selectedItem = null; // Remove this drug from being added
                                        drugNameBox.setText("");
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    if(selectedItem != null){
                        // Check if patient is already taking this drug under a different registered name
                        List<PatientMedication> ps;
                        // Runs only when the drug has a positive VTM id. The loop has no break, so
                        // each active medication sharing that VTM id raises its own warning
                        // dialog.
                        if((ps = dueNowManager.getPatientMedications(listener.getPatientId()))!=null && selectedItem.getVTMId() > 0){
                            for(PatientMedication p : ps){
                                // Stopped medications with the same VTM are ignored here, because
                                // the same-drug check above already handles stopped exact matches.
                                if(p.getPrescribedItem().getVTMId() == selectedItem.getVTMId() && !p.isStopped()){
                                    String text = getString(R.string.drug_current_taking,
                                            patientManager.getPatientByGuid(listener.getPatientId()).getForename() + " " +
                                                    patientManager.getPatientByGuid(listener.getPatientId()).getSurname(), p.getPrescribedItem().getWrittenAs(),
                                            selectedItem.getWrittenAs());
                                    MessageDialog mDialog = new MessageDialog(getActivity(), 2,  text,
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                // Just let them add
                                                }
                                            }, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    selectedItem = null;
                                                    drugNameBox.setText("");
                                                }
                                            });
                                    mDialog.show();
                                }
                            }
                        }
                    }
                    if(selectedItem != null){
                        // Warning about similar drugs
                        List<PrescribedItem> ps = drugManager.findSimilarItems(selectedItem,listener.getPatientId());
                        if(!ps.isEmpty()){
                            StringBuilder sb = new StringBuilder();
                            for(PrescribedItem p : ps){
                                if(sb.length() > 0){
                                    sb.append("\n");
                                }
                                sb.append(p.getWrittenAs());
                            }
                            String text = patientManager.getPatientByGuid(listener.getPatientId()).getForename() + " " +
                                    patientManager.getPatientByGuid(listener.getPatientId()).getSurname();
                            MessageDialog mDialog = new MessageDialog(getActivity(), 2,  getString(R.string.add_drug_similar, text,
                                    sb.toString()),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Just let them add
                                        }
                                    }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    selectedItem = null;
                                    drugNameBox.setText("");
                                }
                            });
                            mDialog.show();
                        }
                    }
                } catch (SQLException e) {
                    // A failed lookup is only logged. For a new drug, validateInput repeats the
                    // lookup when the user saves.
                    Log.w("Carewell", "Failed to find drug by name", e);
                }
            }
        });

        // Get the Drug schedule
        RelativeLayout scheduleBox = (RelativeLayout) view.findViewById(R.id.scheduleBox);
        // The whole schedule box is the tap target. showScheduleDialog refuses to open until a
        // drug is selected.
        scheduleBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showScheduleDialog();
            }
        });

        dosageBox = (EditText) view.findViewById(R.id.drugDosageTextBox);
        startDateView = (TextView) view.findViewById(R.id.startDateLabel);
        startDateRow = (TableRow) view.findViewById(R.id.startDateContainer);

        // Stop if switched
        stopDateSwitch = (Switch) view.findViewById(R.id.switchStopDate);

        addButton = (Button) view.findViewById(R.id.addDrugButton);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Prevent adding drugs if don't have permissions
                if (accessManager.hasPermission(listener.getProfessionalId(), ProfessionalManager.Permission.CAN_ADD_UPDATE_DRUG)) {
                    saveDrug();
                } else {
                    MessageDialog pDialog = new MessageDialog(getActivity(), 1, getString(R.string.professional_no_access));
                    // Non-cancelable, so the user has to dismiss the access message with its
                    // button.
                    pDialog.setCancelable(false);
                    pDialog.show();
                }
            }
        });

        prnSwitch = (Switch) view.findViewById(R.id.switchIsPRN);
        variableDoseSwitch = (Switch) view.findViewById(R.id.switchVariableDose);
        reminderSwitch = (Switch) view.findViewById(R.id.switchDosageReminder);
        scheduleSummaryView = (TextView) view.findViewById(R.id.scheduleSummary);

        newDrugHeader = (RelativeLayout) view.findViewById(R.id.newDrugHeader);
        changeDrugHeader = (RelativeLayout) view.findViewById(R.id.changeDrugHeader);

        // The form is filled first so the lock below disables controls that already show the
        // stored values.
        refreshFromRepeatMed();
        // Check if drug is currently in pot
        // If it is then prevent the drug from being changed until drug removed from pot
        if(drugManager.isDrugInPot(repeatMed.getId())){
            new MessageDialog(getActivity(), 1, R.string.drug_currently_in_pot).show();
            locked = true;
            managedBySpinner.setDisabled(true);
            drugNameBox.setEnabled(false);
            drugNameView.setEnabled(false);
            dosageBox.setEnabled(false);
            stopDateSwitch.setEnabled(false);
            prnSwitch.setEnabled(false);
            variableDoseSwitch.setEnabled(false);
            reminderSwitch.setEnabled(false);
            addButton.setEnabled(false);
        }

        return view;
    }

    /**
     * Copies repeatMed into the form and switches between new and edit layouts. Assumes the
     * current temp is non-null. The stop switch is only ever turned on here, never off. PRN and
     * variable-dose switches change only when a current schedule exists.
     */
    private void refreshFromRepeatMed() {
        RepeatMedicationTemp temp = repeatMed.getCurrentRepeatMedTemp();
        dosageBox.setText(temp.getDosageText());
        RepeatMedicationSchedule rms = temp.getCurrentRepeatMedicationSchedule();
        if (rms != null) {
            if(repeatMed.getStopDate() != null) {
                // A stop date counts only if it is later than the date parsed from 01/01/0001, so
                // that minimal date reads as no stop date.
                if(repeatMed.getStopDate().after(new Date("01/01/0001"))) {
                    stopDateSwitch.setChecked(true);
                }
            }
            prnSwitch.setChecked(rms.getIsPRN());
            variableDoseSwitch.setChecked(rms.getIsVariableDose());
        }
        // The switch shows the inverse of the suppress flag: on means reminders are sent.
        reminderSwitch.setChecked(!repeatMed.isSuppressReminder());
        updateScheduleSummary();

        patientAllergies = patientManager.getPatientAllergies(listener.getPatientId());
        activeDrugs = dueNowManager.getPatientMedications(listener.getPatientId());

        // Edit mode shows the drug name as fixed text and fills selectedItem from the listener, so
        // validateInput does not need the name box. The start date row appears only when a start
        // date is stored.
        if (listener.isEditing()) {
            drugNameView.setText(repeatMed.getPrescribedItem().getWrittenAs());

            newDrugHeader.setVisibility(View.GONE);
            changeDrugHeader.setVisibility(View.VISIBLE);

            // Read from the listener rather than repeatMed; the two refer to the same medication
            // after onCreateView or a reinstatement.
            selectedItem = listener.getRepeatMedication().getPrescribedItem();
            if(repeatMed.getStartDate() != null) {
                startDateView.setText(dateFormat.format(repeatMed.getStartDate()));
                startDateRow.setVisibility(View.VISIBLE);
            }

            // Map the stored managed-by value to its spinner position
            int pos;
            // Inverse of the mapping in saveDrug: stored 1 selects position 2 and stored 2 selects
            // position 1. Any unknown stored value falls back to position 0.
            switch (repeatMed.getManagedBy()) {
                case 1:
                    pos = 2;
                    break;
                case 2:
                    pos = 1;
                    break;
                case 3:
                    pos = 3;
                    break;
                default:
                    pos = 0;
                    break;
            }
            managedBySpinner.setSelection(pos);

        } else {
            changeDrugHeader.setVisibility(View.GONE);
            newDrugHeader.setVisibility(View.VISIBLE);
            // New drugs hide the start date and stop switch. The stop switch stays unchecked, so
            // saveDrug never stops a brand-new drug.
            startDateView.setVisibility(View.GONE);
            stopDateSwitch.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing unless validateInput passes. Writes the form into the current temp and
     * schedule, derives daily totals, and sets the managed-by, reminder, stop and audit fields on
     * repeatMed. It then loads the stored copy and submits. When editing, it first asks for
     * confirmation if only the dose or only the schedule changed.
     */
    private void saveDrug() {
        if (validateInput()) {

            Date now = new Date();
            int professionalId = listener.getProfessionalId();
            boolean editDrug = listener.isEditing();

            // Map the spinner position to the stored managed-by value
            int managedBy;
            // Inverse of refreshFromRepeatMed's mapping: positions 1 and 2 swap, so position 1
            // stores 2 and stored 2 reselects position 1. Positions 0 and 3 map to themselves, and
            // anything else stores 0.
            switch (managedBySpinner.getSelectedPos()) {
                case 0:
                    managedBy = 0;
                    break;
                case 1:
                    managedBy = 2;
                    break;
                case 2:
                    managedBy = 1;
                    break;
                case 3:
                    managedBy = 3;
                    break;
                default:
                    managedBy = 0;
                    break;
            }

            RepeatMedicationTemp current = repeatMed.getCurrentRepeatMedTemp();
            current.setDosageText(dosageBox.getText().toString());
            // Dose quantity comes from the medication's repeat quantity, not from the form.
            current.setDoseQuantity(repeatMed.getRptQty());
            current.setFormulation(new DrugFormulation(selectedItem.getFormulationID()));
            current.setUnitOfMeasure(selectedItem.getUnitofAdministration());
            current.setCreatedOn(now);
            current.setCreatedBy(professionalId);
            // The temp, the schedule and each dose time are all flagged new and stamped with the
            // same time and professional.
            current.setNew(true);
            current.setRepeatMedGUID(repeatMed.getId());

            RepeatMedicationSchedule rms = current.getCurrentRepeatMedicationSchedule();
            rms.setPRN(prnSwitch.isChecked());
            rms.setRepeatMedicationTemp(current);
            // Interval and its unit are copied from the prescribed item, not taken from the
            // schedule the user built.
            rms.setInterval(selectedItem.getInterval());
            rms.setIntervalUnit(selectedItem.getIntervalUnit());

            rms.setCreatedOn(now);
            rms.setCreatedBy(professionalId);
            rms.setNew(true);

            rms.setSubDosageText(dosageBox.getText().toString());
            rms.setIsVariableDose(variableDoseSwitch.isChecked());
            // The schedule's start date is reset to now on every save, including edits.
            rms.setStartDate(now);

            Collection<RepeatMedicationTime> rmt = rms.getRepeatMedicationTimes();
            // The daily quantity adds each time's maximum. For example, times with maximum 2 and 1
            // give timesPerDay 2 and qtyPerDay 3. A null collection gives 0 and 0.
            float qtyPerDay = 0;
            if (rmt != null) {
                for (RepeatMedicationTime time : rmt) {
                    time.setCreatedOn(now);
                    time.setCreatedBy(professionalId);
                    time.setNew(true);
                    qtyPerDay += time.getQuantityMax();
                }
            }
            if(rmt != null) {
                rms.setTimesPerDay(rmt.size());
                rms.setQtyPerDay(qtyPerDay);
            }
            else{
                rms.setTimesPerDay(0);
                rms.setQtyPerDay(0);
            }

            // Set Managed By
            repeatMed.setManagedBy(managedBy);
            // Reminders are always suppressed unless managed-by is 0
            if(managedBy!=0)
                repeatMed.setSuppressReminder(true);
            else
                repeatMed.setSuppressReminder(!reminderSwitch.isChecked());
            // Links the medication to the patient and to the temp just filled, so the current temp
            // id always follows current.getId().
            repeatMed.setPatientGuId(listener.getPatientId());
            repeatMed.setCurrentRepeatMedTempId(current.getId());
            repeatMed.setWitnessRequired(selectedItem.getWitnessRequired());
            repeatMed.setPrescribedItem(selectedItem);
            // Every save needs approval and turns auto-ordering off, whatever the stored values
            // were.
            repeatMed.setApprovalRequired(true);
            repeatMed.setAutoOrder(false);
            // Start date becomes now. When editing on a later day than the stored start,
            // buildChangeList will list a start-date change.
            repeatMed.setStartDate(now);
            // Stop on: stop now and deactivate. Stop off with a real stored stop date: clear it
            // and reactivate. Otherwise the stop date and active flag are left as they were.
            if(stopDateSwitch.isChecked()){
                repeatMed.setStopDate(new Date()); // Stop now
                repeatMed.setActive(false);
            } else if (repeatMed.getStopDate() != null && repeatMed.getStopDate().after(new Date("01/01/0001"))) {
                repeatMed.setStopDate(null);
                repeatMed.setActive(true);
            }

            // Edits get last-updated stamps and the update flag; new drugs get creation stamps and
            // the new flag.
            if (editDrug) {
                repeatMed.setLastUpdatedOn(now);
                repeatMed.setLastUpdatedById(professionalId);
                repeatMed.setHasUpdate(true);
            } else {
                repeatMed.setCreatedOn(now);
                repeatMed.setCreatedBy(professionalId);
                repeatMed.setNew(true);
            }

            // Read through the DAO by id after the in-memory changes above, so comparisons are
            // made against the stored record, not the edited object.
            originalRepeatMed =  new RepeatMedicationDao(getActivity()).findById(repeatMed.getId());

            if (editDrug) {
                RepeatMedicationTemp originalTemp = originalRepeatMed.getCurrentRepeatMedTemp();
                RepeatMedicationSchedule originalRms = originalTemp.getCurrentRepeatMedicationSchedule();

                // Dosage text is compared exactly, so a change in case or spacing counts as a dose
                // change.
                boolean isDosageChanged = !current.getDosageText().equals(originalTemp.getDosageText());
                boolean isScheduleChanged = hasScheduleChanged(rms, originalRms);
                int resId = 0;
                boolean msgRequired = false;

                // A prompt appears only when exactly one of dose and schedule changed. For
                // example, changing "1 tablet" to "2 tablets" with the same times and days gives
                // the dose-changed prompt. Both or neither changed submits at once.
                if (isDosageChanged && !isScheduleChanged) {
                    resId = R.string.drug_prompt_dose_changed_not_schedule;
                    msgRequired = true;
                } else if (!isDosageChanged && isScheduleChanged) {
                    resId = R.string.drug_prompt_schedule_changed_not_dose;
                    msgRequired = true;
                }

                if (msgRequired) {
                    // The first listener does nothing, leaving the user on the form. The second
                    // submits as a change. The dialog is non-cancelable, so one of the two must be
                    // chosen.
                    MessageDialog dialog = new MessageDialog(getActivity(), 2, resId, new View.OnClickListener() {
                        @Override public void onClick(View v) { }
                    }, new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            submitForApproval(true);
                        }
                    });
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    submitForApproval(true);
                }
            } else {
                // New drugs skip the comparison and go straight to a full summary.
                submitForApproval(false);
            }
        }
    }

    /**
     * Change mode sends the field-by-field differences; otherwise every field is sent with an
     * empty old value. Volumes are calculable only for new drugs with a selected item and a
     * current schedule whose isCalculatable returns true. The fragment is shown only while a
     * listener is attached.
     */
    private void submitForApproval(boolean changeMode) {

        ArrayList<ChangeItem> changes = (changeMode) ? buildChangeList() : buildSummaryList();

        boolean canCalculateVolumes;
        if (!changeMode && selectedItem != null && repeatMed != null && repeatMed.getCurrentRepeatMedTemp() != null
                && repeatMed.getCurrentRepeatMedTemp().getCurrentRepeatMedicationSchedule() != null) {

            canCalculateVolumes = repeatMed.getCurrentRepeatMedTemp().getCurrentRepeatMedicationSchedule().isCalculatable();
        } else {
            canCalculateVolumes = false;
        }

        ChangeApprovalFragment frag = ChangeApprovalFragment.newInstance(repeatMed, changes, changeMode, true, canCalculateVolumes);
        if (listener != null) {
            listener.showFragment(frag, "changeApproval");
        }
    }

    /**
     * Reports a schedule change when any of these differ: duration, duration unit (checked only
     * when the current unit is non-null), the set of dose times, or any excluded weekday. The
     * times check depends on RepeatMedicationTime equality and is skipped when either collection
     * is null. For example, times {08:00, 20:00} against {08:00} fail one containsAll and return
     * true.
     */
    private boolean hasScheduleChanged(RepeatMedicationSchedule current, RepeatMedicationSchedule original) {

        if (current.getDuration() != original.getDuration() ||
                (current.getDurationUnit() != null && !current.getDurationUnit().equals(original.getDurationUnit()))) {
            return true;
        }

        Collection<RepeatMedicationTime> currentTimes = current.getRepeatMedicationTimes();
        Collection<RepeatMedicationTime> originalTimes = original.getRepeatMedicationTimes();

        // Mutual containsAll compares the collections as sets, so order does not matter and
        // duplicates are not counted.
        if (currentTimes != null && originalTimes != null &&
                (!currentTimes.containsAll(originalTimes) || !originalTimes.containsAll(currentTimes))) {
            return true;
        }

        if (current.getExcludeMonday() != original.getExcludeMonday() ||
                current.getExcludeTuesday() != original.getExcludeTuesday() ||
                current.getExcludeWednesday() != original.getExcludeWednesday() ||
                current.getExcludeThursday() != original.getExcludeThursday() ||
                current.getExcludeFriday() != original.getExcludeFriday() ||
                current.getExcludeSaturday() != original.getExcludeSaturday() ||
                current.getExcludeSunday() != original.getExcludeSunday()) {

            return true;
        }

        return false;
    }

    /**
     * Builds label, old value and new value entries only for fields whose stored and edited values
     * differ. It needs originalRepeatMed loaded by saveDrug and a current schedule on both the
     * stored and edited temps.
     */
    private ArrayList<ChangeItem> buildChangeList() {

        ArrayList<ChangeItem> changes = new ArrayList<>();

        RepeatMedicationTemp current = repeatMed.getCurrentRepeatMedTemp();
        RepeatMedicationSchedule rms = current.getCurrentRepeatMedicationSchedule();

        RepeatMedicationTemp original = originalRepeatMed.getCurrentRepeatMedTemp();
        RepeatMedicationSchedule origRms = original.getCurrentRepeatMedicationSchedule();

        CharSequence newStartDate = DateFormat.format("yyyy-MM-dd", repeatMed.getStartDate());
        CharSequence oldStartDate = android.text.format.DateFormat.format("yyyy-MM-dd", originalRepeatMed.getStartDate());

        // Compared at dd/MM/yy precision, so a same-day start is not listed even though saveDrug
        // always resets it to now.
        if (!dateFormat.format(repeatMed.getStartDate()).equals(dateFormat.format(originalRepeatMed.getStartDate()))) {
            changes.add(new ChangeItem("Start Date", dateFormat.format(originalRepeatMed.getStartDate()),
                    dateFormat.format(repeatMed.getStartDate())));
        }
        // Three stop-date cases: both set but different, only the edited one set (old shown as Not
        // set), or only the stored one set (new shown as Not set).
        if (repeatMed.getStopDate() != null) {
            if (originalRepeatMed.getStopDate() != null) {
                if (!repeatMed.getStopDate().equals(originalRepeatMed.getStopDate())) {
                    changes.add(new ChangeItem("Stop Date", dateFormat.format(originalRepeatMed.getStopDate()),
                            dateFormat.format(repeatMed.getStopDate())));
                }
            } else {
                changes.add(new ChangeItem("Stop Date", "Not set", dateFormat.format(repeatMed.getStopDate())));
            }
        } else {
            if (originalRepeatMed.getStopDate() != null) {
                changes.add(new ChangeItem("Stop Date", dateFormat.format(originalRepeatMed.getStopDate()), "Not set"));
            }
        }
        // Shown as Yes when reminders are not suppressed, matching the switch's meaning.
        if (repeatMed.isSuppressReminder() != originalRepeatMed.isSuppressReminder()) {
            changes.add(new ChangeItem("Dosage Reminders",
                            !originalRepeatMed.isSuppressReminder() ? "Yes" : "No",
                            !repeatMed.isSuppressReminder() ? "Yes" : "No"));
        }
        if (rms.getIsPRN() != origRms.getIsPRN()) {
            changes.add(new ChangeItem("When Required", origRms.getIsPRN() ? "Yes" : "No", rms.getIsPRN() ? "Yes" : "No"));
        }
        if (rms.getIsVariableDose() != origRms.getIsVariableDose()) {
            changes.add(new ChangeItem("Variable Dose", origRms.getIsVariableDose() ? "Yes" : "No", rms.getIsVariableDose() ? "Yes" : "No"));
        }
        if (!current.getDosageText().equals(original.getDosageText())) {
            changes.add(new ChangeItem("Dosage Text", original.getDosageText(), current.getDosageText()));
        }
        // The Schedule row appears only when the duration type changes. A new duration within the
        // same type is not listed here, though hasScheduleChanged counts it.
        if (rms.getDurationTypeId() != origRms.getDurationTypeId()) {
            changes.add(new ChangeItem("Schedule", formatSchedule(origRms), formatSchedule(rms)));
        }
        // The edited unit always comes from selectedItem's unit of administration, as set in
        // saveDrug.
        if (!current.getUnitOfMeasure().equals(original.getUnitOfMeasure())) {
            changes.add(new ChangeItem("Dosage Unit", original.getUnitOfMeasure(), current.getUnitOfMeasure()));
        }

        Collection<RepeatMedicationTime> rmts = rms.getRepeatMedicationTimes();
        Collection<RepeatMedicationTime> origRmts = origRms.getRepeatMedicationTimes();

        // Same three-way pattern as stop dates, with set comparison through mutual containsAll.
        if (rmts != null) {
            if (origRmts != null) {
                if (!rmts.containsAll(origRmts) || !origRmts.containsAll(rmts)) {
                    changes.add(new ChangeItem("Dosage Times", formatTimes(origRmts), formatTimes(rmts)));
                }
            } else {
                changes.add(new ChangeItem("Dosage Times", "Not set", formatTimes(rmts)));
            }
        } else {
            if (origRmts != null) {
                changes.add(new ChangeItem("Dosage Times", formatTimes(origRmts), "Not set"));
            }
        }

        // The managed-by numbers are compared, but the names are what the user sees.
        if (repeatMed.getManagedBy() != originalRepeatMed.getManagedBy()) {
            changes.add(new ChangeItem("Managed By", originalRepeatMed.getManagedByName(), repeatMed.getManagedByName()));
        }

        return changes;
    }

    /**
     * Full summary for a new drug, in display order, each with an empty old value. Dosage Times is
     * left out when the schedule has no time collection.
     */
    private ArrayList<ChangeItem> buildSummaryList() {

        ArrayList<ChangeItem> list = new ArrayList<>();

        RepeatMedicationTemp current = repeatMed.getCurrentRepeatMedTemp();
        RepeatMedicationSchedule rms = current.getCurrentRepeatMedicationSchedule();

        // Start from current

        list.add(new ChangeItem("Start Date", "", dateFormat.format(repeatMed.getStartDate())));
        list.add(new ChangeItem("Stop Date", "", repeatMed.getStopDate() != null ? dateFormat.format(repeatMed.getStopDate()) : "Not set"));
        list.add(new ChangeItem("Drug", "", repeatMed.getPrescribedItem().getWrittenAs()));
        list.add(new ChangeItem("Dosage Reminders", "", !repeatMed.isSuppressReminder() ? "Yes" : "No"));
        list.add(new ChangeItem("Dosage Text", "", current.getDosageText()));
        list.add(new ChangeItem("Schedule", "", formatSchedule(rms)));
        if(rms.getRepeatMedicationTimes()!=null)
            list.add(new ChangeItem("Dosage Times", "", formatTimes(rms.getRepeatMedicationTimes())));
        list.add(new ChangeItem("When Needed", "", rms.getIsPRN() ? "Yes" : "No"));
        list.add(new ChangeItem("Variable Dose", "", rms.getIsVariableDose() ? "Yes" : "No"));
        list.add(new ChangeItem("Managed By", "", repeatMed.getManagedByName()));

        return list;
    }

    /**
     * One line per dose time: the HH:mm time, the word dose, the formatted minimum, then " to "
     * and the formatted maximum when the two differ. Null or empty input gives an empty string.
     */
    private String formatTimes(Collection<RepeatMedicationTime> times) {

        StringBuilder sb = new StringBuilder();
        if (times != null) {
            for (RepeatMedicationTime time : times) {
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(timeFormat.format(time.getScheduleTime())).append(" dose ");
                sb.append(NumberUtils.formatNumber(time.getQuantityMin()));

                if (time.getQuantityMin() != time.getQuantityMax()) {
                    sb.append(" to ").append(NumberUtils.formatNumber(time.getQuantityMax()));
                }
            }
        }
        return sb.toString();
    }

    /**
     * Describes a schedule by duration type: 1 daily, 2 weekly, 3 monthly, 4 hourly, anything else
     * "Use as directed". A null schedule gives an empty string.
     */
    private String formatSchedule(RepeatMedicationSchedule drugSchedule) {
        StringBuilder sb = new StringBuilder();
        if(drugSchedule != null) {
            switch (drugSchedule.getDurationTypeId()) {
                case 1:
                    sb.append("Daily: ");
                    sb.append("Every ").append(NumberUtils.formatNumber(drugSchedule.getDuration())).append(" day(s)");
                    break;
                case 2:
                    sb.append("Weekly: ");
                    // Weekly lists each day not excluded, each followed by a newline, so the text
                    // ends with a newline.
                    if (!drugSchedule.getExcludeMonday()) {
                        sb.append("Monday").append("\n");
                    }
                    if (!drugSchedule.getExcludeTuesday()) {
                        sb.append("Tuesday").append("\n");
                    }
                    if (!drugSchedule.getExcludeWednesday()) {
                        sb.append("Wednesday").append("\n");
                    }
                    if (!drugSchedule.getExcludeThursday()) {
                        sb.append("Thursday").append("\n");
                    }
                    if (!drugSchedule.getExcludeFriday()) {
                        sb.append("Friday").append("\n");
                    }
                    if (!drugSchedule.getExcludeSaturday()) {
                        sb.append("Saturday").append("\n");
                    }
                    if (!drugSchedule.getExcludeSunday()) {
                        sb.append("Sunday").append("\n");
                    }
                    break;
                case 3:
                    sb.append("Monthly: ");
                    // Monthly durations are divided by 28 for display. For example, a duration of
                    // 56 shows as every 2 months.
                    sb.append("Every ").append(NumberUtils.formatNumber(drugSchedule.getDuration() / 28)).append(" months(s)");
                    break;
                case 4:
                    sb.append("Hourly: ");
                    sb.append("Every ").append(NumberUtils.formatNumber(drugSchedule.getDuration())).append(" hour(s)");
                    break;
                case 5:
                    sb.append("Use as directed");
                    break;
                default:
                    sb.append("Use as directed");
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * Checks run in order and stop at the first failure: name present (new drugs only), name
     * resolves to a drug, dosage present, current schedule exists. Only the failing field gets an
     * error. Assumes the current temp is non-null.
     */
    private boolean validateInput() {

        boolean valid = false;

        // When editing, the drug name is not checked again
        if (!listener.isEditing()) {
            if (TextUtils.isEmpty(drugNameBox.getText())) {
                drugNameBox.requestFocus();
                drugNameBox.setError("Please enter a drug name");
                Toast.makeText(getActivity(), "Please enter a drug name", Toast.LENGTH_LONG).show();
                return false;
            }
            drugNameBox.setError(null);
        }

        // selectedItem should already be set
        if (!listener.isEditing() ) {
            try {
                // Cleared first so that if the lookup throws, selectedItem stays null and the
                // drug-name error below is shown.
                selectedItem = null;
                selectedItem = prescribedItemDao.findByWrittenAs(drugNameBox.getText().toString());
            } catch (SQLException e) {
                Log.w("Carewell", "Failed to find drug by name", e);
            }
        }
        if (selectedItem == null) {
            drugNameBox.requestFocus();
            drugNameBox.setError("Please enter a valid drug name");
            Toast.makeText(getActivity(), "Please enter a valid drug name", Toast.LENGTH_LONG).show();
        } else {
            drugNameBox.setError(null);

            if (TextUtils.isEmpty(dosageBox.getText())) {
                dosageBox.requestFocus();
                dosageBox.setError("Please enter a dosage");
                Toast.makeText(getActivity(), "Please enter a dosage", Toast.LENGTH_LONG).show();
            } else {
                dosageBox.setError(null);

                if (repeatMed.getCurrentRepeatMedTemp().getCurrentRepeatMedicationSchedule() == null) {
                    DrugErrorDialog dialog = new DrugErrorDialog(getActivity(), "Please create a schedule");
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    valid = true;
                }
            }
        }
        return valid;
    }

    /**
     * Keeps its own suggestion list instead of the ArrayAdapter's storage, so getCount and getItem
     * are overridden to read that list.
     */
    private class DrugNameAdapter extends ArrayAdapter implements Filterable {
        private ArrayList<String> suggestions = new ArrayList<>();

        public DrugNameAdapter (Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }

        @Override
        public int getCount() {
            return (suggestions != null) ? suggestions.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return getSuggestion(position);
        }

        public String getSuggestion(int index) {
            return (suggestions != null) ? suggestions.get(index) : null;
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                // Runs on the Filter's worker thread. Each constraint starts a full-text search on
                // written names. A null constraint returns results with count 0 and no values.
                @Override protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    ArrayList<String> found = new ArrayList<>();

                    if (constraint != null) {
                        try {
                            List<PrescribedItemFts> results = prescribedItemFtsDao.searchByWrittenAs(constraint.toString());
                            if (results != null) {
                                for (PrescribedItemFts p : results) {
                                    found.add(p.getWrittenAs());
                                }
                            }
                        } catch (SQLException e) {
                            Log.w("Carewell", "Failed to lookup drug by name", e);
                        }
                        filterResults.values = found;
                        filterResults.count = found.size();
                    }
                    return filterResults;
                }

                // Runs on the UI thread. Zero results keep the previous suggestions but invalidate
                // the list, so the dropdown is not refreshed with new rows.
                @Override protected void publishResults(CharSequence contraint, FilterResults results) {
                    if (results != null && results.count > 0) {
                        suggestions = (ArrayList<String>) results.values;
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
        }
    }

    /**
     * Opens the schedule editor with limits taken from the selected drug: minimum hours apart,
     * bypass quantity, maximum safe per day and interval. It also passes the variable-dose switch
     * and the lock flag.
     */
    public void showScheduleDialog() {
        if (selectedItem != null) {
            // The schedule constraints come from the selected prescribed item
            DrugScheduleFragment frag = DrugScheduleFragment.newInstance(selectedItem.getMinHoursApart(),
                    variableDoseSwitch.isChecked(), selectedItem.getByPassQty(), selectedItem.getMaxSafePerDay(),locked,
                    selectedItem.getInterval(), selectedItem.getIntervalUnit());

            if (listener != null) {
                listener.showFragment(frag, "scheduleFragment");
            }
        } else {
            new MessageDialog(getActivity(), 1, R.string.drug_scheduled_enter).show();
        }
    }

    /**
     * Writes a one-word summary for the current schedule's duration type. Type 1 is worded by
     * duration: 1 "Daily", 2 "Every other day", 3 "Every three days", and 7 "Every 7 days". Any id
     * without a case leaves value null, and that null is passed to setText. No schedule leaves the
     * view unchanged.
     */
    private void updateScheduleSummary() {

        RepeatMedicationSchedule rms = repeatMed.getCurrentRepeatMedTemp().getCurrentRepeatMedicationSchedule();
        if (rms != null) {
            float dur = rms.getDuration();
            int unit = rms.getDurationTypeId();

            String value = null;

            switch (unit) {
                case 1:
                    value = "Daily";
                    if (dur == 1) {
                        value = "Daily";
                    } else {
                        if (dur == 2) {
                            value = "Every other day";
                        } else {
                            if (dur == 3) {
                                value = "Every three days";
                            } else {
                                // The float duration is rounded to the nearest whole number for
                                // display.
                                value = "Every " + Math.round(dur) + " days";
                            }
                        }
                    }
                    break;
                case 2:
                    value = "Weekly";
                    break;
                case 3:
                    value = "Monthly";
                    break;
                case 4:
                    value = "Hourly";
                    break;
                case 0: // As Directed
                    value = "As Directed";
                    break;
            }
            scheduleSummaryView.setText(value);
        }
    }

    /**
     * Otto subscriber, called while registered. When the event asks for stock, a two-button dialog
     * appears: the first button opens manual stock booking-in for this patient and medication, the
     * second just refreshes the listener. Without a stock prompt it refreshes straight away.
     */
    @Subscribe
    public void onApprovalResult(BookingStockEvent event) {

        if (event.getPromptForStock()) { // Booking Stock
            MessageDialog mDialog = new MessageDialog(getActivity(), 2,
                    R.string.confirm_new_drug_bookin,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Booking uses the patient and id stored on repeatMed, which saveDrug
                            // set before submitting.
                            ManualStockDialog dialog = ManualStockDialog.newInstance(repeatMed.getPatientGuId(), repeatMed.getId(),
                                    MedicationStock.FromWhere.BOOKING_IN);

                            listener.showPopup(dialog, "bookItemFragment");
                            // The dismiss listener is set after the dialog is shown, so
                            // refresh runs only once the booking dialog is closed.
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    listener.refresh();
                                }
                            });
                        }
                    }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.refresh();
                }
            });
            mDialog.show();
        } else {
            listener.refresh();
        }
    }
}
