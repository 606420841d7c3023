package com.dorrevik.pcs.main.missing;

import static com.dorrevik.pcs.mar.MedicineRound.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrevik.pcs.TestHost;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.main.resident.ResidentScreens;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.dorrevik.pcs.mar.MedicineRound;
import com.dorrevik.pcs.stub.PcsServer;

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
		Date due = new DueNowManager(main).getPatientMedication(AMLODIPINE_ID).getDueNowItem().getLastGiven();
		MedicineRound round = new MedicineRound(main, "Margaret Ellis");
		round.give("Paracetamol 500mg tablets", "2");
		round.complete();

		click(main.findViewById(R.id.care_list_missing));
		View byResident = totals(main).getAdapter().getView(0, null, totals(main));
		assertEquals(1, totals(main).getCount());
		assertEquals("Margaret Ellis", text(byResident, R.id.residentFullName));
		assertEquals("1", text(byResident, R.id.missing_total));

		click(main.findViewById(R.id.missing_filter_date));
		View byDate = totals(main).getAdapter().getView(0, null, totals(main));
		assertEquals(1, totals(main).getCount());
		assertEquals(new SimpleDateFormat("EEEE, MMMM d, yyyy HH:mm").format(startOfDay(due)), text(byDate, R.id.missing_date));
		assertEquals("1", text(byDate, R.id.missing_total));

		click(byDate);
		ListView entries = (ListView) shown(main).getView().findViewById(R.id.missing_entries_listview);
		View entry = entries.getAdapter().getView(0, null, entries);
		assertEquals("Amlodipine 5mg tablets", text(entry, R.id.missing_product_label));
		click(entry.findViewById(R.id.btn_missing_given));
		View dialog = main.getSupportFragmentManager().findFragmentByTag("dialog").getView();
		((EditText) dialog.findViewById(R.id.med_patch_amount_field)).setText("1");
		click(dialog.findViewById(R.id.positive_button));

		click(shown(main).getView().findViewById(R.id.date_backwards_row));
		assertEquals("nothing is left to record by day", 0, totals(main).getCount());
		click(main.findViewById(R.id.missing_filter_patient));
		assertEquals("or by resident", 0, totals(main).getCount());

		click(main.findViewById(R.id.backButton));
		click(main.findViewById(R.id.care_list_all_residents));
		new MedicineRound(main, "Margaret Ellis");
		String amlodipine = TestHost.texts(ResidentScreens.row(main.findViewById(R.id.meds_list_view), "Amlodipine"));
		assertFalse("the dose accounted for is not due again", amlodipine.contains("Due now"));
	}

	@Test
	public void aNurseWithoutTheRightToAccountForMissingEntriesIsToldSoAndTheEntryStays()
	{
		MainActivity main = TestHost.logIn("Chloe Adams", "345678");
		MedicineRound round = new MedicineRound(main, "Margaret Ellis");
		round.give("Paracetamol 500mg tablets", "2");
		round.complete();

		click(main.findViewById(R.id.care_list_missing));
		click(MedicineRound.find(totals(main).getAdapter().getView(0, null, totals(main)), "Margaret Ellis"));
		ListView entries = (ListView) shown(main).getView().findViewById(R.id.missing_entries_listview);
		click(entries.getAdapter().getView(0, null, entries).findViewById(R.id.btn_missing_given));
		Dialog refusal = ShadowDialog.getLatestDialog();
		assertNotNull(MedicineRound.find(refusal.getWindow().getDecorView(), main.getString(R.string.professional_no_access)));
		assertNull("no recording is offered", main.getSupportFragmentManager().findFragmentByTag("dialog"));

		refusal.dismiss();
		click(shown(main).getView().findViewById(R.id.resident_backwards_row));
		assertEquals("1", text(totals(main).getAdapter().getView(0, null, totals(main)), R.id.missing_total));
	}

	/** The screen shown in the missing entries tab. */
	private static Fragment shown(MainActivity main)
	{
		return main.getSupportFragmentManager().findFragmentById(R.id.tab_content_frame);
	}

	private static ListView totals(MainActivity main)
	{
		return (ListView) shown(main).getView().findViewById(R.id.missing_entries_listview);
	}

	private static String text(View row, int id)
	{
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static Date startOfDay(Date date)
	{
		Calendar day = Calendar.getInstance();
		day.setTime(date);
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		return day.getTime();
	}
}
