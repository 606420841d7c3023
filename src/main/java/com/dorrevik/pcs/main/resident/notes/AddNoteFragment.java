/*
 * Provides the screen for writing a clinical note, or for viewing an existing note and changing
 * its type, in one of four modes set by the factory methods: 0 with no resident, 1 for a given
 * resident, 2 for a given resident and medication, and 3 for an existing note. onCreate reads the
 * mode and identifiers from the arguments and looks up the resident and medication. onCreateView
 * then shows either the fixed resident and medication names or spinners, and choosing a resident
 * in the spinner reloads the medication spinner. Saving reads the radio buttons, the text and the
 * spinners, then either adds a note or updates the existing one through the patient manager before
 * closing the screen.
 */
package com.dorrevik.pcs.main.resident.notes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.util.ButtonEnablingWatcher;
import com.dorrevik.pcs.util.FontUtils;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.CareListFragment;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.main.resident.PatientSpinnerAdapter;
import com.dorrevik.pcs.main.resident.profile.meds.OptionalSpinnerAdapter;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.dueNow.DueNowStatus;
import com.dorrevik.pcs.manager.medication.PatientMedication;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.model.transactional.ClinicalNote;
import com.dorrevik.pcs.ui.CustomSpinnerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * The resident and selectedMedication fields come from lookups in onCreate and stay null when a
 * lookup finds nothing. The view fields are bound only once onCreateView has run.
 */
public class AddNoteFragment extends CareListFragment {

    /**
     * Holds 0 to 3 as set by the factories. It also stays 0 when no arguments exist, since an int
     * field defaults to zero.
     */
    private int noteMode;
    private Patient resident;
    private String residentGuid;
    private String noteId;
    private PatientMedication selectedMedication;
    private String medicationId;

    @Inject PatientManager residentManager;
    @Inject MedicationManager medicationManager;
    @Inject DictionaryManager sessionManager;

    private RadioGroup noteTypeGroup;
    private RadioButton popupOptionButton;
    private RadioButton logOptionButton;
    private EditText noteInput;
    private TextView residentNameView;
    private TextView medicationNameView;
    private Button completeButton;
    private Button cancelButton;
    private TextView selectResidentLabel;
    private TextView selectMedicationLabel;
    private TextView addNoteLabel;
    private ClinicalNote existingNote;
    private CustomSpinnerView residentSpinner;
    private CustomSpinnerView medicationSpinner;

    /**
     * Mode 0 stores no GUID, so onCreate skips both lookups and the note is saved with a null
     * resident id.
     */
    public static AddNoteFragment newInstance() {
        AddNoteFragment fragment = new AddNoteFragment();

        //Set up the mode
        Bundle arguments = new Bundle();
        arguments.putInt("noteMode", 0);
        fragment.setArguments(arguments);

        return fragment;
    }
    /**
     * Mode 1 fixes the resident, while the medication is still chosen from a spinner filled with
     * that resident's medications.
     */
    public static AddNoteFragment newInstanceForResident(String residentGuid) {
        AddNoteFragment fragment = new AddNoteFragment();

        //Set up the mode
        Bundle arguments = new Bundle();
        arguments.putString("ResidentGUID", residentGuid);
        arguments.putInt("noteMode", 1);
        fragment.setArguments(arguments);

        return fragment;
    }
    /**
     * Mode 2 also passes a medication id, which onCreate resolves through the due-now manager into
     * selectedMedication.
     */
    public static AddNoteFragment newInstanceForMedication(String residentGuid, String medicationId) {
        AddNoteFragment fragment = new AddNoteFragment();

        Bundle arguments = new Bundle();
        arguments.putString("ResidentGUID", residentGuid);
        arguments.putString("medicationID", medicationId);
        arguments.putInt("noteMode", 2);
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * Mode 3 opens an existing note, whose id is matched against the resident's clinical notes in
     * showExistingNote.
     */
    public static AddNoteFragment newInstanceForNote(String residentGuid, String noteId) {
        AddNoteFragment fragment = new AddNoteFragment();

        Bundle arguments = new Bundle();
        arguments.putString("ResidentGUID", residentGuid);
        arguments.putString("noteId", noteId);
        arguments.putInt("noteMode", 3);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override protected String getScreenName()
    {
        return getString(R.string.help_location_add_note);
    }

    @Override public String getTitle() {
        // Mode 3 uses the update title, and every other mode uses the add-note title.
        int titleResourceId = noteMode == 3 ? R.string.update_note : R.string.orders_note_label;
        return getResources().getString(titleResourceId);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        // Injection runs first so the managers are set before the lookups below use them.
        PCSApplication.getComponent(getActivity()).inject(this);
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            this.residentGuid = getArguments().getString("ResidentGUID");
            this.noteMode = getArguments().getInt("noteMode");
            this.noteId = getArguments().getString("noteId");
            this.medicationId = getArguments().getString("medicationID");
        }

        // Modes 1 to 3 resolve the resident. A failed lookup leaves resident null, which makes
        // onCreateView and saveNote fall back to the resident spinner.
        if (noteMode >= 1)
            resident = residentManager.getPatientByGuid(residentGuid);

        // Only mode 2 resolves a medication here. Mode 3 takes one from the note itself in
        // showExistingNote.
        if (noteMode == 2)
            selectedMedication = medicationManager.getDueNowManager().getPatientMedication(medicationId);
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys as the factory arguments.
        outState.putString("ResidentGUID", residentGuid);
        outState.putInt("noteMode", noteMode);
        outState.putString("noteId", noteId);
        outState.putString("medicationID", medicationId);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.note_add, container, false);

        FontUtils.applyFonts(getActivity(), view);

        residentSpinner = (CustomSpinnerView) view.findViewById(R.id.custom_spinner_resident);
        medicationSpinner = (CustomSpinnerView) view.findViewById(R.id.custom_spinner_medication);
        noteTypeGroup = (RadioGroup) view.findViewById(R.id.radio_notes_group);
        popupOptionButton = (RadioButton) view.findViewById(R.id.radio_notes_option_popup);
        logOptionButton = (RadioButton) view.findViewById(R.id.radio_notes_option_log);
        residentNameView = (TextView)view.findViewById(R.id.resident_name);
        medicationNameView = (TextView)view.findViewById(R.id.resident_medication_name);
        selectResidentLabel = (TextView) view.findViewById(R.id.select_resident_label);
        selectMedicationLabel = (TextView) view.findViewById(R.id.select_medication_label);
        addNoteLabel = (TextView) view.findViewById(R.id.add_note_label);

        boolean showResidentSpinner, showMedication, showTypeSelection;

        // Mode 0 hides both pickers and the type choice. Modes 1, 2, 3 and any other value show
        // all three, though later steps may hide parts again.
        switch (noteMode) {
            case 0:
                showResidentSpinner = false;
                showMedication = false;
                showTypeSelection = false;
                break;
            case 1:
                showResidentSpinner = true;
                showMedication = true;
                showTypeSelection = true;
                break;
            case 2:
                showResidentSpinner = true;
                showMedication = true;
                showTypeSelection = true;
                break;
            default:
                showResidentSpinner = true;
                showMedication = true;
                showTypeSelection = true;
                break;
        }

        //Show spinners and labels if required
        residentSpinner.setVisibility(showResidentSpinner ? View.VISIBLE : View.GONE);
        selectResidentLabel.setVisibility(showResidentSpinner ? View.VISIBLE : View.GONE);
        medicationSpinner.setVisibility(showMedication ? View.VISIBLE : View.GONE);
        selectMedicationLabel.setVisibility(showMedication? View.VISIBLE : View.GONE);
        noteTypeGroup.setVisibility(showTypeSelection? View.VISIBLE : View.GONE);

        // With a known resident the name is shown as text. Otherwise, including mode 0 and a
        // failed lookup, the resident spinner is filled, even where mode 0 has hidden it.
        if(noteMode >= 1 && resident != null){
            showResidentSelected(residentNameView, medicationNameView);
        }
        else{
            showResidentSelection(residentNameView, medicationNameView);
        }

        // The buttons are bound before the input because the text watcher is handed
        // completeButton, which would otherwise still be null.
        setupButtons(view);
        setupNoteInput(view);

        // The button starts disabled, and the watcher created in setupNoteInput holds a reference
        // to it.
        completeButton.setEnabled(false);

        // This runs last because it fills noteInput, which setupNoteInput has just bound.
        if (noteMode == 3) {
            showExistingNote(view);
        }

        return view;
    }

    private void showExistingNote(View view) {
        // Scans every note of the resident and keeps the last one whose id equals noteId.
        // existingNote stays null if none match.
        for (ClinicalNote note : residentManager.getClinicalNotes(residentGuid)) {
            existingNote = note.getId().equals(noteId) ? note : existingNote;
        }
        // With no match, a failure message is shown and the screen closes.
        if (existingNote == null) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.note_update_failed), Toast.LENGTH_LONG).show();
            ((MainActivity) getActivity()).closeScreen();
        } else {

            // Set the elements for just resident
            medicationSpinner.setVisibility(View.GONE);
            selectResidentLabel.setVisibility(View.GONE);
            selectMedicationLabel.setVisibility(View.GONE);
            addNoteLabel.setVisibility(View.GONE);

            // Set the medication
            String medicationGUID = existingNote.getRepeatMedicationId();
            // A note without a repeat medication id leaves selectedMedication unchanged, which in
            // mode 3 is null, so the not-specified text appears.
            if (medicationGUID != null) {
                selectedMedication = medicationManager.getDueNowManager().getPatientMedication(medicationGUID);
            }
            String medicationName = selectedMedication != null ? selectedMedication.getWrittenAs2() : getString(R.string.medication_not_specified);
            medicationNameView.setVisibility(View.VISIBLE);
            medicationNameView.setText(medicationName);

            // Set the note
            noteInput.setEnabled(false);
            noteInput.setText(existingNote.getText());
            noteInput.setTextColor(getResources().getColor(R.color.black));

            // Set the note type
            boolean isPopup = isPopupNote(existingNote.getClinicalNoteStatusId());
            popupOptionButton.setChecked(isPopup);
            logOptionButton.setChecked(!isPopup);
        }
    }

    private void setupNoteInput(View view) {
        noteInput = (EditText)view.findViewById(R.id.add_note_input_field);
        // The watcher is given both the complete button and this field, tying the button to the
        // field's text.
        noteInput.addTextChangedListener(new ButtonEnablingWatcher(completeButton, noteInput));
        noteInput.setHorizontallyScrolling(false);
        noteInput.setMaxLines(getResources().getInteger(R.integer.multi_text_default_lines));
    }

    /**
     * Replaces the resident spinner with the resident's full name. In mode 2 with a resolved
     * medication, the medication name replaces its spinner as well. Otherwise the name view is
     * hidden and the spinner lists that resident's medications.
     */
    private void showResidentSelected(TextView residentNameView, TextView medicationNameView) {
        residentSpinner.setVisibility(View.GONE);
        residentNameView.setText(resident.getForename() + " "+ resident.getSurname());
        if(noteMode == 2 && selectedMedication != null)
        {
            medicationSpinner.setVisibility(View.GONE);
            medicationNameView.setText(selectedMedication.getWrittenAs2());
        }
        else
        {
            //hide medication name and put in spinner
            medicationNameView.setVisibility(View.GONE);
            loadMedications(residentGuid);
        }
    }

    /**
     * Fills the resident spinner from getSortedResidents and starts the medication spinner empty
     * and disabled until a resident is picked.
     */
    private void showResidentSelection(TextView residentNameView, TextView medicationNameView) {
        residentNameView.setVisibility(View.GONE);
        medicationNameView.setVisibility(View.GONE);
        List<Patient> residents = getSortedResidents();
        PatientSpinnerAdapter residentAdapter = new PatientSpinnerAdapter(getActivity(), R.layout.simple_spinner, residents);
        AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onResidentSelected(position);
            }

            @Override public void onNothingSelected(AdapterView<?> parent) {}
        };
        residentSpinner.setAdapterAndListener(residentAdapter, spinnerListener);
        clearMedications();
    }

    private void setupButtons(View view) {
        completeButton = (Button) view.findViewById(R.id.completeButton);
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                onSaveClicked();
            }
        });
        cancelButton = (Button) view.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                onCancelClicked();
            }
        });
    }

    /**
     * Collects the residents of the due now, attempted, due later and absent groups.
     *
     * @return list of residents sorted by surname
     */
    public List<Patient> getSortedResidents() {
        List<Patient> residents = new ArrayList<>();

        Map<DueNowStatus, List<Patient>> statusListMap = residentManager.getPatientsByDueNowStatus();
        // The four statuses are read in this order. Statuses missing from the map are skipped, and
        // patients under any other status are left out.
        List<DueNowStatus> statusList = Arrays.asList(DueNowStatus.DUE_NOW, DueNowStatus.ATTEMPTED, DueNowStatus.DUE_LATER, DueNowStatus.ABSENT);
        for (DueNowStatus status : statusList) {
            List<Patient> listForStatus = statusListMap.get(status);
            if (listForStatus != null) {
                for (Patient resident : listForStatus) {
                    residents.add(resident);
                }
            }
        }

        // Sorts by surname ignoring case, so "smith" comes after "Adams". Collections.sort is
        // stable, so equal surnames keep the status order built above.
        Collections.sort(residents, new Comparator() {
            @Override public int compare(Object lhs, Object rhs) {
                return compareSurnames((Patient)lhs, (Patient)rhs);
            }
            public int compareSurnames(Patient lhs, Patient rhs)
            {
                return lhs.getSurname().compareToIgnoreCase(rhs.getSurname());
            }
        });
        return residents;
    }

    public void onResidentSelected(int residentPosition) {
        // Position 0 counts as no resident and empties the medication spinner. Any other position
        // loads the medications of the item returned by getSelectedItemMinusOne.
        if(residentPosition == 0){
            clearMedications();
            return;
        }
        String residentGuid = ((Patient)residentSpinner.getSelectedItemMinusOne()).getId();
        loadMedications(residentGuid);
    }

    private boolean isPopupNote(int clinicalNoteStatusId) {
        return clinicalNoteStatusId == 2;
    }

    /**
     * Swaps in an adapter over an empty list and disables the spinner until a resident is chosen.
     */
    public void clearMedications() {
        //Clear it down and disable it.
        List<PatientMedication> patientMedications = new ArrayList<>();
        OptionalSpinnerAdapter optionalMedicationSpinnerAdapter = new OptionalSpinnerAdapter(getActivity(), R.layout.simple_spinner, patientMedications);
        medicationSpinner.setAdapter(optionalMedicationSpinnerAdapter);
        medicationSpinner.setDisabled(true);
    }

    //Reload the medications based on the resident selected.
    public void loadMedications(String residentGuid) {
        // Unlike clearMedications, this re-enables the spinner.
        List<PatientMedication> patientMedications = medicationManager.getDueNowManager().getPatientMedications(residentGuid);
        OptionalSpinnerAdapter optionalMedicationSpinnerAdapter = new OptionalSpinnerAdapter(getActivity(), R.layout.simple_spinner, patientMedications);
        medicationSpinner.setAdapter(optionalMedicationSpinnerAdapter);
        medicationSpinner.setDisabled(false);
    }

    public void onSaveClicked() {
        // A checked popup button maps to type id 2, and anything else, including no button
        // checked, maps to 1.
        int noteTypeId = popupOptionButton.isChecked() ? 2 : 1;
        int staffId = listener2.getSelectedIndex();

        // Mode 3 only sends the note type and staff for the stored note, while the other modes
        // create a new note.
        if (noteMode == 3) {
            residentManager.updateClinicalNote(noteId, noteTypeId, staffId);
        } else {
            saveNote(noteTypeId);
        }

        // The note is already written at this point; only closing the screen depends on listener2.
        if (listener2 != null)
            ((MainActivity) getActivity()).closeScreen(); //Close this fragment
    }

    private void saveNote(int noteTypeId) {
        PatientMedication medication = null;
        String residentId = null;

        String noteText = noteInput.getText().toString();
        int orgId = sessionManager.getOrganisationId();
        int staffId = listener2.getSelectedIndex();

        // Mode 0 sends a null resident id, a found resident sends its GUID, and the spinner branch
        // sends "" when position 0 is selected.
        if (noteMode == 0) {
            // Note not tied to a resident
            residentId = null;
        } else if (noteMode >= 1 && resident != null) {
            // The GUID from the arguments is used only when the resident lookup in onCreate succeeded.
            residentId = residentGuid;
            medication = getSelectedMedication();
        } else {
            // Reached in modes 1 to 3 when the lookup failed. For example, spinner position 3
            // yields the id of the patient from getSelectedItemMinusOne, and position 0 yields "".
            residentId = (residentSpinner.getSelectedPos() >= 1) ? ((Patient) residentSpinner.getSelectedItemMinusOne()).getId() : "";
            medication = getSelectedMedication();
        }

        // The medication is null when none was fixed or chosen.
        residentManager.addClinicalNote(orgId, residentId, staffId, medication, noteTypeId, noteText);
    }

    /**
     * Mode 2 with a resolved medication uses it regardless of the spinner. Otherwise a position of
     * 1 or more gives the spinner's item, and position 0 gives null.
     */
    private PatientMedication getSelectedMedication() {
        PatientMedication medication = null;
        if (noteMode == 2 && selectedMedication != null) {
            medication = selectedMedication;
        } else {
            medication = medicationSpinner.getSelectedPos() >= 1 ? (PatientMedication)medicationSpinner.getSelectedItemMinusOne() : null;
        }
        return medication;
    }

    /**
     * Closes without writing anything through the managers.
     */
    public void onCancelClicked() {
        if (listener2 != null)
            ((MainActivity) getActivity()).closeScreen();
    }

    /**
     * Hands listener2 an empty view list together with the base class's action and scroll flags.
     */
    @Override public void refreshViews() {
        ArrayList<View> views = new ArrayList<>();
        if (listener2 != null) {
            listener2.setViewsVisible(views,canShowActions(),canScroll());
        }
    }
}
