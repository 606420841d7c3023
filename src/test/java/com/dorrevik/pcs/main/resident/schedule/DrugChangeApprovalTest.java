/*
 * Checks that a schedule change to a resident's drug is saved only after a witness enters the
 * right PIN on ChangeApprovalFragment. The test shows AddDrugFragment for the seeded paracetamol
 * and puts a hand-built schedule with one dose a day on the drug's current temporary record. It
 * then opens the approval screen with one ChangeItem that describes the times. A wrong PIN leaves
 * an error on the PIN field and the stored dose hours at 8, 12, 18 and 22; the witness's PIN then
 * turns them into 9 alone. hours turns the stored dose Dates into hours of the day so the lists
 * can be compared, and selectWitness picks the witness in the spinner.
 */
package com.dorrevik.pcs.main.resident.schedule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.dorrevik.pcs.TestHost;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.main.resident.schedule.ChangeApprovalFragment.ChangeItem;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.dorrevik.pcs.model.lookup.Professional;
import com.dorrevik.pcs.model.lookup.RepeatMedication;
import com.dorrevik.pcs.model.lookup.RepeatMedicationSchedule;
import com.dorrevik.pcs.model.lookup.RepeatMedicationTime;
import com.dorrevik.pcs.stub.PcsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * A change to a resident's drug is saved only once a witness approves it with their PIN on the
 * change approval screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class DrugChangeApprovalTest
{
	/** Margaret Ellis's paracetamol in the seed: 08:00, 12:00, 18:00 and 22:00. */
	private static final String MARGARET = "7d6e1806-caeb-5d54-87e3-807a8e17d023";
	private static final String PARACETAMOL = "d547e2d0-edd7-5e07-a238-3cd04c92369b";

	private PcsServer server;

	@Before
	public void enrol() throws Exception
	{
		server = TestHost.enrolAndSync();
	}

	@After
	public void stopServer()
	{
		server.stop();
	}

	@Test
	public void aDrugChangeWaitsForTheWitnessAndThenChangesTheSchedule()
	{
		MainActivity main = TestHost.logIn("Anna Carter", "123456");
		DueNowManager dueNow = new DueNowManager(main);
		AddDrugFragment editDrug = AddDrugFragment.newInstance(PARACETAMOL, MARGARET, 1);
		main.showMessage(editDrug, "addDrugFragment");
		// Idling the main looper lets the fragment be shown before getRepeatMedication is called
		// on it.
		shadowOf(Looper.getMainLooper()).idle();

		// The schedule page gives the drug being edited one dose a day at nine, and the details
		// page hands it to the approval screen.
		RepeatMedication drug = editDrug.getRepeatMedication();
		drug.getCurrentRepeatMedTemp().setCurrentRepeatMedicationSchedule(nineOClock(drug));
		// The change list holds one labelled before-and-after pair of strings for the screen; the
		// schedule itself is the one set on drug above.
		ArrayList<ChangeItem> changes = new ArrayList<>(Collections.singletonList(new ChangeItem("Times", "08:00, 12:00, 18:00, 22:00", "09:00")));
		editDrug.showFragment(ChangeApprovalFragment.newInstance(drug, changes, true, true, false), "changeApproval");
		shadowOf(Looper.getMainLooper()).idle();
		// The approval screen is shown by the edit fragment, so it is looked up by its tag in that
		// fragment's child manager.
		View approval = editDrug.getChildFragmentManager().findFragmentByTag("changeApproval").getView();

		selectWitness(approval, "Ben Hughes");
		EditText pin = (EditText) approval.findViewById(R.id.userPinTextBox);
		// This is the logged-in user's PIN, not the selected witness's, so it is expected to be
		// refused.
		pin.setText("123456");
		approval.findViewById(R.id.witness_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(main.getString(R.string.pin_error_incorrect_prompt), String.valueOf(pin.getError()));
		// Comparing hours alone ignores the dates; while the change is unapproved, the seeded
		// times must stay.
		assertEquals("unapproved, the schedule stays", Arrays.asList(8, 12, 18, 22), hours(dueNow.getMedicationDoseTimes(PARACETAMOL)));

		pin.setText("234567");
		approval.findViewById(R.id.witness_button).performClick();
		// waitFor polls until the stored times are a single 09:00 dose, because the save can
		// finish after the click returns.
		TestHost.waitFor("the approved change is saved", () -> hours(dueNow.getMedicationDoseTimes(PARACETAMOL)).equals(Arrays.asList(9)));
	}

	/** A daily schedule with one dose at 09:00, as the schedule page builds it. */
	private static RepeatMedicationSchedule nineOClock(RepeatMedication drug)
	{
		RepeatMedicationSchedule schedule = new RepeatMedicationSchedule();
		schedule.setCalculatable(true);
		schedule.setDuration(1);
		schedule.setDurationUnit("Daily");
		schedule.setDurationTypeId(1);
		schedule.setRepeatMedicationTemp(drug.getCurrentRepeatMedTemp());
		schedule.setStartDate(new Date());
		schedule.setNew(true);
		// Calendar.getInstance starts at the current moment and only the hour and minute are set,
		// so seconds and milliseconds stay as they are, which the hours comparison ignores.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 9);
		c.set(Calendar.MINUTE, 0);
		RepeatMedicationTime time = new RepeatMedicationTime(c.getTime(), 2, 2);
		time.setRepeatMedSchedule(schedule);
		time.setNew(true);
		schedule.setRepeatMedicationTimes(new ArrayList<>(Collections.singletonList(time)));
		return schedule;
	}

	private static void selectWitness(View page, String name)
	{
		// The Spinner is the first child of the user_select_spinner view, which is why that view
		// is cast to ViewGroup to reach it.
		Spinner witnesses = (Spinner) ((ViewGroup) page.findViewById(R.id.user_select_spinner)).getChildAt(0);
		for (int i = 0; i < witnesses.getCount(); i++)
		{
			Professional professional = (Professional) witnesses.getItemAtPosition(i);
			// The name is matched as forename, a space and surname. If nothing matches, the
			// selection is left as it was; if several rows match, the last one stays selected.
			if (name.equals(professional.getForename() + " " + professional.getSurname())) witnesses.setSelection(i);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<Integer> hours(List<Date> times)
	{
		List<Integer> hours = new ArrayList<>();
		for (Date time : times)
		{
			Calendar c = Calendar.getInstance();
			c.setTime(time);
			// HOUR_OF_DAY runs from 0 to 23 in the default time zone, so a 22:00 dose becomes 22.
			hours.add(c.get(Calendar.HOUR_OF_DAY));
		}
		return hours;
	}
}
