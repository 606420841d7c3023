/*
 * Keeps up to two SqliteDatabaseHelper instances, one under DeviceProfiles.getFileRoot and one
 * under getSdRoot, plus a flag that picks which one getDatabaseHelper, reopenDatabase and
 * closeCurrentDatabase act on. Each helper is built on first request and cached. Switching the
 * flag neither closes nor builds a helper. The other helper stays as it was, so both may be open
 * at once. Set the flag before these calls, because each of them touches only the selected helper.
 */
package com.dorrevik.pcs.database;

import android.content.Context;

import com.dorrevik.pcs.util.DeviceProfiles;

public class DatabaseHelperManager
{
    /**
     * Starts true, so the primary helper is used until useSecondaryDatabase is called.
     */
    private boolean usePrimary = true;

    private DatabaseHelper primaryHelper;
    private DatabaseHelper secondaryHelper;

    public void usePrimaryDatabase()
    {
        usePrimary = true;
    }

    public void useSecondaryDatabase()
    {
        usePrimary = false;
    }

    /**
     * The context is used only when the selected helper is first built. Later calls return the
     * cached instance whatever context they pass.
     */
    public DatabaseHelper getDatabaseHelper(Context context)
    {
        if ( usePrimary )
        {
            if (primaryHelper == null)
            {
                primaryHelper = new SqliteDatabaseHelper(context, DeviceProfiles.getFileRoot(context));
            }
            return primaryHelper;
        }
        else
        {
            if (secondaryHelper == null)
            {
                secondaryHelper = new SqliteDatabaseHelper(context, DeviceProfiles.getSdRoot(context));
            }
            return secondaryHelper;
        }
    }

    /**
     * Closes the selected helper first, then stores a fresh one, so the old connection is released
     * before the file is opened again.
     */
    public void reopenDatabase(Context context)
    {
        closeCurrentDatabase();

        if ( usePrimary )
        {
            primaryHelper = new SqliteDatabaseHelper(context, DeviceProfiles.getFileRoot(context));
        }
        else
        {
            secondaryHelper = new SqliteDatabaseHelper(context, DeviceProfiles.getSdRoot(context));
        }
    }

    public void closeCurrentDatabase()
    {
        if ( usePrimary )
        {
            if (primaryHelper != null)
            {
                primaryHelper.closeDatabase();

                // Clearing the field makes the next getDatabaseHelper build a new helper instead
                // of returning the closed one.
                primaryHelper = null;
            }
        }
        else
        {
            if (secondaryHelper != null)
            {
                secondaryHelper.closeDatabase();

                secondaryHelper = null;
            }
        }
    }
}
