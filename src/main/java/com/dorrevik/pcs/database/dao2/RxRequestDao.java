/*
 * Fetches prescription requests flagged IsNew for sync and clears that flag afterwards. fetchNew
 * builds an ORMLite query on IsNew and returns the matches through readForSync. clearNew then
 * updates only the rows whose ids are in rowsReadForSync, a collection from the base class, so the
 * calls run in the order fetchNew, then clearNew.
 */
package com.dorrevik.pcs.database.dao2;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.VersionedDao;
import com.dorrevik.pcs.model.lookup.RxRequest;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;

public class RxRequestDao extends VersionedDao<RxRequest, String> {
    public RxRequestDao(Context context) {
        super(context);
        PCSApplication.getComponent(context).inject(this);
    }

    @Override
    protected Class<RxRequest> getEntityClass() {
        return RxRequest.class;
    }

    @Override
    protected String getOrderColumn() {
        return "RxRequestID";
    }

    @Override
    protected RuntimeExceptionDao<RxRequest, String> createDao(DatabaseHelper helper) {
        return helper.getRuntimeExceptionDao(RxRequest.class);
    }

    public List<RxRequest> fetchNew() throws SQLException {
        RuntimeExceptionDao<RxRequest, String> dao = getDao();
        QueryBuilder<RxRequest, String> queryBuilder = dao.queryBuilder();
        // The query builder binds true for IsNew, the same filter that the raw-SQL DAOs write as
        // IsNew = 1.
        queryBuilder.where().eq("IsNew", true);
        PreparedQuery<RxRequest> preparedQuery = queryBuilder.prepare();
        return readForSync(dao.query(preparedQuery));
    }

    /**
     * Sets IsNew to false on the requests fetchNew returned only.
     */
    public void clearNew() throws SQLException {
        RuntimeExceptionDao<RxRequest, String> dao = getDao();
        UpdateBuilder<RxRequest, String> updateBuilder = dao.updateBuilder();
        // Only IsNew changes; the where clause limits the update to the ids in rowsReadForSync,
        // matched on RxRequest.COLUMN_ID.
        updateBuilder.updateColumnValue("IsNew", false);
        updateBuilder.where().in(RxRequest.COLUMN_ID, rowsReadForSync);
        PreparedUpdate<RxRequest> preparedUpdate = updateBuilder.prepare();
        // Runs as a single UPDATE statement rather than loading and saving each entity.
        dao.update(preparedUpdate);
    }
}
