/*
 * Robolectric tests that drive the main screen through medicine rounds and the missing entries tab
 * against a stub server. The server is set before each test and stopped after it. Most tests first
 * call amlodipineLeftOut, which completes a round that gives the paracetamol and leaves the
 * amlodipine out. They then read counts through totals, record the dose through
 * givenOneFromFirstEntry, and check the DAOs or the server's uploads. The helpers keep no state:
 * they look up the fragment in the tab content frame on each call, so they work only while the
 * missing entries tab is on screen.
 */
package com.dorrevik.pcs.main.missing;

import static com.dorrevik.pcs.mar.MedicineRound.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.text.format.DateFormat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrevik.pcs.TestHost;
import com.dorrevik.pcs.database.dao2.RepeatMedicationDao;
import com.dorrevik.pcs.database.dao3.MedicationAdministrationDao;
import com.dorrevik.pcs.database.dao3.MedicationMissingDao;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.main.resident.ResidentScreens;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.dorrevik.pcs.mar.MedicineRound;
import com.dorrevik.pcs.model.transactional.MedicationMissing;
import com.dorrevik.pcs.stub.PcsServer;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The missing entries warning list on the main screen: a due dose left out of a completed pot is
 * counted by resident and by the day it was due until someone records what happened to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class MissingEntriesTest
{
	/** Margaret's amlodipine in the seed, due at 08:00. */
	private static final String AMLODIPINE_ID = "ddee0f85-46fc-5f50-9741-c5a41181bcdf";
	/**
	 * Resident GUID sent as PatientGUID when the server is given an administration made on another
	 * device.
	 */
	private static final String MARGARET_ID = "7d6e1806-caeb-5d54-87e3-807a8e17d023";

	/**
	 * Assigned in enrol before each test and stopped in stopServer after it.
	 */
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
	public void aDoseLeftOutOfThePotIsCountedByResidentAndDayUntilRecorded()
	{
		MainActivity main = TestHost.logIn("Anna Carter", "123456");
		Date due = amlodipineLeftOut(main);
		// texts puts a newline after each text in the view, so the expected value is the label
		// followed by the count of one.
		assertEquals("the care list counts it", "Missing entries\n1\n", TestHost.texts(main.findViewById(R.id.care_list_missing)));

		click(main.findViewById(R.id.care_list_missing));
		// Passing a null convertView makes the adapter build a fresh row for position 0; the first
		// grouping of the tab is by resident.
		View byResident = totals(main).getAdapter().getView(0, null, totals(main));
		assertEquals(1, totals(main).getCount());
		assertEquals("Margaret Ellis", text(byResident, R.id.residentFullName));
		assertEquals("1", text(byResident, R.id.missing_total));

		// The date filter regroups the same entries by the day they were due, in the same list
		// view.
		click(main.findViewById(R.id.missing_filter_date));
		View byDate = totals(main).getAdapter().getView(0, null, totals(main));
		assertEquals(1, totals(main).getCount());
		// The row shows the due day at midnight, so a dose due at 08:00 is listed with the time
		// 00:00 on that day.
		assertEquals(new SimpleDateFormat("EEEE, MMMM d, yyyy HH:mm").format(startOfDay(due)), text(byDate, R.id.missing_date));
		assertEquals("1", text(byDate, R.id.missing_total));

		// Opening the day's row lists its entries in the same list view, which is why firstEntry
		// reads it through totals.
		click(byDate);
		assertEquals("Amlodipine 5mg tablets", text(firstEntry(main), R.id.missing_product_label));
		givenOneFromFirstEntry(main);
		// A null result from sync is what these tests treat as a successful sync.
		assertNull(TestHost.sync(main));
		// Exactly one MedicationMissings upload shows that recording the entry does not queue it
		// twice.
		assertEquals("the entry is sent once", 1, server.uploads("MedicationMissings").size());

		// The backwards row leaves the day's entries and shows the totals by day again.
		click(shown(main).getView().findViewById(R.id.date_backwards_row));
		assertEquals("nothing is left to record by day", 0, totals(main).getCount());
		click(main.findViewById(R.id.missing_filter_patient));
		assertEquals("or by resident", 0, totals(main).getCount());

		// Leaves the tab and opens the resident list, so the medicine row can be checked in a new
		// round.
		click(main.findViewById(R.id.backButton));
		click(main.findViewById(R.id.care_list_all_residents));
		new MedicineRound(main, "Margaret Ellis");
		String amlodipine = TestHost.texts(ResidentScreens.row(main.findViewById(R.id.meds_list_view), "Amlodipine"));
		assertFalse("the dose accounted for is not due again", amlodipine.contains("Due now"));
	}

	@Test
	public void aDoseLeftOutOfOneRoundAndGivenInTheNextIsNoLongerMissing()
	{
		MainActivity main = TestHost.logIn("Anna Carter", "123456");
		// The due date is not needed here, so the returned value is dropped.
		amlodipineLeftOut(main);
		MedicineRound round = new MedicineRound(main, "Margaret Ellis");
		round.give("Amlodipine 5mg tablets", "1");
		round.complete();

		click(main.findViewById(R.id.care_list_missing));
		assertEquals(0, totals(main).getCount());
		// Only one missing entry exists here; giving the dose in the next round marks it complete
		// and links it to the administration for the amlodipine.
		MedicationMissing entry = new MedicationMissingDao(main).findAll().get(0);
		assertEquals("accounted for by the dose given", MedicationMissing.STATUS_COMPLETE, entry.getStatusID());
		assertEquals(AMLODIPINE_ID, new MedicationAdministrationDao(main).findById(entry.getMedicationAdministrationID()).getRepeatMedication());
	}

	@Test
	public void aDoseLeftOutOfTwoRoundsIsOneEntry()
	{
		MainActivity main = TestHost.logIn("Anna Carter", "123456");
		amlodipineLeftOut(main);
		// The second round touches only the paracetamol, so the same amlodipine dose is left out a
		// second time.
		MedicineRound again = new MedicineRound(main, "Margaret Ellis");
		again.refuse("Paracetamol 500mg tablets", "R");
		again.complete();

		click(main.findViewById(R.id.care_list_missing));
		// A count of one and a single stored row show that leaving the same dose out twice does
		// not add an entry.
		assertEquals("1", text(firstEntry(main), R.id.missing_total));
		assertEquals(1, new MedicationMissingDao(main).findAll().size());
	}

	@Test
	public void aMissedDoseRecordedOnAnotherTabletIsNotRecordedAgain()
	{
		MainActivity main = TestHost.logIn("Anna Carter", "123456");
		Date due = amlodipineLeftOut(main);
		// The server gets an administration with the id other-tablet for the same resident,
		// medicine and due time; DateRequired is written in local time without a zone, from the
		// date amlodipineLeftOut returned.
		server.put("MedicationAdministrations", JsonParser.parseString("{'MedicationAdministrationID':'other-tablet','PatientGUID':'"
				+ MARGARET_ID + "','RepeatMedGUID':'" + AMLODIPINE_ID + "','ProfessionalID':2,'QtyGiven':1,'DateRequired':'"
				+ new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(due) + "'}").getAsJsonObject());
		// Syncing brings the other tablet's administration into the local database before the
		// entry is recorded.
		assertNull(TestHost.sync(main));

		click(main.findViewById(R.id.care_list_missing));
		// find locates the view showing the resident's name in the first totals row; clicking it
		// opens that resident's entries.
		click(MedicineRound.find(totals(main).getAdapter().getView(0, null, totals(main)), "Margaret Ellis"));
		givenOneFromFirstEntry(main);

		// One administration for this medicine means recording the entry reused the synced one and
		// stored no new record.
		assertEquals("recorded once", 1, new MedicationAdministrationDao(main).getDao().queryForEq("RepeatMedGUID", AMLODIPINE_ID).size());
		assertEquals("other-tablet", new MedicationMissingDao(main).findAll().get(0).getMedicationAdministrationID());
	}

	@Test
	public void aMissedDoseAccountedForLeavesALaterAdjustedNextDueInPlace()
	{
		MainActivity main = TestHost.logIn("Anna Carter", "123456");
		amlodipineLeftOut(main);
		// Three days ahead, a later day than the dose left out.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 3);
		// Opening a round shows the resident's medicine list, which adjustNextDue works on.
		new MedicineRound(main, "Margaret Ellis");
		ResidentScreens.adjustNextDue(main, "Amlodipine", day);
		// The adjustment becomes the repeat medication's last administration; its id is kept to
		// compare after the missing entry is recorded.
		String adjustment = new RepeatMedicationDao(main).findById(AMLODIPINE_ID).getLastMedicationAdministration().getId();

		while (main.findViewById(R.id.care_list_missing) == null) click(main.findViewById(R.id.backButton));
		click(main.findViewById(R.id.care_list_missing));
		click(MedicineRound.find(totals(main).getAdapter().getView(0, null, totals(main)), "Margaret Ellis"));
		givenOneFromFirstEntry(main);

		// Recording the older missed dose must not replace the adjustment as the last record.
		assertEquals("the adjusted next due stays the last record", adjustment,
				new RepeatMedicationDao(main).findById(AMLODIPINE_ID).getLastMedicationAdministration().getId());
		click(main.findViewById(R.id.backButton));
		click(main.findViewById(R.id.care_list_all_residents));
		new MedicineRound(main, "Margaret Ellis");
		assertTrue(TestHost.texts(ResidentScreens.row(main.findViewById(R.id.meds_list_view), "Amlodipine")).contains("Due later"));
		// The next due keeps its 08:00 time but falls on the adjusted day, formatted as dd/MM/yy.
		assertTrue(ResidentScreens.info(main, "Amlodipine").contains("Next due\n08:00\n" + DateFormat.format("dd/MM/yy", day)));
	}

	@Test
	public void aNurseWithoutTheRightToAccountForMissingEntriesIsToldSoAndTheEntryStays()
	{
		// A different seeded user, whose rights do not include accounting for missing entries.
		MainActivity main = TestHost.logIn("Chloe Adams", "345678");
		amlodipineLeftOut(main);

		click(main.findViewById(R.id.care_list_missing));
		click(MedicineRound.find(totals(main).getAdapter().getView(0, null, totals(main)), "Margaret Ellis"));
		click(firstEntry(main).findViewById(R.id.btn_missing_given));
		// getLatestDialog returns the most recently shown dialog, here the one reporting the
		// missing right.
		Dialog refusal = ShadowDialog.getLatestDialog();
		assertNotNull(MedicineRound.find(refusal.getWindow().getDecorView(), main.getString(R.string.professional_no_access)));
		// The quantity dialog that givenOneFromFirstEntry uses is tagged dialog; finding no such
		// fragment shows that recording was never opened.
		assertNull("no recording is offered", main.getSupportFragmentManager().findFragmentByTag("dialog"));

		refusal.dismiss();
		// The resident backwards row returns to the totals by resident, where the entry's count is
		// still one.
		click(shown(main).getView().findViewById(R.id.resident_backwards_row));
		assertEquals("1", text(totals(main).getAdapter().getView(0, null, totals(main)), R.id.missing_total));
	}

	/** Margaret's round with her paracetamol only: her amlodipine, due at the time returned, is left out. */
	private static Date amlodipineLeftOut(MainActivity main)
	{
		// Read before the round is completed, so the date returned is that of the dose the round
		// leaves out.
		Date due = new DueNowManager(main).getPatientMedication(AMLODIPINE_ID).getDueNowItem().getNextDue();
		MedicineRound round = new MedicineRound(main, "Margaret Ellis");
		// Only the paracetamol is given; the amlodipine, also due, is left out of the completed
		// pot.
		round.give("Paracetamol 500mg tablets", "2");
		round.complete();
		return due;
	}

	/**
	 * Returns the first row of whatever totals shows: a total in a grouped view, or an entry after
	 * a total is opened.
	 */
	private static View firstEntry(MainActivity main)
	{
		return totals(main).getAdapter().getView(0, null, totals(main));
	}

	/** Records the first entry listed as given, one tablet. */
	private static void givenOneFromFirstEntry(MainActivity main)
	{
		// The given button opens a quantity dialog tagged dialog; its amount field is set to one
		// before the positive button records it.
		click(firstEntry(main).findViewById(R.id.btn_missing_given));
		View dialog = main.getSupportFragmentManager().findFragmentByTag("dialog").getView();
		((EditText) dialog.findViewById(R.id.med_patch_amount_field)).setText("1");
		click(dialog.findViewById(R.id.positive_button));
	}

	/** The screen shown in the missing entries tab. */
	private static Fragment shown(MainActivity main)
	{
		// Looked up on each call, since the fragment in the tab frame changes as the tests move
		// between screens.
		return main.getSupportFragmentManager().findFragmentById(R.id.tab_content_frame);
	}

	private static ListView totals(MainActivity main)
	{
		// The same list view id holds the totals and, after a total is opened, its entries.
		return (ListView) shown(main).getView().findViewById(R.id.missing_entries_listview);
	}

	private static String text(View row, int id)
	{
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static Date startOfDay(Date date)
	{
		// Truncates to midnight in the default time zone: a date at 08:00 on a day becomes
		// 00:00:00.000 on that same day.
		Calendar day = Calendar.getInstance();
		day.setTime(date);
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		return day.getTime();
	}
}
