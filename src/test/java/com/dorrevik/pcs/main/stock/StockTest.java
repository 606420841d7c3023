package com.dorrevik.pcs.main.stock;

import static com.dorrevik.pcs.mar.MedicineRound.click;
import static com.dorrevik.pcs.mar.MedicineRound.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorrevik.pcs.TestHost;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.stub.PcsServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Stock by hand from the main screen: booking in, the stock take and returns, each through the
 * manual stock dialog, on the seeded care home (Margaret's paracetamol: 56 tablets in stock).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class StockTest
{
	private static final String PARACETAMOL = "Paracetamol 500mg tablets";
	private static final String PARACETAMOL_ID = "d547e2d0-edd7-5e07-a238-3cd04c92369b";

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
	public void aStockTakeCountingLessThanWasBookedInShowsTheNewLevelAndKeepsTheDifference()
	{
		MainActivity main = TestHost.logIn("Anna Carter", "123456");
		click(main.findViewById(R.id.care_list_book_in));
		TestHost.waitFor("the stock sync ends", () -> main.getSupportFragmentManager().findFragmentByTag("syncFragment") == null);
		click(shown(main).getView().findViewById(R.id.positive_button));
		fillIn(main, "Margaret Ellis", PARACETAMOL, "Booked in from pharmacy", "28");

		click(main.findViewById(R.id.backButton));
		click(main.findViewById(R.id.care_list_stock));
		click(main.findViewById(R.id.tab_stock_take));
		click(find(row(list(main, R.id.stock_take_listview), "Margaret Ellis"), "Margaret Ellis"));
		View count = shown(main).getView().findViewById(R.id.itemsList).findViewWithTag(PARACETAMOL_ID);
		assertEquals("56 and 28 booked in", "84", text(count, R.id.current_stock_field));

		click(count.findViewById(R.id.btn_stock_update));
		fillIn(main, null, null, "Count correction", "80");
		assertEquals("80", text(count, R.id.current_stock_field));

		assertNull("the sync succeeds", TestHost.sync(main));
		JsonObject stockTake = lastUpload("MedicationStocks");
		assertEquals(4, stockTake.get("FromWhere").getAsInt());
		assertEquals(80f, stockTake.get("RunningTotal").getAsFloat(), 0f);
		assertEquals("four tablets fewer than the level before", 4f,
				stockTake.get("LastStockLevel").getAsFloat() - stockTake.get("RunningTotal").getAsFloat(), 0f);
	}

	@Test
	public void aReturnNeedsItsReasonAndThenIsListedAndLowersTheStock()
	{
		MainActivity main = TestHost.logIn("Anna Carter", "123456");
		click(main.findViewById(R.id.care_list_stock));
		click(main.findViewById(R.id.tab_return_stock));
		click(shown(main).getView().findViewById(R.id.add_return_item));
		fillIn(main, "Margaret Ellis", PARACETAMOL, null, "6");
		View dialog = main.getSupportFragmentManager().findFragmentByTag("dialog").getView();
		assertEquals("no reason chosen", View.VISIBLE, dialog.findViewById(R.id.reason_return_error).getVisibility());
		assertEquals("nothing is returned", 0, list(main, R.id.itemsList).getCount());

		fillIn(main, null, null, "Out of date", null);

		View returned = row(list(main, R.id.itemsList), PARACETAMOL);
		assertEquals("6 tablet", text(returned, R.id.medication_info));
		assertEquals("Margaret Ellis", text(returned, R.id.patient_title));

		assertNull("the sync succeeds", TestHost.sync(main));
		assertEquals("the reason chosen (R2)", 4, lastUpload("MedicationStockReturns").get("ReturnReasonID").getAsInt());
		JsonObject taken = lastUpload("MedicationStocks");
		assertEquals(3, taken.get("FromWhere").getAsInt());
		assertEquals("56 less the 6 returned", 50f, taken.get("RunningTotal").getAsFloat(), 0f);
	}

	/** Fills in the manual stock dialog, leaving alone what is given as null, and confirms it. */
	private static void fillIn(MainActivity main, String resident, String medicine, String reason, String amount)
	{
		View dialog = main.getSupportFragmentManager().findFragmentByTag("dialog").getView();
		if (resident != null) choose(dialog.findViewById(R.id.resident_custom_spinner), resident);
		if (medicine != null) choose(dialog.findViewById(R.id.medication_custom_spinner), medicine);
		if (reason != null) choose(dialog.findViewById(R.id.reason_return_list), reason);
		if (amount != null) ((EditText) dialog.findViewById(R.id.amount_input)).setText(amount);
		click(dialog.findViewById(R.id.btn_add_item_manually));
	}

	/** Picks the entry of a spinner that shows this text, as a person reads the list. */
	private static void choose(View spinnerView, String shown)
	{
		Spinner spinner = (Spinner) ((ViewGroup) spinnerView).getChildAt(0);
		for (int i = 0; i < spinner.getCount(); i++)
		{
			if (find(spinner.getAdapter().getView(i, null, spinner), shown) != null)
			{
				spinner.setSelection(i);
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new AssertionError(shown + " is not offered");
	}

	/** The screen shown in the stock tabs. */
	private static Fragment shown(MainActivity main)
	{
		return main.getSupportFragmentManager().findFragmentById(R.id.tab_content_frame);
	}

	private static ListView list(MainActivity main, int id)
	{
		return (ListView) shown(main).getView().findViewById(id);
	}

	private static View row(ListView list, String text)
	{
		for (int i = 0; i < list.getCount(); i++)
		{
			View row = list.getAdapter().getView(i, null, list);
			if (find(row, text) != null) return row;
		}
		throw new AssertionError(text + " is not listed");
	}

	private static String text(View row, int id)
	{
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private JsonObject lastUpload(String table)
	{
		return server.uploads(table).get(server.uploads(table).size() - 1);
	}
}
