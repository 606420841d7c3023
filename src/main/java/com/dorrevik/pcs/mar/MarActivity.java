/*
 * Shows the MAR chart for one resident. onCreate reads the resident id and an optional medication
 * id from the intent, fills a custom action bar header with the resident's details, and draws a
 * seven-day strip ending on the selected date. The content frame holds a MarScreen, or a
 * DetailsFragment when a medication id was passed; a DetailsRequest arriving on the Otto bus swaps
 * in a DetailsFragment on the back stack. The back and forward buttons move the shared
 * selectedDate by one day, redraw the strip through updateWeek and post a DateSelection. Most
 * MainCallbacks methods have empty bodies, getSelectedIndex returns 0, and only
 * showMessageWithCode shows anything.
 */
package com.dorrevik.pcs.mar;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.analytics.AnalyticsLogger;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.login.LoginActivity;
import com.dorrevik.pcs.main.BaseActivity;
import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.main.MainCallbacks;
import com.dorrevik.pcs.main.dialogs.WitnessDialog.Mode;
import com.dorrevik.pcs.main.resident.photo.ResidentPhotoCache;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.dueNow.DueNowItem;
import com.dorrevik.pcs.manager.medication.PatientMedication;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.model.lookup.PatientAllergy;
import com.dorrevik.pcs.ui.DrugIcons;
import com.dorrevik.pcs.util.DateUtils;
import com.dorrevik.pcs.util.FontUtils;
import com.dorrevik.pcs.util.NumberUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

/**
 * Activity for displaying the MAR Chart for a single Resident.
 * 
 * The MAR Chart displays a week view and the set of drugs on the MAR Chart. Tapping on a row will display the details
 * with last given and next due item.
 */
public class MarActivity extends BaseActivity implements MainCallbacks {

	/**
	 * Formats the resident's birth date in the header as day/month/two-digit year, e.g. 5 March
	 * 1940 becomes 05/03/40.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy");

	/**
	 * These fields are assigned directly by MarActivityInjector, so they must stay visible within
	 * the package.
	 */
	@Inject
	PatientManager patientManager;
	
	@Inject
	MedicationManager medicationManager;
	
	@Inject
	Bus bus;

	@Inject
	AnalyticsLogger analytics;
	
	/**
	 * Looked up by residentId in showPatient; when the lookup returns null, the name, birth date,
	 * allergies and photo are left as they are.
	 */
	private Patient patient;
	
	/**
	 * Set only when the intent carries medicationPatientId and the due-now manager finds a match;
	 * showMedication reads it without a null check.
	 */
	private PatientMedication patientMedication;
	
	private Button closeButton;
	private TextView headerTitleText;
	private TextView headerDobText;
	private TextView headerAllergiesText;
	private TextView headerDoctorText;
	private ImageView residentImage;

	/**
	 * dayLabel1 shows the oldest day and dayLabel7 the selected date; updateWeek fills all seven.
	 */
	private TextView dayLabel1;
	private TextView dayLabel2;
	private TextView dayLabel3;
	private TextView dayLabel4;
	private TextView dayLabel5;
	private TextView dayLabel6;
	private TextView dayLabel7;
	
	private ImageButton backButton;
	
	private ImageButton forwardButton;
	
	private TextView monthLabel;
	
	/**
	 * Date shown in the last column of the strip; starts at the current time and is changed in
	 * place by the day buttons.
	 */
	private Calendar selectedDate;

	/** Number of days of data to include on the MAR chart */
	private int historyDays = 13;
	
	/**
	 * Number of days past today that the forward button may reach; with 0, the strip cannot move
	 * beyond today.
	 */
	private int dayOffset = 0;
	
	/**
	 * Whichever fragment currently fills the content frame; each DetailsRequest replaces it.
	 */
	private ChartFragment chartFragment;

	private String residentId;

	private Bundle savedState;

	/**
	 * When present, the activity opens straight into the details view for this medication and
	 * fills the medication bar.
	 */
	private String medicationPatientId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Injection comes before everything else, so the bus is non-null when it is registered
		// below.
		PCSApplication.getComponent(this).inject(this);
		
		super.onCreate(savedInstanceState);
		
		// Registration lets onDetailsRequested receive DetailsRequest events until onDestroy
		// unregisters.
		bus.register(this);
		
		savedState = savedInstanceState;
		
		// A restored instance is not rebuilt: it opens LoginActivity and finishes, so none of the
		// views below are set up.
		if (savedInstanceState != null) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}
		else {
		
			Intent intent = getIntent();
			// Both ids come from intent extras; medicationPatientId may be absent and stays null.
			residentId = intent.getStringExtra("residentID");
			Log.d("ACME MEDICAL", "resident id = " + residentId);
			medicationPatientId = intent.getStringExtra("medicationPatientId");
			
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			setContentView(R.layout.mar_activity);
			
			// The stock home icon and title are hidden, so only the custom header set at the end
			// of this block is shown.
			ActionBar actionBar = getActionBar();
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
			
			LayoutInflater inflater = LayoutInflater.from(this);
			ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
					ActionBar.LayoutParams.MATCH_PARENT);

			// The header is inflated without being attached, so its views are found through
			// results rather than the activity's findViewById.
			View results = inflater.inflate(R.layout.custom_actionbar_mar,
					(ViewGroup) findViewById(R.id.content_frame), false);

	        FontUtils.applyFonts(this, results);
			
			closeButton = (Button) results.findViewById(R.id.closeButton);
			closeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Pops the stacked details fragment if there is one, otherwise closes the chart
					Log.d("ACME MEDICAL", "Backstack count "+getSupportFragmentManager().getBackStackEntryCount());
					// One entry means onDetailsRequested pushed a DetailsFragment; the first
					// fragment is added without the back stack, so a count of 0, or of 2 or more,
					// finishes the activity.
					if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
						getSupportFragmentManager().popBackStack();
					}
					else {
						finish();
					}
				}
			});

			headerTitleText = (TextView) results.findViewById(R.id.header_title_text);
			headerDobText = (TextView) results.findViewById(R.id.header_dob_text);
			headerAllergiesText = (TextView) results.findViewById(R.id.header_allergies_text);
			headerDoctorText = (TextView) results.findViewById(R.id.header_doctor_text);
			
			residentImage = (ImageView) results.findViewById(R.id.residentImageView);
		
			// The day labels and navigation buttons belong to the activity layout, not the action
			// bar header.
			dayLabel1 = (TextView) findViewById(R.id.weekly_1);
			dayLabel2 = (TextView) findViewById(R.id.weekly_2);
			dayLabel3 = (TextView) findViewById(R.id.weekly_3);
			dayLabel4 = (TextView) findViewById(R.id.weekly_4);
			dayLabel5 = (TextView) findViewById(R.id.weekly_5);
			dayLabel6 = (TextView) findViewById(R.id.weekly_6);
			dayLabel7 = (TextView) findViewById(R.id.weekly_7);

			monthLabel = (TextView) findViewById(R.id.month_label);
			
			forwardButton = (ImageButton) findViewById(R.id.forwardButton);
			backButton = (ImageButton) findViewById(R.id.backButton);

			forwardButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showNextDay();
				}
			});
			
			backButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showPreviousDay();
				}
			});
			
			// Starts at the current date and time; updateWeek uses only its year, month and day
			// for the labels.
			selectedDate = Calendar.getInstance();

			// Must run after the labels and buttons are found, because it writes to all of them.
			updateWeek();
			
			showPatient();
			
			if (medicationPatientId != null) {
				// showMedication needs a non-null patientMedication, hence both checks; with no
				// match, the medication bar keeps its layout state.
				patientMedication = medicationManager.getDueNowManager().getPatientMedication(medicationPatientId);
				if (patientMedication != null) {
					showMedication();
				}
			}

			actionBar.setCustomView(results, params);
			actionBar.setDisplayShowCustomEnabled(true);

			if (savedInstanceState == null) {
				// Main view is MAR chart. If we have a medPatientId in the extras, show the details fragment instead.
				if (medicationPatientId == null) {
					// MarScreen is the default view; DetailsFragment is used when the intent named
					// a medication, with a null date.
					chartFragment = MarScreen.newInstance(residentId);
				}
				else {
					chartFragment = DetailsFragment.newInstance(residentId, medicationPatientId, null);
				}
				// The same Calendar object is handed over, so the day buttons' in-place changes
				// are visible to anything that keeps this reference.
				chartFragment.setSelectedDate(selectedDate);
				// Adds the fragment to the content frame and commits
				getSupportFragmentManager().beginTransaction()
						.add(R.id.content_frame, chartFragment, "chartFragment").commit();
			}

			// Logged only on a fresh create, since a restored instance finishes above.
			analytics.logEvent("Viewed MAR");
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate, so the bus stops delivering events to a
		// destroyed activity.
		bus.unregister(this);
	}
	
	@Subscribe
	public void onDetailsRequested(MarScreen.DetailsRequest request) {
		// Details for the requested medication and date replace the current fragment and inherit
		// the shared selectedDate.
		chartFragment = DetailsFragment.newInstance(residentId, request.getMedicationPatientId(), request.getDate());
		chartFragment.setSelectedDate(selectedDate);
		FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
		// Slide animations, replace the content frame, add to the back stack, commit
		trans.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left,
				R.anim.slide_out_right);
		trans.replace(R.id.content_frame, chartFragment, "detailsFragment");
		// Because this goes on the back stack, the close button then pops back to the chart
		// instead of finishing.
		trans.addToBackStack("detailsFragment");
		trans.commit();
	}

	/**
	 * Fills the medication bar from patientMedication and makes it visible; patientMedication must
	 * be set before this is called.
	 */
	public void showMedication() {

		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.meds_bar);

		TextView title = (TextView) findViewById(R.id.medication_title);
		TextView info = (TextView) findViewById(R.id.medication_info);
		TextView lastGiven = (TextView) findViewById(R.id.itemLastGivenText);
		TextView nextDue = (TextView) findViewById(R.id.itemNextDueText);
		TextView startedOn = (TextView) findViewById(R.id.itemStartedOnText);
		
		TextView stock = (TextView) findViewById(R.id.itemStockText);
		
		ImageView imageView = (ImageView) findViewById(R.id.resident_med_icon);

		mainLayout.setVisibility(View.VISIBLE);

		// The icon is chosen from the drug type derived from the formulation category.
		imageView.setImageResource(DrugIcons.getDrugTypeFromFormulationCategory(patientMedication.getFormulationCategory()).getSmallIcon());

		title.setText(patientMedication.getWrittenAs2());
		info.setText(patientMedication.getDosageText2());
		
		// Can be null; showLastGiven and showNextDue then fall back to N/A and never.
		DueNowItem dueNow = patientMedication.getDueNowItem();
		

		showLastGiven(lastGiven, dueNow);
		

		showNextDue(nextDue, dueNow);
		
		// A null stock level leaves the stock text empty instead of showing a number.
		stock.setText(patientMedication.getStockLevel() != null ? NumberUtils
				.formatNumber(patientMedication.getStockLevel()) : "");
	}
	
	/**
	 * Fills the "last given" view with the last given time, and shows N/A when there is none.
	 */
	private void showLastGiven(TextView lastGiven, DueNowItem dueNow) {
		// Date and time use separate patterns from string resources and are joined with a space.
		String dateFormat = getString(R.string.df_day);
		String timeFormat = getString(R.string.df_time);
		if (dueNow != null && dueNow.getLastGiven() != null) {
			lastGiven.setText(DateFormat.format(dateFormat, dueNow.getLastGiven()) + " " + DateFormat.format(timeFormat, dueNow.getLastGiven()));
		}
		else{
			lastGiven.setText(R.string.NOT_APPLICABLE);
		}
	}

	/**
	 * Fills the "next due" view with the due date, and shows "never" when there is none.
	 */
	private void showNextDue(TextView nextDue, DueNowItem dueNow) {
		String dateFormat = getString(R.string.df_day);
		String timeFormat = getString(R.string.df_time);
		if (dueNow != null && dueNow.getNextDue() != null) {
			nextDue.setText(DateFormat.format(dateFormat, dueNow.getNextDue()) + " " + DateFormat.format(timeFormat, dueNow.getNextDue()));
		}
		else {
			nextDue.setText(R.string.NEVER);
		}
	}
	
	/**
	 * Populates the patient information in the header of the MAR Chart.
	 */
	public void showPatient() {
		
		// When no patient matches, nothing in the header changes.
		patient = patientManager.getPatientByGuid(residentId);
		
		if (patient != null){
			String name = patient.getForename() + " " + patient.getSurname();
			headerTitleText.setText(name);
			
			// A null birth date leaves the birth date text as it was.
			if(patient.getBirthDate() != null){
				headerDobText.setText(dateFormat.format(patient.getBirthDate()));
			}
			
			List<PatientAllergy> allergies = patientManager.getPatientAllergies(residentId);
			StringBuilder allergiesText = new StringBuilder();
			
			// Descriptions are joined with a comma and space, e.g. Penicillin and Latex give
			// "Penicillin, Latex" inside the mar_title_allergies string; a null or empty list
			// shows the none string.
			if (allergies != null && !allergies.isEmpty()){
				for (PatientAllergy allergy : allergies){
					// The separator goes before every description except the first.
					if (allergiesText.length() > 0){
						allergiesText.append(", ");
					}
					allergiesText.append(allergy.getDescription());
				}
				headerAllergiesText.setText(getString(R.string.mar_title_allergies, allergiesText.toString()));
			}
			else {
				headerAllergiesText.setText(R.string.mar_title_allergies_none);
			}
			
			ResidentPhotoCache.showPhoto(this, patient, residentImage);

			residentImage.setEnabled(true);
			residentImage.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Updates the weekly calendar on the header.
	 */
	public void updateWeek() {
		// Copies only the year, month and day of selectedDate into a fresh Calendar, so stepping
		// back does not move selectedDate; the time of day stays the current time.
		Calendar cal = Calendar.getInstance();
		cal.set(selectedDate.get(selectedDate.YEAR), selectedDate.get(selectedDate.MONTH), selectedDate.get(selectedDate.DAY_OF_MONTH));

		String endMonth = new SimpleDateFormat("MMMM").format(cal.getTime());
		new SimpleDateFormat("yyyy").format(cal.getTime());

		// Labels are filled right to left: dayLabel7 is the selected date and each step goes back
		// one day, leaving cal on the first day, six days earlier.
		styleDay(dayLabel7, cal);
		cal.add(Calendar.DAY_OF_MONTH, -1);
		styleDay(dayLabel6, cal);
		cal.add(Calendar.DAY_OF_MONTH, -1);
		styleDay(dayLabel5, cal);
		
		cal.add(Calendar.DAY_OF_MONTH, -1);
		styleDay(dayLabel4, cal);

		cal.add(Calendar.DAY_OF_MONTH, -1);
		styleDay(dayLabel3, cal);
		
		cal.add(Calendar.DAY_OF_MONTH, -1);
		styleDay(dayLabel2, cal);

		cal.add(Calendar.DAY_OF_MONTH, -1);
		styleDay(dayLabel1, cal);
		
		String startMonth = new SimpleDateFormat("MMMM").format(cal.getTime());

		String monthText = endMonth;
		
		// A strip that crosses a month boundary names both months, e.g. selecting 3 March covers
		// 26 February to 3 March and shows "February | March".
		if (!endMonth.equals(startMonth)) {
			monthText = startMonth + " | " + endMonth;
		}

		monthLabel.setText(monthText);
		
		Calendar nextAvailable = Calendar.getInstance();
    	// nextAvailable is now plus dayOffset days, which is the latest day the forward button may
    	// reach.
    	nextAvailable.add(Calendar.DAY_OF_MONTH, dayOffset);
    	Log.d("ACME MEDICAL", selectedDate.get(Calendar.DAY_OF_YEAR)+"/"+selectedDate.get(Calendar.YEAR)+" >= "+nextAvailable.get(Calendar.DAY_OF_YEAR)+"/"+nextAvailable.get(Calendar.YEAR));
		// Forward turns off once the selected day-of-year and year both reach nextAvailable's,
		// e.g. with dayOffset 0 and today selected.
		if (selectedDate.get(Calendar.DAY_OF_YEAR) >= nextAvailable.get(Calendar.DAY_OF_YEAR) && selectedDate.get(Calendar.YEAR) >= nextAvailable.get(Calendar.YEAR)) {
			forwardButton.setEnabled(false);
		}
		else {
			forwardButton.setEnabled(true);
		}

		Calendar minDate = Calendar.getInstance();
		// minDate is historyDays (13) days before now.
		minDate.add(Calendar.DAY_OF_YEAR, -historyDays);

		Log.d("ACME MEDICAL", cal.get(Calendar.DAY_OF_YEAR)+"/"+cal.get(Calendar.YEAR)+" < "+minDate.get(Calendar.DAY_OF_YEAR)+"/"+minDate.get(Calendar.YEAR));
		// Back turns off when DateUtils.isSameDay reports that the strip's first day matches
		// minDate, e.g. a selection 7 days ago puts the first day 13 days back.
		if (DateUtils.isSameDay(cal.getTime(), minDate.getTime())) {
			backButton.setEnabled(false);
		}
		else {
			backButton.setEnabled(true);
		}

	}
	
	/**
	 * Applies styling to a day on the weekly calendar. Today's date is highlighted.
	 * @param textView Text view to style.
	 * @param calendar Calendar representing the day being styled.
	 */
	public void styleDay(TextView textView, Calendar calendar) {

		// Only the day of the month is shown, e.g. "7".
		textView.setText("" + calendar.get(Calendar.DAY_OF_MONTH));

		Calendar today = Calendar.getInstance();
		// Today is matched by year and day of year, so the time of day is ignored.
		boolean isDayToday = calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) && calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
		if (isDayToday) {
			textView.setActivated(true);
			textView.setTextColor(getResources().getColor(R.color.white));
			textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_circle_select_active));
		}
		else {
			textView.setActivated(false);
			textView.setTextColor(getResources().getColor(R.color.black));
			textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_circle_select));
		}
	}
	
	/**
	 * Displays the previous day in the MAR Chart
	 */
	public void showPreviousDay() {
		// No bounds check here; the button states set by updateWeek are what limit the range. The
		// date moves first so both the redraw and the posted event see the new day.
		selectedDate.add(Calendar.DAY_OF_MONTH, -1);
		updateWeek();
		bus.post(new DateSelection(selectedDate));
	}

	/**
	 * Displays the next day in the MAR Chart
	 */
	public void showNextDay() {
		// Mirror of showPreviousDay: one day forward, redraw, then notify bus subscribers.
		selectedDate.add(Calendar.DAY_OF_MONTH, 1);
		updateWeek();
		bus.post(new DateSelection(selectedDate));
	}

	/**
	 * This and the other MainCallbacks methods with empty bodies do nothing in this activity.
	 */
	@Override
	public void updateCount(Boolean add, int amount) {

	}

	@Override
	public void showLoading() {

	}

	@Override
	public void hideLoading() {

	}

	@Override
	public void showMessage(Fragment dialog, String msg) {

	}

	@Override
	public void showMessageWithCode(Fragment dialog, String msg, int buttonCount) {
		// Only single-button messages are shown; dialog must be a BaseDialogFragment or the cast
		// throws, and msg becomes the fragment tag.
		if (buttonCount == 1) {
			BaseDialogFragment fragment = (BaseDialogFragment) dialog;
			fragment.show(getSupportFragmentManager(), msg);
		}
	}

	@Override
	public void showToast(String msg) {

	}

	@Override
	public int getSelectedIndex() {
		// Always 0 in this activity.
		return 0;
	}

	@Override
	public void setTitle(String title) {

	}

	@Override
	public void clearSelection() {

	}

	@Override
	public void showPatient(Patient resident) {

	}

	@Override
	public void showItemStatus(Mode mode, int amount) {

	}

	@Override
	public void setViewsVisible(ArrayList<View> views, Boolean visible,
			Boolean clickable) {

	}

	@Override
	public void refreshList() {

	}	
}
