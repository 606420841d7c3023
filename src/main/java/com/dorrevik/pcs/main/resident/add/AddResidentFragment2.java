/*
 * Runs the resident form for adding a new resident or editing an existing one; which of the two
 * depends on whether a patient id is known. When editing, the stored patient, allergies and
 * conditions are first copied into the resident object that the listener shares. The form is then
 * filled from that object each time the fragment resumes. Before the allergy, conditions or
 * surgery page is shown, typed text and spinner positions are saved so they return when the view
 * is rebuilt. Submitting validates the form, works out fax, medication-reset and opening-supply
 * flags from the status change, copies the form into the resident, and passes either a list of
 * changes or a new-resident summary to an approval fragment.
 */
package com.dorrevik.pcs.main.resident.add;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.dao.PrescribedItemDao;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.resident.add.AddResidentFragment.ResidentDetails;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.manager.FaxBackManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.dorrevik.pcs.manager.medication.PatientMedication;
import com.dorrevik.pcs.model.dictionary.FaxBackType;
import com.dorrevik.pcs.model.dictionary.PatientStatus;
import com.dorrevik.pcs.model.dictionary.PrescribedItem;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.model.lookup.PatientAllergy;
import com.dorrevik.pcs.model.lookup.PatientCondition;
import com.dorrevik.pcs.ui.CustomSpinnerView;
import com.dorrevik.pcs.ui.DateSelectionView;
import com.dorrevik.pcs.ui.MessageDialog;
import com.dorrevik.pcs.util.FontUtils;

import java.io.Serializable;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * The inherited listener supplies the resident being edited and its id, and shows the next
 * fragment. Nearly every method here goes through it.
 */
public class AddResidentFragment2 extends ResidentFragmentBase
{
    @Inject
    PatientManager patientManager;

    @Inject
    DueNowManager dueNowManager;

    @Inject
    DictionaryManager dictionaryManager;

    @Inject
    ProfessionalManager professionalManager;

    @Inject
    FaxBackManager faxBackManager;

    /**
     * Null while adding a resident and the stored patient's guid while editing. getScreenName,
     * bindViews, submit, buildChanges and isAbsenceChange all depend on it.
     */
    private String patientId;

    /**
     * The same object as listener.getResident() once onCreateView has run, so populateForm sees
     * whatever is stored in the shared resident.
     */
    private ResidentDetails residentData;

    // INITIALISATION

    public static AddResidentFragment2 newInstance(int professionalId)
    {
        // Only the professional id is put in the arguments here. The same bundle later holds the
        // spinner positions that onPause writes, so it must stay non-null for onPause to work.
        AddResidentFragment2 fragment = new AddResidentFragment2();
        Bundle args = new Bundle();
        args.putInt("professionalId", professionalId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Injection runs before super.onCreate so the managers are set before the base class's
        // creation code and everything after it.
        PCSApplication.getComponent(getActivity()).inject(this);

        super.onCreate(savedInstanceState);

        if (getArguments() != null)
        {
            // patientId read here is replaced in onCreateView by the listener's resident id.
            patientId = getArguments().getString("patientId");
            // A missing key reads as -1, which populateForm treats as no saved position; it then
            // falls back to the resident's own values.
            titlePos = getArguments().getInt("titlePos", -1);
            genderPos = getArguments().getInt("genderPos", -1);
            professionalId = getArguments().getInt("professionalId");
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The form is filled here rather than in onCreateView, so a resident loaded or changed
        // while the fragment was away is shown each time it comes back to the front.
        populateForm(rootView, residentData);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putInt("titlePos", titleSpinner.getSelectedPos());
        outState.putInt("genderPos", genderSpinner.getSelectedPos());
        outState.putInt("statusPos", statusSpinner.getSelectedPos());
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Spinner positions go into the arguments bundle because the fragment instance outlives
        // its views. onCreateView reads them back, and populateForm prefers them over the
        // resident's values.
        getArguments().putInt("titlePos", titleSpinner.getSelectedPos());
        getArguments().putInt("genderPos", genderSpinner.getSelectedPos());
        getArguments().putInt("statusPos", statusSpinner.getSelectedPos());

        // What was typed is kept in the resident while the allergies, conditions or surgery page
        // is shown, since populateForm fills the rebuilt view from it; the status stays as it was
        // loaded, because submit compares the chosen status with it.
        PatientStatus status = listener.getResident().getStatus();
        saveFormToResident();
        listener.getResident().setStatus(status);
    }

    @Override
    protected String getScreenName()
    {
        // A null patientId (adding) picks the add-resident help location; otherwise the edit one
        // is used.
        return (patientId == null) ? getString(R.string.help_location_add_resident) : getString(R.string.help_location_edit_resident);
    }

    /**
     * Each of these three holds a spinner position saved by onPause, or -1 when none was saved.
     */
    private int titlePos;
    private int genderPos;
    private int statusPos;
    /**
     * Passed to the permission check that runs when the submit button is pressed.
     */
    private int professionalId;
    /**
     * Kept so onResume can hand the current view to populateForm.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View result = inflater.inflate(R.layout.resident_add, container, false);
        FontUtils.applyFonts(getActivity(), result);

        // Read again on every view creation, so after a sub-page returns the form works with the
        // same shared resident and id.
        residentData = listener.getResident();
        patientId = listener.getResidentId();


        if (getArguments() != null)
        {
            titlePos = getArguments().getInt("titlePos", -1);
            genderPos = getArguments().getInt("genderPos", -1);
            statusPos = getArguments().getInt("statusPos", -1);
        }

        if (patientId != null)
        {
            // The stored patient is loaded only while the resident has no first name, last name or
            // birth date, so edits kept by onPause survive a view rebuild. The stored doctor and
            // surgery names go into the resident's bed and room names, which buildChanges later
            // compares back against them. The casts need the manager to return ArrayList
            // instances, or a ClassCastException is thrown.
            if (residentData.getFirstName() == null && residentData.getLastName() == null && residentData.getDateOfBirth() == null)
            {
                Patient p = patientManager.getPatientByGuid(patientId);
                List<PatientAllergy> a = patientManager.getPatientAllergies(patientId);
                List<PatientCondition> c = patientManager.getConditions(patientId);

                residentData.setFirstName(p.getForename());
                residentData.setLastName(p.getSurname());
                residentData.setTitle(p.getTitle());
                residentData.setPhone(p.getSex());
                residentData.setMiddleName(p.getKnownAs());
                residentData.setDateOfBirth(p.getBirthDate());
                residentData.setBedNumber(p.getDoctorId());
                residentData.setBedName(p.getDoctorName());
                residentData.setAge(p.getSurgeryId());
                residentData.setRoomName(p.getSurgeryName());
                residentData.setRecordId(p.getNhsNumber());
                residentData.setEmail(p.getRoom());
                residentData.setAllergies((ArrayList<PatientAllergy>) a);
                residentData.setConditions((ArrayList<PatientCondition>) c);
                residentData.setStatus(p.getPatientStatus());
            }
        }

        // Views are bound after patientId is set, because bindViews chooses the compact or the
        // full status list from it.
        bindViews(result);

        rootView = result;

        return result;
    }

    public String getPatientId()
    {
        return patientId;
    }

    // POPULATE FORM

    private void populateForm(View view, ResidentDetails residentData)
    {
        // Null or empty values leave a field as it is, so the view keeps what it already shows.
        // This includes the 1900 birth date set in bindViews when the resident has none.
        setTextIfPresent(forenameBox, residentData.getFirstName());
        setTextIfPresent(surnameBox, residentData.getLastName());

        // Example: the user picks "Mrs" at position 2 and opens the allergies page; onPause stores
        // 2, and on return position 2 is selected again directly.
        if (titlePos > -1)
            titleSpinner.setSelection(titlePos);
        else
            selectSpinnerValue(titleSpinner, residentData.getTitle(), titleOptions);

        if (genderPos > -1)
            genderSpinner.setSelection(genderPos);
        else
            selectSpinnerValue(genderSpinner, residentData.getPhone(), genderOptions);

        {
            // Statuses are matched by id, not by object, so a status loaded with the patient still
            // selects its entry in statusList. Example: list ids 1, 3, 5 and a resident status
            // with id 3 give selPos 1. With neither a saved position nor a match, the spinner
            // keeps its current selection.
            PatientStatus status = residentData.getStatus();

            int selPos = -1;
            int i = 0;

            if(status != null)
            {
                for (PatientStatus s : statusList)
                {
                    if (status.getId() == s.getId())
                    {
                        selPos = i;
                        break;
                    }
                    i++;
                }
            }

            if (statusPos > -1)
                statusSpinner.setSelection(statusPos);
            else if (selPos != -1)
                statusSpinner.setSelection(selPos);
        }

        setDateIfPresent(dobBox, residentData.getDateOfBirth());
        setTextIfPresent(knownAsBox, residentData.getMiddleName());
        setTextIfPresent(roomNumberBox, residentData.getEmail());
        // A null, zero or negative number leaves the NHS box untouched.
        setCountIfPositive(nhsNumberBox, residentData.getRecordId());

        TextView allergiesBox = (TextView) view.findViewById(R.id.allergiesBoxText);

        dobBox.setPopupText("Enter Date of Birth");

        // Only allergies that are not archived are counted; for example, three allergies with one
        // archived show "2 item(s)". With none counted, the box keeps its layout text. The same
        // counter is then reset and reused for conditions.
        int allergyCount = 0;

        if (residentData.getAllergies() != null)
        {
            for (PatientAllergy a : residentData.getAllergies())
                allergyCount = !a.getArchived() ? allergyCount + 1 : allergyCount;
        }

        if (allergyCount > 0)
            setTextIfPresent(allergiesBox, String.valueOf(allergyCount) + " item(s)");

        TextView conditionsBox = (TextView) view.findViewById(R.id.conditionsBoxText);

        allergyCount = 0;
        if (residentData.getConditions() != null)
        {
            for (PatientCondition a : residentData.getConditions())
                allergyCount = !a.getArchived() ? allergyCount + 1 : allergyCount;
        }

        if (allergyCount > 0)
            setTextIfPresent(conditionsBox, String.valueOf(allergyCount) + " item(s)");

        TextView surgeryBox = (TextView) view.findViewById(R.id.surgeryBoxText);
        // The surgery name is read from the resident's room name, which onCreateView fills from
        // the stored surgery name.
        surgeryBox.setText(residentData.getRoomName());
    }

    private void setTextIfPresent(TextView field, String text)
    {
        // Null or empty text leaves the field's current text in place.
        if (text != null && text.length() > 0)
            field.setText(text);
    }

    private void setCountIfPositive(TextView field, Long i)
    {
        if (i != null && i > 0)
            field.setText(i.toString());
    }

    private void selectSpinnerValue(CustomSpinnerView spinner, String value, ArrayList<String> values)
    {
        // The spinner is selected by the string itself; null or empty values leave the selection
        // as it is.
        if(value != null && value.length() > 0)
            spinner.setSelection(value);
    }

    private void setDateIfPresent(DateSelectionView field, Date date)
    {
        if (date != null)
            field.setSelectedDate(date);
    }

    // BIND VIEWS

    private static final SimpleDateFormat dateFormat;
    private static final SimpleDateFormat timeFormat;

    private TextView forenameBox;
    private TextView surnameBox;
    private CustomSpinnerView titleSpinner;
    private CustomSpinnerView genderSpinner;
    private CustomSpinnerView statusSpinner;
    private DateSelectionView dobBox;
    private RelativeLayout allergiesBox;
    private TextView knownAsBox;
    private RelativeLayout conditionsBox;
    private TextView roomNumberBox;
    private TextView nhsNumberBox;
    private RelativeLayout surgeryBox;
    private ArrayList<String> titleOptions;
    private ArrayList<String> genderOptions;
    private ArrayList<PatientStatus> statusList;

    static
    {
        // dateFormat renders birth dates as dd/MM/yyyy in the change list and in the new-resident
        // summary.
        dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        timeFormat = new SimpleDateFormat("HH:mm");
    }

    private void bindViews(View view)
    {
        // Lookups run against the freshly inflated layout, so these fields point at the current
        // view after each rebuild.
        forenameBox = (TextView) view.findViewById(R.id.forenameTextBox);
        surnameBox = (TextView) view.findViewById(R.id.surnameTextBox);
        knownAsBox = (TextView) view.findViewById(R.id.KnownAsTextBox);
        roomNumberBox = (TextView) view.findViewById(R.id.roomNumberTextBox);
        nhsNumberBox = (TextView) view.findViewById(R.id.NHSNumberTextBox);
        dobBox = (DateSelectionView) view.findViewById(R.id.dobTextBox);

        allergiesBox = (RelativeLayout) view.findViewById(R.id.allergiesBox);
        // Each box opens its page through the listener.
        allergiesBox.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View vw)
            {
                openAllergies();
            }
        });

        conditionsBox = (RelativeLayout) view.findViewById(R.id.conditionsBox);
        conditionsBox.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View vw)
            {
                openConditions();
            }
        });

        surgeryBox = (RelativeLayout) view.findViewById(R.id.surgeryBox);
        surgeryBox.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View vw)
            {
                openSurgery();
            }
        });

        Button submitButton = (Button) view.findViewById(R.id.submitButton);
        submitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View vw)
            {
                // Without the add/update resident permission for the professional id given to
                // newInstance, a non-cancelable message dialog is shown and nothing is validated
                // or saved.
                if (professionalManager.hasPermission(professionalId, ProfessionalManager.Permission.CAN_ADD_UPDATE_RESIDENT))
                    submit();
                else
                {
                    MessageDialog dlg = new MessageDialog(getActivity(), 1, getString(R.string.professional_no_access));
                    dlg.setCancelable(false);
                    dlg.show();
                }
            }
        });

        // "Title" at position 0 is a placeholder caption, and validate rejects it; "Gender" plays
        // the same role in the gender list.
        titleOptions = new ArrayList<String>();
        titleOptions.add("Title");
        titleOptions.add("Mr");
        titleOptions.add("Mrs");
        titleOptions.add("Miss");
        titleOptions.add("Ms");
        titleOptions.add("Dr");
        titleOptions.add("Prof");
        titleOptions.add("Other");

        titleSpinner = (CustomSpinnerView) view.findViewById(R.id.titleSpinner);

        TitleAdapter titleAdapter = new TitleAdapter(getActivity(), R.layout.simple_spinner, titleOptions);

        titleSpinner.setAdapter(titleAdapter);

        genderOptions = new ArrayList<String>();
        genderOptions.add("Gender");
        genderOptions.add("Male");
        genderOptions.add("Female");

        genderSpinner = (CustomSpinnerView) view.findViewById(R.id.genderSpinner);

        GenderAdapter genderAdapter = new GenderAdapter(getActivity(), R.layout.simple_spinner, genderOptions);

        genderSpinner.setAdapter(genderAdapter);

        // A new resident is offered the compact status list and an existing one the full list.
        // populateForm matches by id within whichever list is in use.
        if (patientId == null)
            statusList = (ArrayList<PatientStatus>) dictionaryManager.getCompactPatientStatuses();
        else
            statusList = (ArrayList<PatientStatus>) dictionaryManager.getPatientStatuses();

        statusSpinner = (CustomSpinnerView) view.findViewById(R.id.statusSpinner);

        PatientStatusAdapter statusAdapter = new PatientStatusAdapter(getActivity(), R.layout.simple_spinner, statusList);

        statusSpinner.setAdapter(statusAdapter);
        statusSpinner.setSpinnerListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                if (position == Patient.PatientStatusList.DECEASED.getId() || position == Patient.PatientStatusList.DISCHARGED.getId())
                {
                    MessageDialog dlg = new MessageDialog(getActivity(), 3, R.string.add_resident_remove_resident);
                    dlg.setCancelable(false);
                    dlg.show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        // This default is set on every view build and stays unless populateForm finds a birth date
        // on the resident. validate accepts it because it is earlier than now.
        dobBox.setSelectedDate(new Date("01/01/1900"));
    }

    // BUILD RESIDENT

    public void saveFormToResident()
    {
        // Copies every form field into the shared resident. onPause calls it to keep typed text,
        // and submit calls it after validation. The gender choice goes through setPhone and the
        // room number through setEmail, matching how onCreateView loaded them. An empty NHS box
        // becomes null; any other text goes through Long.valueOf, which throws
        // NumberFormatException for text that is not a whole number in long range.
        listener.getResident().setFirstName(forenameBox.getText().toString());
        listener.getResident().setLastName(surnameBox.getText().toString());
        listener.getResident().setTitle((String)titleSpinner.getSelectedItem());
        listener.getResident().setPhone((String)genderSpinner.getSelectedItem());
        listener.getResident().setStatus((PatientStatus)statusSpinner.getSelectedItem());
        listener.getResident().setMiddleName(knownAsBox.getText().toString());
        listener.getResident().setEmail(roomNumberBox.getText().toString());
        listener.getResident().setRecordId(nhsNumberBox.getText().toString().length() > 0 ? Long.valueOf(nhsNumberBox.getText().toString()) : null);
        listener.getResident().setDateOfBirth(dobBox.getSelectedDate());
    }

    // BUILD CHANGES

    public static class ChangeItem implements Serializable
    {
        /**
         * One row of the approval list: a field label with its old and new text.
         */
        private String label;
        private String oldValue;
        private String newValue;

        public ChangeItem(String label, String oldValue, String newValue)
        {
            // String.valueOf on a null Long yields the text "null", as buildChanges produces for
            // NHS numbers, so that text and a real null both become an empty string. Example: a
            // stored NHS number of null and a new 1234567890 give old "" and new "1234567890".
            if(oldValue == null || oldValue.equals("null"))
                oldValue = "";

            if(newValue == null || newValue.equals("null"))
                newValue = "";

            this.label = label;
            this.oldValue = oldValue;
            this.newValue = newValue;
        }

        public String getLabel()
        {
            return label;
        }

        public String getOldValue()
        {
            return oldValue;
        }

        public String getNewValue()
        {
            return newValue;
        }
    }

    /**
     * Compares the stored patient with the edited resident and returns one ChangeItem per field
     * that differs, for an existing resident only. The equals calls on the stored forename and
     * surname throw if either of them is null.
     */
    public ArrayList<ChangeItem> buildChanges()
    {
        // Each stored value is fetched again by patientId, so the comparison is against storage
        // and not against what onCreateView loaded.
        ArrayList<ChangeItem> changes = new ArrayList<>();

        Patient p = patientManager.getPatientByGuid(patientId);
        List<PatientAllergy> a = patientManager.getPatientAllergies(patientId);
        List<PatientCondition> c = patientManager.getConditions(patientId);

        if(!p.getForename().equals(listener.getResident().getFirstName()))
            changes.add(new ChangeItem("Forename", p.getForename(), listener.getResident().getFirstName()));

        if(!p.getSurname().equals(listener.getResident().getLastName()))
            changes.add(new ChangeItem("Surname", p.getSurname(), listener.getResident().getLastName()));

        if(!TextUtils.equals(p.getTitle(), listener.getResident().getTitle()))
            changes.add(new ChangeItem("Title", p.getTitle(), listener.getResident().getTitle()));

        if(!TextUtils.equals(p.getSex(), listener.getResident().getPhone()))
            changes.add(new ChangeItem("Gender", p.getSex(), listener.getResident().getPhone()));

        if(p.getPatientStatus().getId() != (listener.getResident().getStatus().getId()))
        {
            // A stored status without a description is shown as "Present". A new deceased or
            // discharged status gets " *REMOVE FROM DEVICE*" added to its text.
            String ov = p.getPatientStatus().getDescription() == null ? "Present" : p.getPatientStatus().getDescription();
            String nv = listener.getResident().getStatus().getDescription();

            if ((listener.getResident().getStatus().getId() == Patient.PatientStatusList.DECEASED.getId()) || (listener.getResident().getStatus().getId() == Patient.PatientStatusList.DISCHARGED.getId()))
                nv = nv + " *REMOVE FROM DEVICE*";

            changes.add(new ChangeItem("Status", ov, nv));
        }

        if(!TextUtils.equals(p.getKnownAs(), listener.getResident().getMiddleName()))
            changes.add(new ChangeItem("Known As", p.getKnownAs(), listener.getResident().getMiddleName()));

        // A null stored birth date always yields a row. The new date is formatted with dateFormat,
        // which needs a non-null date; validate ensures one before submit calls this.
        if(p.getBirthDate() == null || !p.getBirthDate().equals(listener.getResident().getDateOfBirth()))
            changes.add(new ChangeItem("Birth Date", p.getBirthDate() == null ? "" : dateFormat.format(p.getBirthDate()), dateFormat.format(listener.getResident().getDateOfBirth())));

        // Surgery and doctor are compared with the resident's room and bed names, where
        // onCreateView put the stored surgery and doctor names.
        if(!TextUtils.equals(listener.getResident().getRoomName(), p.getSurgeryName()))
            changes.add(new ChangeItem("Surgery", p.getSurgeryName(), listener.getResident().getRoomName()));

        if(!TextUtils.equals(listener.getResident().getBedName(), p.getDoctorName()))
            changes.add(new ChangeItem("Doctor", p.getDoctorName(), listener.getResident().getBedName()));

        // When both numbers exist, they are compared by value. Otherwise != on the boxed values is
        // true only when exactly one of them is null, so two nulls give no row.
        if(p.getNhsNumber() != null && listener.getResident().getRecordId() != null)
        {
            if (!p.getNhsNumber().equals(listener.getResident().getRecordId()))
                changes.add(new ChangeItem("NHS Number", String.valueOf(p.getNhsNumber()), String.valueOf(listener.getResident().getRecordId())));
        }
        else
        {
            if (p.getNhsNumber() != listener.getResident().getRecordId())
                changes.add(new ChangeItem("NHS Number", String.valueOf(p.getNhsNumber()), String.valueOf(listener.getResident().getRecordId())));
        }

        // No row is produced while the stored room is null, even if a room was typed.
        if(p.getRoom() != null && !p.getRoom().equals(listener.getResident().getEmail()))
            changes.add(new ChangeItem("RoomNo", p.getRoom(), listener.getResident().getEmail()));

        // The lists are compared with List.equals, so the result depends on order and on
        // PatientAllergy.equals. The old text lists every stored allergy; the new text lists only
        // those not archived. An allergy with a positive VTM id is shown by the looked-up item's
        // NM value, and a lookup that finds nothing or throws leaves it out of the text. A new
        // PrescribedItemDao is made for each such allergy.
        if(!a.equals(listener.getResident().getAllergies()))
        {
            StringBuilder ov = new StringBuilder();

            for(PatientAllergy s : a)
            {
                if(s.getVTMId() != null && s.getVTMId() > 0)
                {
                    PrescribedItemDao dao = new PrescribedItemDao(getActivity());

                    try
                    {
                        PrescribedItem entry = dao.findByVtmId(s.getVTMId());
                        if(entry != null)
                        {
                            ov.append(entry.getNM());
                            ov.append("\n");
                        }
                    }
                    catch (SQLException exception)
                    {
                    }
                }
                else
                {
                    ov.append(s.getDescription());
                    ov.append("\n");
                }
            }

            StringBuilder nv = new StringBuilder();

            for(PatientAllergy s : listener.getResident().getAllergies())
            {
                if (!s.getArchived())
                {
                    if (s.getVTMId() != null && s.getVTMId() > 0)
                    {
                        PrescribedItemDao dao = new PrescribedItemDao(getActivity());

                        try
                        {
                            PrescribedItem entry = dao.findByVtmId(s.getVTMId());
                            if(entry != null)
                            {
                                nv.append(entry.getNM());
                                nv.append("\n");
                            }
                        }
                        catch (SQLException exception)
                        {
                        }
                    }
                    else
                    {
                        nv.append(s.getDescription());
                        nv.append("\n");
                    }
                }
            }

            changes.add(new ChangeItem("Allergies", ov.toString(), nv.toString()));
        }

        // Built the same way as allergies: the old text lists every stored condition, and the new
        // text lists only conditions not archived, each by its description.
        if(!c.equals(listener.getResident().getConditions()))
        {
            StringBuilder ov = new StringBuilder();

            for (PatientCondition s : c)
            {
                ov.append(s.getDescription());
                ov.append("\n");
            }

            StringBuilder nv = new StringBuilder();

            for(PatientCondition s : listener.getResident().getConditions())
            {
                if (!s.getArchived())
                {
                    nv.append(s.getDescription());
                    nv.append("\n");
                }
            }

            changes.add(new ChangeItem("Conditions", ov.toString(), nv.toString()));
        }

        return changes;
    }

    // BUILD NEW RESIDENT TO BE ADDED TO THE DEVICE

    public ArrayList<ChangeItem> buildNewResidentSummary()
    {
        // Every field becomes a row with an empty old value. Formatting the birth date and reading
        // the status description both need non-null values, which validate checks before submit
        // calls this. Unlike buildChanges, archived allergies and conditions are not filtered out
        // here.
        ArrayList<ChangeItem> changes = new ArrayList<>();

        changes.add(new ChangeItem("Forename", "", listener.getResident().getFirstName()));
        changes.add(new ChangeItem("Surname", "", listener.getResident().getLastName()));
        changes.add(new ChangeItem("Title", "", listener.getResident().getTitle()));
        changes.add(new ChangeItem("Gender", "", listener.getResident().getPhone()));
        changes.add(new ChangeItem("Known As", "", listener.getResident().getMiddleName()));
        changes.add(new ChangeItem("Birth Date", "", dateFormat.format(listener.getResident().getDateOfBirth())));
        changes.add(new ChangeItem("Doctor Name", "", listener.getResident().getBedName()));
        changes.add(new ChangeItem("Surgery Name", "", listener.getResident().getRoomName()));
        changes.add(new ChangeItem("NHS Number", "", listener.getResident().getRecordId() != null ? listener.getResident().getRecordId().toString() : ""));
        changes.add(new ChangeItem("Room", "", listener.getResident().getEmail()));
        changes.add(new ChangeItem("Status", "", listener.getResident().getStatus().getDescription()));

        StringBuilder allergyText = new StringBuilder();

        if(listener.getResident().getAllergies() != null)
        {
            for (PatientAllergy entry : listener.getResident().getAllergies())
            {
                // Here the item's written-as text is used, not the name shown in buildChanges. A
                // lookup that finds nothing leaves the allergy out of the text.
                if (entry.getVTMId() != null && entry.getVTMId() > 0)
                {
                    PrescribedItemDao dao = new PrescribedItemDao(getActivity());

                    try
                    {
                        PrescribedItem i = dao.findByVtmId(entry.getVTMId());
                        if (i != null)
                        {
                            allergyText.append(i.getWrittenAs());
                            allergyText.append("\n");
                        }
                    }
                    catch (SQLException exception)
                    {
                    }
                }
                else
                {
                    allergyText.append(entry.getDescription());
                    allergyText.append("\n");
                }
            }
        }

        // Allergy and condition rows are added only when at least one line was written.
        if (allergyText.length() > 0)
            changes.add(new ChangeItem("Allergies", "", allergyText.toString()));

        StringBuilder conditionText = new StringBuilder();

        if(listener.getResident().getConditions() != null)
        {
            for (PatientCondition entry : listener.getResident().getConditions())
            {
                conditionText.append(entry.getDescription());
                conditionText.append("\n");
            }
        }

        if (conditionText.length() > 0)
            changes.add(new ChangeItem("Conditions", "", conditionText.toString()));

        return changes;
    }

    // SUBMIT

    public void submit()
    {
        // Flags are worked out before saveFormToResident, because that call replaces the
        // resident's status with the spinner's choice. previousStatus and isAbsenceChange both
        // need the status as loaded.
        ValidationResult vr = validate();

        if (vr.getErrorCount() == 0)
        {
            boolean resetMedications = false;
            boolean sendFax = false;

            boolean warnOpeningSupplies = false;

            // A fax is requested only for a change into absent or hospital, only when the fax-back
            // type with id 5 exists, and only when the patient has no fax-back of that type yet.
            FaxBackType faxBackType = dictionaryManager.getFaxBackTypeById(5);

            if(isAbsenceChange())
            {
                if (faxBackType != null)
                {
                    if (!faxBackManager.hasFaxBack(patientId, faxBackType.getId()))
                    {
                        sendFax = true;
                    }
                }
            }

            // Medication flags apply only when editing and when the resident has medications.
            // Example: present to hospital sets resetMedications; away to present sets
            // warnOpeningSupplies; present to present sets neither.
            if(patientId != null)
            {
                PatientStatus previousStatus = listener.getResident().getStatus();
                // The new status is the spinner's current choice; validate has already made sure
                // one is selected.
                PatientStatus newStatus = (PatientStatus) statusSpinner.getSelectedItem();

                List<PatientMedication> medicationList = dueNowManager.getMedications(patientId);

                if (medicationList != null && !medicationList.isEmpty())
                {
                    // a present resident who leaves has the medications reset
                    if(previousStatus.getId() == Patient.PatientStatusList.PRESENT.getId() &&
                            (newStatus.getId() == Patient.PatientStatusList.ABSENT.getId() ||
                                    newStatus.getId() == Patient.PatientStatusList.AWAY.getId() ||
                                    newStatus.getId() == Patient.PatientStatusList.DISCHARGED.getId() ||
                                    newStatus.getId() == Patient.PatientStatusList.HOSPITAL.getId()))
                    {
                        resetMedications = true;
                    }
                    // a returning resident gets a warning about opening supplies
                    else if (newStatus.getId() == Patient.PatientStatusList.PRESENT.getId() &&
                            (previousStatus.getId() == Patient.PatientStatusList.ABSENT.getId() ||
                                    previousStatus.getId() == Patient.PatientStatusList.AWAY.getId() ||
                                    previousStatus.getId() == Patient.PatientStatusList.DISCHARGED.getId() ||
                                    previousStatus.getId() == Patient.PatientStatusList.HOSPITAL.getId()))
                    {
                        warnOpeningSupplies = true;
                    }
                }
            }

            saveFormToResident();
            // Existing residents get only the fields that differ, and new ones get a full summary.
            // The three flags travel with the list to the approval fragment, which is shown only
            // when a listener is attached.
            ArrayList<ChangeItem> changes = patientId != null ? buildChanges() : buildNewResidentSummary();

            ApprovalFragment summary = ApprovalFragment.newInstance(patientId, changes, sendFax, resetMedications, warnOpeningSupplies);

            if(listener != null)
                listener.showFragment(summary, "changeApproval");
        }
        else
        {
            // A failed validation shows every collected message in one dialog and leaves the
            // resident unchanged.
            MessageDialog dlg = new MessageDialog(getActivity(), 1, vr.getMessage());
            dlg.show();
        }
    }

    private boolean isAbsenceChange()
    {
        // A new resident counts when starting as absent or in hospital. An existing one counts
        // only when moving into one of those from any other status, so absent to hospital returns
        // false. The old status is read from the resident, so this must run before
        // saveFormToResident.
        PatientStatus newStatus = (PatientStatus) statusSpinner.getSelectedItem();

        if (patientId == null)
        {
            if(newStatus.getId() == Patient.PatientStatusList.ABSENT.getId() ||
                    newStatus.getId() == Patient.PatientStatusList.HOSPITAL.getId())
            {
                return true;
            }
        }
        else
        {
            if (listener.getResident().getStatus().getId() != Patient.PatientStatusList.ABSENT.getId() &&
                    listener.getResident().getStatus().getId() != Patient.PatientStatusList.HOSPITAL.getId())
            {
                if (newStatus.getId() == Patient.PatientStatusList.ABSENT.getId() ||
                        newStatus.getId() == Patient.PatientStatusList.HOSPITAL.getId())
                {
                    return true;
                }
            }
        }
        return false;
    }

    // VALIDATION

    public class ValidationResult
    {
        /**
         * Holds the joined error lines and the counts; submit reads the message and the error
         * count.
         */
        String message;
        int errorCount;
        int validCount;

        public ValidationResult(String message, int errorCount, int validCount)
        {
            this.message = message;
            this.errorCount = errorCount;
            this.validCount = validCount;
        }

        public String getMessage()
        {
            return message;
        }

        public int getErrorCount()
        {
            return errorCount;
        }
    }

    public ValidationResult validate()
    {
        // Every check runs even after a failure, so the message lists all problems, one per line.
        // Example: an empty forename and a title left on its placeholder give errorCount 2 and the
        // message "Missing Forename\nMissing Title\n".
        int errorCount = 0;
        int validCount = 0;

        StringBuilder message = new StringBuilder();

        if (TextUtils.isEmpty(forenameBox.getText()))
        {
            forenameBox.setError("");
            message.append("Missing Forename");
            message.append("\n");
            errorCount++;
        }
        else
            validCount++;

        if (TextUtils.isEmpty(surnameBox.getText()))
        {
            surnameBox.setError("");
            message.append("Missing Surname");
            message.append("\n");
            errorCount++;
        }
        else
            validCount++;

        // Position 0 is the placeholder added in bindViews, so leaving it selected counts as
        // missing.
        if (titleSpinner.getSelectedPos() == 0)
        {
            message.append("Missing Title");
            message.append("\n");
            errorCount++;
        }
        else
            validCount++;

        if (genderSpinner.getSelectedPos() == 0)
        {
            message.append("Missing Gender");
            message.append("\n");
            errorCount++;
        }
        else
            validCount++;

        if(statusSpinner.getSelectedItem() == null)
        {
            message.append("Missing Resident Status");
            message.append("\n");
            errorCount++;
        }
        else
            validCount++;

        // Only the length is checked here: more than ten characters is rejected, and any content
        // is accepted otherwise.
        if (nhsNumberBox.getText().length() > 10)
        {
            message.append("NHS Number too long");
            message.append("\n");
            errorCount++;
        }
        else
            validCount++;

        // A missing date and a date after the current moment are separate errors; any date not
        // after now passes.
        if (dobBox.getSelectedDate() == null)
        {
            dobBox.setError("");
            message.append("Missing Date of Birth");
            message.append("\n");
            errorCount++;
        }
        else if (dobBox.getSelectedDate().after(new Date()))
        {
            dobBox.setError("");
            message.append("Date of Birth should be before today");
            message.append("\n");
            errorCount++;
        }
        else
            validCount++;

        return new ValidationResult(message.toString(), errorCount, validCount);
    }

    // UI INTERACTIONS

    public void openAllergies()
    {
        // Each open method builds its page and shows it through the listener under its own tag.
        // Nothing happens when no listener is attached.
        AllergyListFragment af = AllergyListFragment.newInstance();

        if(listener != null)
            listener.showFragment(af, "allergiesFragment");
    }

    public void openConditions()
    {
        ConditionsFragment cf = ConditionsFragment.newInstance();

        if(listener != null)
            listener.showFragment(cf, "conditionsFragment");
    }

    public void openSurgery()
    {
        AddSurgeryFragment cf = AddSurgeryFragment.newInstance();

        if(listener != null)
            listener.showFragment(cf, "surgeryFragment");
    }

    // CUSTOM ADAPTERS

    public class TitleAdapter extends ArrayAdapter<String>
    {
        /**
         * Each of the three adapters inflates a fresh simple_spinner row on every call, for both
         * the closed spinner and its drop-down, so both show the same row layout.
         */
        Context context;

        public TitleAdapter (Context context, int textViewResourceId, List<String>items)
        {
            super(context, textViewResourceId, items);
            this.context = context;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent)
        {
            return buildView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            return buildView(position, convertView, parent);
        }

        public View buildView(int position, View convertView, ViewGroup parent)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.simple_spinner, parent, false);

            TextView text = (TextView) view.findViewById(R.id.text1);
            text.setText(getItem(position));

            return view;
        }
    }

    public class GenderAdapter extends ArrayAdapter<String>
    {
        Context context;

        public GenderAdapter (Context context, int textViewResourceId, List<String>items)
        {
            super(context, textViewResourceId, items);
            this.context = context;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent)
        {
            return buildView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            return buildView(position, convertView, parent);
        }

        public View buildView(int position, View convertView, ViewGroup parent)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.simple_spinner, parent, false);

            TextView text = (TextView) view.findViewById(R.id.text1);
            text.setText(getItem(position));

            return view;
        }
    }

    public class PatientStatusAdapter extends ArrayAdapter<PatientStatus>
    {
        Context context;

        public PatientStatusAdapter (Context context, int textViewResourceId, List<PatientStatus>items)
        {
            super(context, textViewResourceId, items);
            this.context = context;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent)
        {
            return buildView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            return buildView(position, convertView, parent);
        }

        public View buildView(int position, View convertView, ViewGroup parent)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.simple_spinner, parent, false);

            TextView text = (TextView) view.findViewById(R.id.text1);

            // A status row shows the status description rather than the object's own text.
            PatientStatus status = getItem(position);

            text.setText(status.getDescription());

            return view;
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }
}
