/*
 * Checks DateUtils day comparisons and between-counts on dates built by at(), all in one month in
 * the default time zone; null arguments give false from the comparisons.
 */
package com.dorrevik.pcs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class DateUtilsTest
{
	private static Date at( int day, int hour, int minute )
	{
		Calendar calendar = Calendar.getInstance();
		// clear() resets every field, so seconds and milliseconds are zero instead of the current
		// time's.
		calendar.clear();
		calendar.set( 2026, Calendar.MARCH, day, hour, minute );
		return calendar.getTime();
	}

	@Test
	public void sameDayIgnoresTimeAndNulls()
	{
		assertTrue( DateUtils.isSameDay( at( 10, 1, 0 ), at( 10, 23, 59 ) ) );
		assertFalse( DateUtils.isSameDay( at( 10, 23, 59 ), at( 11, 0, 0 ) ) );
		assertFalse( DateUtils.isSameDay( null, at( 10, 1, 0 ) ) );
		assertTrue( DateUtils.isDifferentDay( at( 10, 23, 59 ), at( 11, 0, 0 ) ) );
		assertFalse( DateUtils.isDifferentDay( null, at( 11, 0, 0 ) ) );
	}

	@Test
	public void dayBeforeAndAfter()
	{
		assertTrue( DateUtils.isBeforeDay( at( 9, 23, 0 ), at( 10, 1, 0 ) ) );
		assertFalse( DateUtils.isBeforeDay( at( 10, 1, 0 ), at( 10, 23, 0 ) ) );
		assertTrue( DateUtils.isAfterDay( at( 11, 0, 0 ), at( 10, 23, 0 ) ) );
		assertTrue( DateUtils.isAfterOrSameDay( at( 10, 0, 0 ), at( 10, 23, 0 ) ) );
		assertFalse( DateUtils.isAfterOrSameDay( at( 9, 0, 0 ), at( 10, 23, 0 ) ) );
		assertTrue( DateUtils.isNotSameDate( at( 9, 0, 0 ), at( 10, 0, 0 ) ) );
	}

	@Test
	public void countsBetweenDatesDropPartialUnits()
	{
		// 23:00 to 01:00 next day is two hours yet counts as 1 day, while 23:00 to 01:30 gives 2
		// hours and 150 minutes, the partial half hour dropped from the hours.
		assertEquals( 1, DateUtils.daysBetween( at( 10, 23, 0 ), at( 11, 1, 0 ) ) );
		assertEquals( 2, DateUtils.hoursBetween( at( 10, 23, 0 ), at( 11, 1, 30 ) ) );
		assertEquals( 150, DateUtils.minutesBetween( at( 10, 23, 0 ), at( 11, 1, 30 ) ) );
		// The 1st to the 13th is 12 days, one full week; reversed dates give a negative count.
		assertEquals( 1, DateUtils.weeksBetween( at( 1, 0, 0 ), at( 13, 0, 0 ) ) );
		assertEquals( -1, DateUtils.daysBetween( at( 11, 0, 0 ), at( 10, 0, 0 ) ) );
	}
}
