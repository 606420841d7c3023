/*
 * Maps the running device to a DeviceModel entry by its build manufacturer and model, then answers
 * storage paths and feature flags from that entry. Each public method re-runs detection. getSdRoot
 * falls back to a backup folder under the app's own files directory for ASCOM and OTHER.
 */
package com.dorrevik.pcs.util;

import android.content.Context;
import android.os.Build;

import java.io.File;

public class DeviceProfiles
{
	public static DeviceModel detectDeviceModel()
	{
		final String knownManufacturer = Build.MANUFACTURER;
		final String knownModel = Build.MODEL;

		for ( final DeviceModel model : DeviceModel.values() )
		{
			// The manufacturer is lowercased before the prefix test, but the model is matched
			// case-sensitively as a substring. Entries are tried in declaration order, and an
			// empty string matches anything. So MIO_A335 matches any maker whose model contains
			// A335, and OTHER, with both fields empty, matches any device that no earlier entry
			// took.
			if ( knownManufacturer.toLowerCase().startsWith( model.manufacturer ) && knownModel.contains( model.model ) )
			{
				return model;
			}
		}

		for ( final DeviceModel model : DeviceModel.values() )
		{
			if ( knownManufacturer.toLowerCase().startsWith( model.manufacturer ) )
			{
				return model;
			}
		}

		return DeviceModel.OTHER;
	}

	public static boolean hasSdCard()
	{
		return detectDeviceModel().hasSdCard;
	}

	public static boolean hasInbuiltScanner()
	{
		return detectDeviceModel().hasInbuiltScanner;
	}

	public static boolean hasBundledHelpFiles()
	{
		return detectDeviceModel().hasBundledHelpFiles;
	}

	public static String getFileRoot( final Context context )
	{
		final DeviceModel model = detectDeviceModel();
		// ASCOM and OTHER ignore their table fileRoot and use the app-private files directory
		// instead.
		return ( model != DeviceModel.OTHER && model != DeviceModel.ASCOM ) ? model.fileRoot : context.getFilesDir().getAbsolutePath();
	}

	public static String getSdRoot( final Context context )
	{
		if ( detectDeviceModel() == DeviceModel.MIO_A505 )
		{
			final File[] sdDirectories = context.getExternalFilesDirs( null );
			if ( sdDirectories != null )
			{
				for ( final File dir : sdDirectories )
				{
					// Keeps the first directory whose lowercased path contains four hex digits, a
					// dash and four more hex digits. The returned path gets a trailing slash, and
					// an empty string means none matched.
					if ( dir.getAbsolutePath().toLowerCase().matches( ".*[0-9a-f]{4}[-][0-9a-f]{4}.*" ) )
					{
						return dir.getAbsolutePath() + "/";
					}
				}
			}
			return "";
		}
		else if ( detectDeviceModel() == DeviceModel.OTHER || detectDeviceModel() == DeviceModel.ASCOM )
		{
			// Creates the folder if it is absent; this path has no trailing slash, unlike the
			// MIO_A505 result.
			final File sdDir = new File( getFileRoot( context ) + "/backup" );
			sdDir.mkdirs();
			return sdDir.getAbsolutePath();
		}
		else
		{
			return detectDeviceModel().sdRoot;
		}
	}

	public enum DeviceModel
	{
		MIO_A105( "mitac", "A105", "/mnt/sdcard2/", "/mnt/sdcard/", true, true, false ),
		MIO_A235( "mitac", "A235", "/mnt/sdcard/", "/mnt/ext_sdcard/", true, true, false ),
		MIO_A335( "", "A335", "/mnt/sdcard/", "/mnt/ext_sdcard/", true, true, false ),
		MIO_A505( "mitac", "A505", "/sdcard/", null, true, true, false ),
		ASCOM( "ascom", "", "/sdcard/", "/sdcard/", false, true, true ),
		OTHER( "", "", "/sdcard/", "/sdcard/", false, false, true );

		/**
		 * Lowercase prefix compared against Build.MANUFACTURER; an empty value matches every
		 * maker.
		 */
		String manufacturer;
		String model;
		String fileRoot;
		String sdRoot;
		boolean hasSdCard;
		boolean hasInbuiltScanner;
		boolean hasBundledHelpFiles;

		private DeviceModel( final String manufacturer, final String model, final String fileRoot, final String sdRoot, final boolean hasSdCard,
		                     final boolean hasInbuiltScanner, final boolean hasBundledHelpFiles )
		{
			this.manufacturer = manufacturer;
			this.model = model;
			this.fileRoot = fileRoot;
			this.sdRoot = sdRoot;
			this.hasSdCard = hasSdCard;
			this.hasInbuiltScanner = hasInbuiltScanner;
			this.hasBundledHelpFiles = hasBundledHelpFiles;
		}
	}
}
