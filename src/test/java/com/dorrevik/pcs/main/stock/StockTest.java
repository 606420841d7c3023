/*
 * Drives the main activity's stock screens under Robolectric the way a user would, against a
 * seeded care home and a stub server. A user's actions are taps, spinner picks and amounts typed
 * into the manual stock dialog. Each test enrols and syncs a fresh stub server first and stops it
 * afterwards. The helpers below read the fragment in the stock tab frame and build list rows from
 * their adapters. Most tests then sync and check the last rows the server received for a table, so
 * they cover both what the screen shows and what is uploaded.
 */
package com.dorrevik.pcs.main.stock;

import static com.dorrevik.pcs.main.resident.ResidentScreens.openResident;
import static com.dorrevik.pcs.mar.MedicineRound.click;
import static com.dorrevik.pcs.mar.MedicineRound.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorrevik.pcs.TestHost;
import com.dorrevik.pcs.database.dao.PrescribedItemDao;
import com.dorrevik.pcs.database.dao2.PackagedItemDao;
import com.dorrevik.pcs.database.dao2.RepeatMedicationDao;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.main.manualitem.ManualStockDialog;
import com.dorrevik.pcs.main.resident.ResidentScreens;
import com.dorrevik.pcs.model.dictionary.PrescribedItem;
import com.dorrevik.pcs.model.lookup.PackagedItem;
import com.dorrevik.pcs.model.lookup.RepeatMedication;
import com.dorrevik.pcs.model.transactional.MedicationStock;
import com.dorrevik.pcs.stub.PcsServer;
import com.google.gson.JsonObject;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;

/**
 * Stock by hand from the main screen: booking in, the stock take, low stock and returns, each
 * through the manual stock dialog, on the seeded care home (Margaret's paracetamol: 56 tablets in
 * stock, 8 a day).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class StockTest
{
	private static final String PARACETAMOL = "Paracetamol 500mg tablets";
	/**
	 * The stock take screen tags each item's count view with this id, and the first test finds the
	 * view by it.
	 */
	private static final String PARACETAMOL_ID = "d547e2d0-edd7-5e07-a238-3cd04c92369b";
	private static final String MARGARET_ELLIS = "7d6e1806-caeb-5d54-87e3-807a8e17d023";

	/**
	 * A fresh stub server for each test, created in enrol and stopped in stopServer; lastUpload
	 * reads the rows it received.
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
	public void aStockTakeCountingLessThanWasBookedInShowsTheNewLevelAndKeepsTheDifference() throws Exception
	{
		MainActivity main = TestHost.logIn("Anna Carter", "123456");
		RepeatMedicationDao medicines = new RepeatMedicationDao(main);
		// Passing true marks the medicine as due a count, which is why the stock take tab later
		// reads "Stock take (1)".
		medicines.updateStockTake(medicines.findById(PARACETAMOL_ID), true, 1, new Date());
		click(main.findViewById(R.id.care_list_book_in));
		// Opening book in starts a stock sync shown as syncFragment, so the test waits for that
		// fragment to go before touching the book-in screen's button.
		TestHost.waitFor("the stock sync ends", () -> main.getSupportFragmentManager().findFragmentByTag("syncFragment") == null);
		click(shown(main).getView().findViewById(R.id.positive_button));
		fillIn(main, "Margaret Ellis", PARACETAMOL, "Booked in from pharmacy", "28");

		click(main.findViewById(R.id.backButton));
		click(main.findViewById(R.id.care_list_stock));
		assertNotNull("her paracetamol is due a count", find(main.findViewById(R.id.tab_stock_take), "Stock take (1)"));
		click(main.findViewById(R.id.tab_stock_take));
		click(find(row(list(main, R.id.stock_take_listview), "Margaret Ellis"), "Margaret Ellis"));
		View count = shown(main).getView().findViewById(R.id.itemsList).findViewWithTag(PARACETAMOL_ID);
		// 56 in stock plus the 28 just booked in gives 84.
		assertEquals("56 and 28 booked in", "84", text(count, R.id.current_stock_field));

		click(count.findViewById(R.id.btn_stock_update));
		// The dialog was opened from the item itself, so resident and medicine are left as null
		// and only the reason and count are set.
		fillIn(main, null, null, "Count correction", "80");
		assertEquals("80", text(count, R.id.current_stock_field));

		assertNull("the sync succeeds", TestHost.sync(main));
		JsonObject stockTake = lastUpload("MedicationStocks");
		assertEquals(4, stockTake.get("FromWhere").getAsInt());
		assertEquals(80f, stockTake.get("RunningTotal").getAsFloat(), 0f);
		// The upload keeps both levels, and 84 before less 80 counted leaves the difference of 4.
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
		// No reason is given yet, so confirming must leave the dialog open with its reason error
		// visible.
		fillIn(main, "Margaret Ellis", PARACETAMOL, null, "6");
		View dialog = main.getSupportFragmentManager().findFragmentByTag("dialog").getView();
		assertEquals("no reason chosen", View.VISIBLE, dialog.findViewById(R.id.reason_return_error).getVisibility());
		assertEquals("nothing is returned", 0, list(main, R.id.itemsList).getCount());

		// Only the reason is filled in this time; the amount of 6 typed before is still in the
		// dialog and is confirmed with it.
		fillIn(main, null, null, "Out of date", null);

		View returned = row(list(main, R.id.itemsList), PARACETAMOL);
		assertEquals("6 tablet", text(returned, R.id.medication_info));
		assertEquals("Margaret Ellis", text(returned, R.id.patient_title));

		assertNull("the sync succeeds", TestHost.sync(main));
		assertEquals("the reason chosen (R2)", 4, lastUpload("MedicationStockReturns").get("ReturnReasonID").getAsInt());
		JsonObject taken = lastUpload("MedicationStocks");
		assertEquals(3, taken.get("FromWhere").getAsInt());
		// 56 in stock less the 6 returned gives 50.
		assertEquals("56 less the 6 returned", 50f, taken.get("RunningTotal").getAsFloat(), 0f);
	}

	@Test
	public void aDrugSearchedForAfterChoosingAMedicineIsTheOneReturned()
	{
		MainActivity main = TestHost.logIn("Anna Carter", "123456");
		click(main.findViewById(R.id.care_list_stock));
		click(main.findViewById(R.id.tab_return_stock));
		click(shown(main).getView().findViewById(R.id.add_return_item));
		View dialog = main.getSupportFragmentManager().findFragmentByTag("dialog").getView();
		choose(dialog.findViewById(R.id.resident_custom_spinner), "Margaret Ellis");
		choose(dialog.findViewById(R.id.medication_custom_spinner), PARACETAMOL);
		// The search is switched on after a medicine has been chosen, and the name typed there is
		// the one the listed row must show, not the spinner's choice.
		click(dialog.findViewById(R.id.switch_drug_search));
		((EditText) dialog.findViewById(R.id.drugNameTextBox)).setText("Amlodipine 5mg tablets");
		fillIn(main, null, null, "Out of date", "6");

		assertEquals("6 tablet", text(row(list(main, R.id.itemsList), "Amlodipine 5mg tablets"), R.id.medication_info));
	}

	@Test
	public void aPackOnItsWayIsListedUnderItsResidentOnBookInAndBookedInByHandThere() throws Exception
	{
		MainActivity main = TestHost.logIn("Anna Carter", "123456");
		// Inserts a pack of 28 for the seeded resident's paracetamol that has not yet been booked
		// in, so book in lists it under her.
		new PackagedItemDao(main).insert(new PackagedItem("PACK-1", new RepeatMedication(PARACETAMOL_ID), MARGARET_ELLIS, new PrescribedItem(101),
				"5012345678900", new Date(), 1, new Date(), 1, false, false, 28f, 0, 0, true));
		click(main.findViewById(R.id.care_list_book_in));
		TestHost.waitFor("the stock sync ends", () -> main.getSupportFragmentManager().findFragmentByTag("syncFragment") == null);
		click(find(row(list(main, R.id.stock_book_in_listview), "Margaret Ellis"), "Margaret Ellis"));
		View pack = row(list(main, R.id.itemsList), PARACETAMOL);
		// The row shows only the last eight digits of the pack's barcode 5012345678900.
		assertEquals("Barcode: 45678900", text(pack, R.id.barcode_info));

		click(pack.findViewById(R.id.btn_manual_book_in));
		// Confirming the dialog that the manual book-in button opens leads to the manual stock
		// dialog that fillIn then fills.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
		fillIn(main, null, null, "Booked in from pharmacy", "28");
		assertEquals("the pack waits no more", 0, list(main, R.id.itemsList).getCount());
		assertNull("the sync succeeds", TestHost.sync(main));
		assertEquals("56 and 28 booked in", 84f, lastUpload("MedicationStocks").get("RunningTotal").getAsFloat(), 0f);
		assertTrue("the pack is sent as booked in", lastUpload("PackagedItems").get("BookedIn").getAsBoolean());
	}

	@Test
	public void aMedicineWithoutStockControlTakesTheStockStatusChosenBeforeItsUpdate() throws Exception
	{
		MainActivity main = TestHost.logIn("Anna Carter", "123456");
		// Doris's senna, as the pharmacy sends a medicine outside stock control.
		new PrescribedItemDao(main).getDao().updateRaw("UPDATE tblPrescribedItem SET ByPassStockControl = 1 WHERE PrescribedItemID = ?", "105");
		openResident(main, "Doris Whitfield");
		click(main.findViewById(R.id.navigation_bar));
		click(ResidentScreens.row(main.findViewById(R.id.meds_list_view), "Senna"));
		click(ResidentScreens.shown(main, "medAddPotFragment").findViewById(R.id.pot_info_container_in_stock));
		View status = ResidentScreens.shown(main, "StockDetailsNoControlFragment");
		// The update button stays disabled until a stock status is picked.
		assertFalse("no status chosen yet", status.findViewById(R.id.updateButton).isEnabled());

		click(status.findViewById(R.id.btn_stock_low));
		click(status.findViewById(R.id.updateButton));
		assertNull("the sync succeeds", TestHost.sync(main));
		assertEquals(MedicationStock.FromWhere.STOCK_LOW.getId(), lastUpload("MedicationStocks").get("FromWhere").getAsInt());
	}

	@Test
	public void theStockDetailsOfAMedicineLeftInTheBackgroundTwiceStillShowWhatIsBookedIn()
	{
		MainActivity main = TestHost.logIn("Anna Carter", "123456");
		openResident(main, "Margaret Ellis");
		click(main.findViewById(R.id.navigation_bar));
		click(ResidentScreens.row(main.findViewById(R.id.meds_list_view), "Paracetamol"));
		click(ResidentScreens.shown(main, "medAddPotFragment").findViewById(R.id.pot_info_container_in_stock));
		// Pausing and resuming twice before the details are used checks that the fragment still
		// shows and updates what is booked in after both cycles.
		for (int i = 0; i < 2; i++)
		{
			InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
			InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
		}
		View details = ResidentScreens.shown(main, "StockDetailsFragment");
		click(details.findViewById(R.id.btn_book_in));
		fillIn(main, null, null, "Booked in from pharmacy", "28");
		// 84 tablets at eight a day is 10.5 days, which the details show as 11.
		assertTrue("56 and 28 booked in", TestHost.texts(details).contains("In stock\n84\nDays left\n11\n"));
	}

	@Test
	public void aCountFromTheLowStockListKeepsAStillLowMedicineListedWithItsNewLevel()
	{
		MainActivity main = TestHost.logIn("Anna Carter", "123456");
		click(main.findViewById(R.id.care_list_stock));
		click(find(row(list(main, R.id.low_stock_listview), "Margaret Ellis"), "Margaret Ellis"));
		// 24 tablets at eight a day is three days, still low, so the row stays with its new level.
		count(main, "24");
		View low = row(list(main, R.id.itemsList), PARACETAMOL);
		assertEquals(main.getString(R.string.in_stock) + " 24", text(low, R.id.current_stock));
		assertEquals(main.getString(R.string.days_left) + " 3", text(low, R.id.days_left));

		count(main, "200");
		// 200 at eight a day is 25 days, no longer low, so the list empties.
		assertEquals("25 days' worth is not low", 0, list(main, R.id.itemsList).getCount());
		assertNull("the sync succeeds", TestHost.sync(main));
		// Only the second count cleared the medicine, so exactly one low stock action reaches the
		// server.
		assertEquals("one count recorded as clearing it", 1, server.uploads("LowStockActions").size());
	}

	/** Counts the medicine of the low stock row shown: the row's action, then its stock take. */
	private static void count(MainActivity main, String amount)
	{
		// The row's order button opens stockLowDialogFragment, whose stock take button opens the
		// manual stock dialog.
		click(row(list(main, R.id.itemsList), PARACETAMOL).findViewById(R.id.btn_add_order_item));
		click(main.getSupportFragmentManager().findFragmentByTag("stockLowDialogFragment").getView().findViewById(R.id.btn_stock_take));
		fillIn(main, null, null, "Count correction", amount);
	}

	/** Fills in the manual stock dialog, leaving alone what is given as null, and confirms it. */
	private static void fillIn(MainActivity main, String resident, String medicine, String reason, String amount)
	{
		// Takes the first ManualStockDialog among the activity's fragments; get() throws if none
		// is open, which fails the test.
		View dialog = main.getSupportFragmentManager().getFragments().stream()
				.filter(shown -> shown instanceof ManualStockDialog).findFirst().get().getView();
		if (resident != null) choose(dialog.findViewById(R.id.resident_custom_spinner), resident);
		if (medicine != null) choose(dialog.findViewById(R.id.medication_custom_spinner), medicine);
		if (reason != null) choose(dialog.findViewById(R.id.reason_return_list), reason);
		if (amount != null) ((EditText) dialog.findViewById(R.id.amount_input)).setText(amount);
		click(dialog.findViewById(R.id.btn_add_item_manually));
	}

	/** Picks the entry of a spinner that shows this text, as a person reads the list. */
	private static void choose(View spinnerView, String shown)
	{
		// The custom spinner view wraps the real Spinner as its first child.
		Spinner spinner = (Spinner) ((ViewGroup) spinnerView).getChildAt(0);
		for (int i = 0; i < spinner.getCount(); i++)
		{
			// Each entry's view is built from the adapter and searched for the text, so the match
			// is on what the entry displays, not on its data.
			if (find(spinner.getAdapter().getView(i, null, spinner), shown) != null)
			{
				spinner.setSelection(i);
				// Idling the main looper lets the selection's listeners run before the next field
				// is set, since later spinners can depend on this choice.
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new AssertionError(shown + " is not offered");
	}

	/** The screen shown in the stock tabs. */
	private static Fragment shown(MainActivity main)
	{
		// Valid only while a stock tab is open; list and the tests read their views through it.
		return main.getSupportFragmentManager().findFragmentById(R.id.tab_content_frame);
	}

	private static ListView list(MainActivity main, int id)
	{
		return (ListView) shown(main).getView().findViewById(id);
	}

	private static View row(ListView list, String text)
	{
		// Rows are built fresh from the adapter for every position, so rows scrolled out of view
		// are found too; the first row containing the text wins.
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
		// Returns the newest row the server received for the table; with none received, get(-1)
		// throws and the test fails.
		return server.uploads(table).get(server.uploads(table).size() - 1);
	}
}
