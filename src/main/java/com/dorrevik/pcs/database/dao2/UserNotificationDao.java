/*
 * Reads and updates user notifications, both for one professional and for sync.
 * fetchUnseenByProfessional returns one professional's notifications whose HasSeen is false.
 * markSeen sets HasSeen and HasUpdate on one notification and stamps LastUpdatedOn. fetchUpdated
 * then picks up rows with HasUpdate true and passes them through readForSync, so a notification
 * marked seen becomes visible to fetchUpdated.
 */
package com.dorrevik.pcs.database.dao2;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.VersionedDao;
import com.dorrevik.pcs.model.lookup.UserNotification;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public class UserNotificationDao extends VersionedDao<UserNotification, String> {

    public UserNotificationDao(Context context) {
        super(context);
        PCSApplication.getComponent(context).inject(this);
    }

    @Override
    protected Class<UserNotification> getEntityClass() {
        return UserNotification.class;
    }

    @Override
    protected String getOrderColumn() {
        // Ordering column for VersionedDao; markSeen filters on the same id.
        return "UserNotificationID";
    }

    public List<UserNotification> fetchUnseenByProfessional(int professionalId) throws SQLException {
        RuntimeExceptionDao<UserNotification, String> dao = getDao();
        QueryBuilder<UserNotification, String> queryBuilder = dao.queryBuilder();
        queryBuilder.where()
                .eq("ProfessionalID", professionalId)
                .and()
                .eq("HasSeen", false);
        PreparedQuery<UserNotification> preparedQuery = queryBuilder.prepare();
        // Returned without passing through readForSync, unlike fetchUpdated.
        return dao.query(preparedQuery);
    }

    public void markSeen(String userNotificationId) throws SQLException {
        // The three column values are written in one UPDATE on the row whose UserNotificationID
        // matches; an unknown id updates no rows.
        UpdateBuilder<UserNotification, String> updateBuilder = dao.updateBuilder();
        updateBuilder.updateColumnValue("HasSeen", true);
        updateBuilder.updateColumnValue("HasUpdate", true);
        // LastUpdatedOn takes the device's current time at the moment of the call.
        updateBuilder.updateColumnValue("LastUpdatedOn", new Date());
        updateBuilder.where().eq("UserNotificationID", userNotificationId);
        PreparedUpdate<UserNotification> preparedUpdate = updateBuilder.prepare();
        dao.update(preparedUpdate);
    }

    public List<UserNotification> fetchUpdated() throws SQLException {
        RuntimeExceptionDao<UserNotification, String> dao = getDao();
        QueryBuilder<UserNotification, String> queryBuilder = dao.queryBuilder();
        // markSeen sets HasUpdate to true, so this returns notifications marked seen locally;
        // nothing in this class sets the flag back to false.
        queryBuilder.where()
                .eq("HasUpdate", true);
        PreparedQuery<UserNotification> preparedQuery = queryBuilder.prepare();
        return readForSync(dao.query(preparedQuery));
    }

    @Override
    protected RuntimeExceptionDao<UserNotification, String> createDao(DatabaseHelper helper) {
        return helper.getRuntimeExceptionDao(UserNotification.class);
    }
}
