/*
 * Formats floats without a trailing ".0" when they are whole, and checks that text parses as a
 * positive number.
 */
package com.dorrevik.pcs.util;

import android.text.TextUtils;

import java.math.BigDecimal;

public class NumberUtils
{
	public static String formatNumber( final float number )
	{
		// Example: 3.0f gives "3" and 2.5f gives "2.5".
		return ( number == (long) number ) ? String.format( "%d", (long) number ) : String.format( "%s", number );
	}

	public static boolean isPositiveNumber( final String text )
	{
		// Empty text and a lone dot are rejected before parsing; any other unparseable text makes
		// Float.valueOf throw NumberFormatException.
		return !".".equals( text ) && !TextUtils.isEmpty( text ) && Float.valueOf( text ) > 0;
	}

	public static boolean isPositiveNumberAtMost( final String text, final float max )
	{
		return !".".equals( text ) && !TextUtils.isEmpty( text ) && Float.valueOf( text ) > 0 && Float.valueOf( text ) <= max;
	}

	public static String formatDecimal( final float number )
	{
		final BigDecimal bigDecimal = new BigDecimal( number );
		return bigDecimal.remainder( BigDecimal.ONE ).floatValue() == 0 ? Integer.toString( (int) number ) : Float.toString( number );
	}

	public static String formatNullableNumber( final Float number )
	{
		// The exact binary value of the float is tested, so 7.0f prints "7" while 7.25f prints
		// "7.25".
		return ( number == null ) ? ""
				: ( ( new BigDecimal( number ).remainder( BigDecimal.ONE ).floatValue() == 0 ) ? String.valueOf( Math.round( number ) ) : Float.toString( number ) );
	}
}
