/*
 * Compares two strings for equality, treating two nulls as equal and a single null as unequal.
 */
package com.dorrevik.pcs.util;

public class StringUtils
{
	public static boolean areEqual( final String one, final String two )
	{
		return ( one == null ) ? ( two == null ) : one.equals( two );
	}
}
