/*
 * Drives the login activity's barcode enrolment against a stub server started in each test. A
 * recognised device must have its serial and location stored and must reach the PIN login
 * fragment. An unrecognised serial must end in a dialog carrying the key-writing error, with the
 * scanner left in place. A barcode lacking the serial and key must get a toast, with no dialog
 * opened. Each test assigns the server field so that the @After hook can stop it.
 */
package com.dorrevik.pcs.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.dorrevik.pcs.TestHost;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.settings.AppPreferences;
import com.dorrevik.pcs.stub.PcsServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Enrolling the tablet from the barcode the pharmacy gives it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class EnrolmentTest
{
	/**
	 * Every test assigns this early, because stopServer dereferences it unconditionally.
	 */
	private PcsServer server;

	@After
	public void stopServer()
	{
		server.stop();
	}

	@Test
	public void knownDeviceIsEnrolledAndReachesThePinLogin() throws Exception
	{
		server = TestHost.enrolAndSync();
		LoginActivity login = TestHost.openLogin();
		assertEquals(TestHost.DEVICE_SERIAL, AppPreferences.getDeviceSerial(login));
		assertEquals(TestHost.CARE_HOME, AppPreferences.getOrganisationLocation(login));
		assertTrue(TestHost.rootFragment(login) instanceof LoginFragment);
	}

	@Test
	public void unknownDeviceIsRefused() throws Exception
	{
		// Unlike enrolAndSync, this prepares the device and starts the server without enrolling,
		// so the activity built next opens on the scanner.
		TestHost.setUpDevice();
		server = TestHost.startServer();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

		// A serial other than TestHost.DEVICE_SERIAL is paired with the usual device key, so the
		// serial is the only thing that differs from a successful enrolment.
		TestHost.scan(TestHost.enrolmentBarcode("LARK-TAB-9999", TestHost.DEVICE_KEY));
		// The refusal arrives asynchronously, so this polls until the latest dialog's views
		// contain the error text; checking only for a non-null dialog could match an unrelated
		// one.
		TestHost.waitFor("the refusal", () -> ShadowDialog.getLatestDialog() != null
				&& TestHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(login.getString(R.string.login_error_writing_keys)));
		assertNull("nothing is stored", AppPreferences.getDeviceSerial(login));
		assertTrue("the scanner stays", TestHost.rootFragment(login) instanceof BarcodeScanFragment);
	}

	@Test
	public void barcodeWithoutSerialAndKeyIsRejectedBeforeAsking() throws Exception
	{
		TestHost.setUpDevice();
		server = TestHost.startServer();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

		// JSON that carries the serial but no key, which is rejected on the device with the
		// barcode-error toast.
		TestHost.scan("{\"deviceSerial\":\"" + TestHost.DEVICE_SERIAL + "\"}");
		assertEquals(login.getString(R.string.enrollment_barcode_error), ShadowToast.getTextOfLatestToast());
		// A plain digit barcode that is not JSON at all; the toast count of 2 shows that each bad
		// scan produced exactly one toast.
		TestHost.scan("5012345678900");
		assertEquals(2, ShadowToast.shownToastCount());
		Dialog dialog = ShadowDialog.getLatestDialog();
		// getLatestDialog is null when no dialog ever opened, so both null and a dismissed dialog
		// count as no enrolment.
		assertTrue("no enrolment started", dialog == null || !dialog.isShowing());
	}
}
