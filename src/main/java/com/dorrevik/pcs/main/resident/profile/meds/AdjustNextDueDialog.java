/*
 * Shows a single-date calendar, starting at today, for moving the next due point of one patient
 * medication, found by the id passed to newInstance. Confirm sends the chosen date to
 * MedicationManager.adjustNextDue. For patch formulations, an extra button instead collects note
 * text through NoteDialog and sends that through the same method. Both paths show a LoadingDialog
 * held in a shared field, which AdjustCallback dismisses. On success the target fragment is told
 * through onActivityResult and this dialog closes; on failure it stays open with an error toast.
 */
package com.dorrevik.pcs.main.resident.profile.meds;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.medication.PatientMedication;
import com.dorrevik.pcs.model.dictionary.DrugFormulation;
import com.dorrevik.pcs.ui.LoadingDialog;
import com.dorrevik.pcs.util.FontUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.Date;

import javax.inject.Inject;

public class AdjustNextDueDialog extends BaseDialogFragment {
	@Inject
	MedicationManager medicationManager;

	private MaterialCalendarView calendarView;
	
	private String medPatientId;
	private PatientMedication medRecord;
	private LoadingDialog loadingDialog;

	/**
	 * The id travels in the arguments bundle so it survives the fragment being recreated; onCreate
	 * reads it back under the same key.
	 */
	public static AdjustNextDueDialog newInstance(String medPatientId) {
		AdjustNextDueDialog f = new AdjustNextDueDialog();

		Bundle args = new Bundle();
		args.putString("medPatientId", medPatientId);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onStart() {
		super.onStart();

		Dialog dialog = getDialog();
		if (dialog != null) {
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Injection runs first because the medRecord lookup at the end of onCreate needs
		// medicationManager.
		PCSApplication.getComponent(getActivity()).inject( this );
		super.onCreate(savedInstanceState);

		setCancelable(true);

		if( getArguments() != null )
		{
			medPatientId = getArguments().getString( "medPatientId" );
		}
		// Without arguments medPatientId stays null and the lookup is made with null. onCreateView
		// dereferences medRecord, so this lookup must find a record.
		medRecord = medicationManager.getDueNowManager().getPatientMedication( medPatientId );
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under the same key that newInstance uses for the argument.
		outState.putString("medPatientId", medPatientId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.adjust_next_due, container, false);

		FontUtils.applyFonts( getActivity(), rootView );

		// Must run before any click can reach submitAdjustment, which reads calendarView.
		setupCalendar( rootView );
		Button confirm = (Button) rootView.findViewById(R.id.btn_confirm_read);

		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitAdjustment();
			}
		});

		Button cancel = (Button) rootView.findViewById(R.id.btn_cancel_read);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdjustNextDueDialog.this.dismiss();
			}
		});

		Button patchRemoved = (Button) rootView.findViewById( R.id.btn_patch_removed );

		// Made visible only for the PATCH category; otherwise its visibility is whatever the
		// layout sets, though the listener below is attached either way.
		if( medRecord.getFormulationCategory() == DrugFormulation.FormulationCategory.PATCH )
			patchRemoved.setVisibility( View.VISIBLE );

		patchRemoved.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitWithNote();
			}
		});

		return rootView;
	}

	private void submitAdjustment() {

		// Selection starts at today and the minimum date set in setupCalendar blocks earlier days,
		// so the date sent is today or later.
		Date nextDue = calendarView.getSelectedDate().getDate();
		// The host activity must be MainActivity; the resident and the selected day index are read
		// from it.
		String patientId = ((MainActivity) getActivity()).getResident().getId();
		Integer sqdDayIndex = ((MainActivity) getActivity()).getSelectedDayIndex();

		loadingDialog = new LoadingDialog( getActivity());
		loadingDialog.show();

		medicationManager.adjustNextDue(patientId, sqdDayIndex, medRecord, nextDue, new AdjustCallback());
	}

	private void submitWithNote() {

		// Captured before the note dialog opens, so the request uses the resident and day that
		// were selected when the button was pressed.
		final String patientId = ((MainActivity) getActivity()).getResident().getId();
		final Integer sqdIndex = ((MainActivity) getActivity()).getSelectedDayIndex();

		NoteDialog noteDialog = new NoteDialog();
		noteDialog.show( getFragmentManager(), "noteTextDialog" );
		noteDialog.setListener( new NoteDialog.NoteListener() {
			@Override
			public void onNoteEntered( String noteText ) {

				loadingDialog = new LoadingDialog( getActivity());
				loadingDialog.show();
				// Same manager method as submitAdjustment, but passing the note text in place of a
				// date.
				medicationManager.adjustNextDue(patientId, sqdIndex, medRecord, noteText, new AdjustCallback());
			}} );


	}

	private void setupCalendar( View rootView )
	{
		 calendarView = (MaterialCalendarView) rootView.findViewById( R.id.adjust_next_due_calendar );
		calendarView.setSelectionMode( MaterialCalendarView.SELECTION_MODE_SINGLE );
		calendarView.setSelectionColor( ContextCompat.getColor( getActivity(), R.color.med_info_action_required ) );
		calendarView.setSelectedDate( CalendarDay.today() );
		// Days before today cannot be picked.
		calendarView.state().edit().setMinimumDate( CalendarDay.today() ).commit();
		calendarView.setShowOtherDates( 2 );
	}

	/**
	 * Shared by both submit paths; it relies on loadingDialog having been set by whichever path
	 * started the request.
	 */
	private class AdjustCallback implements MedicationManager.MedicationManagerCallback
	{
		@Override
		public void onSuccess()
		{
			loadingDialog.dismiss();
			Toast.makeText( getActivity(), getActivity().getString( R.string.adjust_next_due_success ), Toast.LENGTH_LONG ).show();

			// Whoever showed this dialog must have set a target fragment, or this line throws.
			getTargetFragment().onActivityResult( getTargetRequestCode(), -1, null );
			AdjustNextDueDialog.this.dismiss();
		}

		@Override
		public void onFailure( Exception e )
		{
			Log.e( "PCS APP", "Failed to adjust next due date", e );

			// The dialog is left open so the user can try again.
			loadingDialog.dismiss();
			Toast.makeText( getActivity(), getActivity().getString( R.string.adjust_next_due_error ), Toast.LENGTH_LONG ).show();
		}
	}
}
