/*
 * Supplies the inherited VersionedDao with what it needs for the Organisation table: the entity
 * class, OrganisationID as the order column and an ORMLite RuntimeExceptionDao built from the
 * DatabaseHelper. It adds no queries of its own.
 */
package com.dorrevik.pcs.database.dao2;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.VersionedDao;
import com.dorrevik.pcs.model.lookup.Organisation;
import com.j256.ormlite.dao.RuntimeExceptionDao;

public class OrganisationDao extends VersionedDao<Organisation, Integer> {

    /**
     * Injection runs only after VersionedDao's constructor has returned.
     */
    public OrganisationDao(final Context context){
        super(context);
        PCSApplication.getComponent(context).inject(this);
    }

    @Override
    protected Class<Organisation> getEntityClass() {
        return Organisation.class;
    }

    @Override
    protected String getOrderColumn() {
        return "OrganisationID";
    }

    @Override
    protected RuntimeExceptionDao<Organisation, Integer> createDao(DatabaseHelper dbHelper) {
        return dbHelper.getRuntimeExceptionDao(Organisation.class);
    }

}
