/*
 * Supplies the inherited VersionedDao with what it needs for the PendingOwing table: the entity
 * class, PendingOwingID as the order column and an ORMLite RuntimeExceptionDao from the
 * DatabaseHelper. It adds no queries.
 */
package com.dorrevik.pcs.database.dao2;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.VersionedDao;
import com.dorrevik.pcs.model.lookup.PendingOwing;
import com.j256.ormlite.dao.RuntimeExceptionDao;

public class PendingOwingDao extends VersionedDao<PendingOwing, Integer> {

    /**
     * Injection runs only after VersionedDao's constructor has returned.
     */
    public PendingOwingDao(final Context context){
        super(context);
        PCSApplication.getComponent(context).inject(this);
    }

    @Override
    protected Class<PendingOwing> getEntityClass() {
        return PendingOwing.class;
    }

    @Override
    protected String getOrderColumn() {
        return "PendingOwingID";
    }

    @Override
    protected RuntimeExceptionDao<PendingOwing, Integer> createDao(DatabaseHelper dbHelper) {
        return dbHelper.getRuntimeExceptionDao(PendingOwing.class);
    }

}
