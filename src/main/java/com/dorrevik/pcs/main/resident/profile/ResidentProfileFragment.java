/*
 * Shows one resident's profile. The resident id comes in the arguments bundle and is used to load
 * the resident, build four tabs (summary, notes, observations, reports) and fill a medication bar
 * whose colours and last-given and next-due text come from the resident's due-now data. The menu
 * built in refreshViews offers three actions: edit details, add drug (permission-checked) and add
 * note. Each opens a new fragment through listener2. Bus registration runs from onCreateView to
 * onDestroyView, so note deletions and main refresh events reach this fragment only while its view
 * exists.
 */
package com.dorrevik.pcs.main.resident.profile;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.util.FontUtils;
import com.dorrevik.pcs.util.PatientUtils;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.main.MainTabFragment;
import com.dorrevik.pcs.main.MenuButton;
import com.dorrevik.pcs.main.resident.add.AddResidentFragment;
import com.dorrevik.pcs.main.resident.schedule.AddDrugFragment;
import com.dorrevik.pcs.main.resident.notes.AddNoteFragment;
import com.dorrevik.pcs.main.resident.notes.ClinicalNoteDialog;
import com.dorrevik.pcs.main.resident.profile.meds.ResidentMedsFragment;
import com.dorrevik.pcs.main.resident.profile.notes.NoteDeletedEvent;
import com.dorrevik.pcs.main.resident.profile.notes.ResidentNotesFragment;
import com.dorrevik.pcs.main.resident.profile.observations.ObservationTypesFragment;
import com.dorrevik.pcs.main.resident.profile.reports.ReportsFragment;
import com.dorrevik.pcs.main.resident.profile.summary.ResidentSummaryFragment;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.dorrevik.pcs.manager.dueNow.DueNowItem;
import com.dorrevik.pcs.manager.dueNow.DueNowStatus;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.model.transactional.ClinicalNote;
import com.dorrevik.pcs.ui.ButtonState;
import com.dorrevik.pcs.ui.MessageDialog;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Views are built in onCreateView, and bindSummary and the colour helpers read the navigationBar
 * field that bindSummary sets, so applyStatusColours and setTextColours work only after
 * bindSummary has stored it.
 */
public class ResidentProfileFragment extends MainTabFragment {
	
	@Inject PatientManager residentManager;
	@Inject Bus eventBus;
	@Inject ProfessionalManager permissionManager;
	
	private String residentId;
	private Patient resident;
	private ViewGroup navigationBar;
	private View rootView;
	
	/**
	 * Instance state that lasts across view rebuilds, so the notes dialog opens only the first
	 * time this instance creates its view.
	 */
	private boolean initialised;

	/**
	 * The id is passed under the "ResidentID" key, which onCreate reads back from getArguments.
	 */
	public static ResidentProfileFragment newInstance(String residentId) {
		ResidentProfileFragment fragment = new ResidentProfileFragment();
		Bundle args = new Bundle();
		args.putString("ResidentID", residentId);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public String getTitle() {
		// Uses the resident field, which onCreate sets and bindSummary refreshes.
		return PatientUtils.getFullName(resident);
	}
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Injection runs first because residentManager is needed a few lines below to load the
		// resident.
		PCSApplication.getComponent(getActivity()).inject(this);
		super.onCreate(savedInstanceState);
		
		// If there are no arguments, residentId stays null and that null is passed to the lookup
		// below.
		if (getArguments() != null) {
			residentId = getArguments().getString("ResidentID");

		}
		
		resident = residentManager.getPatientByGuid(residentId);
		Log.d("INVATECH HEALTH", "Resident ID - " + residentId);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("ResidentID", residentId);
	}
	
	
	public void setupTabs(View view) {

		addTab(view, R.id.tab_summary, ResidentSummaryFragment.newInstance(residentId), "ResidentSummaryFragment");
		addTab(view, R.id.tab_note, ResidentNotesFragment.newInstanceForResident(residentId), "ResidentNotesFragment");
		addTab(view, R.id.tab_observations, ObservationTypesFragment.newInstance(residentId), "ResidentObservationsFragment");
		addTab(view, R.id.tab_reports, ReportsFragment.newInstance(residentId), "ResidentReportsFragment");
		
		updateNotesTab();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The superclass result is discarded; this fragment returns its own inflated layout.
		super.onCreateView(inflater, container, savedInstanceState);
		
		// Paired with unregister in onDestroyView; a second register without it between would be a
		// repeat registration for the same object.
		eventBus.register(this);
		
		rootView = inflater.inflate(R.layout.resident_profile, container, false);

		FontUtils.applyFonts(getActivity(), rootView);
		
		// Tabs are added before the summary is bound, and updateNotesTab inside setupTabs sets the
		// notes title straight away.
		setupTabs(rootView);
		
		bindSummary(rootView);

		
		if (!initialised) {
			loadNotes();
		}
		
		initialised = true;
		
		return rootView;
	}
	
	/**
	 * Opens a clinical-note dialog only when the resident has at least one note; a null or empty
	 * list shows nothing.
	 */
	private void loadNotes() {
		List<ClinicalNote> patientNotes = residentManager.getClinicalNotesForResident(residentId);
		
		if (patientNotes != null && !patientNotes.isEmpty()) {
			// The selected index from listener2 is passed along, and the dialog is shown with an
			// empty tag and code 1.
			ClinicalNoteDialog fragment = ClinicalNoteDialog.newInstanceByResidentId(residentId, listener2.getSelectedIndex());
			listener2.showMessageWithCode(fragment, "", 1);
		}
	}
	
	@Override
	protected String getScreenName() {
		return getString(R.string.help_location_resident_details);
	}

	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		eventBus.unregister(this);
	}

	private View bindSummary(View rootView) {

		// Fetching the resident again here means a refresh event shows current data and also
		// updates the title source.
		resident = residentManager.getPatientByGuid(residentId);
		final DueNowItem dueNow = resident.getDueNow();
		final DueNowStatus dueNowStatus = dueNow.getStatus();
		
		navigationBar = (ViewGroup) rootView.findViewById(R.id.navigation_bar);
		navigationBar.setOnClickListener(new NavigationClickListener());

		int patientStatusId = resident.getPatientStatusId();
		ButtonState buttonState;
		
		// Any non-zero status id forces the ABSENT style. For example, status 2 with a DUE_NOW
		// item is still drawn as absent.
		if (patientStatusId != 0) { // resident's status is non-active
			buttonState = ButtonState.getfromDueNowStatus(DueNowStatus.ABSENT);
		} else {
			buttonState = ButtonState.getfromDueNowStatus(dueNowStatus);
		}
		
		applyStatusColours(buttonState);
		
		TextView lastGivenField = (TextView) rootView.findViewById(R.id.resident_last_given_field_day);
		TextView nextDueField = (TextView) rootView.findViewById(R.id.resident_next_due_field);
		
		
		if (dueNow.getLastGiven() != null) {
			// A last-given time earlier than the item's default date is shown as the ADJUSTED text
			// rather than a day and time.
			if (dueNow.getLastGiven().before(dueNow.getDefaultDate())) {
				lastGivenField.setText(getString(R.string.ADJUSTED));
			} else {
				// Joins the day and time patterns with a space, so both parts are formatted from
				// one Date.
				String dayFormat = getActivity().getString(R.string.df_day) + " " + getActivity().getString(R.string.df_time);
				
				CharSequence dateDay = DateFormat.format(dayFormat, dueNow.getLastGiven());
				lastGivenField.setText(dateDay);	
			}
			
		} else {
			lastGivenField.setText(R.string.NEVER);
		}
		
		if (dueNow.getNextDue() != null) {
			DueNowStatus status = dueNow.getStatus();
			// Only DUE_NOW shows the NOW label followed by the time. Every other status uses the
			// next-due pattern.
			if (status == DueNowStatus.DUE_NOW) {
				CharSequence nextDue = DateFormat.format(getActivity().getString(R.string.df_time), dueNow.getNextDue());
				nextDueField.setText(getActivity().getString(R.string.NOW) + " " + nextDue);
			} else {
				nextDueField.setText(DateFormat.format(getActivity().getString(R.string.df_next_due), dueNow.getNextDue()));
			}
		} else {
			nextDueField.setText(R.string.NOT_APPLICABLE);
		}

		return rootView;
	}
	
	private class NavigationClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			openMeds();
			
		}		
	}

	@Override
	public void refreshViews() {
		// Builds three menu buttons in a fixed order: edit, add drug, add note. They are handed
		// over only when listener2 is present.
		ArrayList<View> menuItems = new ArrayList<View>();
		MenuButton menuItem;
		
		menuItem = new MenuButton(getActivity(), getString(R.string.menu_edit_details));
		OnClickListener mycl = new OnClickListener() {

			@Override
			public void onClick(View v) {
				openAddResident();
			}
		};
		menuItem.setOnClickListener(mycl);
		menuItems.add(menuItem);
		

		menuItem = new MenuButton(getActivity(), getString(R.string.menu_add_drug));

		OnClickListener mycl2 = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Permission is checked on each click against the currently selected index, so a
				// later change of selection is honoured.
				if (permissionManager.hasPermission(listener2.getSelectedIndex(), ProfessionalManager.Permission.CAN_ADD_UPDATE_DRUG)) {
					openAddDrug();
				} else {
					// A non-cancelable dialog makes the user dismiss the no-access message
					// explicitly.
					MessageDialog dialog = new MessageDialog(getActivity(), 1, getString(R.string.professional_no_access)); 
					dialog.setCancelable(false);
					dialog.show();
				}
			}
		};
		menuItem.setOnClickListener(mycl2);
		
		menuItems.add(menuItem);
		
		menuItem = new MenuButton(getActivity(), getString(R.string.menu_add_note));
		OnClickListener mycl3 = new OnClickListener() {

			@Override
			public void onClick(View v) {
				openNote();
			}
		};
		menuItem.setOnClickListener(mycl3);
		
		menuItems.add(menuItem);
		
		
		if (listener2 != null) {
			listener2.setViewsVisible(menuItems, canShowActions(), canScroll());
		}
		
	}
	
	/**
	 * Unlike the other open methods, this one calls listener2 without a null check.
	 */
	public void openMeds () {
		ResidentMedsFragment residentMedList = ResidentMedsFragment.newInstance(residentId);
		
		listener2.showMessage(residentMedList, "residentMedsFragment");

	}
	
	public void openAddDrug () {
		// This dereferences listener2 before the null check below.
		AddDrugFragment addDrug = AddDrugFragment.newInstance(null, residentId, listener2.getSelectedIndex());
		
		if(listener2 != null) {
			listener2.showMessage(addDrug, "addDrugFragment");
		}
		
	}
	
	public void openAddResident () {
		AddResidentFragment addResident = AddResidentFragment.newInstanceForId(residentId);
		
		if(listener2 != null) {
			listener2.showMessage(addResident, "addResidentFragment");
		}
		
	}
	
	public void openNote() {
		AddNoteFragment addNoteDialog = AddNoteFragment.newInstanceForResident(residentId);
		if (listener2 != null) {
			listener2.showMessage(addNoteDialog, "noteFragment");
		}
	}

	/**
	 * Background and text colours both come from the same ButtonState, so the bar and its labels
	 * always change together.
	 */
	private void applyStatusColours(ButtonState buttonState) {

		navigationBar.setBackgroundResource(buttonState.getBgColourResId());
		setTextColours(buttonState.getTextColourResId());
		
		final Button navigationButton = (Button) navigationBar
									.findViewById(R.id.medication_bar_icon);
		// The arrow style follows the text colour: white text gets the white arrow, and any other
		// colour gets the black one.
		if (buttonState.getTextColourResId() == R.color.white) {
			navigationButton.setBackgroundResource(R.drawable.right_arrow_selector_default_white);
		} else {
			navigationButton.setBackgroundResource(R.drawable.right_arrow_selector_default_black);
		}

	}

	private void setTextColours(int colour) {
		// The three labels are looked up inside navigationBar, so bindSummary must have set that
		// field first.
		TextView titleField = (TextView) navigationBar.findViewById(R.id.medication_bar_title);
		TextView lastGivenField = (TextView) navigationBar.findViewById(R.id.resident_last_given_field_day);
		TextView nextDueField = (TextView) navigationBar.findViewById(R.id.resident_next_due_field);
		
		titleField.setTextColor(this.getActivity().getResources().getColor(colour));
		lastGivenField.setTextColor(this.getActivity().getResources().getColor(colour));
		nextDueField.setTextColor(this.getActivity().getResources().getColor(colour));
	}

	@Override
	public void clearState() {
		// Delegates to whichever tab fragment is currently shown.
		getCurrentFragment().onEmpty();		
	}
	
	private void updateNotesTab() {
		// The notes tab title is a format string filled with the resident's current note count,
		// re-read on each call.
		setTabTitle("ResidentNotesFragment", getString(R.string.tab_notes, residentManager.getNoteCount(residentId)));
	}
	
	@Subscribe
	public void onNoteDeleted (NoteDeletedEvent event) {
		updateNotesTab();
	}
	
	@Subscribe
	public void onMainRefresh(MainActivity.ActivityRefreshEvent event) {
		// Rebinds into the view saved in rootView, which onCreateView sets, and has the shown tab
		// reload (the summary's photo).
		bindSummary(rootView);
		clearState();
	}
	
}
