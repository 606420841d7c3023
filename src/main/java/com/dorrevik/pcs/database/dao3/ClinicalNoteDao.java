/*
 * Reads and writes ClinicalNote rows through ORMLite. Patient and repeat-medication lookups filter
 * on ClinicalNoteStatusID and list the newest CreatedOn first. A status update stamps who changed
 * the note and when. For sync, findNew and findUpdated pass their rows through the inherited
 * readForSync. clearNewAndUpdatedFlags then resets the flags only for IDs in rowsReadForSync, so
 * the finders must run before the clear.
 */
package com.dorrevik.pcs.database.dao3;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.VersionedDao;
import com.dorrevik.pcs.model.transactional.ClinicalNote;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public class ClinicalNoteDao extends VersionedDao<ClinicalNote, String> {

    public ClinicalNoteDao(Context context) {
        super(context);
        PCSApplication.getComponent(context).inject(this);
    }

    @Override
    protected Class<ClinicalNote> getEntityClass() {
        return ClinicalNote.class;
    }

    /**
     * Hands ClinicalNoteID to the inherited VersionedDao as its order column.
     */
    @Override
    protected String getOrderColumn() {
        return "ClinicalNoteID";
    }

    /**
     * Keeps the patient's notes with status 1 or 2 and drops type 1. In SQL a NULL
     * ClinicalNoteTypeId also fails the ne test, so notes with no type are dropped too. Results
     * are sorted by CreatedOn descending, newest first.
     */
    public List<ClinicalNote> findByPatientGuid(String patientGuid) throws SQLException {
        RuntimeExceptionDao<ClinicalNote, String> dao = getDao();
        QueryBuilder<ClinicalNote, String> queryBuilder = dao.queryBuilder();
        queryBuilder.where().eq("PatientGUID", patientGuid)
                .and().in("ClinicalNoteStatusID", Integer.valueOf(1), Integer.valueOf(2))
                .and().ne("ClinicalNoteTypeId", 1);
        queryBuilder.orderBy("CreatedOn", false);
        return dao.query(queryBuilder.prepare());
    }

    /**
     * Uses the same status and type filter and the same order as findByPatientGuid, but keys on
     * RepeatMedGUID, so matching notes of any patient are returned.
     */
    public List<ClinicalNote> findByRepeatMedGuid(String repeatMedGuid) throws SQLException {
        RuntimeExceptionDao<ClinicalNote, String> dao = getDao();
        QueryBuilder<ClinicalNote, String> queryBuilder = dao.queryBuilder();
        queryBuilder.where().eq("RepeatMedGUID", repeatMedGuid)
                .and().in("ClinicalNoteStatusID", Integer.valueOf(1), Integer.valueOf(2))
                .and().ne("ClinicalNoteTypeId", 1);
        queryBuilder.orderBy("CreatedOn", false);
        return dao.query(queryBuilder.prepare());
    }

    /**
     * Takes status 2 only and requires RepeatMedGUID to be NULL, so notes tied to a repeat
     * medication are left out.
     */
    public List<ClinicalNote> findActiveWithoutRepeatMed(String patientGuid) throws SQLException {
        RuntimeExceptionDao<ClinicalNote, String> dao = getDao();
        QueryBuilder<ClinicalNote, String> queryBuilder = dao.queryBuilder();
        queryBuilder.where().eq("PatientGUID", patientGuid)
                .and().eq("ClinicalNoteStatusID", 2)
                .and().isNull("RepeatMedGUID");
        queryBuilder.orderBy("CreatedOn", false);
        return dao.query(queryBuilder.prepare());
    }

    /**
     * Returns status-2 notes attached to neither a patient nor a repeat medication, newest first.
     */
    public List<ClinicalNote> findUnlinked() throws SQLException {
        RuntimeExceptionDao<ClinicalNote, String> dao = getDao();
        QueryBuilder<ClinicalNote, String> queryBuilder = dao.queryBuilder();
        queryBuilder.where()
                .isNull("PatientGUID")
                .and()
                .isNull("RepeatMedGUID")
                .and()
                .eq("ClinicalNoteStatusID", 2);
        queryBuilder.orderBy("CreatedOn", false);
        return dao.query(queryBuilder.prepare());
    }

    /**
     * This is the narrowest lookup: patient, repeat medication and status 2 must all match.
     */
    public List<ClinicalNote> findByPatientAndRepeatMed(String patientGuid, String repeatMedGuid) throws SQLException {
        RuntimeExceptionDao<ClinicalNote, String> dao = getDao();
        QueryBuilder<ClinicalNote, String> queryBuilder = dao.queryBuilder();
        queryBuilder.where().eq("PatientGUID", patientGuid)
                .and().eq("ClinicalNoteStatusID", 2)
                .and().eq("RepeatMedGUID", repeatMedGuid);

        queryBuilder.orderBy("CreatedOn", false);
        return dao.query(queryBuilder.prepare());
    }

    /**
     * Writes the new status and sets HasUpdate so findUpdated picks the row up. It records the
     * editor and the device-clock time from new Date(). The row is matched by ClinicalNoteID, so
     * an unknown ID updates no rows and raises no error.
     */
    public void updateStatus(String clinicalNoteID, int status, int updatedByProfessionalID) throws SQLException {
        RuntimeExceptionDao<ClinicalNote, String> dao = getDao();
        UpdateBuilder<ClinicalNote, String> updateBuilder = dao.updateBuilder();
        updateBuilder.updateColumnValue("ClinicalNoteStatusID", status);
        updateBuilder.updateColumnValue("HasUpdate", true);
        updateBuilder.updateColumnValue("LastUpdatedBy", updatedByProfessionalID);
        updateBuilder.updateColumnValue("LastUpdatedOn", new Date());
        updateBuilder.where().eq("ClinicalNoteID", clinicalNoteID);
        dao.update(updateBuilder.prepare());
    }

    /**
     * Shortcut for updateStatus with status 3.
     */
    public void markCompleted(String clinicalNoteID, int updatedByProfessionalID) throws SQLException {
        updateStatus(clinicalNoteID, 3, updatedByProfessionalID);
    }

    public List<ClinicalNote> findNew() throws SQLException {
        RuntimeExceptionDao<ClinicalNote, String> dao = getDao();
        QueryBuilder<ClinicalNote, String> qb = dao.queryBuilder();
        qb.where().eq("IsNew", true);
        return readForSync(dao.query(qb.prepare()));
    }

    /**
     * Requires IsNew to be false, so a note that is both new and updated is returned only by
     * findNew, never by both finders.
     */
    public List<ClinicalNote> findUpdated() throws SQLException {
        RuntimeExceptionDao<ClinicalNote, String> dao = getDao();
        QueryBuilder<ClinicalNote, String> qb = dao.queryBuilder();
        qb.where().eq("HasUpdate", true).and().eq("IsNew", false);
        return readForSync(dao.query(qb.prepare()));
    }

    /**
     * Resets the flags on the notes findNew and findUpdated returned only.
     */
    public void clearNewAndUpdatedFlags() throws SQLException {
        RuntimeExceptionDao<ClinicalNote, String> dao = getDao();
        UpdateBuilder<ClinicalNote, String> ub = dao.updateBuilder();
        ub.updateColumnValue("IsNew", false);
        ub.updateColumnValue("HasUpdate", false);
        // The IN list comes from rowsReadForSync. Rows flagged after the finders last ran are not
        // in it, so they keep their flags for the next sync.
        ub.where().in(ClinicalNote.COLUMN_ID, rowsReadForSync);
        dao.update(ub.prepare());
    }

    @Override
    protected RuntimeExceptionDao<ClinicalNote, String> createDao(DatabaseHelper helper) {
        return helper.getRuntimeExceptionDao(ClinicalNote.class);
    }
}
