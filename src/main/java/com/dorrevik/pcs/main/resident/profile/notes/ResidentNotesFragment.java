/*
 * Lists clinical notes either for one resident or, when a medication id is given, for that
 * medication. The list is shown through ResidentNotesAdapter, and this fragment acts as the
 * adapter's listener. Arguments read in onCreate decide the data source and whether deletion is
 * offered. onCreateView loads the notes and sets the initial empty state. A confirmed delete
 * removes the note, reloads the same source into the adapter and posts NoteDeletedEvent on the
 * bus. Tapping a note opens AddNoteFragment for that note.
 */
package com.dorrevik.pcs.main.resident.profile.notes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.MainFragment;
import com.dorrevik.pcs.main.resident.notes.AddNoteFragment;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.dorrevik.pcs.model.transactional.ClinicalNote;
import com.dorrevik.pcs.ui.MessageDialog;
import com.dorrevik.pcs.util.FontUtils;
import com.squareup.otto.Bus;

import java.util.List;

import javax.inject.Inject;

/**
 * Fragment for showing a list of resident notes
 */
public class ResidentNotesFragment extends MainFragment implements ResidentNotesAdapter.Listener {

    /**
     * Both views are set in onCreateView; onEmptyChanged toggles which of them is visible.
     */
    private ListView notesListView;
    private ResidentNotesAdapter adapter;
    private TextView noNotesView;
    private String residentId;
    /**
     * Null selects the resident's notes, and non-null selects that medication's notes. The choice
     * is made in both onCreateView and the delete handler.
     */
    private String medicationId;
    /**
     * Stays true unless the arguments carry AllowDeletion set to false.
     */
    private boolean allowDeletion = true;

    @Inject PatientManager residentRecordManager;
    @Inject ProfessionalManager professionalManager;
    @Inject MedicationManager sessionManager;
    @Inject Bus bus;

    /**
     * Stores no MedicationID or AllowDeletion, so onCreate leaves medicationId null and keeps
     * deletion allowed.
     */
    public static ResidentNotesFragment newInstanceForResident(String residentId) {
        ResidentNotesFragment fragment = new ResidentNotesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ResidentID", residentId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A null medicationId here behaves the same as newInstanceForResident, except that
     * allowDeletion is taken as given.
     */
    public static ResidentNotesFragment newInstance(String residentId, String medicationId, boolean allowDeletion) {
        ResidentNotesFragment fragment = new ResidentNotesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ResidentID", residentId);
        bundle.putString("MedicationID", medicationId);
        bundle.putBoolean("AllowDeletion", allowDeletion);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.help_location_resident_details);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the managers are set before any other lifecycle
        // code runs.
        PCSApplication.getComponent(getActivity()).inject(this);
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            residentId = getArguments().getString("ResidentID");
            medicationId = getArguments().getString("MedicationID");
            // Falls back to true when the key is absent.
            allowDeletion = getArguments().getBoolean("AllowDeletion", true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.resident_notes, container, false);
        FontUtils.applyFonts(getActivity(), view);

        notesListView = (ListView) view.findViewById(R.id.residentNotesListView);
        noNotesView = (TextView) view.findViewById(R.id.no_notes_view);

        List<ClinicalNote> notes;
        if (medicationId != null) {
            notes = residentRecordManager.getClinicalNotesForMedication(medicationId);
        } else {
            notes = residentRecordManager.getClinicalNotes(residentId);
        }
        // The adapter gets the same allowDeletion flag, so the choice made at creation controls
        // whether each row shows a delete button.
        adapter = new ResidentNotesAdapter(getActivity(), notes, professionalManager, sessionManager, allowDeletion);
        adapter.setListener(this);
        notesListView.setAdapter(adapter);

        // Show/hide empty notes instructions
        boolean isEmpty = notes.isEmpty();
        // Called directly because the adapter reports emptiness only from notifyDataSetChanged,
        // and nothing calls that while the list is first set up.
        onEmptyChanged(isEmpty);

        return view;
    }

    @Override
    public void onDeleteClicked(final String noteId) {
        // Shows a confirmation dialog. Only the positive button changes anything, and the negative
        // one just closes it.
        MessageDialog dialog = new MessageDialog(getActivity(), 2, R.string.confirm_note_deletion,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) { // Positive button
                        // Delete only this note
                        residentRecordManager.deleteClinicalNote(noteId, callbacks.getPatientId());

                        // Refresh the notes adapter
                        adapter.clear();

                        // Reloads from the same source chosen in onCreateView, so the refreshed
                        // list matches what was shown before the delete.
                        List<ClinicalNote> newNotes;
                        if (medicationId != null) {
                            newNotes = residentRecordManager.getClinicalNotesForMedication(medicationId);
                        } else {
                            newNotes = residentRecordManager.getClinicalNotes(residentId);
                        }
                        adapter.addAll(newNotes);
                        // The adapter's override calls back into onEmptyChanged, so deleting the
                        // last note switches to the empty view.
                        adapter.notifyDataSetChanged();
                        // Posted only after the list is refreshed, so subscribers run after this
                        // screen is already up to date.
                        bus.post(new NoteDeletedEvent());
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) { // Negative button

                    }
                });
        dialog.show();
    }

    @Override
    public void onEmptyChanged(boolean isEmpty) {
        // Show/hide empty notes instructions
        if (isEmpty) {
            // An empty list hides the ListView and shows the instructions view; otherwise the
            // reverse.
            notesListView.setVisibility(View.GONE);
            noNotesView.setVisibility(View.VISIBLE);
        } else {
            notesListView.setVisibility(View.VISIBLE);
            noNotesView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNoteClicked(String noteId) {
        // Opens the note under the tag "noteFragment", passing the resident id together with the
        // tapped note's id.
        AddNoteFragment newFragment = AddNoteFragment.newInstanceForNote(residentId, noteId);
        callbacks.addFragment(newFragment, "noteFragment");
    }
}
