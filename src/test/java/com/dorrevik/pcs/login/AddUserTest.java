/*
 * Drives adding a user and resetting a PIN through the login screen's fragments, then checks the
 * outcome in the stub server's UserProfessionals rows. openNewUserForm and the forgot-PIN flow
 * fill a form, takePhoto captures and saves a picture through the camera fragment, and the
 * complete button leads to the witness fragment. There, witness picks a user and types a PIN.
 * Fragments are found by tag, and after each click the main looper is idled so the transactions
 * commit before the next lookup; waitFor covers results that arrive later from the server.
 */
package com.dorrevik.pcs.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.dorrevik.pcs.TestHost;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.stub.PcsServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Adding a user and resetting a forgotten PIN from the login screen, each vouched for by a
 * witness allowed to approve users, on a docked tablet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class AddUserTest
{
	private PcsServer server;
	private LoginActivity login;

	@Before
	public void enrol() throws Exception
	{
		// Each test gets its own stub server and starts from the login screen.
		server = TestHost.enrolAndSync();
		login = TestHost.openLogin();
	}

	@After
	public void stopServer()
	{
		server.stop();
	}

	@Test
	public void newUserIsAddedWithAWitnessAndLogsInAfterTheNextSync()
	{
		View form = openNewUserForm("Eve", "Moss", "eve.moss@larkfield.example", "567890", "567890");
		takePhoto();
		form.findViewById(R.id.completeButton).performClick();
		witness("Ben Hughes", "234567");
		// The new row appears on the server only some time after the witness click, so waitFor
		// polls for it.
		TestHost.waitFor("the server adds Eve", () -> user("eve.moss@larkfield.example") != null);
		// UpdatedBy must carry the id of the witness picked above, 2.
		assertEquals("Ben witnessed it", 2, user("eve.moss@larkfield.example").get("UpdatedBy").getAsInt());

		// The new user can log in only after an existing user's sync; TestHost.sync returns null
		// when that sync succeeds.
		assertTrue(TestHost.sync(TestHost.logIn("Anna Carter", "123456")) == null);
		TestHost.logIn("Eve Moss", "567890");
	}

	@Test
	public void forgottenPinIsResetWithAWitness()
	{
		// The user whose PIN is reset is picked in the spinner before forgot PIN is pressed.
		TestHost.pickUser(TestHost.rootFragment(login).getView().findViewById(R.id.user_select_spinner), "Chloe Adams");
		TestHost.rootFragment(login).getView().findViewById(R.id.forgotPinButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View form = fragment("forgotPinFragment").getView();
		((EditText) form.findViewById(R.id.editPin)).setText("111111");
		((EditText) form.findViewById(R.id.editPinConfirm)).setText("111111");
		takePhoto();
		form.findViewById(R.id.completeButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		witness("Anna Carter", "123456");
		// The witness fragment going away marks the end of the reset.
		TestHost.waitFor("back at the PIN login", () -> fragment("addUserWitnessFragment") == null);

		// The server row must hold the new PIN, and logging in with it must then work.
		assertEquals("111111", user("chloe.adams@larkfield.example").get("PIN").getAsString());
		TestHost.logIn("Chloe Adams", "111111");
	}

	@Test
	public void onlyAnAllowedWitnessWithTheRightPinOnADockedTabletCanApprove()
	{
		openNewUserForm("Eve", "Moss", "eve.moss@larkfield.example", "567890", "567890");
		takePhoto();
		fragment("addUserFragment").getView().findViewById(R.id.completeButton).performClick();
		TestHost.waitFor("the witness screen", () -> fragment("addUserWitnessFragment") != null);
		View page = fragment("addUserWitnessFragment").getView();
		// The spinner lists only users allowed to witness: exactly these two, in this order.
		assertEquals("those allowed to witness new users", "[Anna Carter, Ben Hughes]",
				TestHost.userNames(page.findViewById(R.id.user_select_spinner)).toString());

		// The chosen witness with a wrong PIN gets an error on the PIN box and stays on the
		// witness screen.
		witness("Ben Hughes", "123456");
		EditText pin = (EditText) page.findViewById(R.id.userPinTextBox);
		assertEquals(login.getString(R.string.pin_error_incorrect_prompt), String.valueOf(pin.getError()));

		// A sticky battery broadcast reporting discharging makes the tablet look undocked. The
		// correct PIN then brings up the dock-device dialog, and no user is added.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
		witness("Ben Hughes", "234567");
		assertTrue(TestHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(login.getString(R.string.add_user_dock_device)));
		assertEquals("nobody was added", null, user("eve.moss@larkfield.example"));
	}

	@Test
	public void formAndServerRefusalsKeepTheUserOut()
	{
		// The PIN confirmation differs, so completing the form fails on the device with a toast.
		View form = openNewUserForm("Eve", "Moss", "eve.moss@larkfield.example", "567890", "567809");
		takePhoto();
		form.findViewById(R.id.completeButton).performClick();
		assertEquals("PINs do not match", ShadowToast.getTextOfLatestToast());

		((EditText) form.findViewById(R.id.editEmail)).setText("anna.carter@larkfield.example");
		((EditText) form.findViewById(R.id.editEmailConfirm)).setText("anna.carter@larkfield.example");
		((EditText) form.findViewById(R.id.editPinConfirm)).setText("567890");
		// With the PINs now matching but an email that already belongs to an existing user, the
		// server refuses. Its message is shown in a dialog, and no witness is asked for.
		form.findViewById(R.id.completeButton).performClick();
		String refusal = login.getString(R.string.add_user_failed_error_message, "A user with this email address already exists.");
		TestHost.waitFor("the server's refusal", () -> TestHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(refusal));
		assertEquals("no witness is asked for", null, fragment("addUserWitnessFragment"));
	}

	/** Login screen: add user, then create an account, and fills in the new user's form. */
	private View openNewUserForm(String forename, String surname, String email, String pin, String pinAgain)
	{
		TestHost.rootFragment(login).getView().findViewById(R.id.addUserButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		fragment("addUserLoginFragment").getView().findViewById(R.id.createAccountButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View form = fragment("addUserFragment").getView();
		((EditText) form.findViewById(R.id.editForename)).setText(forename);
		((EditText) form.findViewById(R.id.editSurname)).setText(surname);
		((EditText) form.findViewById(R.id.editEmail)).setText(email);
		((EditText) form.findViewById(R.id.editEmailConfirm)).setText(email);
		((EditText) form.findViewById(R.id.editPin)).setText(pin);
		((EditText) form.findViewById(R.id.editPinConfirm)).setText(pinAgain);
		return form;
	}

	/** Opens the camera from the form on show, takes the picture and keeps it. */
	private void takePhoto()
	{
		// Serves both flows: the add-user form if it is shown, otherwise the forgot-PIN form.
		Fragment form = fragment("addUserFragment") != null ? fragment("addUserFragment") : fragment("forgotPinFragment");
		form.getView().findViewById(R.id.camera_button_capture).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View camera = fragment("professionalCamera").getView();
		// The camera fragment has its own button with the same capture id; capturing and then
		// saving keeps the picture.
		camera.findViewById(R.id.camera_button_capture).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		camera.findViewById(R.id.camera_button_save).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** On the witness screen: picks the witness, types their PIN and presses witness. */
	private void witness(String name, String pin)
	{
		// The witness screen may not be there right after complete is pressed, so witness waits
		// for it before picking.
		TestHost.waitFor("the witness screen", () -> fragment("addUserWitnessFragment") != null);
		View page = fragment("addUserWitnessFragment").getView();
		TestHost.pickUser(page.findViewById(R.id.user_select_spinner), name);
		((EditText) page.findViewById(R.id.userPinTextBox)).setText(pin);
		page.findViewById(R.id.witness_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Fragment fragment(String tag)
	{
		return login.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private JsonObject user(String email)
	{
		// Scans the server's rows in order; rows without Email are skipped, and null means no such
		// user yet.
		for (JsonObject row : server.rows("UserProfessionals"))
		{
			if (row.has("Email") && email.equals(row.get("Email").getAsString())) return row;
		}
		return null;
	}
}
