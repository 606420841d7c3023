/*
 * Stores MedicationMissing rows through the unversioned base DAO and adds two lookups of entries
 * whose status is STATUS_GENUINE_MISSING, one by location sorted by missed date, one by a single
 * repeat medication and missed date.
 */
package com.dorrevik.pcs.database.dao3;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.BaseDao;
import com.dorrevik.pcs.model.transactional.MedicationMissing;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
        // The column compared is COLUMN_ORGANISATION_ID, against the location id passed in;
        // building the where clause is what can throw SQLException.
        qb.where().eq(MedicationMissing.COLUMN_ORGANISATION_ID, organisationLocationId)
                .and().eq(MedicationMissing.COLUMN_STATUS_ID, MedicationMissing.STATUS_GENUINE_MISSING);
        // true sorts ascending, so the oldest missed date comes first; an empty list, not null,
        // comes back when nothing matches.
        qb.orderBy(MedicationMissing.COLUMN_MISSED_DATE, true);
        return dao.query(qb.prepare());
    }

    /**
     * Entries of the repeat medication's dose missed at the date still to be accounted for.
     */
    public List<MedicationMissing> findOutstanding(String repeatMedicationId, Date missedDate) {
        Map<String, Object> dose = new HashMap<String, Object>();
        dose.put(MedicationMissing.COLUMN_REPEAT_MED_GUID, repeatMedicationId);
        dose.put(MedicationMissing.COLUMN_MISSED_DATE, missedDate);
        // All three values must match and are bound as parameters; the date is compared with the
        // stored value exactly, and the result has no set order and may be empty.
        dose.put(MedicationMissing.COLUMN_STATUS_ID, MedicationMissing.STATUS_GENUINE_MISSING);
        return getDao().queryForFieldValuesArgs(dose);
    }
}
