/*
 * A dialog fragment that lists clinical notes picked by the bundle arguments set in one of four
 * factory methods. onCreate runs injection and reads those arguments, and onCreateView must come
 * after it because it uses the injected managers to choose a query, inflates one row per note into
 * the container and marks loading finished. Each non-therapy row has a delete button that asks for
 * confirmation, deletes the note under professionalId and removes the row. The dialog closes when
 * the last row goes or when the read button is pressed.
 */
package com.dorrevik.pcs.main.resident.notes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.dorrevik.pcs.manager.medication.PatientMedication;
import com.dorrevik.pcs.model.lookup.Professional;
import com.dorrevik.pcs.model.transactional.ClinicalNote;
import com.dorrevik.pcs.ui.LoadingFragment;
import com.dorrevik.pcs.ui.MessageDialog;
import com.dorrevik.pcs.util.FontUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class ClinicalNoteDialog extends LoadingFragment {
    /**
     * Despite its name, this field is a PatientManager; it serves every note query and the delete
     * call.
     */
    @Inject PatientManager clinicalNoteManager;
    /**
     * Used only to resolve a medication id through its due-now manager before notes are fetched
     * for that medication.
     */
    @Inject MedicationManager sessionManager;
    @Inject ProfessionalManager professionalManager;

    private ViewGroup noteContainer;
    private String residentId;
    private String medicationPatientId;
    private String clinicalNoteId;
    /**
     * Reads as 0 when the arguments carry no professionalId, as with newInstanceByNoteId, since
     * Bundle.getInt defaults to 0.
     */
    private int professionalId;

    /**
     * Sets only the note id, which onCreateView checks first, so a single note is shown whatever
     * else is set.
     */
    public static ClinicalNoteDialog newInstanceByNoteId(String ClinicalNoteId) {
        ClinicalNoteDialog f = new ClinicalNoteDialog();
        Bundle args = new Bundle();
        args.putString("clinicalNoteId", ClinicalNoteId);
        f.setArguments(args);
        return f;
    }
    
    /**
     * With no resident id, onCreateView falls through to loading every clinical note.
     */
    public static ClinicalNoteDialog newInstanceByProfessionalId(int professionalId) {
        ClinicalNoteDialog f = new ClinicalNoteDialog();
        Bundle args = new Bundle();
        args.putInt("professionalId", professionalId);
        f.setArguments(args);
        return f;
    }
    
    public static ClinicalNoteDialog newInstanceByResidentId(String residentId, int professionalId) {
        ClinicalNoteDialog f = new ClinicalNoteDialog();
        Bundle args = new Bundle();
        args.putString("resident_id", residentId);
        args.putInt("professionalId", professionalId);
        f.setArguments(args);
        return f;
    }
    
    

    /**
     * The keys here must match the ones onCreate reads; a resident id together with a medication
     * id selects the medication query.
     */
    public static ClinicalNoteDialog newInstanceByMedication(String residentId, String medicationId, int professionalId) {
        ClinicalNoteDialog f = new ClinicalNoteDialog();
        Bundle args = new Bundle();
        args.putString("resident_id", residentId);
        args.putString("medicationPatientID", medicationId);
        args.putInt("professionalId", professionalId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Inject fields; it must run before onCreateView touches any manager.
        PCSApplication.getComponent(getActivity()).inject(this);

        // Without arguments, every id stays null and professionalId stays 0, which leads
        // onCreateView to its all-notes branch.
        if (getArguments() != null ) {
            residentId = getArguments().getString("resident_id");
            medicationPatientId = getArguments().getString("medicationPatientID");
            professionalId = getArguments().getInt("professionalId");
            clinicalNoteId = getArguments().getString("clinicalNoteId");
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View pageView = inflater.inflate(R.layout.clinical_note_popup, container, false);

        FontUtils.applyFonts(getActivity(), pageView);

        // Drops the dialog's title bar; this is done here, before the view is returned and shown.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must run before renderNotes, which adds rows to noteContainer.
        bindViews(pageView);
        List<ClinicalNote> notes = new ArrayList<ClinicalNote>();

        // The checks run in priority order: a note id wins; a resident alone gives that resident's
        // notes; a resident plus a medication gives that medication's notes; anything else gives
        // all notes. For example, arguments from newInstanceByProfessionalId have no resident id
        // and land in the last branch.
        if (clinicalNoteId != null) {
            ClinicalNote clinicalNote = clinicalNoteManager.getClinicalNote(clinicalNoteId);
            // An unknown id leaves the list empty, so the dialog opens with no rows.
            if (clinicalNote != null) {
                notes.add(clinicalNote);
            }
        } else if (medicationPatientId == null && residentId != null) {
            notes = clinicalNoteManager.getClinicalNotesForResident(residentId);
        } else if (residentId != null) {
            final PatientMedication medication = sessionManager.getDueNowManager().getPatientMedication(medicationPatientId);
            notes = clinicalNoteManager.getClinicalNotesForMedication(residentId, medication);
        } else {
            notes = clinicalNoteManager.getAllClinicalNotes();
        }
        
        renderNotes(inflater, notes);
        noteContainer.getHeight();

        Button readButton = ((Button) pageView.findViewById(R.id.btn_confirm_read));
        readButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) { dismiss(); }
        });

        return pageView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindViews(View pageView) {
        // Assigns the inherited state views that setLoadState relies on when renderNotes finishes.
        contentView = pageView.findViewById(R.id.page_state_finished);
        loadingView = pageView.findViewById(R.id.page_state_loading);
        noteContainer = (ViewGroup) pageView.findViewById(R.id.note_inflation_container);
    }
    
    private void renderNotes(LayoutInflater inflater, List<ClinicalNote> notes) {
        for (ClinicalNote note : notes) {
            // Passing the container with attachToRoot false gives the row the container's layout
            // params; addView then attaches it.
            View view = inflater.inflate(R.layout.clinical_note_item, noteContainer, false);
            bindNote(note, view);
            noteContainer.addView(view);
        }
        // Marks loading finished even when the list is empty.
        setLoadState(LoadState.FINISHED);
    }
    
    private void bindNote(final ClinicalNote note, final View row) {
        TextView practitionerName = (TextView)row.findViewById(R.id.clinical_note_professional_name);
    	TextView date = (TextView) row.findViewById(R.id.clinical_note_date);
        TextView body = (TextView) row.findViewById(R.id.clinical_note_body);
        TextView therapyNoteType = (TextView) row.findViewById(R.id.clinical_note_type_badge);
        
        Button deleteRow = (Button) row.findViewById(R.id.clinical_note_delete_button);
        // Therapy notes cannot be deleted from here; they show a type badge in place of the delete
        // button.
        if (note.isTherapyType()) {
        	deleteRow.setVisibility(View.GONE);
        	therapyNoteType.setVisibility(View.VISIBLE);
        } else {
        	deleteRow.setVisibility(View.VISIBLE);
        	therapyNoteType.setVisibility(View.GONE);
        }
        deleteRow.setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(View deleteButton) {
        		OnClickListener confirm = new OnClickListener() {
        			@Override public void onClick(View v) {
        				// The confirm action deletes the note in the manager, then drops its row,
        				// and closes the dialog once no rows remain; the cancel action leaves
        				// everything as it was.
        				clinicalNoteManager.deleteClinicalNote(note.getId(), professionalId);
        				noteContainer.removeView(row);
        				if (noteContainer.getChildCount() == 0) {
        					dismiss();
        				}
        			}
        		};
        		OnClickListener cancel = new OnClickListener() {
        			@Override public void onClick(View v) { }
        		};
        		MessageDialog messageDialog = new MessageDialog(getActivity(), 2, R.string.confirm_note_deletion, confirm, cancel);
        		messageDialog.show();
        	}
        });
        
        Date createdOnDate = note.getCreatedOn();
        // Formats the creation date as a two-digit day, month and year separated by slashes.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yy");

        int staffId = note.getCreatedById();
        Professional created = professionalManager.getProfessional(staffId);

        // If the author is found, the name is forename and surname; if not, non-therapy notes show
        // a placeholder and therapy notes show an empty name.
        String practitionerNameStr = "";
        if (created != null) {
        	practitionerNameStr = created.getForename() + " " + created.getSurname();
        } else if (!note.isTherapyType()) {
        	practitionerNameStr = "[Removed Nurse]";
        }
        String dateStr = formatter.format(createdOnDate);
        String bodyStr = note.getText();

        practitionerName.setText(practitionerNameStr);
        date.setText(dateStr);
        body.setText(bodyStr);
    }
}
