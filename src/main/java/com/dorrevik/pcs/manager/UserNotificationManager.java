/*
 * Reads a professional's unseen notifications and marks them seen through a UserNotificationDao,
 * logging database failures instead of throwing.
 */
package com.dorrevik.pcs.manager;

import android.content.Context;
import android.util.Log;

import com.dorrevik.pcs.database.dao2.UserNotificationDao;
import com.dorrevik.pcs.model.lookup.UserNotification;
import com.dorrevik.pcs.util.DeviceProfiles;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

public class UserNotificationManager {
    private UserNotificationDao userNotificationDao;
    private Context context;

    public UserNotificationManager(Context context) {
        this.context = context;
        userNotificationDao = new UserNotificationDao(context);
        // Creates the notify directory, including missing parents, when the manager is built; an
        // existing directory is left as it is.
        new File(getNotifyDirectory()).mkdirs();
    }

    public String getNotifyDirectory() {
        // The path ends with a slash, so callers can append a file name directly.
        return DeviceProfiles.getFileRoot(context) + "/notify/";
    }

    public List<UserNotification> getUnseenNotifications(int professionalId) {
        // Stays null if the query throws, so callers get null rather than an empty list on
        // failure.
        List<UserNotification> notifications = null;

        try {
            notifications = userNotificationDao.fetchUnseenByProfessional(professionalId);
        } catch (java.sql.SQLException e) {
            Log.w("Invatech", "Failed to get unseen notifications", e);
        }

        return notifications;
    }

    public void markNotificationSeen(String uid) {
        try {
            userNotificationDao.markSeen(uid);
        } catch (SQLException e) {
            Log.w("Invatech", "Failed to mark notification as seen", e);
        }
    }
}
