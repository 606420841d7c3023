/*
 * Builds display text for a Patient: full name, titled short name, nickname and room. The bind
 * methods put that text and the photo into a view holding residentFullName, residentNickname,
 * residentRoom and residentImageView. The two bind methods differ only in which name format they
 * show.
 */
package com.dorrevik.pcs.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.resident.photo.ResidentPhotoCache;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.model.lookup.Patient;

public class PatientUtils
{
	public static String getFullName( final Patient resident )
	{
		// 60 is only the starting capacity, so longer names still fit. A null forename or surname
		// is appended as the text "null".
		final StringBuilder name = new StringBuilder( 60 );
		name.append( resident.getForename() );
		name.append( " " );
		name.append( resident.getSurname() );
		return name.toString();
	}

	public static String getFullNameWithTitle( final Patient resident )
	{
		final StringBuilder name = new StringBuilder( 60 );
		// Example: title "Mrs", forename "Ann" and surname "Lee" give "Mrs A Lee", and with no
		// title the result is "Ann Lee". A title combined with an empty forename makes substring
		// throw.
		if ( !TextUtils.isEmpty( resident.getTitle() ) )
		{
			name.append( resident.getTitle() );
			name.append( " " );
			name.append( resident.getForename().substring( 0, 1 ) );
			name.append( " " );
			name.append( resident.getSurname() );
		}
		else
		{
			name.append( resident.getForename() );
			name.append( " " );
			name.append( resident.getSurname() );
		}

		return name.toString();
	}

	public static String getNicknameText( final Context context, final Patient resident )
	{
		final String knownAs = resident.getKnownAs();
		// A null or empty known-as name is replaced by the NOT_APPLICABLE string before it goes
		// into the nickname_wildcard format.
		return context.getString( R.string.nickname_wildcard, ( ( ( !TextUtils.isEmpty( knownAs ) ) ? knownAs : context.getString( R.string.NOT_APPLICABLE ) ) ) );
	}

	public static String getRoomText( final Context context, final Patient resident )
	{
		final String room = resident.getRoom();
		// Uses the same fallback as the nickname, applied to room_number_wildcard.
		return context.getString( R.string.room_number_wildcard, ( ( ( !TextUtils.isEmpty( room ) ) ? room : context.getString( R.string.NOT_APPLICABLE ) ) ) );
	}

	public static void bindResidentDetails( final Context context, final View view, final Patient resident, final PatientManager patientManager )
	{
		// Each lookup must find a TextView, or the setText calls below throw.
		final TextView fullName = (TextView) view.findViewById( R.id.residentFullName );
		final TextView nickname = (TextView) view.findViewById( R.id.residentNickname );
		final TextView room = (TextView) view.findViewById( R.id.residentRoom );
		fullName.setText( PatientUtils.getFullName( resident ) );
		nickname.setText( getNicknameText( context, resident ) );
		room.setText( getRoomText( context, resident ) );
		ResidentPhotoCache.showPhoto( context, resident, (ImageView) view.findViewById( R.id.residentImageView ) );
	}

	public static void bindResidentDetailsWithTitle( final Context context, final View view, final Patient resident, final PatientManager patientManager )
	{
		final TextView fullName = (TextView) view.findViewById( R.id.residentFullName );
		final TextView nickname = (TextView) view.findViewById( R.id.residentNickname );
		final TextView room = (TextView) view.findViewById( R.id.residentRoom );
		fullName.setText( PatientUtils.getFullNameWithTitle( resident ) );
		nickname.setText( getNicknameText( context, resident ) );
		room.setText( getRoomText( context, resident ) );
		ResidentPhotoCache.showPhoto( context, resident, (ImageView) view.findViewById( R.id.residentImageView ) );
	}
}
