package com.dorrevik.pcs.database.dao3;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.BaseDao;
import com.dorrevik.pcs.model.transactional.MedicationMissing;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 * DAO for missing administration entries, keyed by a String id.
 */
public class MedicationMissingDao extends BaseDao<MedicationMissing, String> {
    public MedicationMissingDao(Context context) {
        super(context);
        PCSApplication.getComponent(context).inject(this);
    }

    @Override
    protected Class<MedicationMissing> getEntityClass() {
        return MedicationMissing.class;
    }

    @Override
    protected RuntimeExceptionDao<MedicationMissing, String> createDao(DatabaseHelper helper) {
        return helper.getRuntimeExceptionDao(MedicationMissing.class);
    }

    /**
     * Entries of the location still to be accounted for, oldest missed dose first.
     */
    public List<MedicationMissing> findOutstanding(int organisationLocationId) throws SQLException {
        RuntimeExceptionDao<MedicationMissing, String> dao = getDao();
        QueryBuilder<MedicationMissing, String> qb = dao.queryBuilder();
        qb.where().eq(MedicationMissing.COLUMN_ORGANISATION_ID, organisationLocationId)
                .and().eq(MedicationMissing.COLUMN_STATUS_ID, MedicationMissing.STATUS_GENUINE_MISSING);
        qb.orderBy(MedicationMissing.COLUMN_MISSED_DATE, true);
        return dao.query(qb.prepare());
    }
}
