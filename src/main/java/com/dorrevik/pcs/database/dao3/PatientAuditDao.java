/*
 * Gives versioned access to PatientAudit rows, ordered by PatientAuditID. findNew returns every
 * row flagged IsNew and passes the list through the inherited readForSync, which records those
 * rows for a later sync step.
 */
package com.dorrevik.pcs.database.dao3;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.VersionedDao;
import com.dorrevik.pcs.model.transactional.PatientAudit;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class PatientAuditDao extends VersionedDao<PatientAudit, String> {

    public PatientAuditDao(Context context) {
        super(context);
        PCSApplication.getComponent(context).inject(this);
    }

    @Override
    protected Class<PatientAudit> getEntityClass() {
        return PatientAudit.class;
    }

    @Override
    protected String getOrderColumn() {
        // The column VersionedDao is given to order PatientAudit rows by.
        return "PatientAuditID";
    }

    @Override
    protected RuntimeExceptionDao<PatientAudit, String> createDao(DatabaseHelper helper) {
        return helper.getRuntimeExceptionDao(PatientAudit.class);
    }

    /**
     * Selects rows with IsNew true; there is no filter on HasUpdate, and the ORM maps each row.
     */
    public List<PatientAudit> findNew() throws SQLException {
        RuntimeExceptionDao<PatientAudit, String> dao = getDao();
        QueryBuilder<PatientAudit, String> queryBuilder = dao.queryBuilder();
        queryBuilder.where().eq("IsNew", true);
        PreparedQuery<PatientAudit> preparedQuery = queryBuilder.prepare();
        return readForSync(dao.query(preparedQuery));
    }
}
