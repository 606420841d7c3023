/*
 * Queries the PatientAllergy table for display and sync. findActiveByPatient returns a patient's
 * allergies that are not archived. findNew and findUpdated select rows by their IsNew and
 * HasUpdate flags and pass them through the inherited readForSync. The overrides supply
 * VersionedDao with the entity class, the order column and the ORMLite DAO.
 */
package com.dorrevik.pcs.database.dao2;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.VersionedDao;
import com.dorrevik.pcs.model.lookup.PatientAllergy;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class PatientAllergyDao extends VersionedDao<PatientAllergy, String> {

    public PatientAllergyDao(final Context context){
        super(context);
        PCSApplication.getComponent(context).inject(this);
    }

    @Override
    protected Class<PatientAllergy> getEntityClass() {
        return PatientAllergy.class;
    }

    @Override
    protected String getOrderColumn() {
        return "PatientAllergyID";
    }

    public List<PatientAllergy> findActiveByPatient(final String patientGUID) throws SQLException {
        final RuntimeExceptionDao<PatientAllergy, String> dao = getDao();
        final QueryBuilder<PatientAllergy, String> queryBuilder = dao.queryBuilder();
        Where<PatientAllergy, String> where = queryBuilder.where();
        where.eq("PatientGUID", patientGUID).and().eq("Archived", false);
        return dao.query(queryBuilder.prepare());
    }

    @Override
    protected RuntimeExceptionDao<PatientAllergy, String> createDao(DatabaseHelper dbHelper) {
        return dbHelper.getRuntimeExceptionDao(PatientAllergy.class);
    }

    public List<PatientAllergy> findNew() throws SQLException {
        final RuntimeExceptionDao<PatientAllergy, String> dao = getDao();
        final QueryBuilder<PatientAllergy, String> queryBuilder = dao.queryBuilder();
        Where<PatientAllergy, String> where = queryBuilder.where();
        where.eq("IsNew", true);
        return readForSync(dao.query(queryBuilder.prepare()));
    }

    public List<PatientAllergy> findUpdated() throws SQLException {
        final RuntimeExceptionDao<PatientAllergy, String> dao = getDao();
        final QueryBuilder<PatientAllergy, String> queryBuilder = dao.queryBuilder();
        Where<PatientAllergy, String> where = queryBuilder.where();
        where.eq("HasUpdate", true);
        // findNew and findUpdated run separate queries, so a row with both IsNew and HasUpdate set
        // is returned by each, and each result passes through readForSync.
        return readForSync(dao.query(queryBuilder.prepare()));
    }
}
