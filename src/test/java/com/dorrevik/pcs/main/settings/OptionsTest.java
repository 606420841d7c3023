/*
 * Exercises the options screen, which the @Before opens behind an admin PIN dialog. The tests
 * cover the admin PIN gate and changing a user's PIN, proved by logging in again. They also cover
 * paper MAR periods, both in the stored and uploaded MedicationAdministration rows and in what a
 * medicine round shows as due, and setting a round to paper with a witness. option enters the
 * admin PIN, presses an option button and returns the view of the fragment shown under the given
 * tag. setToPaper fills in the date pickers and times on the paper MAR page and submits it. Each
 * step idles the main looper so that dialogs and fragments exist before they are looked up.
 */
package com.dorrevik.pcs.main.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dorrevik.pcs.TestHost;
import com.dorrevik.pcs.database.dao3.MedicationAdministrationDao;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.login.LoginActivity;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.main.resident.ResidentScreens;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.dorrevik.pcs.mar.MedicineRound;
import com.dorrevik.pcs.model.transactional.MedicationAdministration;
import com.dorrevik.pcs.stub.PcsServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The options screen behind the admin PIN: changing one's PIN, a paper MAR period and the round
 * set to paper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class OptionsTest
{
	/** Margaret's amlodipine in the seed, due at 08:00. */
	private static final String AMLODIPINE_ID = "ddee0f85-46fc-5f50-9741-c5a41181bcdf";

	private PcsServer server;
	private MainActivity main;

	@Before
	public void logIn() throws Exception
	{
		server = TestHost.enrolAndSync();
		main = TestHost.logIn("Anna Carter", "123456");
		// Every test starts with the admin PIN dialog showing, which adminPinGuardsTheOptions and
		// option reach through getLatestDialog.
		main.findViewById(R.id.main_options_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void stopServer()
	{
		server.stop();
	}

	@Test
	public void adminPinGuardsTheOptions()
	{
		// Taken before any PIN is entered, so its visibility can be checked both before and after
		// the admin PIN.
		View options = main.getSupportFragmentManager().findFragmentByTag("OptionsFragment").getView().findViewById(R.id.options_container);
		Dialog pinDialog = ShadowDialog.getLatestDialog();
		EditText pin = (EditText) pinDialog.findViewById(R.id.userPinTextBox);

		enterAdminPin(pinDialog, "123456");
		assertEquals("a user's own PIN is not the admin's", main.getString(R.string.pin_error_incorrect_prompt), String.valueOf(pin.getError()));
		assertTrue(pinDialog.isShowing());
		assertEquals(View.GONE, options.getVisibility());

		// The admin PIN closes the dialog and makes the options container visible.
		enterAdminPin(pinDialog, "999999");
		assertFalse(pinDialog.isShowing());
		assertEquals(View.VISIBLE, options.getVisibility());
	}

	@Test
	public void changedPinReplacesTheOldOne()
	{
		View page = option(R.id.options_change_pin_button, "changePinFragment");
		EditText existing = (EditText) page.findViewById(R.id.user_existing_pin_field);

		// The wrong existing PIN sets an error on that field; the change with the right existing
		// PIN follows on the same page.
		changePin(page, "111111", "654321");
		assertEquals("a wrong existing PIN is refused", main.getString(R.string.pin_error_incorrect_prompt), String.valueOf(existing.getError()));
		changePin(page, "123456", "654321");

		// A fresh LoginActivity shows whether the stored PIN changed: no activity starts with the
		// old PIN, and the main screen starts with the new one.
		LoginActivity login = TestHost.openLogin();
		TestHost.enterPin(login, "Anna Carter", "123456");
		assertNull("the old PIN fails", shadowOf(login).getNextStartedActivity());
		TestHost.enterPin(login, "Anna Carter", "654321");
		assertNotNull("the new PIN opens the main screen", shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void aPaperMarRecordsTheDosesForTheNurse()
	{
		View page = option(R.id.options_paper_mar_button, "paperMarFragment");
		for (int date : new int[] {R.id.from_date, R.id.to_date})
		{
			page.findViewById(date).performClick();
			((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
		ResidentScreens.pick(page.findViewById(R.id.to_time), "22:00");
		page.findViewById(R.id.set_to_paper_button).performClick();

		// Every stored row is checked for the recording professional id, and the list must not be
		// empty, so a period that records no doses fails the test.
		List<MedicationAdministration> rows = new MedicationAdministrationDao(main).findAll();
		assertFalse(rows.isEmpty());
		for (MedicationAdministration row : rows) assertEquals("recorded by the nurse", Integer.valueOf(1), row.getProfessional());
	}

	@Test
	public void allResidentsChosenAfterOnesDrugSetsEveryMedicineToPaper()
	{
		View page = option(R.id.options_paper_mar_button, "paperMarFragment");
		ResidentScreens.pick(page.findViewById(R.id.resident_spinner), "Harold Briggs");
		ResidentScreens.pick(page.findViewById(R.id.drug_spinner), "Amlodipine 5mg tablets");
		// Choosing ALL RESIDENTS after one resident's drug must not keep the period limited to
		// that drug.
		ResidentScreens.pick(page.findViewById(R.id.resident_spinner), "ALL RESIDENTS");
		// Offsets 0 and 1 give a period from 08:00 today to 08:00 tomorrow.
		setToPaper(page, Calendar.getInstance(), 0, 1);

		Set<String> medicines = new HashSet<>();
		// The set counts distinct repeat medications, so several rows for one drug count once.
		for (MedicationAdministration row : new MedicationAdministrationDao(main).findAll()) medicines.add(row.getRepeatMedication());
		assertEquals("the eight medicines of the four residents", 8, medicines.size());
	}

	@Test
	public void aDoseInAPaperMarPeriodIsNotDueEvenWhenAnEarlierPeriodIsSetLater()
	{
		Calendar due = Calendar.getInstance();
		// The amlodipine's next due time fixes the day for both periods, so the period with
		// offsets 0 and 1 starts on the dose's own day.
		due.setTime(new DueNowManager(main).getPatientMedication(AMLODIPINE_ID).getDueNowItem().getNextDue());
		View page = option(R.id.options_paper_mar_button, "paperMarFragment");
		ResidentScreens.pick(page.findViewById(R.id.resident_spinner), "Margaret Ellis");
		setToPaper(page, due, 0, 1);
		// The earlier period, two days before to one day before, is set second to check that it
		// does not undo the first.
		setToPaper(page, due, -2, -1);

		MainActivity again = TestHost.logIn("Anna Carter", "123456");
		// A new login and a round for the resident read the doses again, and amlodipine must not
		// show as due now.
		new MedicineRound(again, "Margaret Ellis");
		assertFalse(TestHost.texts(ResidentScreens.row(again.findViewById(R.id.meds_list_view), "Amlodipine")).contains("Due now"));
	}

	@Test
	public void aPaperMarLeavesADoseWithARecordAndALaterLastRecordAsTheyAre()
	{
		Calendar due = Calendar.getInstance();
		due.setTime(new DueNowManager(main).getPatientMedication(AMLODIPINE_ID).getDueNowItem().getNextDue());
		// A dose is given and the round completed before any paper period is set, so that record
		// starts as the last one.
		MedicineRound round = new MedicineRound(TestHost.logIn("Anna Carter", "123456"), "Margaret Ellis");
		round.give("Amlodipine 5mg tablets", "1");
		round.complete();
		String given = lastRecordId();
		// The options screen is opened again, and option enters the admin PIN before it opens the
		// paper MAR page.
		main.findViewById(R.id.main_options_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View page = option(R.id.options_paper_mar_button, "paperMarFragment");
		ResidentScreens.pick(page.findViewById(R.id.resident_spinner), "Margaret Ellis");
		setToPaper(page, due, 0, 1);
		setToPaper(page, due, -2, -1);
		// The earlier period is set a second time, and the upload count below must still be 4.
		setToPaper(page, due, -2, -1);

		assertEquals("the given dose stays the last record", given, lastRecordId());
		assertNull(TestHost.sync(main));
		int sent = 0;
		// Uploaded rows are counted by their RepeatMedGUID field, so only the amlodipine's rows
		// count.
		for (JsonObject row : server.uploads("MedicationAdministrations")) if (AMLODIPINE_ID.equals(row.get("RepeatMedGUID").getAsString())) sent++;
		assertEquals("the dose given and one paper row for each other dose", 4, sent);
	}

	@Test
	public void aRoundSetToPaperIsSentWithTheNextSyncOnce()
	{
		// Setting the round to paper needs a witness's name and PIN on the dialog.
		View dialog = option(R.id.options_set_round_paper_button, "setRoundPaperDialog");
		TestHost.pickUser(dialog.findViewById(R.id.user_select_spinner), "Ben Hughes");
		((EditText) dialog.findViewById(R.id.userPinTextBox)).setText("234567");
		dialog.findViewById(R.id.confirm_button).performClick();
		// waitFor polls until the last message ends with the confirmation, because setting the
		// round can finish after the click returns.
		TestHost.waitFor("the round is set to paper", () -> ResidentScreens.lastMessage().endsWith("set to paper."));
		ShadowDialog.getLatestDialog().dismiss();

		assertNull(TestHost.sync(main));
		List<JsonObject> sent = server.uploads("MedicationPapers");
		assertEquals(1, sent.size());
		assertEquals(1, sent.get(0).get("ProfessionalID").getAsInt());
		assertEquals(2, sent.get(0).get("WitnessProfessionalID").getAsInt());
		// A second sync must upload nothing new, so the total stays at one.
		assertNull(TestHost.sync(main));
		assertEquals("sent once", 1, server.uploads("MedicationPapers").size());
	}

	private String lastRecordId()
	{
		// The id of the amlodipine's last administration record, compared before and after the
		// paper periods.
		return new DueNowManager(main).getPatientMedication(AMLODIPINE_ID).getMedication().getLastMedicationAdministration().getId();
	}

	/** Opens an option behind the admin PIN: the screen or dialog it shows under the tag. */
	private View option(int button, String tag)
	{
		enterAdminPin(ShadowDialog.getLatestDialog(), "999999");
		main.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	/** Sets the page's period to paper: from 08:00 on the first day to 08:00 on the last, counted from the day. */
	private static void setToPaper(View page, Calendar day, int firstDay, int lastDay)
	{
		// The offsets are days added to a clone of day, so the caller's Calendar is left
		// unchanged; for example, offsets -2 and -1 counted from a Wednesday give Monday to
		// Tuesday.
		int[] offsets = {firstDay, lastDay};
		int[] dates = {R.id.from_date, R.id.to_date};
		for (int i = 0; i < 2; i++)
		{
			Calendar date = (Calendar) day.clone();
			date.add(Calendar.DAY_OF_MONTH, offsets[i]);
			page.findViewById(dates[i]).performClick();
			DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
			// Calendar.MONTH is zero-based like the month that updateDate takes, so it is passed
			// on without adjustment.
			picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
			picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
		// Both times are 08:00, so a period with offsets 0 and 1 spans exactly one day.
		ResidentScreens.pick(page.findViewById(R.id.from_time), "08:00");
		ResidentScreens.pick(page.findViewById(R.id.to_time), "08:00");
		page.findViewById(R.id.set_to_paper_button).performClick();
	}

	private static void enterAdminPin(Dialog pinDialog, String pin)
	{
		((EditText) pinDialog.findViewById(R.id.userPinTextBox)).setText(pin);
		pinDialog.findViewById(R.id.admin_user_login_button).performClick();
		// Idling after the click puts the error or the dismissal in place before the caller
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void changePin(View page, String existingPin, String newPin)
	{
		((EditText) page.findViewById(R.id.user_existing_pin_field)).setText(existingPin);
		((EditText) page.findViewById(R.id.user_new_pin_field)).setText(newPin);
		((EditText) page.findViewById(R.id.user_confirm_new_pin_field)).setText(newPin);
		// The new and confirm fields always get the same value here, so only the existing PIN
		// decides whether the change is accepted.
		page.findViewById(R.id.update_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
