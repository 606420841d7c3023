package com.dorrevik.pcs.main.resident.schedule;

import static com.dorrevik.pcs.main.resident.ResidentScreens.idle;
import static com.dorrevik.pcs.main.resident.ResidentScreens.lastMessage;
import static com.dorrevik.pcs.main.resident.ResidentScreens.menu;
import static com.dorrevik.pcs.main.resident.ResidentScreens.openResident;
import static com.dorrevik.pcs.main.resident.ResidentScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TimePicker;

import com.dorrevik.pcs.TestHost;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.stub.PcsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

/**
 * A drug added to a resident with its daily times, approved by a witness, then shown in the
 * resident's medicines and in its schedule, and its times edited and approved again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class AddDrugTest
{
	/**
	 * Each test enrols against a new stub server and works as Anna Carter; changes are witnessed
	 * by Ben Hughes.
	 */
	private PcsServer server;
	private MainActivity main;

	@Before
	public void enrol() throws Exception
	{
		server = TestHost.enrolAndSync();
		main = TestHost.logIn("Anna Carter", "123456");
	}

	@After
	public void stopServer()
	{
		server.stop();
	}

	@Test
	public void aDrugWithTwoDailyTimesIsInTheScheduleOnceApproved()
	{
		addParacetamolAtEightAndEight();
		// The times are read back through the edit screen after approval, so both must have been
		// saved.
		String times = TestHost.texts(editSchedule("Paracetamol 500mg tablets"));
		assertTrue(times, times.contains("08:00") && times.contains("20:00"));
	}

	@Test
	public void anEditedScheduleSavesTheTimesShownAndTheDrugStaysDue()
	{
		addParacetamolAtEightAndEight();
		View times = editSchedule("Paracetamol 500mg tablets");
		// Removing 20:00 and moving the 08:00 row to 9 leaves one time, 09:00.
		row(times, "20:00").findViewById(R.id.dayRemoveTime).performClick();
		row(times, "08:00").performClick();
		idle();
		((TimePicker) ShadowDialog.getLatestDialog().findViewById(R.id.schedule_time_picker)).setHour(9);
		ShadowDialog.getLatestDialog().findViewById(R.id.schedule_time_add_button).performClick();
		idle();
		main.findViewById(R.id.setButton).performClick();
		idle();
		main.findViewById(R.id.addDrugButton).performClick();
		idle();
		// A schedule change with the dose unchanged brings this prompt; after it is answered No,
		// the change still goes to the witness.
		assertEquals(main.getString(R.string.drug_prompt_schedule_changed_not_dose), lastMessage());
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		approve();
		// The save ends asynchronously; the witness button going away marks it done.
		TestHost.waitFor("the approved change is saved", () -> main.findViewById(R.id.witness_button) == null);

		main.findViewById(R.id.backButton).performClick();
		idle();
		String drug = TestHost.texts(row(main.findViewById(R.id.meds_list_view), "Paracetamol 500mg tablets"));
		// A drug no longer due would show the not applicable text in its row.
		assertFalse(drug, drug.contains(main.getString(R.string.main_menu_residents_not_applicable)));
		String saved = TestHost.texts(editSchedule("Paracetamol 500mg tablets"));
		// Only 09:00 may be saved: the old times must be gone, not kept beside it.
		assertTrue(saved, saved.contains("09:00") && !saved.contains("08:00") && !saved.contains("20:00"));
	}

	@Test
	public void aSeededDrugsScheduleOpensWithItsDailyTime()
	{
		openResident(main, "Harold Briggs");
		main.findViewById(R.id.navigation_bar).performClick();
		idle();

		String times = TestHost.texts(editSchedule("Amlodipine"));
		assertTrue(times, times.contains("08:00"));
	}

	@Test
	public void aDrugListedFirstInASimilarPairWarnsOfTheSimilarDrugTheResidentTakes()
	{
		// the pharmacy's pair lists amlodipine first and simvastatin, which Arthur Pennington takes, second
		assertEquals("Amlodipine 5mg tablets", pickNewDrug("Arthur Pennington", "Amlodipine"));
		// The message names the resident and the other drug of the pair that the resident already
		// takes.
		assertEquals(main.getString(R.string.add_drug_similar, "Arthur Pennington", "Simvastatin 40mg tablets"), lastMessage());
	}

	@Test
	public void aDailyTimeOverTheMaximumDailyDoseIsAddedOnlyOnceItsAlertIsAnsweredYes()
	{
		assertEquals("Paracetamol 500mg tablets", pickNewDrug("Harold Briggs", "Paracetamol"));
		everyDay();
		// 4 tablets at 08:00 and 4 at 14:00 reach the daily maximum of 8. One more at 20:00 would
		// make 9, so the alert shows 8 and the time waits.
		addTime(8, "4");
		addTime(14, "4");
		addTime(20, "1");
		assertEquals(main.getString(R.string.max_daily_dose, "8"), lastMessage());
		String before = TestHost.texts(main.findViewById(R.id.everyDayTimeList));
		assertFalse(before, before.contains("20:00"));

		// Answering Yes adds the time over the maximum.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		idle();
		String after = TestHost.texts(main.findViewById(R.id.everyDayTimeList));
		assertTrue(after, after.contains("20:00"));
	}

	/** Adds paracetamol to Harold Briggs's medicines at 08:00 and 20:00, approved by a witness. */
	private void addParacetamolAtEightAndEight()
	{
		assertEquals("Paracetamol 500mg tablets", pickNewDrug("Harold Briggs", "Paracetamol"));
		everyDay();
		addTime(8);
		addTime(20);
		main.findViewById(R.id.setButton).performClick();
		idle();
		// the form is filled again from the drug on return from its schedule, so the dosage comes after it
		((EditText) main.findViewById(R.id.drugDosageTextBox)).setText("Take ONE tablet morning and evening");

		main.findViewById(R.id.addDrugButton).performClick();
		approve();
		// Saving is asynchronous; the book in prompt marks the drug saved, and it is answered No.
		TestHost.waitFor("the approved drug is saved", () -> lastMessage().equals(main.getString(R.string.confirm_new_drug_bookin)));
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		idle();
	}

	/** Ben Hughes approves the drug with his PIN. */
	private void approve()
	{
		idle();
		// Ben Hughes is picked before his PIN is typed, because the PIN is checked against the
		// chosen user.
		TestHost.pickUser(main.findViewById(R.id.user_select_spinner), "Ben Hughes");
		((EditText) main.findViewById(R.id.userPinTextBox)).setText("234567");
		main.findViewById(R.id.witness_button).performClick();
	}

	/** Opens the drug's info from its row in the resident's medicines, then its schedule to edit: the list of daily times. */
	private View editSchedule(String drug)
	{
		row(main.findViewById(R.id.meds_list_view), drug).findViewById(R.id.meds_list_info).performClick();
		idle();
		// Edit in the info menu opens the drug's form, whose schedule box leads to the daily
		// times.
		menu(main, "Edit");
		main.findViewById(R.id.scheduleBox).performClick();
		idle();
		return main.findViewById(R.id.everyDayTimeList);
	}

	/**
	 * Opens the resident from the main screen, then Add drug, and picks the first drug suggested
	 * for the name typed: the name the form then shows.
	 */
	private String pickNewDrug(String resident, String name)
	{
		openResident(main, resident);
		main.findViewById(R.id.navigation_bar).performClick();
		idle();
		menu(main, "Add drug");

		AutoCompleteTextView drugName = (AutoCompleteTextView) main.findViewById(R.id.drugNameTextBox);
		drugName.requestFocus();
		drugName.setText(name);
		// Suggestions arrive asynchronously, so the list is awaited before it is shown.
		TestHost.waitFor("the drug is suggested", () -> drugName.getAdapter().getCount() > 0);
		drugName.showDropDown(); // the device shows the suggestions as they come; the host's window has no focus
		// The first suggestion is picked. The name returned is what the form shows after the pick,
		// not what was typed.
		ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
		idle();
		return drugName.getText().toString();
	}

	/** Opens the new drug's schedule at its daily times, every day. */
	private void everyDay()
	{
		main.findViewById(R.id.scheduleBox).performClick();
		idle();
		// Daily, then every day: the times added next go to every day's list.
		main.findViewById(R.id.dailyBox).performClick();
		main.findViewById(R.id.everyDayButton).performClick();
	}

	/** Adds a daily time of one tablet at the hour through the time dialog. */
	private void addTime(int hour)
	{
		addTime(hour, "1");
	}

	/** Adds a daily time of so many tablets at the hour through the time dialog. */
	private void addTime(int hour, String tablets)
	{
		// The time dialog is the latest dialog once the add button has been clicked.
		main.findViewById(R.id.everyDayAddTimeButton).performClick();
		idle();
		Dialog time = ShadowDialog.getLatestDialog();
		((TimePicker) time.findViewById(R.id.schedule_time_picker)).setHour(hour);
		((EditText) time.findViewById(R.id.schedule_quantity_min_edit)).setText(tablets);
		time.findViewById(R.id.schedule_time_add_button).performClick();
		idle();
	}
}
