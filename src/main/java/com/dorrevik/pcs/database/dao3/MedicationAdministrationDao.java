package com.dorrevik.pcs.database.dao3;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.VersionedDao;
import com.dorrevik.pcs.model.transactional.MedicationAdministration;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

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
        qb.where().eq(MedicationAdministration.COLUMN_PATIENT_GU_ID, patientGuid)
                .and().eq(MedicationAdministration.COLUMN_HOMELY_REMEDY_ID, homelyRemedyId)
                .and().eq("WasNotGiven", false);
        qb.orderBy(MedicationAdministration.COLUMN_DATE_GIVEN, false);
        return dao.queryForFirst(qb.prepare());
    }
}
