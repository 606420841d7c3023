/*
 * Checks that user actions become analytics event rows. Opening the add-user help writes one
 * LOG_EVENT row, which a successful sync after login removes. A login followed by a logout writes
 * a LOGIN_USER row and then a LOGOUT_USER row. Each test enrols against a fresh stub server, which
 * is stopped afterwards.
 */
package com.dorrevik.pcs.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorrevik.pcs.TestHost;
import com.dorrevik.pcs.database.dao3.AnalyticsEventDao;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.login.LoginActivity;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.model.transactional.AnalyticsEvent;
import com.dorrevik.pcs.stub.PcsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * A logged action (opening the help of the add-user screen) is kept as an analytics event row
 * until the next sync hands it to the analytics listener and drops it; so are a login and a logout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class AnalyticsTest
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
	public void loggedActionIsKeptAsARowUntilTheNextSyncHandsItOn()
	{
		AnalyticsEventDao events = new AnalyticsEventDao(RuntimeEnvironment.getApplication());
		LoginActivity login = TestHost.openLogin();
		// Help is reached through the add-user screen; after each click the main looper is idled
		// so the fragment transaction commits before its view is looked up.
		TestHost.rootFragment(login).getView().findViewById(R.id.addUserButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		login.getSupportFragmentManager().findFragmentByTag("addUserLoginFragment").getView().findViewById(R.id.helpButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		List<AnalyticsEvent> rows = events.findAll();
		assertEquals(1, rows.size());
		AnalyticsData logged = rows.get(0).getAnaylticsData();
		assertEquals(AnalyticsData.EventType.LOG_EVENT, logged.getType());
		assertEquals("Viewed help file", logged.getEventName());

		// TestHost.sync returns null on success, so after it the table must hold no rows.
		assertNull("the sync succeeds", TestHost.sync(TestHost.logIn("Anna Carter", "123456")));
		assertEquals("handed on and dropped by the sync", 0, events.count());
	}

	@Test
	public void pinLoginAndLogoutAreLogged()
	{
		// Logging in writes the first row itself, so after logout the table holds exactly two
		// rows.
		MainActivity main = TestHost.logIn("Anna Carter", "123456");
		main.findViewById(R.id.main_logout_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The logout button brings up the sync dialog, and its negative button ends the main
		// activity, as the next assertion checks.
		main.getSupportFragmentManager().findFragmentByTag("syncFragment").getView().findViewById(R.id.sync_button_negative).performClick();
		assertTrue("logged out", main.isFinishing());

		// The checks by index expect the login row first and the logout row second.
		List<AnalyticsEvent> rows = new AnalyticsEventDao(main).findAll();
		assertEquals(2, rows.size());
		assertEquals(AnalyticsData.EventType.LOGIN_USER, rows.get(0).getAnaylticsData().getType());
		assertEquals("Carter", rows.get(0).getAnaylticsData().getProfessional().getSurname());
		assertEquals(AnalyticsData.EventType.LOGOUT_USER, rows.get(1).getAnaylticsData().getType());
	}
}
