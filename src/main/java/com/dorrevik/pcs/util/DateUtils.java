/*
 * Compares and measures java.util.Date values through Joda-Time. Dates become LocalDate in the
 * default time zone for calendar-day questions, so time of day is ignored there. They become
 * DateTime for hour and minute spans, where time of day counts.
 */
package com.dorrevik.pcs.util;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.joda.time.Minutes;
import org.joda.time.Months;
import org.joda.time.Weeks;

public class DateUtils
{
	public static boolean isSameDay( final Date one, final Date two )
	{
		// Returns false when either date is null rather than throwing.
		return ( one != null && two != null ) && new LocalDate( one ).equals( new LocalDate( two ) );
	}

	public static boolean isDifferentDay( final Date one, final Date two )
	{
		if ( one != null && two != null )
		{
			final LocalDate oneDay = new LocalDate( one );
			final LocalDate twoDay = new LocalDate( two );
			// True for two different calendar days; unlike isNotSameDate below, a null argument
			// gives false.
			return oneDay.isAfter( twoDay ) || oneDay.isBefore( twoDay );
		}
		return false;
	}

	/**
	 * These LocalDate comparisons have no null guard, unlike the two methods above.
	 */
	public static boolean isAfterDay( final Date one, final Date two )
	{
		return new LocalDate( one ).isAfter( new LocalDate( two ) );
	}

	public static boolean isBeforeDay( final Date one, final Date two )
	{
		return new LocalDate( one ).isBefore( new LocalDate( two ) );
	}

	public static boolean isNotSameDate( final Date one, final Date two )
	{
		final LocalDate oneDay = new LocalDate( one );
		final LocalDate twoDay = new LocalDate( two );
		return oneDay.isBefore( twoDay ) || oneDay.isAfter( twoDay );
	}

	public static boolean isBeforeOrSameDay( final Date one, final Date two )
	{
		return !new LocalDate( one ).isAfter( new LocalDate( two ) );
	}

	public static boolean isAfterOrSameDay( final Date one, final Date two )
	{
		final LocalDate oneDay = new LocalDate( one );
		final LocalDate twoDay = new LocalDate( two );
		return oneDay.isEqual( twoDay ) || oneDay.isAfter( twoDay );
	}

	public static int weeksBetween( final Date one, final Date two )
	{
		// Counts whole weeks only and is negative when two falls before one; dates 13 days apart
		// give 1.
		return Weeks.weeksBetween( new LocalDate( one ), new LocalDate( two ) ).getWeeks();
	}

	public static int getDayOfWeek( final Date date )
	{
		// Uses Joda ISO numbering, from 1 for Monday through 7 for Sunday.
		return new LocalDate( date ).getDayOfWeek();
	}

	public static int hoursBetween( final Date one, final Date two )
	{
		// Counts full hours of elapsed time: 23:00 to 01:00 the next day gives 2 here, but 1 from
		// daysBetween, which counts calendar dates.
		return Hours.hoursBetween( new DateTime( one ), new DateTime( two ) ).getHours();
	}


	public static int daysBetween( final Date one, final Date two )
	{
		return Days.daysBetween( new LocalDate( one ), new LocalDate( two ) ).getDays();
	}


	public static int minutesBetween( final Date one, final Date two )
	{
		return Minutes.minutesBetween( new DateTime( one ), new DateTime( two ) ).getMinutes();
	}


	public static int monthsBetween( final Date one, final Date two )
	{
		return Months.monthsBetween( new LocalDate( one ), new LocalDate( two ) ).getMonths();
	}

	/**
	 * Minutes since midnight of the date's time of day.
	 */
	public static int minuteOfDay( final Date date )
	{
		// Uses the default time zone. Example: 14:30:45 is 52,245,000 ms, which divided by 60,000
		// and truncated gives 870.
		return new LocalTime( date.getTime() ).getMillisOfDay() / 60000;
	}
}
