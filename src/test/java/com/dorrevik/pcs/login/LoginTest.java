/*
 * Each test enrols and syncs against a fresh stub server in @Before, stops it in @After, and then
 * works the PIN login. A correct PIN must start the main activity carrying the user's professional
 * id. A wrong or empty PIN must set an error on the PIN field and start nothing. A last successful
 * sync three days back must make login show a warning dialog naming that sync's day.
 */
package com.dorrevik.pcs.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.dorrevik.pcs.TestHost;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.settings.AppPreferences;
import com.dorrevik.pcs.stub.PcsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * PIN login on an enrolled, synced tablet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class LoginTest
{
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
	public void rightPinOpensTheMainScreenForThatUser()
	{
		MainActivity main = TestHost.logIn("Ben Hughes", "234567");
		// The extra defaults to 0 so that a missing extra cannot pass; 2 is the id the fixture
		// data gives this user.
		assertEquals(2, main.getIntent().getIntExtra(MainActivity.EXTRA_PROFESSIONAL_ID, 0));
	}

	@Test
	public void wrongOrMissingPinStaysWithItsMessage()
	{
		LoginActivity login = TestHost.openLogin();
		EditText pin = (EditText) TestHost.rootFragment(login).getView().findViewById(R.id.userPinTextBox);

		// This PIN belongs to a different user, so the incorrect-PIN prompt is expected rather
		// than the enter-PIN prompt.
		TestHost.enterPin(login, "Ben Hughes", "123456");
		assertEquals("another user's PIN", login.getString(R.string.pin_error_incorrect_prompt), String.valueOf(pin.getError()));
		// getNextStartedActivity returns null when no activity was started, so the login stays
		// put.
		assertNull(shadowOf(login).getNextStartedActivity());

		// An empty PIN yields the enter prompt on the same field, replacing the earlier error.
		TestHost.enterPin(login, "Ben Hughes", "");
		assertEquals(login.getString(R.string.pin_error_enter_prompt), String.valueOf(pin.getError()));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void syncWarningAfterThreeDaysShowsTheDayOfTheLastSync()
	{
		// Three whole days of milliseconds before now, kept so the expected day can be formatted
		// from the same instant.
		Date threeDaysAgo = new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3));
		AppPreferences.setLastSuccessfulSync(RuntimeEnvironment.getApplication(), threeDaysAgo);
		TestHost.logIn("Anna Carter", "123456");

		TextView warning = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sync_warning_text);
		String shown = warning.getText().toString();
		// The expected day is formatted with the same pattern in the default locale, so this
		// passes only if the warning uses that form; the word "today" must not appear.
		assertTrue(shown, shown.contains(new SimpleDateFormat("EEE d MMM").format(threeDaysAgo)) && !shown.contains("today"));
	}
}
