/*
 * Connects LowStockAction rows to the versioned base DAO: the constructor sets up the base and
 * then injects dependencies, and the overrides name the entity class, the id column and the
 * ORMLite DAO to use.
 */
package com.dorrevik.pcs.database.dao3;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.VersionedDao;
import com.dorrevik.pcs.model.transactional.LowStockAction;
import com.j256.ormlite.dao.RuntimeExceptionDao;

/**
 * Versioned DAO for low-stock actions taken on a repeat medication, keyed by a String id.
 */
public class LowStockActionDao extends VersionedDao<LowStockAction, String> {
    public LowStockActionDao(Context context) {
        super(context);
        // Runs after super(context), so nothing in the base constructor can use what this
        // injection supplies.
        PCSApplication.getComponent(context).inject(this);
    }

    @Override
    protected Class<LowStockAction> getEntityClass() {
        return LowStockAction.class;
    }

    @Override
    protected String getOrderColumn() {
        return LowStockAction.COLUMN_ID;
    }

    @Override
    protected RuntimeExceptionDao<LowStockAction, String> createDao(DatabaseHelper helper) {
        return helper.getRuntimeExceptionDao(LowStockAction.class);
    }
}
