/*
 * Reads app version info from the package manager and stores the device serial in a device.id file
 * under the SD root from DeviceProfiles, so that hasMatchingDeviceId can later compare it with the
 * stored preference. Other methods send broadcasts that hide or show the navigation and status
 * bars and read battery state from the sticky battery intent. The file methods catch and log every
 * exception, so callers see only a null read or a file that was not written.
 */
package com.dorrevik.pcs.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.util.Log;

import com.dorrevik.pcs.settings.AppPreferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;

public class DeviceUtils
{
	public static String getAppVersionName( final Context context ) throws PackageManager.NameNotFoundException
	{
		return context.getPackageManager().getPackageInfo( context.getPackageName(), 0 ).versionName;
	}

	public static int getAppVersionCode( final Context context ) throws PackageManager.NameNotFoundException
	{
		return context.getPackageManager().getPackageInfo( context.getPackageName(), 0 ).versionCode;
	}

	public static void writeDeviceIdToSdCard( final Context context )
	{
		try
		{
			final FileOutputStream fileOutputStream = new FileOutputStream( new File( DeviceProfiles.getSdRoot( context ), "device.id" ) );
			fileOutputStream.write( AppPreferences.getDeviceSerial( context ).getBytes() );
			fileOutputStream.flush();
			// Syncing the descriptor after the flush forces the bytes out to the storage device
			// before the stream is closed.
			fileOutputStream.getFD().sync();
			fileOutputStream.close();
		}
		catch ( Exception e )
		{
			Log.w( "Invatech", "Failed to write device id to SD card", e );
		}
	}

	public static String readDeviceIdFromSdCard( final Context context )
	{
		BufferedReader fileReader = null;
		try
		{
			fileReader = new BufferedReader( new FileReader( new File( DeviceProfiles.getSdRoot( context ), "device.id" ) ) );
			// Only the first line is returned, and an absent file or any read error gives null.
			return fileReader.readLine();
		}
		catch ( Exception e )
		{
			Log.w( "Invatech", "Failed to read device id to SD card", e );
			return null;
		}
		finally
		{
			if ( fileReader != null )
			{
				try
				{
					fileReader.close();
				}
				catch ( Exception e )
				{}
			}
		}
	}

	public static boolean hasMatchingDeviceId( final Context context )
	{
		final String sdDeviceId = readDeviceIdFromSdCard( context );
		// False when the file is missing or unreadable, as well as when its contents differ from
		// the stored serial.
		return ( sdDeviceId != null && sdDeviceId.equals( AppPreferences.getDeviceSerial( context ) ) );
	}

	public static void hideSystemBars( final Context context )
	{
		context.sendBroadcast( new Intent( "com.mitac.intent.action.HIDE_NAV_AREA" ) );
		final Intent statusBarIntent = new Intent( "ACTION_HIDE_STATUSBAR" );
		statusBarIntent.putExtra( "ui", 0 );
		// Here state is true; showSystemBars sends the same action with state false.
		statusBarIntent.putExtra( "state", true );
		context.sendBroadcast( statusBarIntent );
	}

	public static void showSystemBars( final Context context )
	{
		context.sendBroadcast( new Intent( "com.mitac.intent.action.SHOW_NAV_AREA" ) );
		final Intent statusBarIntent = new Intent( "ACTION_HIDE_STATUSBAR" );
		statusBarIntent.putExtra( "ui", 0 );
		statusBarIntent.putExtra( "state", false );
		context.sendBroadcast( statusBarIntent );
	}

	public static int getBatteryLevel( final Context context )
	{
		// A null receiver returns the last sticky battery broadcast without registering anything.
		final Intent batteryIntent = context.registerReceiver( null, new IntentFilter( "android.intent.action.BATTERY_CHANGED" ) );
		final int level = batteryIntent.getIntExtra( "level", -1 );
		final int scale = batteryIntent.getIntExtra( "scale", -1 );
		float batteryPercent = -1;
		if ( ( level != -1 ) && ( scale != -1 ) )
		{
			// Example: level 45 on a scale of 50 gives 90. If either extra is missing, the result
			// stays -1.
			batteryPercent = ( level / (float) scale ) * 100.0f;
		}
		Log.i( "Invatech", "Battery level: " + batteryPercent );
		return (int) batteryPercent;
	}

	public static boolean isCharging( final Context context )
	{
		final Intent batteryIntent = context.registerReceiver( null, new IntentFilter( "android.intent.action.BATTERY_CHANGED" ) );
		final int status = batteryIntent.getIntExtra( "status", -1 );
		// 2 and 5 are the platform's charging and full status values, so a full battery also
		// counts as charging.
		return status == 2 || status == 5;
	}
}
