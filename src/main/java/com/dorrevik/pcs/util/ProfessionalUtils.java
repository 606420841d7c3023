/*
 * Joins a Professional's forename and surname with one space. A variant returns an empty string
 * for a null professional instead of throwing.
 */
package com.dorrevik.pcs.util;

import com.dorrevik.pcs.model.lookup.Professional;

public class ProfessionalUtils
{
	public static String getFullName( final Professional professional )
	{
		final StringBuilder name = new StringBuilder( 60 );
		name.append( professional.getForename() );
		name.append( " " );
		name.append( professional.getSurname() );
		return name.toString();
	}

	public static String getFullNameOrEmpty( final Professional professional )
	{
		return ( professional == null ) ? "" : getFullName( professional );
	}
}
