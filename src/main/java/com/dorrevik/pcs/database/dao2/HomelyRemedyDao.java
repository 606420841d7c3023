/*
 * Supplies the inherited VersionedDao with what it needs for the HomelyRemedy table: the entity
 * class, HomelyRemedyID as the order column and an ORMLite RuntimeExceptionDao built from the
 * DatabaseHelper. It adds no queries of its own.
 */
package com.dorrevik.pcs.database.dao2;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.VersionedDao;
import com.dorrevik.pcs.model.lookup.HomelyRemedy;
import com.j256.ormlite.dao.RuntimeExceptionDao;

public class HomelyRemedyDao extends VersionedDao<HomelyRemedy, Integer> {

    /**
     * Injection runs only after VersionedDao's constructor has returned.
     */
    public HomelyRemedyDao(final Context context){
        super(context);
        PCSApplication.getComponent(context).inject(this);
    }

    @Override
    protected Class<HomelyRemedy> getEntityClass() {
        return HomelyRemedy.class;
    }

    @Override
    protected String getOrderColumn() {
        return "HomelyRemedyID";
    }

    @Override
    protected RuntimeExceptionDao<HomelyRemedy, Integer> createDao(DatabaseHelper dbHelper) {
        return dbHelper.getRuntimeExceptionDao(HomelyRemedy.class);
    }
}
