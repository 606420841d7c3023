package com.dorrevik.pcs.main.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.dorrevik.pcs.TestHost;
import com.dorrevik.pcs.database.dao2.PackagedItemDao;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.main.resident.profile.ResidentProfileFragment;
import com.dorrevik.pcs.model.dictionary.PrescribedItem;
import com.dorrevik.pcs.model.lookup.PackagedItem;
import com.dorrevik.pcs.model.lookup.RepeatMedication;
import com.dorrevik.pcs.stub.PcsServer;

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

/**
 * Barcodes read by the tablet's scanner on the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class ScanTest
{
	private static final String MARGARET_ELLIS = "7d6e1806-caeb-5d54-87e3-807a8e17d023";
	private static final String HER_PARACETAMOL = "d547e2d0-edd7-5e07-a238-3cd04c92369b";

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
		assertEquals(MARGARET_ELLIS, main.getResident().getId());
	}

	@Test
	public void packBarcodeOnThePrescriptionViewerShowsItsPrescription() throws Exception
	{
		Date dispensed = new GregorianCalendar(2024, Calendar.JANUARY, 28).getTime();
		new PackagedItemDao(main).insert(new PackagedItem("PACK-1", new RepeatMedication(HER_PARACETAMOL), MARGARET_ELLIS, new PrescribedItem(101),
				"5012345678900", dispensed, 1, dispensed, 1, true, false, 56f, 0, 0, true));
		((ViewGroup) main.findViewById(R.id.care_list_prescription)).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TestHost.scan("$S5012345678900");

		assertEquals("Prescription\nResident\nMargaret Ellis\nMedication\nParacetamol 500mg tablets\nQuantity\nRemaining: 56\nDispensed\n"
				+ "Dispensed: 28/01/2024\nNo prescription image is available.\n", TestHost.texts(main.findViewById(R.id.content_frame)));
	}

	@Test
	public void packBarcodeOnBookInBooksThatPackIn() throws Exception
	{
		// A pack on its way from the pharmacy, its label reading "$S" and its barcode number.
		PackagedItemDao packs = new PackagedItemDao(main);
		packs.insert(new PackagedItem("PACK-1", new RepeatMedication(HER_PARACETAMOL), MARGARET_ELLIS, new PrescribedItem(101),
				"5012345678900", new Date(), 1, new Date(), 1, false, false, 56f, 0, 0, true));
		((ViewGroup) main.findViewById(R.id.care_list_book_in)).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TestHost.waitFor("the stock sync", () -> main.getSupportFragmentManager().findFragmentByTag("syncFragment") == null);

		TestHost.scan("$S4006381333931");
		assertTrue("an unknown pack", TestHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains(main.getString(R.string.error_item_not_found)));
		assertFalse(packs.findById("PACK-1").isBookedIn());

		TestHost.scan("$S5012345678900");
		assertTrue(packs.findById("PACK-1").isBookedIn());
	}
}
