/*
 * Shows a resident's medication screen as three child tabs built from ResidentMedsFragment2 with
 * type codes 1, 2 and 3. Each tab is titled with a count from the medication manager, and the
 * fragment builds the action-button list handed to the surrounding tab host. updatePotCount caches
 * the pot size in potCount and then calls refreshViews, and that cached value decides whether tabs
 * may be hidden. Completing the pot runs checkPotEmpty, which may warn about due-now medications
 * before opening ConfirmPotDialog; confirmPot shows a loading dialog and passes a
 * ConfirmPotCallback to the manager, whose result clears state or reports failure. The fragment is
 * registered with the Otto bus from onCreateView to onDestroyView, so refresh events clear its
 * state only while its view exists.
 */
package com.dorrevik.pcs.main.resident.profile.meds;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.dao3.DrugChangeDao;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.main.MainTabFragment;
import com.dorrevik.pcs.main.MenuButton;
import com.dorrevik.pcs.main.resident.notes.AddNoteFragment;
import com.dorrevik.pcs.main.resident.schedule.AddDrugFragment;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.dorrevik.pcs.manager.dueNow.DueNowStatus;
import com.dorrevik.pcs.manager.medication.MedicationItem;
import com.dorrevik.pcs.manager.medication.PatientMedication;
import com.dorrevik.pcs.manager.pot.ConfirmPotTask;
import com.dorrevik.pcs.mar.MarActivity;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.ui.LoadingDialog;
import com.dorrevik.pcs.ui.MessageDialog;
import com.dorrevik.pcs.util.PatientUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class ResidentMedsFragment extends MainTabFragment {

    /**
     * Read from the "ResidentID" argument in onCreate; it keys the patient lookup, every count,
     * the pot confirmation and all three child tabs.
     */
    private String residentId;

    @Inject PatientManager patientManager;
    /**
     * Every pot operation goes through this MedicationManager: item counts, due-now checks,
     * confirmation and per-tab counts.
     */
    @Inject MedicationManager potManager;
    @Inject DueNowManager dueNowManager;
    @Inject Bus bus;
    private Patient patient;
    /**
     * Stays null until updatePotCount first runs; refreshViews shows "0" in that case.
     */
    private Integer potCount;
    /**
     * Created in confirmPot and dismissed by either method of ConfirmPotCallback.
     */
    private LoadingDialog progressDialog;

    /**
     * Stores the id under "ResidentID", the same key that onCreate reads and onSaveInstanceState
     * writes.
     */
    public static ResidentMedsFragment newInstance(String residentId) {
        ResidentMedsFragment f = new ResidentMedsFragment();

        Bundle args = new Bundle();
        args.putString("ResidentID", residentId);
        f.setArguments(args);

        return f;
    }

    @Override
    public String getTitle() {
        // Falls back to the generic medication title when the patient lookup in onCreate returned
        // null.
        return patient != null ? PatientUtils.getFullName(patient) : getActivity().getString(R.string.medication);
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.help_location_medication);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs first so that patientManager is set before the lookup at the end of this
        // method.
        PCSApplication.getComponent(getActivity()).inject(this);

        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            residentId = getArguments().getString("ResidentID");
        }

        // With no arguments residentId stays null, and the lookup is made with null.
        patient = patientManager.getPatientByGuid(residentId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("ResidentID", residentId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the pot size on each resume, so the Complete button text and canHideTabs use
        // the current count.
        updatePotCount();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered before inflating and unregistered in onDestroyView, so onActivityRefresh runs
        // only while the view exists.
        bus.register(this);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.resident_meds, container, false);

        setupTabs(view);
        // Runs after setupTabs so the first button list already carries the pot count.
        updatePotCount();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        bus.unregister(this);
    }

    /**
     * Does nothing when the pot is empty. Otherwise, if any of this resident's DUE_NOW medications
     * has no pot administration, it shows the unaccounted-items dialog: confirming there opens
     * ConfirmPotDialog and cancelling does nothing. With nothing missing it opens ConfirmPotDialog
     * directly.
     */
    private void checkPotEmpty() {

        boolean hasPotItems = potManager.getPotItems().size() > 0;

        if (hasPotItems) {
            boolean missingItem = false;
            Map<DueNowStatus, List<PatientMedication>> patientMeds = potManager.getMedicationsByStatus(residentId);
            if (patientMeds != null) {
                List<PatientMedication> dueNow = patientMeds.get(DueNowStatus.DUE_NOW);
                if (dueNow != null) {
                    // The loop does not stop at the first miss; only the boolean result is kept.
                    for (PatientMedication pm : dueNow) {
                        if (potManager.getPotAdministration(pm) == null) {
                            missingItem = true;
                        }
                    }
                }
            }

            View.OnClickListener onConfirm = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showConfirmPotDialog();
                }
            };
            View.OnClickListener onCancel = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            };

            if (missingItem) {
                MessageDialog messageDialog = new MessageDialog(getActivity(), 2,
                        R.string.unaccounted_items_in_pot, onConfirm, onCancel);
                messageDialog.show();
            } else {
                showConfirmPotDialog();
            }
        }
    }

    private void showConfirmPotDialog() {
        // The count comes from getPotItems as a whole, the same source updatePotCount uses.
        int itemsInPot = potManager.getPotItems().size();
        ConfirmPotDialog d = ConfirmPotDialog.newInstance(residentId, itemsInPot);

        d.show(getFragmentManager(), "");
    }

    /**
     * The loading dialog is shown before the manager call, so a callback that dismisses it always
     * finds it set.
     */
    public void confirmPot(boolean mainSuccess, List<PatientMedication> pendingIncidents) {
        ConfirmPotCallback callback = new ConfirmPotCallback();

        progressDialog = new LoadingDialog(getActivity());
        progressDialog.show();
        potManager.confirmPot(listener2.getSelectedIndex(), residentId, mainSuccess, pendingIncidents, callback);
    }

    /**
     * Recomputes the pot count and button list, then tells the current child tab it is empty
     * through onEmpty. It runs on bus refresh events and after a successful confirmation.
     */
    @Override public void clearState() {
        updatePotCount();
        getCurrentFragment().onEmpty();
    }

    @Override
    public boolean canHideTabs() {
        return checkPotEmptyResult();
    }

    /**
     * Returns true only when potCount is zero. For example, with potCount 3 it shows the
     * complete_partial_pot message and returns false, so canHideTabs refuses.
     */
    private boolean checkPotEmptyResult() {
        if (potCount > 0) {
            MessageDialog messageDialog = new MessageDialog(getActivity(), 1, R.string.complete_partial_pot);
            messageDialog.show();
        }
        return (potCount > 0 ? false : true);
    }

    public void updatePotCount() {
        potCount = potManager.getPotItems().size();
        refreshViews();
    }

    /**
     * Each tag string passed to addTab is reused by setTabTitle to find that tab, and each title
     * is formatted with countForTab for the same type code.
     */
    public void setupTabs(View view) {
        addTab(view, R.id.tab_pcs, ResidentMedsFragment2.newInstance(residentId, 1), "ResidentMedsPcsFragment");
        addTab(view, R.id.tab_manual, ResidentMedsFragment2.newInstance(residentId, 2), "ResidentMedsManualFragment");
        addTab(view, R.id.tab_home_remedy, ResidentMedsFragment2.newInstance(residentId, 3), "ResidentMedsHomelyFragment");

        setTabTitle("ResidentMedsPcsFragment",
                getString(R.string.tab_medication_pcs, countForTab(1)));
        setTabTitle("ResidentMedsManualFragment",
                getString(R.string.tab_medication_manual, countForTab(2)));
        setTabTitle("ResidentMedsHomelyFragment",
                getString(R.string.tab_medication_homely_remedies, countForTab(3)));
    }

    @Override
    public int getCount2() {
        return 2;
    }

    /**
     * Type code 1 gives the PCS count, 2 the manual count and 3 the number of homely remedies,
     * which is 0 when the manager returns null; any other code gives 0.
     */
    private int countForTab(int i) {
        int result = 0;
        if (i == 1) {
            //PCS
            result = potManager.getPcsCount(residentId);
        } else if (i == 2) {
            //Manual
            result = potManager.getManualCount(residentId);
        } else if (i == 3) {
            //Homely
            Collection<MedicationItem> homelyItems = potManager.getHomelyRemedies(residentId);
            if (homelyItems != null) {
                result = homelyItems.size();
            }
        }

        return result;
    }

    @Override
    public void refreshViews() {
        // Rebuilds the whole list on every call in a fixed order: add note, add drug, MAR,
        // complete pot, drug changes. A new DrugChangeDao is created each time.
        ArrayList<View> buttons = new ArrayList<>();

        /* Add Note Button */
        MenuButton addNoteButton = new MenuButton(getActivity(), getActivity().getString(R.string.add_note));
        addNoteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddNote();
            }
        });
        buttons.add(addNoteButton);

        /* Add Drug Button */
        MenuButton addDrugButton = new MenuButton(getActivity(), getActivity().getString(R.string.add_drug));
        addDrugButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddDrug();
            }
        });
        buttons.add(addDrugButton);

        /* MAR button */
        MenuButton marButton = new MenuButton(getActivity(), getActivity().getString(R.string.mar));
        marButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMar();
            }
        });
        buttons.add(marButton);

        /* Complete Pot Button */
        String potCountString = potCount == null ? "0" : Integer.toString(potCount);
        final String potText = getActivity().getString(R.string.complete_wildcard,
                potCountString);
        MenuButton confirmPotButton = new MenuButton(getActivity(), potText);
        confirmPotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPotEmpty();
            }
        });
        buttons.add(confirmPotButton);

        DrugChangeDao drugChangeDao = new DrugChangeDao(getActivity());

        /* Drug Changes button */
        long drugChangeCount = 0;
        // On SQLException the count stays 0, so the button reads zero and gets no click listener.
        try {
            drugChangeCount = drugChangeDao.countByPatientGuid(residentId);
        } catch (SQLException e) {
            //Ignore error
        }

        MenuButton drugChangesButton = new MenuButton(getActivity(), getActivity().getString(R.string.drug_changes_button, drugChangeCount));
        // The drug-changes dialog can only be opened when at least one change is recorded.
        if (drugChangeCount > 0) {
            drugChangesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DrugChangesDialog.newInstance(residentId).show(getFragmentManager(), "");
                }
            });
        }
        buttons.add(drugChangesButton);

        // The button list is built even when listener2 is null; it is simply not shown.
        if (listener2 != null) {
            listener2.setViewsVisible(buttons, canShowActions(), canScroll());
        }
    }

    /**
     * Does nothing when listener2 is null.
     */
    public void openAddNote() {
        AddNoteFragment addFragment = AddNoteFragment.newInstanceForResident(residentId);
        if (listener2 != null) {
            listener2.showMessage(addFragment, "noteFragment");
        }
    }

    public void openAddDrug() {
        // listener2 is dereferenced here, before the null check below, so a null listener2 fails
        // in this line.
        AddDrugFragment addFragment = AddDrugFragment.newInstance(null, residentId, listener2.getSelectedIndex());
        if (listener2 != null) {
            listener2.showMessage(addFragment, "addDrugFragment");
        }
    }

    /**
     * The resident id goes into the intent under "residentID", a different spelling from the
     * fragment argument key.
     */
    public void openMar() {
        Intent viewMarIntent = new Intent(getActivity(), MarActivity.class);
        viewMarIntent.putExtra("residentID", residentId);
        startActivity(viewMarIntent);
    }

    /**
     * Shows a message that cannot be cancelled while the current tab reports isLoaded. Otherwise
     * it rejects a medication whose id is already in the pot, and hands any other medication and
     * barcode to the current tab as a ResidentMedsFragment2.
     */
    @Override public void onStatusChanged(PatientMedication pm, String barcode) {
        if (getCurrentFragment().isLoaded()) {
            MessageDialog inProgress = new MessageDialog(getActivity(), 1, R.string.drug_currently_being_added_to_pot);
            inProgress.setCancelable(false);
            inProgress.show();
        } else {
            String id = pm.getMedication().getId();
            if (potManager.isDrugInPot(id)) {
                MessageDialog drugAlreadyInPot = new MessageDialog(getActivity(), 1, R.string.medication_already_in_pot);
                drugAlreadyInPot.show();
            } else {
                ((ResidentMedsFragment2)(getCurrentFragment())).onAdministerScheduledWithNote(pm, barcode);
            }
        }
    }

    /**
     * Otto calls this for each ActivityRefreshEvent posted while the fragment is registered.
     */
    @Subscribe
    public void onActivityRefresh(MainActivity.ActivityRefreshEvent event) {
        clearState();
    }

    /**
     * An inner, non-static class, so it can reach progressDialog, clearState and getActivity of
     * the enclosing fragment.
     */
    class ConfirmPotCallback implements ConfirmPotTask.Callback {
        @Override
        public void onPotConfirmed() {
            // On success it clears state, closes the loading dialog and asks MainActivity to
            // return to the fragment tagged "residentsListFragment".
            clearState();
            progressDialog.dismiss();
            ((MainActivity) getActivity()).returnToFragment("residentsListFragment");
        }

        @Override
        public void onPotConfirmFailed(Exception e) {
            // On failure it shows a long toast, logs the error and prints the stack trace when an
            // exception is given. It closes the loading dialog but leaves the screen in place.
            Toast.makeText(getActivity(), getActivity().getString(R.string.error_confirm_pot_failed), Toast.LENGTH_LONG).show();
            Log.e("INVATECH HEALTH", "Confirm pot failed");
            if (e != null) {
                e.printStackTrace();
            }
            progressDialog.dismiss();
        }
    }
}
