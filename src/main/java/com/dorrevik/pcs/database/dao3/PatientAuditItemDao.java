/*
 * Gives versioned access to PatientAuditItem rows, ordered by PatientAuditItemID. findNew returns
 * every row flagged IsNew and hands the list to the inherited readForSync, which records those
 * rows for a later sync step.
 */
package com.dorrevik.pcs.database.dao3;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.VersionedDao;
import com.dorrevik.pcs.model.transactional.PatientAuditItem;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class PatientAuditItemDao extends VersionedDao<PatientAuditItem, String> {

    public PatientAuditItemDao(Context context) {
        super(context);
        PCSApplication.getComponent(context).inject(this);
    }

    @Override
    protected Class<PatientAuditItem> getEntityClass() {
        return PatientAuditItem.class;
    }

    @Override
    protected String getOrderColumn() {
        // The column VersionedDao is given to order PatientAuditItem rows by.
        return "PatientAuditItemID";
    }

    @Override
    protected RuntimeExceptionDao<PatientAuditItem, String> createDao(DatabaseHelper helper) {
        return helper.getRuntimeExceptionDao(PatientAuditItem.class);
    }

    /**
     * Selects rows with IsNew true and leaves mapping each row to the ORM rather than reading
     * columns by hand.
     */
    public List<PatientAuditItem> findNew() throws SQLException {
        RuntimeExceptionDao<PatientAuditItem, String> dao = getDao();
        QueryBuilder<PatientAuditItem, String> queryBuilder = dao.queryBuilder();
        queryBuilder.where().eq("IsNew", true);
        PreparedQuery<PatientAuditItem> preparedQuery = queryBuilder.prepare();
        return readForSync(dao.query(preparedQuery));
    }
}
