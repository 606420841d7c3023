/*
 * Drives a resident's profile through a status change to absent and then back to present, checking
 * the stored absent flag and the paracetamol stock after each change. Each test enrols against a
 * fresh PcsServer stub and logs in first, and stopServer shuts the stub down afterwards.
 * changeStatus steps through the status dialog, the PIN approval, the book-out or book-in dialog
 * and its quantity dialog in that order. It idles after each click so the next dialog exists
 * before it is looked up. stock reads the level back through DueNowManager rather than from the
 * screen.
 */
package com.dorrevik.pcs.main.resident.add;

import static com.dorrevik.pcs.main.resident.ResidentScreens.idle;
import static com.dorrevik.pcs.main.resident.ResidentScreens.openResident;
import static com.dorrevik.pcs.main.resident.ResidentScreens.pick;
import static com.dorrevik.pcs.main.resident.ResidentScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrevik.pcs.TestHost;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.dorrevik.pcs.stub.PcsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A resident leaving the home has their medicines booked out, and booked in again on return, from
 * the status on their profile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class BookInOutTest
{
	/** Margaret Ellis and her paracetamol, 56 tablets in stock. */
	private static final String MARGARET = "7d6e1806-caeb-5d54-87e3-807a8e17d023";
	private static final String PARACETAMOL = "d547e2d0-edd7-5e07-a238-3cd04c92369b";

	/**
	 * Started in enrol and stopped in stopServer, so each test runs against its own stub server.
	 */
	private PcsServer server;
	private MainActivity main;

	@Before
	public void enrol() throws Exception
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
	public void aResidentIsBookedOutAndBackInWithTheirMedicines()
	{
		openResident(main, "Margaret Ellis");

		// Booking out 10 of the 56 tablets should leave 46.
		changeStatus("Absent", "Book out", "10");
		assertTrue(new PatientManager(main).getPatientByGuid(MARGARET).isAbsent());
		assertEquals(46f, stock(), 0f);

		// Booking the same 10 tablets back in should restore the stock to 56, so the round trip
		// leaves the stock unchanged.
		changeStatus("Present", "Book in", "10");
		assertFalse(new PatientManager(main).getPatientByGuid(MARGARET).isAbsent());
		assertEquals(56f, stock(), 0f);
	}

	/** Sets the status on the profile, approves it and books the paracetamol out or in. */
	private void changeStatus(String status, String title, String tablets)
	{
		// The new status needs a PIN approval before the book-in or book-out dialog appears, and
		// the logged-in user's own PIN is entered for it.
		main.findViewById(R.id.statusButton).performClick();
		idle();
		pick(main.findViewById(R.id.statusSpinner), status);
		main.findViewById(R.id.submitButton).performClick();
		idle();
		TestHost.pickUser(main.findViewById(R.id.user_select_spinner), "Anna Carter");
		((EditText) main.findViewById(R.id.userPinTextBox)).setText("123456");
		main.findViewById(R.id.witness_button).performClick();
		idle();

		// Held before the quantity dialog opens, so bookInOut still refers to the book-in or
		// book-out dialog when its complete button is pressed at the end.
		Dialog bookInOut = ShadowDialog.getLatestDialog();
		assertEquals(title, ((TextView) bookInOut.findViewById(R.id.title)).getText().toString());
		// The Paracetamol row's action button opens the quantity dialog that getLatestDialog picks
		// up next.
		row(bookInOut.findViewById(R.id.drug_list), "Paracetamol").findViewById(R.id.button_action).performClick();
		idle();
		Dialog quantity = ShadowDialog.getLatestDialog();
		((EditText) quantity.findViewById(R.id.quantity_field)).setText(tablets);
		quantity.findViewById(R.id.continue_button).performClick();
		idle();
		bookInOut.findViewById(R.id.button_complete).performClick();
		idle();
	}

	private float stock()
	{
		// A new DueNowManager is built on each call, so the level is read again after every
		// change.
		return new DueNowManager(main).getPatientMedication(PARACETAMOL).getStockLevel();
	}
}
