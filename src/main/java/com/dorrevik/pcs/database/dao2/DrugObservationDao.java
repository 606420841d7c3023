package com.dorrevik.pcs.database.dao2;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.VersionedDao;
import com.dorrevik.pcs.model.lookup.DrugObservation;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

/**
 * DAO for DrugObservation rows, looked up by VTM.
 */
public class DrugObservationDao extends VersionedDao<DrugObservation, Integer> {

    public DrugObservationDao(final Context context){
        super(context);
        PCSApplication.getComponent(context).inject(this);
    }

    @Override
    protected Class<DrugObservation> getEntityClass() {
        return DrugObservation.class;
    }

    @Override
    protected String getOrderColumn() {
        return "DrugObservationID";
    }

    /**
     * Finds associated drug observations that match the provided VTM id.
     * @param VTMID Id of VTM to find an associated drug observation for.
     * @return A drug observation that the given VTM is associated with, or null if none.
     */
    public DrugObservation findByVtmId(final long VTMID) throws SQLException {
        final RuntimeExceptionDao<DrugObservation, Integer> dao = getDao();
        final QueryBuilder<DrugObservation, Integer> queryBuilder = dao.queryBuilder();
        queryBuilder.where().eq("VTMID", VTMID);
        // queryForFirst returns null when nothing matches, and only the first row when several
        // share the VTM.
        return dao.queryForFirst(queryBuilder.prepare());
    }

    @Override
    protected RuntimeExceptionDao<DrugObservation, Integer> createDao(DatabaseHelper dbHelper) {
        return dbHelper.getRuntimeExceptionDao(DrugObservation.class);
    }
}
