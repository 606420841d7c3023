/*
 * Stores MedicationAdministration rows through the versioned base DAO and adds three lookups. Two
 * build ORMLite queries that keep rows not marked WasNotGiven, sort by date given newest first and
 * take the first row or null; the third matches a repeat medication and required date exactly. The
 * builder lookups declare SQLException because building a where clause can throw it, while the map
 * lookup throws none.
 */
package com.dorrevik.pcs.database.dao3;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.VersionedDao;
import com.dorrevik.pcs.model.transactional.MedicationAdministration;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Versioned DAO for doses given, refused or not given, keyed by a String id.
 */
public class MedicationAdministrationDao extends VersionedDao<MedicationAdministration, String> {
    public MedicationAdministrationDao(Context context) {
        super(context);
        PCSApplication.getComponent(context).inject(this);
    }

    @Override
    protected Class<MedicationAdministration> getEntityClass() {
        return MedicationAdministration.class;
    }

    @Override
    protected String getOrderColumn() {
        return MedicationAdministration.COLUMN_ID;
    }

    @Override
    protected RuntimeExceptionDao<MedicationAdministration, String> createDao(DatabaseHelper helper) {
        return helper.getRuntimeExceptionDao(MedicationAdministration.class);
    }

    /**
     * The patient's latest given dose of the homely remedy; null when there is none.
     */
    public MedicationAdministration findLastGivenHomelyRemedy(String patientGuid, int homelyRemedyId) throws SQLException {
        RuntimeExceptionDao<MedicationAdministration, String> dao = getDao();
        QueryBuilder<MedicationAdministration, String> qb = dao.queryBuilder();
        // Both ids are compared for equality; a row with a null date given sorts after dated rows
        // in SQLite's descending order, so it comes back only when no dated given dose exists.
        qb.where().eq(MedicationAdministration.COLUMN_PATIENT_GU_ID, patientGuid)
                .and().eq(MedicationAdministration.COLUMN_HOMELY_REMEDY_ID, homelyRemedyId)
                .and().eq("WasNotGiven", false);
        qb.orderBy(MedicationAdministration.COLUMN_DATE_GIVEN, false);
        return dao.queryForFirst(qb.prepare());
    }

    /**
     * The latest given dose of the repeat medication; null when there is none.
     */
    public MedicationAdministration findLastGiven(String repeatMedicationId) throws SQLException {
        RuntimeExceptionDao<MedicationAdministration, String> dao = getDao();
        QueryBuilder<MedicationAdministration, String> qb = dao.queryBuilder();
        // SelectArg binds the id as a query parameter instead of writing it into the SQL text;
        // isNotNull drops given rows with no date, so null means no dated given dose.
        qb.where().eq(MedicationAdministration.COLUMN_REPEAT_MEDICATION_ID, new SelectArg(repeatMedicationId))
                .and().eq("WasNotGiven", false)
                .and().isNotNull(MedicationAdministration.COLUMN_DATE_GIVEN);
        qb.orderBy(MedicationAdministration.COLUMN_DATE_GIVEN, false);
        return dao.queryForFirst(qb.prepare());
    }

    /**
     * A record of the repeat medication's dose required at the date; null when it has none.
     */
    public MedicationAdministration findForDose(String repeatMedicationId, Date dateRequired) {
        Map<String, Object> dose = new HashMap<String, Object>();
        dose.put(MedicationAdministration.COLUMN_REPEAT_MEDICATION_ID, repeatMedicationId);
        dose.put(MedicationAdministration.COLUMN_DATE_REQUIRED, dateRequired);
        // The Args variant binds each map value as a parameter and needs all to match; the date
        // must equal the stored value exactly, and with no order set, the first of several matches
        // is whichever the query yields first.
        List<MedicationAdministration> records = getDao().queryForFieldValuesArgs(dose);
        return records.isEmpty() ? null : records.get(0);
    }
}
