/*
 * Checks a resident's MAR chart as opened from the app under Robolectric, after a seeded enrolment
 * and sync with a stub server. Tests give and refuse doses through MedicineRound, or put
 * administrations on the server and sync them. They then open MarActivity from the intent the main
 * activity started and read day cells from the chart and details lists. Day columns are computed
 * from dose dates relative to today through cell and cells, so the expected strings follow the
 * calendar rather than fixed dates.
 */
package com.dorrevik.pcs.mar;

import static com.dorrevik.pcs.mar.MedicineRound.click;
import static com.dorrevik.pcs.mar.MedicineRound.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrevik.pcs.TestHost;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.main.resident.ResidentScreens;
import com.dorrevik.pcs.manager.dueNow.DueNowItem;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.dorrevik.pcs.stub.PcsServer;
import com.google.gson.JsonParser;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * A resident's MAR chart, opened from their medicines screen: the week ending today, a row per
 * medicine, and a medicine's details by due time. The doses of a round show at once; a sync
 * replaces the tablet's MAR with the one the pharmacy's server keeps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class MarChartTest
{
	private static final String PARACETAMOL = "Paracetamol 500mg tablets";
	private static final String AMLODIPINE = "Amlodipine 5mg tablets";
	/** Margaret's paracetamol in the seed, due at 08:00, 12:00, 18:00 and 22:00. */
	private static final String PARACETAMOL_ID = "d547e2d0-edd7-5e07-a238-3cd04c92369b";
	private static final String AMLODIPINE_ID = "ddee0f85-46fc-5f50-9741-c5a41181bcdf";
	private static final String MARGARET_ID = "7d6e1806-caeb-5d54-87e3-807a8e17d023";
	/**
	 * The seven day cells of a row, oldest first; index 6 is the last day of the week shown.
	 */
	private static final int[] DAYS = {R.id.field_1, R.id.field_2, R.id.field_3, R.id.field_4, R.id.field_5, R.id.field_6, R.id.field_7};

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
	public void aDoseGivenAndARefusalShowOnTheirDayWithTheRefusalCodeBeforeAnySync()
	{
		MainActivity main = TestHost.logIn("Anna Carter", "123456");
		// The day column is worked out from the next due time before the round, which is when the
		// dose will be recorded.
		int dueDay = cell(new DueNowManager(main).getPatientMedication(PARACETAMOL_ID).getDueNowItem().getNextDue());
		int refusedDay = cell(new DueNowManager(main).getPatientMedication(AMLODIPINE_ID).getDueNowItem().getNextDue());
		MarActivity mar = roundTakenAndMarOpened(main, false);

		assertEquals("the week ends today", String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)),
				((TextView) mar.findViewById(R.id.weekly_7)).getText().toString());
		// Two tablets show in the column of the day the dose was due.
		assertEquals(cells(dueDay, "2"), week(chartRow(mar, PARACETAMOL)).toString());
		assertEquals(cells(refusedDay, "R"), week(chartRow(mar, AMLODIPINE)).toString());

		click(mar.findViewById(R.id.backButton));
		// Back moves the week one day earlier, so each dose moves one column right; a dose due
		// today goes to index 7 and leaves the row blank.
		assertEquals("a week ending yesterday", cells(dueDay + 1, "2"), week(chartRow(mar, PARACETAMOL)).toString());
		assertEquals(cells(refusedDay + 1, "R"), week(chartRow(mar, AMLODIPINE)).toString());
	}

	@Test
	public void afterTheSyncAMedicinesDetailsShowTheDoseUnderItsDueTimeWithTheStockItTookNoneTwice()
	{
		MainActivity main = TestHost.logIn("Anna Carter", "123456");
		Date due = new DueNowManager(main).getPatientMedication(PARACETAMOL_ID).getDueNowItem().getNextDue();
		MarActivity mar = roundTakenAndMarOpened(main, true);
		// After the sync the chart still shows the single dose, not the tablet's copy and the
		// server's together.
		assertEquals("the server's MAR replaces the tablet's", cells(cell(due), "2"), week(chartRow(mar, PARACETAMOL)).toString());

		click(chartRow(mar, PARACETAMOL).findViewById(R.id.title_container));
		Fragment details = mar.getSupportFragmentManager().findFragmentByTag("detailsFragment");
		ListView rows = (ListView) details.getView().findViewById(R.id.mar_list);
		View dueTimeRow = rows.getAdapter().getView(0, null, rows);
		// The first details row is titled with the dose's due time as hours and minutes.
		assertEquals(new SimpleDateFormat("HH:mm").format(due), ((TextView) dueTimeRow.findViewById(R.id.title)).getText().toString());
		assertEquals(cells(cell(due), "2"), week(dueTimeRow).toString());
		// The stock movement row shows the two tablets only in the last cell, once, because the
		// dose was given today.
		assertEquals("the two tablets taken off stock", "[, , , , , , 2]", week(row(rows, "MEDICATION_ADMINISTRATION")).toString());

		click(dueTimeRow.findViewById(DAYS[cell(due)]));
		View dose = mar.getSupportFragmentManager().findFragmentByTag("marAdministrationDialog").getView();
		assertEquals("2 tablet", ((TextView) dose.findViewById(R.id.mar_admin_quantity)).getText().toString());
		assertEquals("Anna Carter", ((TextView) dose.findViewById(R.id.mar_admin_staff)).getText().toString());
	}

	@Test
	public void aDoseShowsOnTheDayItWasDueForEvenGivenAfterMidnightOrOnPaperAndAnAdjustedNextDueNowhere()
	{
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		// All three dates are formatted to a day prefix, and the server records append times to
		// them.
		String dueDay = new SimpleDateFormat("yyyy-MM-dd'T'").format(yesterday.getTime());
		String today = new SimpleDateFormat("yyyy-MM-dd'T'").format(new Date());
		String tomorrow = new SimpleDateFormat("yyyy-MM-dd'T'").format(new Date(System.currentTimeMillis() + 86400000L));
		// Due at 22:00 yesterday but given at 00:52 today, this dose must still show in
		// yesterday's cell.
		server.put("MedicationAdministrations", JsonParser.parseString("{'MedicationAdministrationID':'late','PatientGUID':'" + MARGARET_ID
				+ "','RepeatMedGUID':'" + PARACETAMOL_ID + "','ProfessionalID':1,'QtyGiven':2,'DateRequired':'" + dueDay + "22:00:00','DateGiven':'"
				+ today + "00:52:00'}").getAsJsonObject());
		// A paper refusal with no given time, due at 08:00 yesterday.
		server.put("MedicationAdministrations", JsonParser.parseString("{'MedicationAdministrationID':'paper','PatientGUID':'" + MARGARET_ID
				+ "','RepeatMedGUID':'" + AMLODIPINE_ID + "','ProfessionalID':1,'WasNotGiven':true,'NotGivenReasonID':7,'DateRequired':'"
				+ dueDay + "08:00:00'}").getAsJsonObject());
		// An administration due at midnight tomorrow, which must appear in no cell and as no
		// details row.
		server.put("MedicationAdministrations", JsonParser.parseString("{'MedicationAdministrationID':'adjusted','PatientGUID':'" + MARGARET_ID
				+ "','RepeatMedGUID':'" + AMLODIPINE_ID + "','ProfessionalID':1,'DateRequired':'" + tomorrow + "00:00:00'}").getAsJsonObject());
		MainActivity main = TestHost.logIn("Anna Carter", "123456");
		assertNull(TestHost.sync(main));

		MarActivity mar = marOpened(main);
		// Yesterday is index 5 of the week ending today.
		assertEquals("[, , , , , 2, ]", week(chartRow(mar, PARACETAMOL)).toString());
		assertEquals("[, , , , , D12, ]", week(chartRow(mar, AMLODIPINE)).toString());
		click(chartRow(mar, AMLODIPINE).findViewById(R.id.field_6));
		View paper = mar.getSupportFragmentManager().findFragmentByTag("marAdministrationListDialog").getView();
		assertTrue(TestHost.texts(paper).contains("D12 Paper MAR"));
		ListView rows = (ListView) mar.getSupportFragmentManager().findFragmentByTag("detailsFragment").getView().findViewById(R.id.mar_list);
		// The first details row is 08:00, not the midnight of the adjusted dose.
		assertEquals("under its due time, an adjusted next due in no row", "08:00", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.title)).getText().toString());
		assertEquals("[, , , , , D12, ]", week(row(rows, "08:00")).toString());
		click(row(rows, "08:00").findViewById(R.id.field_6));
		View dose = mar.getSupportFragmentManager().findFragmentByTag("marAdministrationDialog").getView();
		assertEquals("D12 Paper MAR", ((TextView) dose.findViewById(R.id.mar_admin_quantity)).getText().toString());
	}

	@Test
	public void aMedicinesMarOpenedFromItsInfoShowsWhenItWasLastGivenAndWhenItIsNextDue()
	{
		MainActivity main = TestHost.logIn("Anna Carter", "123456");
		MedicineRound round = new MedicineRound(main, "Margaret Ellis");
		round.give(PARACETAMOL, "2");
		round.complete();
		DueNowItem paracetamol = new DueNowManager(main).getPatientMedication(PARACETAMOL_ID).getDueNowItem();
		ResidentScreens.openResident(main, "Margaret Ellis");
		click(main.findViewById(R.id.navigation_bar));
		ResidentScreens.info(main, "Paracetamol");
		click(find(main.findViewById(R.id.main_actions_layout), main.getString(R.string.mar)));
		// The MAR action starts MarActivity by intent; it is built from that intent as the app
		// would start it.
		MarActivity mar = Robolectric.buildActivity(MarActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

		SimpleDateFormat shown = new SimpleDateFormat("dd/MM/yy HH:mm");
		// Both times are shown in the dd/MM/yy HH:mm form.
		assertEquals(shown.format(paracetamol.getLastGiven()), ((TextView) mar.findViewById(R.id.itemLastGivenText)).getText().toString());
		assertEquals(shown.format(paracetamol.getNextDue()), ((TextView) mar.findViewById(R.id.itemNextDueText)).getText().toString());
	}

	/**
	 * Margaret's round: two paracetamol given and her amlodipine refused; then, when synced, the
	 * main screen's sync, and her MAR opened from her medicines screen.
	 */
	private MarActivity roundTakenAndMarOpened(MainActivity main, boolean synced)
	{
		MedicineRound round = new MedicineRound(main, "Margaret Ellis");
		round.give(PARACETAMOL, "2");
		round.refuse(AMLODIPINE, "R");
		round.complete();
		// Only when synced is the main screen's sync run before the MAR is opened.
		if (synced) assertNull("the sync succeeds", TestHost.sync(main));
		return marOpened(main);
	}

	/** Margaret's MAR, opened from her medicines screen. */
	private static MarActivity marOpened(MainActivity main)
	{
		// The MedicineRound object is discarded; it is built only to get to the resident's
		// medicines screen.
		new MedicineRound(main, "Margaret Ellis");
		click(find(main.findViewById(R.id.main_actions_layout), main.getString(R.string.mar)));
		Intent opened = shadowOf(main).getNextStartedActivity();
		// The activity is built from the intent the click started, then the main looper is idled
		// so its lists are loaded before they are read.
		MarActivity mar = Robolectric.buildActivity(MarActivity.class, opened).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return mar;
	}

	private static View chartRow(MarActivity mar, String medicine)
	{
		ListView rows = (ListView) mar.getSupportFragmentManager().findFragmentByTag("chartFragment").getView().findViewById(R.id.mar_list);
		return row(rows, medicine);
	}

	private static View row(ListView rows, String title)
	{
		for (int i = 0; i < rows.getCount(); i++)
		{
			View row = rows.getAdapter().getView(i, null, rows);
			// The title must match exactly, unlike a search within the row.
			if (title.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) return row;
		}
		throw new AssertionError(title + " has no row");
	}

	/** The index of the cell of the day of a dose due this week. */
	private static int cell(Date due)
	{
		// 6 less the days from the due date to today: due today gives 6, yesterday 5, and tomorrow
		// 7, which is beyond the week.
		return 6 - Days.daysBetween(new LocalDate(due), LocalDate.now()).getDays();
	}

	/** Seven blank day cells, the oldest first, but for the value in the cell at index (if in the week). */
	private static String cells(int index, String value)
	{
		List<String> days = new ArrayList<>(Collections.nCopies(7, ""));
		// An index of 7 or more leaves all seven cells blank; a negative index would make set
		// throw.
		if (index < 7) days.set(index, value);
		return days.toString();
	}

	/** The seven day cells of a row, the oldest day first. */
	private static List<String> week(View row)
	{
		List<String> days = new ArrayList<>();
		// Reads each day cell's text in the order of DAYS.
		for (int day : DAYS) days.add(((TextView) row.findViewById(day)).getText().toString());
		return days;
	}
}
