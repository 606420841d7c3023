package com.dorrevik.pcs.mar;

import static com.dorrevik.pcs.mar.MedicineRound.click;
import static com.dorrevik.pcs.mar.MedicineRound.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.dorrevik.pcs.stub.PcsServer;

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
		MarActivity mar = roundTakenAndMarOpened(main, false);

		assertEquals("the week ends today", String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)),
				((TextView) mar.findViewById(R.id.weekly_7)).getText().toString());
		assertEquals("[, , , , , , 2]", week(chartRow(mar, PARACETAMOL)).toString());
		assertEquals("[, , , , , , R]", week(chartRow(mar, AMLODIPINE)).toString());

		click(mar.findViewById(R.id.backButton));
		assertEquals("a week ending yesterday holds neither", "[, , , , , , ]", week(chartRow(mar, PARACETAMOL)).toString());
		assertEquals("[, , , , , , ]", week(chartRow(mar, AMLODIPINE)).toString());
	}

	@Test
	public void afterTheSyncAMedicinesDetailsShowTheDoseUnderItsDueTimeWithTheStockItTookNoneTwice()
	{
		MainActivity main = TestHost.logIn("Anna Carter", "123456");
		Date due = new DueNowManager(main).getPatientMedication(PARACETAMOL_ID).getDueNowItem().getLastGiven();
		MarActivity mar = roundTakenAndMarOpened(main, true);
		assertEquals("the server's MAR replaces the tablet's", "[, , , , , , 2]", week(chartRow(mar, PARACETAMOL)).toString());

		click(chartRow(mar, PARACETAMOL).findViewById(R.id.title_container));
		Fragment details = mar.getSupportFragmentManager().findFragmentByTag("detailsFragment");
		ListView rows = (ListView) details.getView().findViewById(R.id.mar_list);
		View dueTimeRow = rows.getAdapter().getView(0, null, rows);
		assertEquals(new SimpleDateFormat("HH:mm").format(due), ((TextView) dueTimeRow.findViewById(R.id.title)).getText().toString());
		assertEquals("[, , , , , , 2]", week(dueTimeRow).toString());
		assertEquals("the two tablets taken off stock", "[, , , , , , 2]", week(row(rows, "MEDICATION_ADMINISTRATION")).toString());

		click(dueTimeRow.findViewById(R.id.field_7));
		View dose = mar.getSupportFragmentManager().findFragmentByTag("marAdministrationDialog").getView();
		assertEquals("2 tablet", ((TextView) dose.findViewById(R.id.mar_admin_quantity)).getText().toString());
		assertEquals("Anna Carter", ((TextView) dose.findViewById(R.id.mar_admin_staff)).getText().toString());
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
		if (synced) assertNull("the sync succeeds", TestHost.sync(main));

		new MedicineRound(main, "Margaret Ellis");
		click(find(main.findViewById(R.id.main_actions_layout), main.getString(R.string.mar)));
		Intent opened = shadowOf(main).getNextStartedActivity();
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
			if (title.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) return row;
		}
		throw new AssertionError(title + " has no row");
	}

	/** The seven day cells of a row, the oldest day first. */
	private static List<String> week(View row)
	{
		List<String> days = new ArrayList<>();
		for (int day : DAYS) days.add(((TextView) row.findViewById(day)).getText().toString());
		return days;
	}
}
