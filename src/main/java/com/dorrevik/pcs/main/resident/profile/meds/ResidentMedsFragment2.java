/*
 * Builds the rows for one tab with loadItems, gives them to a MedsListAdapter and acts as its
 * listener. Give taps and barcode picks open a MedAddPotFragment dialog. Not-given and info taps
 * open a MedicationNotGivenFragment or a MedInfoFragment through the host's MainCallbacks. onEmpty
 * refills the same adapter from the managers. The host activity must implement MainCallbacks, and
 * its selected index is passed on as the professional id.
 */
package com.dorrevik.pcs.main.resident.profile.meds;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.MainCallbacks;
import com.dorrevik.pcs.main.MainFragment;
import com.dorrevik.pcs.main.manualitem.MedInfoFragment;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.dueNow.DueNowItem;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.dorrevik.pcs.manager.dueNow.DueNowStatus;
import com.dorrevik.pcs.manager.medication.HomelyRemedyMedication;
import com.dorrevik.pcs.manager.medication.MedicationItem;
import com.dorrevik.pcs.manager.medication.PatientMedication;
import com.dorrevik.pcs.util.FontUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * One tab of a resident's medications: scheduled (type 1), when required (type 2) or homely
 * remedies (type 3). A row is added to the pot when tapped, or recorded as not given.
 */
public class ResidentMedsFragment2 extends MainFragment implements MedsListAdapter.Listener {

    @Inject DueNowManager dueNowManager;
    @Inject MedicationManager potManager;

    private String residentId;
    /**
     * 3 selects homely remedies, 2 selects manual-status medications, and any other value selects
     * the remaining medications.
     */
    private int type;
    private MedsListAdapter adapter;

    public static ResidentMedsFragment2 newInstance(String residentId, int type) {
        ResidentMedsFragment2 fragment = new ResidentMedsFragment2();
        Bundle args = new Bundle();
        args.putString("ResidentID", residentId);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection precedes the argument reads and the view, so both managers are ready in
        // loadItems.
        PCSApplication.getComponent(getActivity()).inject(this);
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            residentId = getArguments().getString("ResidentID");
            type = getArguments().getInt("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.resident_meds_fragment2, container, false);
        FontUtils.applyFonts(getActivity(), view);

        // loadItems queries the managers each time, so a new view shows current data.
        adapter = new MedsListAdapter(getActivity(), loadItems(), this);
        ((ListView) view.findViewById(R.id.meds_list_view)).setAdapter(adapter);

        return view;
    }

    /**
     * Reloads the rows, for example after the pot was confirmed.
     */
    @Override
    public void onEmpty() {
        // Before the view exists there is no adapter to refill; clear and addAll on the adapter
        // notify the list itself.
        if (adapter != null) {
            adapter.clear();
            adapter.addAll(loadItems());
        }
    }

    /**
     * Medications with a manual (when required) status belong to tab 2, all others to tab 1.
     */
    private List<MedicationItem> loadItems() {
        List<MedicationItem> items = new ArrayList<MedicationItem>();
        if (type == 3) {
            Collection<MedicationItem> homelyRemedies = potManager.getHomelyRemedies(residentId);
            if (homelyRemedies != null) {
                items.addAll(homelyRemedies);
            }
        } else {
            List<PatientMedication> medications = dueNowManager.getPatientMedications(residentId);
            if (medications != null) {
                for (PatientMedication medication : medications) {
                    // Example: for type 2 a medication with MANUAL status gives true == true and
                    // is kept. A medication with no due item gives false, so it lands on type 1.
                    if (isManual(medication) == (type == 2)) {
                        items.add(medication);
                    }
                }
            }
        }
        return items;
    }

    private boolean isManual(PatientMedication medication) {
        return medication.getDueNowItem() != null && medication.getDueNowItem().getStatus() == DueNowStatus.MANUAL;
    }

    /**
     * Opens the pot dialog for a medication picked by its barcode.
     */
    public void onAdministerScheduledWithNote(PatientMedication medication, String barcode) {
        showAddPot(medication, barcode);
    }

    @Override
    public void onGiveClicked(MedicationItem item) {
        showAddPot(item, null);
    }

    /**
     * A scheduled dose is given for the time it is due; the due item holds that time in its last
     * given field.
     */
    private void showAddPot(MedicationItem item, String barcode) {
        // The host's selected index is passed on as the professional id.
        int professionalId = ((MainCallbacks) getActivity()).getSelectedIndex();
        MedAddPotFragment fragment;
        if (item instanceof HomelyRemedyMedication) {
            // A remedy has no medication id, uses its remedy id and is timed now. The two flags
            // here are true then false; for a medication they are false then its PRN flag.
            fragment = MedAddPotFragment.newInstance(residentId, null, ((HomelyRemedyMedication) item).getRemedy().getId(), new Date(), barcode, professionalId, true, false);
        } else {
            PatientMedication medication = (PatientMedication) item;
            // The time passed is the due item's next due date, or null when there is no due item.
            fragment = MedAddPotFragment.newInstance(residentId, medication.getMedication().getId(), null, dueDate(medication), barcode, professionalId, false, medication.isPrn());
        }
        fragment.show(getFragmentManager(), "medAddPotFragment");
    }

    /**
     * Passes the ids of the resident's other medications due now, so they can all be recorded as
     * not given with the same reason.
     */
    @Override
    public void onNotGivenClicked(MedicationItem item) {
        ArrayList<String> dueNowMedicationIds = new ArrayList<String>();
        List<PatientMedication> medications = dueNowManager.getPatientMedications(residentId);
        if (medications != null) {
            for (PatientMedication medication : medications) {
                // Collects the ids of the resident's other medications whose status is DUE_NOW,
                // skipping any equal to the tapped item.
                if (!medication.equals(item) && medication.getDueNowItem() != null && medication.getDueNowItem().getStatus() == DueNowStatus.DUE_NOW) {
                    dueNowMedicationIds.add(medication.getMedication().getId());
                }
            }
        }

        MedicationNotGivenFragment fragment;
        if (item instanceof HomelyRemedyMedication) {
            // As in showAddPot, a remedy is recorded against its remedy id and the current time.
            fragment = MedicationNotGivenFragment.newInstance(residentId, null, ((HomelyRemedyMedication) item).getRemedy().getId(), new Date(), true, dueNowMedicationIds);
        } else {
            PatientMedication medication = (PatientMedication) item;
            fragment = MedicationNotGivenFragment.newInstance(residentId, medication.getMedication().getId(), null, dueDate(medication), false, dueNowMedicationIds);
        }
        ((MainCallbacks) getActivity()).showMessage(fragment, "medicationNotGivenFragment");
    }

    @Override
    public void onInfoClicked(MedicationItem item) {
        // The adapter binds this button only on patient medication rows, so the cast matches every
        // item that reaches here.
        MedInfoFragment fragment = MedInfoFragment.newInstance(((PatientMedication) item).getMedication().getId(), residentId);
        ((MainCallbacks) getActivity()).showMessage(fragment, "medInfoFragment");
    }

    private Date dueDate(PatientMedication medication) {
        DueNowItem dueNowItem = medication.getDueNowItem();
        // Null when the medication has no due item.
        return dueNowItem != null ? dueNowItem.getNextDue() : null;
    }
}
