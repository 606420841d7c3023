/*
 * Details screen for one patient medication. onCreate injects managers, reads the medication and
 * resident ids from the arguments, looks the medication up through MedicationManager's
 * DueNowManager and may show a clinical-note popup once. onCreateView registers on the Otto bus,
 * fills the icon, name, dosage, route, stock, last-given, next-due and when-required views from
 * the medication and its DueNowItem, and wires a stock click that opens a stock dialog unless the
 * patient is absent. refreshViews builds the menu buttons and hands them to listener2; each one
 * opens another fragment, dialog or the MAR activity with the same ids. Stock-saved events refresh
 * the stock text until onDestroyView unregisters from the bus.
 */
package com.dorrevik.pcs.main.manualitem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.dao3.DrugChangeDao;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.main.CareListFragment;
import com.dorrevik.pcs.main.FragmentHost;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.main.MainCallbacks;
import com.dorrevik.pcs.main.MenuButton;
import com.dorrevik.pcs.main.resident.schedule.AddDrugFragment;
import com.dorrevik.pcs.main.resident.notes.AddNoteFragment;
import com.dorrevik.pcs.main.resident.notes.ClinicalNoteDialog;
import com.dorrevik.pcs.main.resident.profile.meds.AdjustNextDueDialog;
import com.dorrevik.pcs.main.resident.profile.meds.MedInfoView;
import com.dorrevik.pcs.main.resident.profile.notes.ResidentNotesFragment;
import com.dorrevik.pcs.main.stock.StockDetailsFragment;
import com.dorrevik.pcs.main.stock.StockNoControlFragment;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.StockManager;
import com.dorrevik.pcs.manager.dueNow.DueNowItem;
import com.dorrevik.pcs.manager.dueNow.DueNowStatus;
import com.dorrevik.pcs.manager.medication.PatientMedication;
import com.dorrevik.pcs.mar.MarActivity;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.model.transactional.ClinicalNote;
import com.dorrevik.pcs.ui.DrugIcons;
import com.dorrevik.pcs.ui.MessageDialog;
import com.dorrevik.pcs.util.NumberUtils;
import com.dorrevik.pcs.util.PatientUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

@SuppressWarnings("deprecation")
public class MedInfoFragment extends CareListFragment {

    /**
     * Holds the patient-medication id read from the "medicationPatientId" argument; it is used for
     * the lookup and passed on to every dialog opened here.
     */
    String patientId;
    PatientMedication medication;
    TextView stockView;
    String residentGuId;
    private MedInfoView medInfoView;

    /**
     * Keeps the clinical-note popup to one showing per fragment instance; it is not saved with the
     * instance state, so a re-created fragment can show it again.
     */
    Boolean notePopupShown = false;

    @Inject StockManager residentManager;
    @Inject PatientManager clinicalNoteManager;
    @Inject MedicationManager potManager;

    @Inject Bus bus;

    /**
     * Both ids go into the argument bundle, so onCreate can read them back after the fragment is
     * re-created.
     */
    public static MedInfoFragment newInstance(String medicationPatientId, String residentGuId) {
        MedInfoFragment medInfoFragment = new MedInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("medicationPatientId", medicationPatientId);
        bundle.putString("residentGuId", residentGuId);
        medInfoFragment.setArguments(bundle);
        return medInfoFragment;
    }

    @Override
    public String getTitle() {
        // Falls back to the generic medication title when no patient matches residentGuId; the
        // patient lookup is done twice when it succeeds.
        return clinicalNoteManager.getPatientByGuid(residentGuId) != null ? PatientUtils.getFullName(clinicalNoteManager.getPatientByGuid(residentGuId)) : getActivity().getString(R.string.medication);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection has to come before the lookup below, which uses potManager.
        PCSApplication.getComponent(getActivity()).inject(this);
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            patientId = getArguments().getString("medicationPatientId");
            residentGuId = getArguments().getString("residentGuId");
        }
        // Get medication information for requested Patient Medication ID
        medication = potManager.getDueNowManager().getPatientMedication(patientId);
        //popup clinical note if available

        showClinicalNotePopup();

    }

    /**
     * Asks PatientManager for notes tied to this resident and medication; if there are any and no
     * popup has been shown yet, it shows a ClinicalNoteDialog through the host's
     * showMessageWithCode with code 1. It calls listener2.getSelectedIndex(), so listener2 must
     * already be set when onCreate runs.
     */
    private void showClinicalNotePopup() {

        List<ClinicalNote> clinicalNoteList = clinicalNoteManager.getClinicalNotesForMedication(residentGuId, medication);
        if (clinicalNoteList != null && !clinicalNoteList.isEmpty()) {

            if (!notePopupShown) {

                ClinicalNoteDialog clinicalNotePopupFragment = ClinicalNoteDialog.newInstanceByMedication(residentGuId, patientId, listener2.getSelectedIndex());
                ((MainCallbacks) getActivity()).showMessageWithCode(clinicalNotePopupFragment, "clinicalNotePopupFragment", 1);
                notePopupShown = true;
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        savedInstanceState.putString("medicationPatientId", patientId);
        savedInstanceState.putString("residentID", residentGuId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Registration here is paired with unregister in onDestroyView, so stock events are only
        // delivered while a view exists.
        bus.register(this);

        View view = inflater.inflate(R.layout.drug_details, container, false);

        // Get views
        medInfoView = (MedInfoView) view.findViewById(R.id.drug_details_info_view);
        TextView routeText = (TextView) view.findViewById(R.id.medicationRoute);
        ImageView residentMedsIcon = (ImageView) view.findViewById(R.id.resident_med_icon);
        TextView medicationName = (TextView) view.findViewById(R.id.medication_title);
        TextView medicationDetails = (TextView) view.findViewById(R.id.medication_info);

        stockView = (TextView) view.findViewById(R.id.pot_info_field_in_stock);
        TextView stockViewLabel = (TextView) view.findViewById(R.id.pot_info_label_in_stock);
        TextView lastGivenTimeView = (TextView) view.findViewById(R.id.pot_info_field_last_given);
        TextView lastGivenDateView = (TextView) view.findViewById(R.id.pot_info_label_last_given);
        TextView whenRequiredView = (TextView) view.findViewById(R.id.pot_info_when_required);
        TextView nextDueTimeView = (TextView) view.findViewById(R.id.pot_info_field_next_due);
        TextView nextDueDateView = (TextView) view.findViewById(R.id.pot_info_label_next_due);
        TextView daysLeftView = (TextView) view.findViewById(R.id.pot_info_label_days_left);


        // Populate views
        if (medication != null) {
            // Set the type of this drug by its formulation category
            int drugTypeDrawable = DrugIcons.getDrugTypeFromFormulationCategory(medication.getFormulationCategory()).getLargeIcon();
            residentMedsIcon.setImageResource(drugTypeDrawable);

            medicationName.setText(medication.getWrittenAs2());
            medicationDetails.setText(medication.getDosageText2());

            // Set route of administration
            if (TextUtils.isEmpty(medication.getRouteOfAdministration2())) {
                routeText.setVisibility(View.GONE);
            } else {
                routeText.setText(medication.getRouteOfAdministration2());
            }

            // Check if this drug had any recent changes
            DrugChangeDao drugChangeDao = new DrugChangeDao(getActivity());
            long changesCount = 0;

            try {
                changesCount = drugChangeDao.countByRepeatMedGuid(medication.getMedication().getId());
            } catch (SQLException e) {

            }

            medInfoView.setRecentChanges(changesCount);
            medInfoView.setNeedStockTake(medication.isNeedStockTake());
            medInfoView.setBypassStockControl(medication.getPrescribedItem().getByPassStockControl());

            // Stock levels
            if (medication.getStockLevel() != null) {
                stockView.setText(NumberUtils.formatNumber(medication.getStockLevel()));
            } else {
                stockView.setText(R.string.NOT_APPLICABLE);
            }

            // The stock label shows the unit of administration in upper case.
            stockViewLabel.setText(medication.getUnitOfAdministration().toUpperCase());


            // The DueNowItem is used without a null check, so a populated medication is expected
            // to carry one.
            DueNowItem dueNowItem = medication.getDueNowItem();

            String dayFormat = getString(R.string.df_day);
            String timeFormat = getString(R.string.df_time);

            // Last given details
            if (dueNowItem.getLastGiven() != null) {

                // A last-given time earlier than the item's default date is shown as ADJUSTED
                // instead of a time, while the date line still shows the last-given day; for
                // example, given at 08:00 with a default date of 10:00 the same day shows ADJUSTED
                // above that day.
                if (dueNowItem.getLastGiven().before(dueNowItem.getDefaultDate())) {
                    lastGivenTimeView.setText(R.string.ADJUSTED);
                } else {
                    lastGivenTimeView.setText(DateFormat.format(timeFormat, dueNowItem.getLastGiven()));
                }
                lastGivenDateView.setText(DateFormat.format(dayFormat, dueNowItem.getLastGiven()));
                lastGivenDateView.setVisibility(View.VISIBLE);
            } else {
                lastGivenTimeView.setText(R.string.NEVER);
                lastGivenDateView.setVisibility(View.GONE);
            }

            // Next due details
            if (dueNowItem.getNextDue() != null) {

                // DUE_NOW puts the NOW string before the time, DUE_LATER and ATTEMPTED show the
                // plain time, and any other status, like a null next-due, shows not applicable and
                // hides the date line.
                if (dueNowItem.getStatus() == DueNowStatus.DUE_NOW) {
                    nextDueTimeView.setText(getString(R.string.NOW) + " " + DateFormat.format(timeFormat, dueNowItem.getNextDue()));
                    nextDueDateView.setText(DateFormat.format(dayFormat, dueNowItem.getNextDue()));
                    nextDueDateView.setVisibility(View.VISIBLE);

                } else if (dueNowItem.getStatus() == DueNowStatus.DUE_LATER) {
                    nextDueTimeView.setText(DateFormat.format(timeFormat, dueNowItem.getNextDue()));
                    nextDueDateView.setText(DateFormat.format(dayFormat, dueNowItem.getNextDue()));
                    nextDueDateView.setVisibility(View.VISIBLE);

                } else if (dueNowItem.getStatus() == DueNowStatus.ATTEMPTED) {
                    nextDueTimeView.setText(DateFormat.format(timeFormat, dueNowItem.getNextDue()));
                    nextDueDateView.setText(DateFormat.format(dayFormat, dueNowItem.getNextDue()));
                    nextDueDateView.setVisibility(View.VISIBLE);
                } else {
                    nextDueTimeView.setText(R.string.NOT_APPLICABLE);
                    nextDueDateView.setVisibility(View.GONE);
                }
            } else {
                nextDueTimeView.setText(R.string.NOT_APPLICABLE);
                nextDueDateView.setVisibility(View.GONE);
            }

            // Set 'when required' details
            if (dueNowItem.isActive()) {
                whenRequiredView.setVisibility(View.VISIBLE);
            } else {
                whenRequiredView.setVisibility(View.GONE);
            }


            medInfoView.setStockClickListner(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // Stock editing is blocked for a patient marked absent: the click looks the
                    // patient up by the medication's patient guid and shows a message dialog
                    // instead.
                    if (!clinicalNoteManager.getPatientByGuid(medication.getMedication().getPatientGuId()).isAbsent()) {
                        // The prescribed item's bypass flag decides whether the stock dialog is
                        // the no-control variant or the detailed one.
                        openStock(medication.getMedication().getPrescribedItem().getByPassStockControl());
                    } else {
                        new MessageDialog(getActivity(), 1, R.string.drug_stock_cant_edit).show();
                    }

                }
            });

        }

        return view;
    }

    /**
     * Builds five new menu buttons on each call, Add Note, Adjust Next Due, Edit Drug, MAR and
     * Notes, and passes them to listener2 with the canShowActions and canScroll flags; nothing is
     * shown when listener2 is null.
     */
    @Override
    public void refreshViews() {

        final ArrayList<View> controls = new ArrayList<>();

        // Add Note button
        MenuButton addNoteButton = new MenuButton(getActivity(), getString(R.string.add_note));
        addNoteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNoteFragment();
            }
        });
        controls.add(addNoteButton);

        // Adjust Next Due button
        MenuButton adjustNextDueButton = new MenuButton(getActivity(), getActivity().getString(R.string.adjust_next_due));
        adjustNextDueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adjusting the next due time is refused while the drug is in the pot; a message
                // dialog explains why.
                if (potManager.isDrugInPot(medication.getMedication().getId())) {
                    new MessageDialog(getActivity(), 1, R.string.drug_currently_in_pot).show();
                } else {
                    openAdjustNextDue();
                }
            }
        });
        controls.add(adjustNextDueButton);

        // Edit Drug button
        MenuButton editDrugButton = new MenuButton(getActivity(), getString(R.string.menu_edit_drug));
        editDrugButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditDrug();
            }
        });
        controls.add(editDrugButton);

        // View MAR button
        MenuButton viewMar = new MenuButton(getActivity(), getString(R.string.mar));
        viewMar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMar();
            }
        });
        controls.add(viewMar);

        // View Notes button
        final int noteCount = clinicalNoteManager.getNoteCount(medication.getMedication().getId());
        MenuButton viewNotes = new MenuButton(getActivity(), getString(R.string.tab_notes, new Object[]{}));
        viewNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(noteCount > 0) {
                    openResidentNotes();
                }
            }
        });
        controls.add(viewNotes);

        if (listener2 != null) {
            listener2.setViewsVisible(controls, canShowActions(), canScroll());
        }
    }

    /**
     * listener2.getSelectedIndex() is called before the null check below, so listener2 must be set
     * when this runs.
     */
    public void openEditDrug() {

        AddDrugFragment addDrugFragment = AddDrugFragment.newInstance(patientId, residentGuId, listener2.getSelectedIndex());

        if (listener2 != null) {
            listener2.showMessage(addDrugFragment, "addDrugFragment");
        }
    }

    public void openNoteFragment() {

        AddNoteFragment noteFragment = AddNoteFragment.newInstanceForMedication(residentGuId, patientId);
        if (listener2 != null) {
            listener2.showMessage(noteFragment, "noteFragment");
        }
    }

    public void openStock(boolean bypassstockContol) {

        BaseDialogFragment stockDialog;

        // Only the no-control dialog receives the selected index; both variants get the same
        // resident and medication ids and false for the last flag.
        if (bypassstockContol) {
            stockDialog = StockNoControlFragment.newInstance(listener2.getSelectedIndex(), residentGuId, patientId, false);
        } else {
            stockDialog = StockDetailsFragment.newInstance(residentGuId, patientId, false);
        }

        if (listener2 != null) {
            listener2.showMessage(stockDialog, "stockFragment");
        }
    }


    /**
     * Starts MarActivity with the resident and medication ids as extras under the "residentID" and
     * "medicationPatientId" keys.
     */
    public void openMar() {

        Intent intent = new Intent(getActivity(), MarActivity.class);
        intent.putExtra("residentID", residentGuId);
        intent.putExtra("medicationPatientId", patientId);
        startActivity(intent);
    }

    /**
     * The notes fragment gets a FragmentHost in which only addFragment and
     * addFragmentWithTransition do anything, both forwarding to the activity's MainCallbacks;
     * transitions and returns do nothing, getPatientId returns 0 and hasFragment returns false.
     */
    public void openResidentNotes() {

        // Create a new instance of ResidentNotesFragment for this medication's ID
        ResidentNotesFragment residentNotesFragment = ResidentNotesFragment.newInstance(residentGuId, medication.getMedication().getId(), false);
        residentNotesFragment.setCallbacks(new FragmentHost() {
            @Override
            public void transitionToFragment(final Fragment fragment, final int animDirection) {
            }

            @Override
            public void returnToFragment(int position) {
            }

            @Override
            public void addFragment(Fragment fragment, String tag) {
                ((MainCallbacks) getActivity()).showMessage(fragment, tag);
            }

            @Override
            public void addFragmentWithTransition(Fragment fragment, String tag, int transitionMode) {
                ((MainCallbacks) getActivity()).showMessageWithCode(fragment, tag, transitionMode);
            }

            @Override
            public int getPatientId() {
                return 0;
            }

            @Override
            public void setPatient(Patient patient) {

            }

            @Override
            public boolean hasFragment(String s) {
                return false;
            }
        });

        if (listener2 != null) {
            listener2.showMessageWithCode(residentNotesFragment, "residentNotesFragment", 0);
        }
    }

    /**
     * Calls MainActivity.prepareNextDueAdjustment first, so the host must be a MainActivity; the
     * dialog then targets this fragment with request code 1, which onActivityResult matches.
     */
    public void openAdjustNextDue() {

        ((MainActivity) getActivity()).prepareNextDueAdjustment();

        AdjustNextDueDialog pause = AdjustNextDueDialog.newInstance(patientId);

        if (listener2 != null) {
            listener2.showMessageWithCode(pause, "adjustNextDueFragment", 1);
            pause.setTargetFragment(this, 1); // Result comes back to onActivityResult with request code 1
        }
    }

    /**
     * Repeats the stock text logic from onCreateView, reading the medication's current stock level
     * so the view shows whatever it holds after a save.
     */
    private void updateStockText() {
        if (medication.getStockLevel() != null) {
            stockView.setText(NumberUtils.formatNumber(medication.getStockLevel()));
        } else {
            stockView.setText(R.string.NOT_APPLICABLE);
        }
    }

    /**
     * Otto calls this for each StockSavedEvent posted while the fragment is registered.
     */
    @Subscribe
    public void onStockChanged(ManualStockDialog.StockSavedEvent event) {
        // Refresh UI
        updateStockText();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request code 1, the next-due adjustment, shows the loading
        // indicator; other results are ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            listener2.showLoading();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Matches the register call in onCreateView, so events stop once the view is gone.
        bus.unregister(this);
    }
}
