/*
 * Lists missing medication entries either for one resident or for one date, and lets a user
 * account for each one as given, not given or unknown. onCreate reads the resident id and date
 * from the arguments set by newInstance and loads the entries once; onCreateView then shows a
 * resident header or a date header and binds the list. The given and not given buttons open a
 * MissingEntryDialog whose results come back through MissingEntryResultHandler, while the unknown
 * button records a fixed status at once. Each of the three buttons checks canAccountMissing before
 * acting, and each saved result is followed by a redraw of the list.
 */
package com.dorrevik.pcs.main.missing;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.main.MedicationOrderFragment;
import com.dorrevik.pcs.main.resident.photo.ResidentPhotoCache;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.model.transactional.MedicationMissing;
import com.dorrevik.pcs.ui.ButtonState;
import com.dorrevik.pcs.ui.DrugIcons;
import com.dorrevik.pcs.ui.MessageDialog;
import com.dorrevik.pcs.util.FontUtils;
import com.dorrevik.pcs.util.PatientUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * Class hosting the fixed ui 'Missing Entries' fragment display window and associated functionality.
 */

public class MissingEntriesFragment extends MedicationOrderFragment {

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, MMMM d, yyyy HH:mm");
    private static final Integer defaultStatusCode = 51;        // Reason recorded by the unknown button

    @Inject
    MedicationManager missingEntryManager;

    @Inject
    PatientManager patientManager;

    @Inject
    ProfessionalManager accessManager;

    private Context context;
    private String residentId;
    private Date date;

    private Patient resident;
    /**
     * Set in onCreateView from whether a patient was loaded, and read by the row adapter to decide
     * whether each row shows the resident's name.
     */
    private boolean hasResident;
    /**
     * Loaded once in onCreate and handed to entryAdapter, so the list shows whatever this list
     * holds when notifyDataSetChanged runs.
     */
    private List<MedicationMissing> missingEntries;
    private MissingEntryAdapter entryAdapter;

    /**
     * @return New instance of the MissingEntriesFragment
     */
    public static MissingEntriesFragment newInstance(String residentId, Date date) {
        // Pass a resident id to list that resident's entries, or a null id with a date to list the
        // entries for that date; onCreate reads these same keys back.
        MissingEntriesFragment fragment = new MissingEntriesFragment();

        Bundle args = new Bundle();

        args.putString("ResidentID", residentId);
        args.putSerializable("Date", date);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Activity Lifecycle methods
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs first so the three managers are set before the loading below uses them.
        PCSApplication.getComponent(getActivity()).inject(this);
        super.onCreate(savedInstanceState);
        context = getActivity();

        if (null != getArguments()) {
            residentId = getArguments().getString("ResidentID");
            date = (Date) getArguments().getSerializable("Date");
        }

        // A resident id takes priority and the date is then not used for loading; with no id the
        // entries are looked up by date alone.
        if (null != residentId) {
            missingEntries = missingEntryManager.getMissingEntriesForResident(residentId);
            // If no patient matches the id, resident stays null and onCreateView shows the date
            // header even though the entries came from the resident lookup.
            resident = patientManager.getPatientByGuid(residentId);
        } else {
            missingEntries = missingEntryManager.getMissingEntriesForDate(date);
        }

        /*
         * Setup counters
         */
        HashMap<ButtonState, Integer> counterData = new HashMap<ButtonState, Integer>();
        counterData.put(ButtonState.DUE_NOW, R.string.orders_action);
        counterData.put(ButtonState.ACCOUNTED_FOR, R.string.orders_added);
        setCounts(counterData);

    }

    @Override
    protected String getScreenName() {
        return getString(R.string.help_location_missing_entries);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate
        View missingEntriesView = inflater.inflate(R.layout.missing_entries_list, container, false);

        // Apply fonts
        FontUtils.applyFonts(getActivity(), missingEntriesView);

        // ViewSwitcher
        ViewSwitcher switcher = (ViewSwitcher) missingEntriesView.findViewById(R.id.view_switcher);

        // Show patient header
        hasResident = (resident != null);
        // Child 0 of the switcher holds the resident header and child 1 the date header; only the
        // details of the header being shown are filled in.
        if (hasResident) {
            PatientUtils.bindResidentDetails(getActivity(), missingEntriesView, resident, patientManager);
            switcher.setDisplayedChild(0);
            loadResidentPhoto(missingEntriesView);

        }

        // Date header
        else {
            switcher.setDisplayedChild(1);
            ((TextView) missingEntriesView.findViewById(R.id.missedDate)).setText(dateFormat.format(date));
        }

        // Each header has its own back row, so the handler is attached to the one in the header
        // actually displayed.
        final View backwardsRow = (hasResident)
                ? missingEntriesView.findViewById(R.id.resident_backwards_row)
                : missingEntriesView.findViewById(R.id.date_backwards_row);

        // Go back
        backwardsRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                callbacks2.returnToFragment(1001);
            }
        });

        // Setup list
        ListView entriesView = (ListView) missingEntriesView.findViewById(R.id.missing_entries_listview);
        // The row click handlers and MissingEntryResultHandler call notifyDataSetChanged on this
        // field, so it must be assigned before any row can be clicked.
        entryAdapter = new MissingEntryAdapter(getActivity(), missingEntries);
        entriesView.setAdapter(entryAdapter);

        return missingEntriesView;
    }



    @Override
    public void onResume() {
        super.onResume();

        // Each time the screen resumes with a resident, the host is told to show that patient; the
        // cast requires the host activity to be a MainActivity.
        if (null != resident) {
            ((MainActivity) getActivity()).showPatient(resident);
        }
    }


    private void loadResidentPhoto(View view) {
        ImageView photoView = (ImageView) view.findViewById(R.id.residentImageView);
        ResidentPhotoCache.showPhotoOrDefault(getActivity(), resident, photoView, false);
    }

    /**
     * List item adapter
     */
    private class MissingEntryAdapter extends ArrayAdapter<MedicationMissing> {

        private final Context context;
        /**
         * Per-adapter formatter for each row's missed time, as two-digit day, month and year
         * followed by 24-hour time.
         */
        private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd-MM-yy HH:mm");

        public MissingEntryAdapter(Context context, List<MedicationMissing> values) {
            super(context, R.layout.missing_entry_date_row, values);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // A fresh row is inflated on every call, so every listener, colour and visibility
            // below is set from this entry alone.
            final View rowView = inflater.inflate(R.layout.missing_entries_row_item, parent, false);

            // Grab missing entry
            final MedicationMissing missing = getItem(position);

            // Change background
            if (missing.getStatusID() == 4) {
                // Status 4 is treated as accounted for here and again when hiding the buttons; any
                // other status gets the cream background and all three buttons.
                rowView.setBackgroundColor(getResources().getColor(R.color.status_accounted_for));
            } else {
                rowView.setBackgroundColor(getResources().getColor(R.color.cream_background));
            }

            // Set resident name
            TextView residentNameLabel = (TextView) rowView.findViewById(R.id.missing_resident_name);
            // Hidden first so rows in the resident view, and rows whose patient is not found, show
            // no name.
            residentNameLabel.setVisibility(View.GONE);

            // Show resident name on dated view only
            if (!hasResident) {
                // The date view mixes residents, so each row looks up its own patient by the
                // entry's patient id.
                Patient residingPatient = patientManager.getPatientByGuid(missing.getPatientId());
                if (residingPatient != null) {
                    residentNameLabel.setText(PatientUtils.getFullName(residingPatient));
                    residentNameLabel.setVisibility(View.VISIBLE);
                }
            }

            Button givenButton = (Button) rowView.findViewById(R.id.btn_missing_given);
            givenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // On refusal canAccountMissing has already shown a message, so the click does
                    // nothing more.
                    if (canAccountMissing()) {
                        // Create dialog
                        MissingEntryDialog missingDialog = MissingEntryDialog.newInstance(missing, true);

                        // Launch missing dialog
                        callbacks2.transitionToFragment(missingDialog, 1003);
                        // The listener is attached after the transition call but before the user
                        // can press confirm, which is the only point where the dialog calls it.
                        missingDialog.setListener(new MissingEntryResultHandler());
                    }
                }
            });

            Button notGivenButton = (Button) rowView.findViewById(R.id.btn_missing_not_given);
            notGivenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (canAccountMissing()) {
                        // Create dialog
                        MissingEntryDialog missingDialog = MissingEntryDialog.newInstance(missing, false);

                        // Launch missing dialog
                        callbacks2.transitionToFragment(missingDialog, 1003);
                        missingDialog.setListener(new MissingEntryResultHandler());
                    }
                }
            });

            // Set unknown button
            Button unknownButton = (Button) rowView.findViewById(R.id.btn_missing_unknown);
            unknownButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (canAccountMissing()) {
                        // The id from callbacks2.getPatientId() is the same one canAccountMissing
                        // checked, and it is recorded as the user id.
                        Integer userId = callbacks2.getPatientId();
                        // The status is written right away and the list is refreshed so this
                        // row shows its new state.
                        missingEntryManager.accountMissingEntry(missing, userId.intValue(), defaultStatusCode, null);
                        // Recolours this row directly as well as asking for a redraw, using the
                        // same colour that status 4 rows get.
                        rowView.setBackgroundColor(getResources().getColor(R.color.status_accounted_for));
                        entryAdapter.notifyDataSetChanged();
                    }
                }
            });

            // Hide buttons when accounted for
            if (missing.getStatusID() == 4) {
                // Accounted-for rows offer no further actions, so none of the three buttons is
                // shown to record a second status.
                givenButton.setVisibility(View.GONE);
                notGivenButton.setVisibility(View.GONE);
                unknownButton.setVisibility(View.GONE);
            }

            // Otherwise show them
            else {
                givenButton.setVisibility(View.VISIBLE);
                notGivenButton.setVisibility(View.VISIBLE);
                unknownButton.setVisibility(View.VISIBLE);
            }

            // Set drug type icon
            ImageView drugIcon = (ImageView) rowView.findViewById(R.id.resident_med_icon);

            // Get product label
            TextView productLabel = (TextView) rowView.findViewById(R.id.missing_product_label);

            // Set missed date
            TextView missedDate = (TextView) rowView.findViewById(R.id.missing_entry_required);
            missedDate.setText(dateTimeFormat.format(missing.getMissedDate()));

            // Set image
            drugIcon.setImageResource(DrugIcons.getDrugTypeFromFormulationCategory(missing.getFormulationCategory()).getSmallIcon());

            // Set product label
            productLabel.setText(missing.getWrittenAs());

            // Apply fonts
            FontUtils.applyFonts(getActivity(), rowView);

            return rowView;
        }
    }


    /**
     * Checks CAN_ACCOUNT_MISSING for the id from callbacks2.getPatientId(); on refusal it shows a
     * dialog the user cannot cancel and returns false, otherwise it returns true with no dialog.
     */
    private boolean canAccountMissing() {
        boolean hasPermission = true;
        if (!accessManager.hasPermission(callbacks2.getPatientId(), ProfessionalManager.Permission.CAN_ACCOUNT_MISSING)) {
            hasPermission = false;

            MessageDialog dialog = new MessageDialog(
                    getActivity(), 1, getString(R.string.professional_no_access));
            dialog.setCancelable(false);
            dialog.show();
        }
        return hasPermission;
    }

    /**
     * Invoked from the MissingEntryDialog to process the amount or reason
     */

    class MissingEntryResultHandler implements MissingEntryDialog.ResultListener {

        /**
         * A value of zero or below is dropped without saving, for example a typed 0 parses to 0.0
         * and is ignored, yet the dialog still closes after this call. Otherwise the amount is
         * saved with a null status.
         */
        @Override public void onAmountConfirmed(MedicationMissing missingEntry, float amountGiven) {

            // Don't proceed if we've got passed an empty value
            if (amountGiven > 0) {
                Integer userId = callbacks2.getPatientId();

                // Update missing entry status with 'given'
                missingEntryManager.accountMissingEntry(missingEntry, userId.intValue(), null, Float.valueOf(amountGiven));
                entryAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onReasonConfirmed(MedicationMissing missingEntry, Integer reasonId) {

            // Don't proceed if we've got passed an empty value
            if (reasonId != null) {
                // The chosen reason id is stored as the status with a null amount; each
                // accountMissingEntry call in this file passes exactly one of status and amount,
                // the unknown button using defaultStatusCode.
                Integer userId = callbacks2.getPatientId();

                // Update missing entry status with the not given reason
                missingEntryManager.accountMissingEntry(missingEntry, userId.intValue(), reasonId, null);
                entryAdapter.notifyDataSetChanged();
            }
        }
    }
}
