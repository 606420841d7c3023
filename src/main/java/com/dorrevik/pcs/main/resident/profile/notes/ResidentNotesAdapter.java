/*
 * Shows a resident's clinical notes as list rows and reports user actions back through the nested
 * Listener. getView builds each row from a note: the author's name via ProfessionalManager, the
 * creation date, and the note text, prefixed with medication wording that MedicationManager looks
 * up. bindActions wires the delete button and the row click to the listener. notifyDataSetChanged
 * tells the listener whether the list is now empty, so the host can swap in an empty-state view.
 * The listener is optional until setListener is called, and every callback checks it for null
 * first.
 */
package com.dorrevik.pcs.main.resident.profile.notes;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.dorrevik.pcs.manager.medication.PatientMedication;
import com.dorrevik.pcs.model.lookup.Professional;
import com.dorrevik.pcs.model.transactional.ClinicalNote;
import com.dorrevik.pcs.util.FontUtils;
import com.dorrevik.pcs.util.ProfessionalUtils;

import java.util.List;

/**
 * Adapter for resident notes
 */
public class ResidentNotesAdapter extends ArrayAdapter<ClinicalNote> {

    private Context context;
    private boolean allowDeletion;
    /**
     * Set only through setListener. While it is null, clicks and empty-state changes are dropped
     * silently.
     */
    private Listener listener;
    private ProfessionalManager professionalManager;
    /**
     * Used only by buildDescription, to turn a note's repeat medication id into display text.
     */
    private MedicationManager sessionManager;

    /**
     * Callbacks the host implements. Note ids come straight from ClinicalNote.getId().
     */
    public interface Listener {
        void onDeleteClicked(String noteId);
        void onNoteClicked(String noteId);
        void onEmptyChanged(boolean isEmpty);
    }

    public ResidentNotesAdapter(Context context, List<ClinicalNote> notes, ProfessionalManager professionalManager, MedicationManager sessionManager, boolean allowDeletion) {
        super(context, R.layout.resident_notes_row, notes);
        this.context = context;
        this.professionalManager = professionalManager;
        this.sessionManager = sessionManager;
        this.allowDeletion = allowDeletion;
    }

    /**
     * Inflates a fresh row on every call and ignores convertView, so no state carries over from a
     * recycled row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = LayoutInflater.from(context).inflate(R.layout.resident_notes_row, parent, false);
        final ClinicalNote clinicalNote = getItem(position);

        // When no professional matches the creator id, the name view keeps whatever text the
        // layout gives it.
        Professional professional = professionalManager.getProfessional(clinicalNote.getCreatedById());
        if (professional != null) {
            TextView noteNurseName = (TextView) row.findViewById(R.id.noteNurseName);
            noteNurseName.setText(ProfessionalUtils.getFullName(professional));
        }

        TextView noteDate = (TextView) row.findViewById(R.id.noteDate);
        noteDate.setText(DateFormat.format("dd/MM/yyyy", clinicalNote.getCreatedOn()));

        String controlledDrugId = clinicalNote.getRepeatMedicationId();
        TextView noteDescription = (TextView) row.findViewById(R.id.note_description);
        noteDescription.setText(buildDescription(clinicalNote, controlledDrugId));

        TextView noteColleaguesTextView = (TextView) row.findViewById(R.id.note_show_other_colleagues);
        // Only a status id of exactly 2 shows the colleagues text. Every other status hides it, so
        // a reused layout never shows it by mistake.
        if (clinicalNote.getClinicalNoteStatusId() == 2) {
            noteColleaguesTextView.setVisibility(View.VISIBLE);
        } else {
            noteColleaguesTextView.setVisibility(View.GONE);
        }

        bindActions(row, clinicalNote);
        FontUtils.applyFonts(context, row);
        return row;
    }

    private void bindActions(View view, final ClinicalNote note) {
        Button deleteButton = (Button) view.findViewById(R.id.noteDeleteButton);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClicked(note.getId());
                }
            }
        });

        // The click listener stays attached, but a GONE button cannot be tapped.
        if (!allowDeletion) {
            deleteButton.setVisibility(View.GONE);
        }

        // On click of anywhere else, show the clinical note
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNoteClicked(note.getId());
                }
            }
        });
    }

    /**
     * Prefixes the note text with the medication's written form when one is found. For example,
     * medication text "M" and note text "T" give "M - T". A null id, a medication the due-now
     * manager cannot find, or empty written text leaves just the note text.
     */
    private String buildDescription(ClinicalNote note, String medicationId) {
        String medication = null;
        if (medicationId != null) {
            PatientMedication sessionMed = sessionManager.getDueNowManager().getPatientMedication(medicationId);
            if (sessionMed != null) {
                medication = sessionMed.getWrittenAs2();
            }
        }

        String text = note.getText();
        String description = text;
        if (!TextUtils.isEmpty(medication)) {
            description = medication + " - " + text;
        }

        return description;
    }

    /**
     * Calls super first so that getCount reflects the new contents. Any call, including one after
     * clear and addAll, reports the empty state to the listener.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        boolean isEmpty = getCount() == 0;
        if (listener != null) {
            listener.onEmptyChanged(isEmpty);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
