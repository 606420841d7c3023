/*
 * Enrols, syncs and logs in before each test, then feeds barcodes through TestHost.scan while
 * different main-screen views are open. A resident id opens that resident's profile. A
 * "$S"-prefixed pack barcode is matched to a local PackagedItem and handled by the open screen:
 * shown on the prescription viewer, booked in on book-in (after a witness PIN for some drugs),
 * left alone on returns, or refused on another resident with a scan error queued. Packs come from
 * PackagedItemDao inserts or from server.put followed by a sync. Tests assert on DAO state, stock
 * levels and the JSON the stub received.
 */
package com.dorrevik.pcs.main.barcode;

import static org.junit.Assert.assertEquals;
import static com.dorrevik.pcs.mar.MedicineRound.click;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorrevik.pcs.TestHost;
import com.dorrevik.pcs.database.dao2.PackagedItemDao;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.main.resident.ResidentScreens;
import com.dorrevik.pcs.main.resident.profile.ResidentProfileFragment;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.dorrevik.pcs.model.dictionary.PrescribedItem;
import com.dorrevik.pcs.model.lookup.PackagedItem;
import com.dorrevik.pcs.model.lookup.RepeatMedication;
import com.dorrevik.pcs.model.transactional.MedicationStock;
import com.dorrevik.pcs.stub.PcsServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Barcodes read by the tablet's scanner on the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class ScanTest
{
	/**
	 * Each resident id is followed by the id of a repeat medication the tests pair with that
	 * resident.
	 */
	private static final String MARGARET_ELLIS = "7d6e1806-caeb-5d54-87e3-807a8e17d023";
	private static final String HER_PARACETAMOL = "d547e2d0-edd7-5e07-a238-3cd04c92369b";
	private static final String DORIS_WHITFIELD = "39a17f86-2b0a-587b-926c-97ee15704e7b";
	private static final String HER_MORPHINE = "1936a432-3e23-53b4-9c1c-9c7723c1eefa";
	private static final String HAROLD_BRIGGS = "0a585ab4-bfc3-52d3-a400-5a77c14c7c67";
	private static final String HIS_AMLODIPINE = "ce43be1d-a329-5747-b88c-87a487a1d525";
	private static final String ARTHUR_PENNINGTON = "c7160f75-9831-5877-89f4-99fd1a5676e9";
	private static final String HIS_SIMVASTATIN = "03857430-622c-514b-9409-61cc09e190b9";

	private PcsServer server;
	private MainActivity main;

	@Before
	public void logIn() throws Exception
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
	public void residentBarcodeOpensThatResident()
	{
		TestHost.scan(MARGARET_ELLIS);

		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ResidentProfileFragment);
		// The resident shown has exactly the scanned text as its id.
		assertEquals(MARGARET_ELLIS, main.getResident().getId());
	}

	@Test
	public void packBarcodeOnThePrescriptionViewerShowsItsPrescription() throws Exception
	{
		Date dispensed = new GregorianCalendar(2024, Calendar.JANUARY, 28).getTime();
		// The 56 appears below as "Remaining: 56", and the dispensed date as the Dispensed line.
		new PackagedItemDao(main).insert(new PackagedItem("PACK-1", new RepeatMedication(HER_PARACETAMOL), MARGARET_ELLIS, new PrescribedItem(101),
				"5012345678900", dispensed, 1, dispensed, 1, true, false, 56f, 0, 0, true));
		((ViewGroup) main.findViewById(R.id.care_list_prescription)).getChildAt(0).performClick();
		// Lets the viewer fragment attach before the scan is delivered.
		shadowOf(Looper.getMainLooper()).idle();
		// "$S" followed by the pack's barcode number, the label form described at packOnItsWay.
		TestHost.scan("$S5012345678900");

		// This pack has no image URL, so the viewer ends with the no-image line.
		assertEquals("Prescription\nResident\nMargaret Ellis\nMedication\nParacetamol 500mg tablets\nQuantity\nRemaining: 56\nDispensed\n"
				+ "Dispensed: 28/01/2024\nNo prescription image is available.\n", TestHost.texts(main.findViewById(R.id.content_frame)));
	}

	@Test
	public void thePrescriptionViewerOffersTheImageOnlyOfThePackScannedLast()
	{
		// Gson's parseString is lenient, so the single-quoted JSON is accepted. This pack carries
		// an RxURL on the stub, while the second pack has none.
		server.put("PackagedItemsList", JsonParser.parseString("{'PackagedItemID':'PACK-1','RepeatMedGUID':'" + HER_PARACETAMOL + "','PatientGUID':'" + MARGARET_ELLIS
				+ "','PrescribedItemID':101,'BarcodeNo':'5012345678900','CreatedOn':'2024-01-28T00:00:00','BookedIn':true,'Quantity':56,'RxURL':'" + server.getBaseUrl() + "/rx/PACK-1.png'}").getAsJsonObject());
		server.put("PackagedItemsList", JsonParser.parseString("{'PackagedItemID':'PACK-3','RepeatMedGUID':'" + HIS_SIMVASTATIN + "','PatientGUID':'" + ARTHUR_PENNINGTON
				+ "','PrescribedItemID':106,'BarcodeNo':'5012345678924','CreatedOn':'2024-02-01T00:00:00','BookedIn':true,'Quantity':28}").getAsJsonObject());
		// The sync helper returns null on success, so the served packs are now stored locally.
		assertNull("the sync succeeds", TestHost.sync(main));
		click(main.findViewById(R.id.care_list_prescription));

		TestHost.scan("$S5012345678900");
		// The pack without an image is scanned last, and the viewer shows it with the no-image
		// line.
		TestHost.scan("$S5012345678924");
		assertEquals("Prescription\nResident\nArthur Pennington\nMedication\nSimvastatin 40mg tablets\nQuantity\nRemaining: 28\nDispensed\n"
				+ "Dispensed: 01/02/2024\nNo prescription image is available.\n", TestHost.texts(main.findViewById(R.id.content_frame)));
		// Rescanning the pack that has an image switches the offer to "View prescription", so the
		// link follows the pack scanned last.
		TestHost.scan("$S5012345678900");
		assertTrue(TestHost.texts(main.findViewById(R.id.content_frame)).endsWith("Dispensed: 28/01/2024\nView prescription\n"));
	}

	@Test
	public void packBarcodeOnBookInBooksThatPackIn() throws Exception
	{
		PackagedItemDao packs = packOnItsWay();
		((ViewGroup) main.findViewById(R.id.care_list_book_in)).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Opening book-in runs a stock sync under the tag "syncFragment"; scanning waits until
		// that fragment is removed.
		TestHost.waitFor("the stock sync", () -> main.getSupportFragmentManager().findFragmentByTag("syncFragment") == null);

		// A barcode that matches no stored pack gives the not-found dialog and leaves PACK-1
		// unbooked.
		TestHost.scan("$S4006381333931");
		assertTrue("an unknown pack", TestHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains(main.getString(R.string.error_item_not_found)));
		assertFalse(packs.findById("PACK-1").isBookedIn());

		TestHost.scan("$S5012345678900");
		assertTrue(packs.findById("PACK-1").isBookedIn());
		// A repeat scan of the same pack gives the already-booked-in message instead of a second
		// booking.
		TestHost.scan("$S5012345678900");
		assertEquals(main.getString(R.string.error_item_already_booked_in), ResidentScreens.lastMessage());
		assertNull("the sync succeeds", TestHost.sync(main));
		// Two scans produced exactly one MedicationStocks upload.
		assertEquals("booked in once", 1, server.uploads("MedicationStocks").size());
		JsonObject bookedIn = server.uploads("MedicationStocks").get(0);
		assertEquals(MedicationStock.FromWhere.BOOKING_IN.getId(), bookedIn.get("FromWhere").getAsInt());
		// Worked example: 56 already in stock plus the pack's 56 gives a running total of 112.
		assertEquals("the pack's 56 on the 56 in stock", 112f, bookedIn.get("RunningTotal").getAsFloat(), 0f);
	}

	@Test
	public void packOfAWitnessedDrugScannedOnBookInIsBookedInOnceItsWitnessGivesTheirPin() throws Exception
	{
		new PackagedItemDao(main).insert(new PackagedItem("PACK-3", new RepeatMedication(HER_MORPHINE), DORIS_WHITFIELD, new PrescribedItem(104),
				"5012345678924", new Date(), 1, new Date(), 1, false, false, 100f, 0, 0, true));
		click(main.findViewById(R.id.care_list_book_in));
		TestHost.waitFor("the stock sync", () -> main.getSupportFragmentManager().findFragmentByTag("syncFragment") == null);

		TestHost.scan("$S5012345678924");
		View witness = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// The dialog lists title, medicine, quantity and action, in that order.
		assertTrue("the witness is asked for", TestHost.texts(witness).startsWith("Witness required\nMorphine sulfate 10mg/5ml oral solution\n100 ml\nbook in\n"));
		// Stock is still 300 while the dialog waits, so booking in is deferred until the witness
		// signs.
		assertEquals("nothing booked in yet", 300f, new DueNowManager(main).getPatientMedication(HER_MORPHINE).getStockLevel(), 0f);
		sign(witness);

		assertNull("the sync succeeds", TestHost.sync(main));
		JsonObject bookedIn = server.uploads("MedicationStocks").get(0);
		// Worked example: 300 in stock plus the 100 ml pack gives 400.
		assertEquals(400f, bookedIn.get("RunningTotal").getAsFloat(), 0f);
		// The witness chosen in sign is recorded by professional id 2.
		assertEquals("Ben Hughes witnessed it", 2, bookedIn.get("ProfessionalWitnessID").getAsInt());
		assertTrue(server.uploads("PackagedItems").get(0).get("BookedIn").getAsBoolean());
	}

	@Test
	public void witnessedPacksScannedInARowAreEachBookedInOnceWhenTheirWitnessesSign() throws Exception
	{
		PackagedItemDao packs = new PackagedItemDao(main);
		packs.insert(new PackagedItem("PACK-3", new RepeatMedication(HER_MORPHINE), DORIS_WHITFIELD, new PrescribedItem(104),
				"5012345678924", new Date(), 1, new Date(), 1, false, false, 100f, 0, 0, true));
		packs.insert(new PackagedItem("PACK-4", new RepeatMedication(HER_MORPHINE), DORIS_WHITFIELD, new PrescribedItem(104),
				"5012345678931", new Date(), 1, new Date(), 1, false, false, 50f, 0, 0, true));
		click(main.findViewById(R.id.care_list_book_in));
		TestHost.waitFor("the stock sync", () -> main.getSupportFragmentManager().findFragmentByTag("syncFragment") == null);

		TestHost.scan("$S5012345678924");
		TestHost.scan("$S5012345678931");
		// The second pack is scanned twice, yet only two witness dialogs are showing, so a repeat
		// scan of a pack already awaiting a witness opens no extra dialog.
		TestHost.scan("$S5012345678931");
		// Keeps only dialogs still showing whose text starts with the witness title, so dismissed
		// or unrelated dialogs are not counted.
		List<View> witnesses = ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).map(dialog -> dialog.getWindow().getDecorView())
				.filter(dialog -> TestHost.texts(dialog).startsWith("Witness required")).collect(Collectors.toList());
		assertEquals("one witness dialog a pack", 2, witnesses.size());
		witnesses.forEach(ScanTest::sign);

		// Worked example: 300 + 100 + 50 = 450 once both dialogs are signed.
		assertEquals("100 and 50 ml on 300", 450f, new DueNowManager(main).getPatientMedication(HER_MORPHINE).getStockLevel(), 0f);
		// The book-in list shows no text, so neither pack is still waiting.
		assertEquals("no pack waits", "", TestHost.texts(main.findViewById(R.id.stock_book_in_listview)));
		assertTrue(packs.findById("PACK-3").isBookedIn() && packs.findById("PACK-4").isBookedIn());
		assertNull("the sync succeeds", TestHost.sync(main));
		assertEquals("each pack booked in once", 2, server.uploads("MedicationStocks").size());
		// The second upload carries the final total of 450, so the bookings are applied one after
		// the other.
		assertEquals(450f, server.uploads("MedicationStocks").get(1).get("RunningTotal").getAsFloat(), 0f);
		assertEquals(2, server.uploads("PackagedItems").size());
	}

	/** Ben Hughes signs the witness dialog shown with his PIN. */
	private static void sign(View witness)
	{
		// Chooses the witness by the label shown in the spinner, then enters that user's PIN; the
		// tests expect this user to be recorded as professional id 2.
		TestHost.pickUser(witness.findViewById(R.id.user_select_spinner), "Ben Hughes");
		((EditText) witness.findViewById(R.id.userPinTextBox)).setText("234567");
		click(witness.findViewById(R.id.witness_button));
	}

	@Test
	public void packBarcodeOnReturnsBooksNothingIn() throws Exception
	{
		// The pack is not booked in, and the scan happens on the returns tab of the stock screen.
		PackagedItemDao packs = packOnItsWay();
		click(main.findViewById(R.id.care_list_stock));
		click(main.findViewById(R.id.tab_return_stock));

		TestHost.scan("$S5012345678900");
		assertFalse(packs.findById("PACK-1").isBookedIn());
		// Paracetamol stock stays at its prior 56, so the scan added nothing.
		assertEquals(56f, new DueNowManager(main).getPatientMedication(HER_PARACETAMOL).getStockLevel(), 0f);
	}

	/** A pack of 56 on its way from the pharmacy, its label reading "$S" and its barcode number. */
	private PackagedItemDao packOnItsWay() throws Exception
	{
		// The DAO is returned so that callers can re-read PACK-1's booked-in flag.
		PackagedItemDao packs = new PackagedItemDao(main);
		packs.insert(new PackagedItem("PACK-1", new RepeatMedication(HER_PARACETAMOL), MARGARET_ELLIS, new PrescribedItem(101),
				"5012345678900", new Date(), 1, new Date(), 1, false, false, 56f, 0, 0, true));
		return packs;
	}

	@Test
	public void packOfAnotherResidentIsRefusedAndEachRefusedScanIsUploadedOnce() throws Exception
	{
		// The pack belongs to a different resident from the one opened below.
		new PackagedItemDao(main).insert(new PackagedItem("PACK-2", new RepeatMedication(HIS_AMLODIPINE), HAROLD_BRIGGS, new PrescribedItem(102),
				"5012345678917", new Date(), 1, new Date(), 1, true, false, 28f, 0, 0, true));
		ResidentScreens.openResident(main, "Doris Whitfield");
		main.findViewById(R.id.navigation_bar).performClick();
		ResidentScreens.idle();

		TestHost.scan("$S5012345678917");
		assertEquals(main.getString(R.string.error_item_wrong_resident), ResidentScreens.lastMessage());
		// No pot fragment is added for the open resident.
		assertNull("nothing goes into Doris's pot", main.getSupportFragmentManager().findFragmentByTag("medAddPotFragment"));
		TestHost.scan("$S4006381333931");
		assertEquals(main.getString(R.string.error_item_not_found), ResidentScreens.lastMessage());

		assertNull("the sync succeeds", TestHost.sync(main));
		// A second sync must not resend errors already sent, which the size of 2 below confirms.
		assertNull(TestHost.sync(main));
		List<JsonObject> sent = server.uploads("ScanErrors");
		assertEquals("each refused scan, once", 2, sent.size());
		// The error records the open resident, not the pack's owner, along with the scanned
		// medicine, the barcode and the logged-in user's id, 1.
		assertEquals(DORIS_WHITFIELD, sent.get(0).get("PatientGUID").getAsString());
		assertEquals(HIS_AMLODIPINE, sent.get(0).get("ScannedRepeatMedGUID").getAsString());
		assertEquals("5012345678917", sent.get(0).get("ScannedBarcodeNo").getAsString());
		assertEquals(1, sent.get(0).get("ProfessionalID").getAsInt());
		assertEquals("4006381333931", sent.get(1).get("ScannedBarcodeNo").getAsString());
		// A wrong-resident refusal and a not-found refusal carry different type ids.
		assertNotEquals(sent.get(0).get("ScanErrorTypeID"), sent.get(1).get("ScanErrorTypeID"));
	}
}
