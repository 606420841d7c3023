/*
 * Static accessors over the app's default SharedPreferences, each bound to one fixed key and to a
 * fallback returned while that key is unset. Setters write with commit(), so the value is saved
 * before the call returns. The server URL and the database name are not stored here: both come
 * from string resources, and the server URL can be overridden by a "server.url" entry in
 * ConfigFile.
 */
package com.dorrevik.pcs.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dorrevik.pcs.util.DeviceProfiles;
import com.dorrevik.pcs.live.general.R;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class AppPreferences
{
	private static SharedPreferences getPreferences(Context context)
	{
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * A fresh editor per call, so each setter commits only its own key.
	 */
	private static SharedPreferences.Editor getEditor(Context context)
	{
		return getPreferences(context).edit();
	}

	public static void setOrganisationId(Context context, int organisationId)
	{
		getEditor(context).putInt("PREF_ORGANISATION_ID", organisationId).commit();
	}

	public static int getOrganisationId(Context context)
	{
		// Returns -1 until setOrganisationId has stored a value.
		return getPreferences(context).getInt("PREF_ORGANISATION_ID", -1);
	}

	public static void setOrganisationLocation(Context context, int location)
	{
		getEditor(context).putInt("PREF_ORGANISATION_LOCATION", location).commit();
	}

	public static int getOrganisationLocation(Context context)
	{
		return getPreferences(context).getInt("PREF_ORGANISATION_LOCATION", -1);
	}

	public static int getLowStockWarningDays(Context context)
	{
		// 9 days until a value is saved.
		return getPreferences(context).getInt("PREF_LOW_STOCK_WARNING_DAYS", 9);
	}

	public static void setLowStockWarningDays(Context context, int lowStockWarningDays)
	{
		getEditor(context).putInt("PREF_LOW_STOCK_WARNING_DAYS", lowStockWarningDays).commit();
	}

	public static String getServerUrl(Context context)
	{
		// The resource value is used unless the config file exists and has a server.url line; a
		// file without that key keeps the resource value.
		String serverUrl = context.getString(R.string.server_url);
		
		ConfigFile configFile = new ConfigFile(context);
		if (configFile.exists())
		{
			serverUrl = configFile.get("server.url", serverUrl);
		}
		
		return serverUrl;
	}
	
	public static String getDatabaseName(Context context)
	{
		return context.getString(R.string.database_name);
	}
	
	public static void setLastDownloaded(Context context, String lastDownloaded)
	{
		getEditor(context).putString("PREF_LAST_DOWNLOADED", lastDownloaded).commit();
	}

	public static String getLastDownloaded(Context context)
	{
		// An empty string, not null, means no download time has been stored.
		return getPreferences(context).getString("PREF_LAST_DOWNLOADED", "");
	}

	public static void setLastDownloadedMarDrugChanges(Context context, String lastDownloaded)
	{
		getEditor(context).putString("PREF_LAST_DOWNLOADED_MAR_DRUG_CHANGES", lastDownloaded).commit();
	}

	public static String getLastDownloadedMarDrugChanges(Context context)
	{
		return getPreferences(context).getString("PREF_LAST_DOWNLOADED_MAR_DRUG_CHANGES", "");
	}

	public static void setResidentSortOrder(Context context, int order)
	{
		getEditor(context).putInt("PREF_RESIDENT_SORT_ORDER", order).commit();
	}
	
	public static int getResidentSortOrder(Context context)
	{
		return getPreferences(context).getInt("PREF_RESIDENT_SORT_ORDER", 0);
	}

	public static void setHasCopiedHelpAssets(Context context, boolean b)
	{
		getEditor(context).putBoolean("PREF_HAS_COPIED_HELP_ASSETS", b).commit();
	}

	public static void setIsBackupDevice(Context context, boolean isBackup)
	{
		getEditor(context).putBoolean("PREF_IS_BACKUP_DEVICE", isBackup).commit();
	}
	
	// Defaults to the is_backup_device resource when not set
	public static boolean isBackupDevice(Context context)
	{
		return getPreferences(context).getBoolean("PREF_IS_BACKUP_DEVICE", context.getResources().getBoolean(R.bool.is_backup_device));
	}

	public static boolean isNotBackupDevice(Context context)
	{
		return !isBackupDevice(context);
	}

	public static void setDeviceSerial(Context context, String serial)
	{
		getEditor(context).putString("PREF_DEVICE_SERIAL", serial).commit();
	}

	public static String getDeviceSerial(Context context)
	{
		return getPreferences(context).getString("PREF_DEVICE_SERIAL", null);
	}

	public static void setLastSuccessfulSync(Context context, Date d)
	{
		// Stored as epoch milliseconds; d must not be null.
		getEditor(context).putLong("PREF_LAST_SUCCESSFUL_SYNC", d.getTime()).commit();
	}
	
	public static Date getLastSuccessfulSync(Context context)
	{
		long millis = getPreferences(context).getLong("PREF_LAST_SUCCESSFUL_SYNC", 0);
		// 0 marks the unset state, so a stored time of exactly 0 also reads back as null.
		return millis != 0 ? new Date(millis) : null;
	}

	public static void setLastFailedSync(Context context, Date d)
	{
		getEditor(context).putLong("PREF_LAST_FAILED_SYNC", d.getTime()).commit();
	}

	public static Date getLastFailedSync(Context context)
	{
		long millis = getPreferences(context).getLong("PREF_LAST_FAILED_SYNC", 0);
		return millis != 0 ? new Date(millis) : null;
	}

	public static void setAccessToken(Context context, String token)
	{
		getEditor(context).putString("PREF_ACCESS_TOKEN", token).commit();
	}
	
	public static String getAccessToken(Context context)
	{
		// null until a token has been stored.
		return getPreferences(context).getString("PREF_ACCESS_TOKEN", null);
	}

	public static void setUseBelritra(Context context, boolean value)
	{
		getEditor(context).putBoolean("PREF_USE_BELRITRA", value).commit();
	}

	public static boolean isUseBelritra(Context context)
	{
		// While unset, the camera scanner is on only when DeviceProfiles.hasInbuiltScanner()
		// returns false.
		return getPreferences(context).getBoolean("PREF_USE_BELRITRA", !DeviceProfiles.hasInbuiltScanner());
	}

	public static void setAscomHasCopiedConfig(Context context, boolean config)
	{
		getEditor(context).putBoolean("PREF_ASCOM_HAS_COPIED_CONFIG", config).commit();
	}

	public static boolean isAscomHasCopiedConfig(Context context)
	{
		return getPreferences(context).getBoolean("PREF_ASCOM_HAS_COPIED_CONFIG", false);
	}

	public static void markAscomPromptSeen(Context context, int prompt)
	{
		// Copy the stored set; the instance returned by getStringSet must not be modified
		Set<String> seen = new HashSet<String>(getPreferences(context).getStringSet("PREF_ASCOM_PROMPT_SEEN", new HashSet<String>()));
		// Prompts are stored as decimal strings, e.g. prompt 3 becomes "3"; adding a prompt
		// already seen leaves the set unchanged but still commits.
		seen.add(Integer.toString(prompt));
		getEditor(context).putStringSet("PREF_ASCOM_PROMPT_SEEN", seen).commit();
	}

	public static boolean isAscomPromptSeen(Context context, int prompt)
	{
		// The set is only read here, so no copy is made; prompt 3 counts as seen when the set
		// holds "3".
		Set<String> seen = getPreferences(context).getStringSet("PREF_ASCOM_PROMPT_SEEN", new HashSet<String>());
		return seen.contains(Integer.toString(prompt));
	}
}
