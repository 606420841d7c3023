/*
 * Handles patient observations. findByPatientAndType lists one patient's observations of a given
 * type, oldest first. findNew selects rows with IsNew set and passes them through the inherited
 * readForSync. markNotNew clears IsNew only for the keys held in the inherited rowsReadForSync.
 */
package com.dorrevik.pcs.database.dao2;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.VersionedDao;
import com.dorrevik.pcs.model.lookup.PatientObservation;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class PatientObservationDao extends VersionedDao<PatientObservation, String> {

    /**
     * Injection runs only after VersionedDao's constructor has returned, so injected members are
     * unset during it.
     */
    public PatientObservationDao(final Context context){
        super(context);
        PCSApplication.getComponent(context).inject(this);
    }

    @Override
    protected Class<PatientObservation> getEntityClass() {
        return PatientObservation.class;
    }

    @Override
    protected String getOrderColumn() {
        return "ObservationID";
    }

    public List<PatientObservation> findByPatientAndType(final String patientGUID, final int observationTypeID) throws SQLException {
        final RuntimeExceptionDao<PatientObservation, String> dao = getDao();
        final QueryBuilder<PatientObservation, String> queryBuilder = dao.queryBuilder();
        // in with a single value works like eq on ObservationTypeID, so exactly one type is
        // matched.
        queryBuilder.where().eq("PatientGUID", patientGUID).and().in("ObservationTypeID", Integer.valueOf(observationTypeID));
        // true sorts ascending, so the earliest CreatedOn comes first.
        queryBuilder.orderBy("CreatedOn", true);
        return dao.query(queryBuilder.prepare());
    }

    public List<PatientObservation> findNew() throws SQLException {
        final RuntimeExceptionDao<PatientObservation, String> dao = getDao();
        final QueryBuilder<PatientObservation, String> queryBuilder = dao.queryBuilder();
        Where<PatientObservation, String> where = queryBuilder.where();
        where.eq("IsNew", true);
        return readForSync(dao.query(queryBuilder.prepare()));
    }

    /**
     * Only the observations findNew returned lose their IsNew flag.
     */
    public void markNotNew() throws SQLException {
        final RuntimeExceptionDao<PatientObservation, String> dao = getDao();
        final UpdateBuilder<PatientObservation, String> updateBuilder = dao.updateBuilder();
        updateBuilder.updateColumnValue("IsNew", false);
        // Observations whose keys are missing from rowsReadForSync keep IsNew true and stay
        // eligible for the next findNew.
        updateBuilder.where().in(PatientObservation.COLUMN_ID, rowsReadForSync);
        dao.update(updateBuilder.prepare());
    }

    @Override
    protected RuntimeExceptionDao<PatientObservation, String> createDao(DatabaseHelper dbHelper) {
        // Database errors from this ORMLite DAO surface as unchecked RuntimeException rather than
        // SQLException.
        return dbHelper.getRuntimeExceptionDao(PatientObservation.class);
    }
}
