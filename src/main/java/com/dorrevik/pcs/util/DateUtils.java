package com.dorrevik.pcs.util;

import java.util.Date;

import org.a.a.ac;
import org.a.a.o;
import org.a.a.p;
import org.a.a.q;
import org.a.a.r;

public class DateUtils
{
	/**
	 * Returns false whenever either date is null, rather than throwing.
	 */
	public static boolean isSameDay( final Date one, final Date two )
	{
		return ( one != null && two != null ) && new o( one ).equals( new o( two ) );
	}

	/**
	 * Returns false, not true, when either date is null, so it is not the plain negation of
	 * isSameDay.
	 */
	public static boolean isDifferentDay( final Date one, final Date two )
	{
		if ( one != null && two != null )
		{
			final o oneDay = new o( one );
			final o twoDay = new o( two );
			return oneDay.d( twoDay ) || oneDay.b( twoDay );
		}
		return false;
	}

	/**
	 * These q-based comparisons have no null guard, unlike the two methods above.
	 */
	public static boolean isAfterDay( final Date one, final Date two )
	{
		return new q( one ).d( new q( two ) );
	}

	public static boolean isBeforeDay( final Date one, final Date two )
	{
		return new q( one ).b( new q( two ) );
	}

	/**
	 * True when one date is strictly before or strictly after the other.
	 */
	public static boolean isNotSameDate( final Date one, final Date two )
	{
		final q oneDay = new q( one );
		final q twoDay = new q( two );
		return oneDay.b( twoDay ) || oneDay.d( twoDay );
	}

	public static boolean isBeforeOrSameDay( final Date one, final Date two )
	{
		return new q( one ).c( new q( two ) );
	}

	public static boolean isAfterOrSameDay( final Date one, final Date two )
	{
		final q oneDay = new q( one );
		final q twoDay = new q( two );
		return oneDay.c( twoDay ) || oneDay.d( twoDay );
	}

	/**
	 * The count comes from the library's period type, so partial weeks are dropped rather than
	 * rounded.
	 */
	public static int weeksBetween( final Date one, final Date two )
	{
		return org.a.a.g.a( new o( one ), new o( two ) ).c();
	}

	public static int getDayOfWeek( final Date date )
	{
		return new o( date ).e();
	}

	public static int hoursBetween( final Date one, final Date two )
	{
		return org.a.a.j.a( new p( one ), new p( two ) ).c();
	}


	public static int daysBetween( final Date one, final Date two )
	{
		return org.a.a.j.a( new q( one ), new q( two ) ).c();
	}


	public static int minutesBetween( final Date one, final Date two )
	{
		return r.a( new p( one ), new p( two ) ).c();
	}


	public static int monthsBetween( final Date one, final Date two )
	{
		return ac.a( new q( one ), new q( two ) ).c();
	}
}
