/*
 * Read-only helpers over DrugChange rows: a per-patient list sorted by ActionDate with the newest
 * first, and counts by patient or by repeat medication that let the database count instead of
 * loading rows.
 */
package com.dorrevik.pcs.database.dao3;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.BaseDao;
import com.dorrevik.pcs.model.transactional.DrugChange;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class DrugChangeDao extends BaseDao<DrugChange, String> {

    public DrugChangeDao(Context context) {
        super(context);
        PCSApplication.getComponent(context).inject(this);
    }

    @Override
    protected Class<DrugChange> getEntityClass() {
        return DrugChange.class;
    }

    /**
     * getRuntimeExceptionDao returns an ORMLite DAO that rethrows SQLExceptions as unchecked
     * RuntimeExceptions.
     */
    @Override
    protected RuntimeExceptionDao<DrugChange, String> createDao(DatabaseHelper helper) {
        return helper.getRuntimeExceptionDao(DrugChange.class);
    }

    public List<DrugChange> findByPatientGuid(String patientGuid) throws SQLException {
        RuntimeExceptionDao<DrugChange, String> dao = getDao();
        QueryBuilder<DrugChange, String> queryBuilder = dao.queryBuilder();
        queryBuilder.where().eq("PatientGuid", patientGuid);
        queryBuilder.orderBy("ActionDate", false);
        return dao.query(queryBuilder.prepare());
    }

    /**
     * setCountOf(true) turns the query into a SELECT COUNT, so only a number comes back. The
     * result is zero when the patient has no changes.
     */
    public long countByPatientGuid(String patientGuid) throws SQLException {
        RuntimeExceptionDao<DrugChange, String> dao = getDao();
        QueryBuilder<DrugChange, String> queryBuilder = dao.queryBuilder();
        queryBuilder.where().eq("PatientGuid", patientGuid);
        queryBuilder.setCountOf(true);
        return dao.countOf(queryBuilder.prepare());
    }

    /**
     * Counts the same way as countByPatientGuid, but filters on RepeatMedGuid instead.
     */
    public long countByRepeatMedGuid(String repeatMedGuid) throws SQLException {
        RuntimeExceptionDao<DrugChange, String> dao = getDao();
        QueryBuilder<DrugChange, String> queryBuilder = dao.queryBuilder();
        queryBuilder.where().eq("RepeatMedGuid", repeatMedGuid);
        queryBuilder.setCountOf(true);
        return dao.countOf(queryBuilder.prepare());
    }
}
