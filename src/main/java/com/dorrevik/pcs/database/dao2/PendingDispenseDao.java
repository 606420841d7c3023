/*
 * Supplies the inherited VersionedDao with what it needs for the PendingDispense table: the entity
 * class, PendingDispenseID as the order column and an ORMLite RuntimeExceptionDao taken from the
 * DatabaseHelper. It declares no queries of its own.
 */
package com.dorrevik.pcs.database.dao2;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.VersionedDao;
import com.dorrevik.pcs.model.lookup.PendingDispense;
import com.j256.ormlite.dao.RuntimeExceptionDao;

public class PendingDispenseDao extends VersionedDao<PendingDispense, Integer> {

    /**
     * Injected members stay unset until the superclass constructor has returned.
     */
    public PendingDispenseDao(final Context context){
        super(context);
        PCSApplication.getComponent(context).inject(this);
    }

    @Override
    protected Class<PendingDispense> getEntityClass() {
        return PendingDispense.class;
    }

    @Override
    protected String getOrderColumn() {
        return "PendingDispenseID";
    }

    @Override
    protected RuntimeExceptionDao<PendingDispense, Integer> createDao(DatabaseHelper dbHelper) {
        return dbHelper.getRuntimeExceptionDao(PendingDispense.class);
    }

}
