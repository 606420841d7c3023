/*
 * Connects ManualStockReturn rows to the versioned base DAO, giving it the entity class, the id
 * column and an ORMLite DAO; injection follows base setup in the constructor.
 */
package com.dorrevik.pcs.database.dao3;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.VersionedDao;
import com.dorrevik.pcs.model.transactional.ManualStockReturn;
import com.j256.ormlite.dao.RuntimeExceptionDao;

/**
 * Versioned DAO for stock returns entered by hand, keyed by a String id.
 */
public class ManualStockReturnDao extends VersionedDao<ManualStockReturn, String> {
    public ManualStockReturnDao(Context context) {
        super(context);
        PCSApplication.getComponent(context).inject(this);
    }

    @Override
    protected Class<ManualStockReturn> getEntityClass() {
        return ManualStockReturn.class;
    }

    @Override
    protected String getOrderColumn() {
        return ManualStockReturn.COLUMN_ID;
    }

    @Override
    protected RuntimeExceptionDao<ManualStockReturn, String> createDao(DatabaseHelper helper) {
        // ORMLite's RuntimeExceptionDao wraps each SQLException in a RuntimeException, so calls
        // through it declare no checked exceptions.
        return helper.getRuntimeExceptionDao(ManualStockReturn.class);
    }
}
