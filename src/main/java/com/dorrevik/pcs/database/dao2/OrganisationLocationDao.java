/*
 * Gives access to the OrganisationLocation table through VersionedDao and supports a sync step.
 * markForUpdate flags rows and sets their PCSStatusID to 1. findPendingUpdates reads back the rows
 * whose HasUpdate is true and passes them through the inherited readForSync.
 */
package com.dorrevik.pcs.database.dao2;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.VersionedDao;
import com.dorrevik.pcs.model.lookup.OrganisationLocation;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;

public class OrganisationLocationDao extends VersionedDao<OrganisationLocation, Integer> {

    public OrganisationLocationDao(final Context context){
        super(context);
        PCSApplication.getComponent(context).inject(this);
    }

    @Override
    protected Class<OrganisationLocation> getEntityClass() {
        return OrganisationLocation.class;
    }

    @Override
    protected String getOrderColumn() {
        return "OrganisationLocationID";
    }

    @Override
    protected RuntimeExceptionDao<OrganisationLocation, Integer> createDao(DatabaseHelper dbHelper) {
        // Database errors from this ORMLite DAO surface as unchecked RuntimeException, while
        // building and preparing queries still throws SQLException.
        return dbHelper.getRuntimeExceptionDao(OrganisationLocation.class);
    }

    /**
     * The query filters on HasUpdate alone, so right after markForUpdate it returns every location
     * in the table.
     */
    public List<OrganisationLocation> findPendingUpdates() throws SQLException {
        final RuntimeExceptionDao<OrganisationLocation, Integer> dao = getDao();
        final QueryBuilder<OrganisationLocation, Integer> queryBuilder = dao.queryBuilder();
        queryBuilder.where().eq("HasUpdate", true);
        return readForSync(dao.query(queryBuilder.prepare()));
    }

    /**
     * Marks all locations as updated and sets their PCS status to 1.
     */
    public void markForUpdate() throws SQLException {
        final RuntimeExceptionDao<OrganisationLocation, Integer> dao = getDao();
        final UpdateBuilder<OrganisationLocation, Integer> updateBuilder = dao.updateBuilder();
        // No where clause is added, so the prepared UPDATE applies to every row whatever its
        // current values.
        updateBuilder.updateColumnValue("PCSStatusID", 1);
        updateBuilder.updateColumnValue("HasUpdate", true);
        dao.update(updateBuilder.prepare());
    }

}
