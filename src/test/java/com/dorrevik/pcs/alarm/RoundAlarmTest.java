/*
 * Checks the round alarm end to end after enrolment and a sync against the stub server. Logging in
 * must leave exactly one wake-up alarm whose trigger time nextDoseTime can predict. Firing that
 * alarm must post one ActivityRefreshEvent on the main screen's bus and leave one alarm scheduled
 * again. Each test gets its own server from enrol, and stopServer stops it.
 */
package com.dorrevik.pcs.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;

import com.dorrevik.pcs.TestHost;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.stub.PcsServer;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The round alarm: the main screen sets it for the next dose time of the seeded residents (8, 12,
 * 18, 20 and 22 o'clock), and when it goes off the screens are refreshed and the next one is set.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class RoundAlarmTest
{
	/**
	 * Hours on the 24-hour clock in ascending order; nextDoseTime returns the first one that is
	 * later than now, so this order makes it the earliest.
	 */
	private static final int[] DOSE_HOURS = {8, 12, 18, 20, 22};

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
	public void mainScreenSetsTheRoundAlarmWhichRefreshesTheScreensAndSetsTheNext() throws Exception
	{
		// Read before login so the check below can accept either the dose time after start or the
		// one after the current time, in case login crosses a dose hour.
		long start = System.currentTimeMillis();
		MainActivity main = TestHost.logIn("Anna Carter", "123456");
		ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertTrue("at the next dose time", alarm.getTriggerAtMs() == nextDoseTime(start)
				|| alarm.getTriggerAtMs() == nextDoseTime(System.currentTimeMillis()));

		final List<MainActivity.ActivityRefreshEvent> refreshes = new ArrayList<>();
		Object screens = new Object()
		{
			@Subscribe public void onRefresh(MainActivity.ActivityRefreshEvent event) { refreshes.add(event); }
		};
		// The bus is a private field of MainActivity, so reflection reads it; the anonymous
		// subscriber collects every refresh event posted on it.
		Field busField = MainActivity.class.getDeclaredField("bus");
		busField.setAccessible(true);
		Bus bus = (Bus) busField.get(main);
		bus.register(screens);
		alarms.fireAlarm(alarm);
		// Firing hands the alarm to the app; idling the main looper lets the posted work, the
		// refresh event and the rescheduling, run before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		// Unregistered once the looper is idle, so no later event lands in the list the asserts
		// count.
		bus.unregister(screens);

		assertEquals("the screens are refreshed", 1, refreshes.size());
		assertEquals("the next round alarm is set", 1, alarms.getScheduledAlarms().size());
	}

	/** The first of the seeded dose times after the given time, today or tomorrow. */
	private static long nextDoseTime(long now)
	{
		// Today is tried first, then tomorrow, each in hour order. For example, at 21:30 the hours
		// 8 to 20 are not later, so 22:00 today is returned; at 22:30 none of today's hours are
		// later, so tomorrow's 08:00 is returned.
		for (int day = 0; day < 2; day++)
		{
			for (int hour : DOSE_HOURS)
			{
				// A fresh Calendar for each candidate, so the day shift and hour set for one
				// candidate never carry into the next.
				Calendar time = Calendar.getInstance();
				time.setTimeInMillis(now);
				time.add(Calendar.DAY_OF_YEAR, day);
				time.set(Calendar.HOUR_OF_DAY, hour);
				time.set(Calendar.MINUTE, 0);
				time.set(Calendar.SECOND, 0);
				time.set(Calendar.MILLISECOND, 0);
				if (time.getTimeInMillis() > now) return time.getTimeInMillis();
			}
		}
		throw new AssertionError();
	}
}
