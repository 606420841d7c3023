package com.dorrevik.pcs.manager;

import android.content.Context;

import com.dorrevik.pcs.util.DeviceProfiles;

import java.io.File;

/**
 * Keeps the screen the user is on, which is also the help page for it, and where help files are
 * stored on the device.
 */
public class SessionManager {

    /**
     * Shared by every screen, so the last screen started wins.
     */
    private static String screenName;

    private Context context;

    public SessionManager(Context context) {
        // Holds the application context rather than the caller's, so a screen passed in is not
        // kept alive by this manager.
        this.context = context.getApplicationContext();
    }

    /**
     * Screens pass their help page path, e.g. "help/resident_list.html"; null when they have none.
     */
    public static void setScreenName(String name) {
        // A screen with no help page sets null, which clears the page left by the previous screen.
        screenName = name;
    }

    /**
     * The help page of the screen last started.
     */
    public static String getCurrentLocation() {
        return screenName;
    }

    /**
     * The device's file root, ending with a separator so a help page path can be appended.
     */
    public String getStorageDirectory() {
        // The root goes through File first, so any trailing separator is dropped and exactly one
        // is added.
        return new File(DeviceProfiles.getFileRoot(context)).getPath() + File.separator;
    }
}
