/*
 * Reads and updates patient absence rows. findByPatient returns a single absence for a patient.
 * findNew and findWithUpdates both pass their rows through the inherited readForSync.
 * markAllSynced then clears IsNew only on the ids in rowsReadForSync, so it must follow those
 * reads.
 */
package com.dorrevik.pcs.database.dao3;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.BaseDao;
import com.dorrevik.pcs.model.transactional.PatientAbsence;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;

public class PatientAbsenceDao extends BaseDao<PatientAbsence, String> {

    public PatientAbsenceDao(Context context) {
        super(context);
        PCSApplication.getComponent(context).inject(this);
    }

    @Override
    protected Class<PatientAbsence> getEntityClass() {
        return PatientAbsence.class;
    }

    @Override
    protected RuntimeExceptionDao<PatientAbsence, String> createDao(DatabaseHelper helper) {
        return helper.getRuntimeExceptionDao(PatientAbsence.class);
    }

    /**
     * There is no ordering, so when a patient has several absences the row returned is whichever
     * the database yields first; it is null when there is none.
     */
    public PatientAbsence findByPatient(String patientGuid) throws SQLException {
        RuntimeExceptionDao<PatientAbsence, String> dao = getDao();
        QueryBuilder<PatientAbsence, String> queryBuilder = dao.queryBuilder();
        queryBuilder.where().eq("PatientGUID", patientGuid);
        PreparedQuery<PatientAbsence> preparedQuery = queryBuilder.prepare();
        return dao.queryForFirst(preparedQuery);
    }

    public List<PatientAbsence> findNew() throws SQLException {
        RuntimeExceptionDao<PatientAbsence, String> dao = getDao();
        QueryBuilder<PatientAbsence, String> queryBuilder = dao.queryBuilder();
        queryBuilder.where().eq("IsNew", true);
        PreparedQuery<PatientAbsence> preparedQuery = queryBuilder.prepare();
        return readForSync(dao.query(preparedQuery));
    }

    /**
     * Clears IsNew on the rows read for sync but leaves HasUpdate set, so findWithUpdates still
     * returns edited rows afterwards.
     */
    public void markAllSynced() throws SQLException {
        RuntimeExceptionDao<PatientAbsence, String> dao = getDao();
        UpdateBuilder<PatientAbsence, String> updateBuilder = dao.updateBuilder();
        updateBuilder.updateColumnValue("IsNew", false);
        // Only rows read for sync are touched. An absence added after findNew ran stays new until
        // the next round.
        updateBuilder.where().in(PatientAbsence.COLUMN_ID, rowsReadForSync);
        PreparedUpdate<PatientAbsence> preparedUpdate = updateBuilder.prepare();
        dao.update(preparedUpdate);
    }

    /**
     * Unlike OrderItemDao.findUpdated, this does not exclude IsNew rows, so an absence that is
     * both new and edited is returned by both findNew and this method.
     */
    public List<PatientAbsence> findWithUpdates() throws SQLException {
        RuntimeExceptionDao<PatientAbsence, String> dao = getDao();
        QueryBuilder<PatientAbsence, String> queryBuilder = dao.queryBuilder();
        queryBuilder.where().eq("HasUpdate", true);
        PreparedQuery<PatientAbsence> preparedQuery = queryBuilder.prepare();
        return readForSync(dao.query(preparedQuery));
    }
}
