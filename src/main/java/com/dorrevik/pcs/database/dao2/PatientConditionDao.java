/*
 * Queries the PatientCondition table for display and sync. findActiveByPatient lists a patient's
 * conditions that are not archived. findNew and findUpdated pick rows whose IsNew or HasUpdate
 * flag is true and pass them through the inherited readForSync. The overrides give VersionedDao
 * the entity class, the order column and the ORMLite DAO.
 */
package com.dorrevik.pcs.database.dao2;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.VersionedDao;
import com.dorrevik.pcs.model.lookup.PatientCondition;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class PatientConditionDao extends VersionedDao<PatientCondition, String> {

    /**
     * The superclass constructor completes before inject runs.
     */
    public PatientConditionDao(final Context context){
        super(context);
        PCSApplication.getComponent(context).inject(this);
    }

    @Override
    protected Class<PatientCondition> getEntityClass() {
        return PatientCondition.class;
    }

    @Override
    protected String getOrderColumn() {
        return "PatientConditionID";
    }

    public List<PatientCondition> findActiveByPatient(final String patientGUID) throws SQLException {
        final RuntimeExceptionDao<PatientCondition, String> dao = getDao();
        final QueryBuilder<PatientCondition, String> queryBuilder = dao.queryBuilder();
        Where<PatientCondition, String> where = queryBuilder.where();
        where.eq("PatientGUID", patientGUID).and().eq("Archived", false);
        return dao.query(queryBuilder.prepare());
    }

    @Override
    protected RuntimeExceptionDao<PatientCondition, String> createDao(DatabaseHelper dbHelper) {
        return dbHelper.getRuntimeExceptionDao(PatientCondition.class);
    }

    public List<PatientCondition> findNew() throws SQLException {
        final RuntimeExceptionDao<PatientCondition, String> dao = getDao();
        final QueryBuilder<PatientCondition, String> queryBuilder = dao.queryBuilder();
        Where<PatientCondition, String> where = queryBuilder.where();
        where.eq("IsNew", true);
        return readForSync(dao.query(queryBuilder.prepare()));
    }

    public List<PatientCondition> findUpdated() throws SQLException {
        final RuntimeExceptionDao<PatientCondition, String> dao = getDao();
        final QueryBuilder<PatientCondition, String> queryBuilder = dao.queryBuilder();
        Where<PatientCondition, String> where = queryBuilder.where();
        where.eq("HasUpdate", true);
        // The query selects on HasUpdate alone, so a condition that is both new and updated also
        // appears in findNew's result.
        return readForSync(dao.query(queryBuilder.prepare()));
    }
}
