/*
 * Lets the user pick one resident or all residents, optionally one of that resident's drugs, and a
 * from/to date and time. It then asks MedicationManager to set the matching medications to paper
 * for that window. onCreateView fills the resident spinner from DueNowManager. The two selection
 * listeners keep selectedPatientId, selectedDrugId, the drug list and the time spinners in step
 * with the current choice. The resident and drug adapters put a synthetic "all" row at
 * allItemPosition and shift the real items down by one. The save handler validates the input,
 * merges each date with its time through combineDateTime, and calls the most specific setter that
 * the selections allow.
 */
package com.dorrevik.pcs.main.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.util.FontUtils;
import com.dorrevik.pcs.util.PatientUtils;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.CareListFragment;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.medication.PatientMedication;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.ui.CustomSpinnerView;
import com.dorrevik.pcs.ui.DateSelectionView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class PaperMarFragment extends CareListFragment {

    /**
     * Shows each dose time as hours and minutes. The same row builder serves both the closed
     * spinner and its drop-down.
     */
    public class TimeSpinnerAdapter extends ArrayAdapter<Date> {

        private Context context;

        public TimeSpinnerAdapter(Context context, int resource, List<Date> objects) {
            super(context, resource, objects);
            this.context = context;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getItemView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getItemView(position, convertView, parent);
        }

        /**
         * A new row is inflated on every call. The label uses the shared HH:mm formatter, so dose
         * times that differ only in day or seconds show the same text.
         */
        public View getItemView(int position, View convertView,
                                ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View row = inflater.inflate(R.layout.simple_spinner, parent, false);

            TextView textView = (TextView) row.findViewById(R.id.text1);
            Date item = getItem(position);
            textView.setText(timeFormat.format(item));

            return row;
        }

    }

    /**
     * Resident list with a leading "ALL RESIDENTS" row. Real patients are labelled with
     * PatientUtils.getFullName.
     */
    public class ResidentSpinnerAdapter extends ArrayAdapter<Patient> {

        private Context context;

        public ResidentSpinnerAdapter(Context context, int resource, List<Patient> objects) {
            super(context, resource, objects);
            this.context = context;
        }

        @Override
        public int getCount() {
            // Example: two patients give a count of 3. Position 0 is the "all" row, and positions
            // 1 and 2 map to patients 0 and 1.
            return super.getCount() + 1; // Extra one for "All residents" entry.
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getItemView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getItemView(position, convertView, parent);
        }

        public View getItemView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View row = inflater.inflate(R.layout.simple_spinner, parent, false);

            TextView textView = (TextView) row.findViewById(R.id.text1);
            // The position - 1 mapping below holds only while allItemPosition is 0.
            if (position == allItemPosition) {
                textView.setText("ALL RESIDENTS");
            } else {
                Patient item = getItem(position - 1);
                textView.setText(PatientUtils.getFullName(item));
            }

            return row;
        }
    }

    /**
     * Drug list with a leading "ALL DRUGS" row. Each real drug is labelled with getWrittenAs2 and
     * sits one position below its index in the list.
     */
    public class DrugSpinnerAdapter extends ArrayAdapter<PatientMedication> {

        private Context context;

        public DrugSpinnerAdapter(Context context, int resource, List<PatientMedication> objects) {
            super(context, resource, objects);
            this.context = context;
        }

        @Override
        public int getCount() {
            return super.getCount() + 1; // Extra one for "All drugs" entry.
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getItemView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getItemView(position, convertView, parent);
        }

        public View getItemView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View row = inflater.inflate(R.layout.simple_spinner, parent, false);

            TextView textView = (TextView) row.findViewById(R.id.text1);
            if (position == allItemPosition) {
                textView.setText("ALL DRUGS");
            } else {
                PatientMedication item = getItem(position - 1);
                textView.setText(item.getWrittenAs2());
            }

            return row;
        }

    }

    /**
     * Position of the "all" row in both the resident and drug spinners. The adapters and both
     * selection listeners compare against it.
     */
    private static int allItemPosition = 0;
    /**
     * One 24-hour hour:minute formatter, used by every TimeSpinnerAdapter to label dose times.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    /**
     * Supplies the patients, each patient's medications and the dose-time lists.
     */
    @Inject
    DueNowManager dueNowManager;
    /**
     * Receives the three kinds of set-to-paper request from the save button.
     */
    @Inject
    MedicationManager scheduleManager;

    private CustomSpinnerView residentSpinner;
    private CustomSpinnerView drugSpinner;
    private DateSelectionView fromDateSelector;
    private DateSelectionView toDateSelector;
    private CustomSpinnerView fromTimeSpinner;
    private CustomSpinnerView toTimeSpinner;

    private Button saveButton;

    /**
     * patients is sorted once and indexed by spinner position minus one. drugs is replaced each
     * time a resident is chosen and is indexed the same way by the drug spinner.
     */
    private List<Patient> patients;
    private List<PatientMedication> drugs;
    /**
     * Both ids are null for an "all" choice, and together they decide which setter the save button
     * calls.
     */
    private String selectedPatientId;
    private String selectedDrugId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so dueNowManager and scheduleManager are set
        // before any base-class onCreate code runs.
        PCSApplication.getComponent(getActivity()).inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.options_paper_mar, container, false);

        FontUtils.applyFonts(getActivity(), view);

        residentSpinner = (CustomSpinnerView) view.findViewById(R.id.resident_spinner);
        drugSpinner = (CustomSpinnerView) view.findViewById(R.id.drug_spinner);
        fromDateSelector = (DateSelectionView) view.findViewById(R.id.from_date);
        toDateSelector = (DateSelectionView) view.findViewById(R.id.to_date);
        fromTimeSpinner = (CustomSpinnerView) view.findViewById(R.id.from_time);
        toTimeSpinner = (CustomSpinnerView) view.findViewById(R.id.to_time);
        saveButton = (Button) view.findViewById(R.id.set_to_paper_button);

        // The spinner positions follow this list's order, so it is sorted before the adapter is
        // built.
        patients = dueNowManager.getPatients();

        Collections.sort(patients, new Comparator() {
            public int compare(Object obj1, Object obj2) {
                return comparePatients((Patient)obj1, (Patient)obj2);
            }
            public int comparePatients(Patient p1, Patient p2) {
                // Ordering uses String.compareTo on the full names, which is case-sensitive.
                return PatientUtils.getFullName(p1).compareTo(PatientUtils.getFullName(p2));
            }
        });

        residentSpinner.setAdapter(new ResidentSpinnerAdapter(getActivity(), R.layout.simple_spinner, patients));
        residentSpinner.setSpinnerListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // "All residents" hides the drug spinner and clears both ids, so a save goes to
                // setAllToPaper, and the time spinners show every dose time.
                if (position == allItemPosition) {
                    drugSpinner.setVisibility(View.GONE);
                    selectedDrugId = null;
                    selectedPatientId = null;

                    List<Date> fullTimes = dueNowManager.getAllDoseTimes();
                    // A null list leaves the time spinners with whatever adapter they already had.
                    if (fullTimes != null) {
                        toTimeSpinner.setAdapter(new TimeSpinnerAdapter(getActivity(), R.layout.simple_spinner, fullTimes));
                        fromTimeSpinner.setAdapter(new TimeSpinnerAdapter(getActivity(), R.layout.simple_spinner, fullTimes));
                    }
                } else {
                    drugSpinner.setVisibility(View.VISIBLE);

                    // The first real resident is at spinner position 1, which is index 0 in
                    // patients.
                    Patient patient = patients.get(position - 1);
                    selectedPatientId = patient.getId();

                    drugs = dueNowManager.getPatientMedications(patient.getId());
                    if (drugs != null) {
                        // Drugs are sorted by getWrittenAs2, the same text the drug adapter shows,
                        // so the labels appear in alphabetical order.
                        Collections.sort(drugs, new Comparator() {
                            public int compare(Object obj1, Object obj2) {
                                return compareDrugs((PatientMedication)obj1, (PatientMedication)obj2);
                            }
                            public int compareDrugs(PatientMedication p1, PatientMedication p2) {
                                return p1.getWrittenAs2().compareTo(p2.getWrittenAs2());
                            }
                        });
                        drugSpinner.setAdapter(new DrugSpinnerAdapter(getActivity(), R.layout.simple_spinner, drugs));
                    }

                    // The time choices narrow to this resident's dose times.
                    List<Date> patientTimes = dueNowManager.getPatientDoseTimes(patient.getId());
                    if (patientTimes != null) {
                        toTimeSpinner.setAdapter(new TimeSpinnerAdapter(getActivity(), R.layout.simple_spinner, patientTimes));
                        fromTimeSpinner.setAdapter(new TimeSpinnerAdapter(getActivity(), R.layout.simple_spinner, patientTimes));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        drugSpinner.setSpinnerListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // "All drugs" keeps the selected resident but clears the drug, so a save uses
                // setPatientToPaper, and the times go back to the resident's list.
                if (position == allItemPosition) {
                    selectedDrugId = null;
                    List<Date> patientTimes = dueNowManager.getPatientDoseTimes(selectedPatientId);
                    if (patientTimes != null) {
                        toTimeSpinner.setAdapter(new TimeSpinnerAdapter(getActivity(), R.layout.simple_spinner, patientTimes));
                        fromTimeSpinner.setAdapter(new TimeSpinnerAdapter(getActivity(), R.layout.simple_spinner, patientTimes));
                    }
                } else {
                    PatientMedication drug = drugs.get(position - 1);
                    // The drug is identified by its medication's id, and its time choices come
                    // from getMedicationDoseTimes for that same id.
                    selectedDrugId = drug.getMedication().getId();

                    List<Date> patientDrugTimes = dueNowManager.getMedicationDoseTimes(drug.getMedication().getId());
                    if (patientDrugTimes != null) {
                        toTimeSpinner.setAdapter(new TimeSpinnerAdapter(getActivity(), R.layout.simple_spinner, patientDrugTimes));
                        fromTimeSpinner.setAdapter(new TimeSpinnerAdapter(getActivity(), R.layout.simple_spinner, patientDrugTimes));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The starting state matches the "all residents" choice: the time spinners hold all dose
        // times before any selection event.
        List<Date> fullTimes = dueNowManager.getAllDoseTimes();
        if (fullTimes != null) {
            toTimeSpinner.setAdapter(new TimeSpinnerAdapter(getActivity(), R.layout.simple_spinner, fullTimes));
            fromTimeSpinner.setAdapter(new TimeSpinnerAdapter(getActivity(), R.layout.simple_spinner, fullTimes));
        }

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order: from date, to date, then both times. Only the first
                // failure is flagged, and nothing is saved.
                if (fromDateSelector.getSelectedDate() == null) {
                    fromDateSelector.setError("Please enter a date");
                } else if (toDateSelector.getSelectedDate() == null) {
                    toDateSelector.setError("Please enter a date");
                } else if (fromTimeSpinner.getSelectedItem() == null || toTimeSpinner.getSelectedItem() == null) {
                    toDateSelector.setError("Please select a time");
                } else {
                    // Both time spinners hold a selection here, so combineDateTime never
                    // receives a null time.
                    Date toTime = combineDateTime(toDateSelector.getSelectedDate(), (Date) toTimeSpinner.getSelectedItem());
                    Date fromTime = combineDateTime(fromDateSelector.getSelectedDate(), (Date) fromTimeSpinner.getSelectedItem());

                    // The window must move strictly forward. From 08:00 and to 08:00 on the same
                    // day are equal, so that pair is rejected.
                    if (!toTime.after(fromTime)) {
                        toDateSelector.setError("To date needs to be after from date");
                        return;
                    }

                    // The most specific choice wins. A drug id goes to setMedicationToPaper even
                    // though a patient id is also set; otherwise the patient is used, otherwise
                    // all. Each call also passes listener2.getSelectedIndex().
                    if (selectedDrugId != null){
                        scheduleManager.setMedicationToPaper(selectedDrugId, fromTime, toTime, listener2.getSelectedIndex());
                    } else {
                        if (selectedPatientId != null) {
                            scheduleManager.setPatientToPaper(selectedPatientId, fromTime, toTime, listener2.getSelectedIndex());
                        } else {
                            scheduleManager.setAllToPaper(fromTime, toTime, listener2.getSelectedIndex());
                        }

                    }

                }
            }
        });

        return view;
    }

    /**
     * Takes the calendar day from d and the hour and minute from t. Example: a day d at 10:15:42
     * with t at 08:30 gives that day at 08:30:00.000.
     */
    private Date combineDateTime(Date d, Date t) {
        Calendar date = Calendar.getInstance();
        date.setTime(d);

        Calendar time = Calendar.getInstance();
        time.setTime(t);

        // Both Calendars use the default time zone, and any seconds in t are dropped by the
        // zeroing below.
        date.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
        date.set(Calendar.MINUTE, time.get(Calendar.MINUTE));

        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);

        return date.getTime();
    }

}
