/*
 * Connects MarStock rows to the unversioned base DAO, supplying the entity class and an ORMLite
 * runtime DAO; the constructor sets up the base before injecting.
 */
package com.dorrevik.pcs.database.dao3;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.BaseDao;
import com.dorrevik.pcs.model.transactional.MarStock;
import com.j256.ormlite.dao.RuntimeExceptionDao;

/**
 * DAO for the stock entries shown on the MAR chart, keyed by a String id.
 */
public class MarStockDao extends BaseDao<MarStock, String> {
    public MarStockDao(Context context) {
        super(context);
        // Injection follows super(context) because Java requires the super call first, so the base
        // constructor sees none of it.
        PCSApplication.getComponent(context).inject(this);
    }

    @Override
    protected Class<MarStock> getEntityClass() {
        return MarStock.class;
    }

    @Override
    protected RuntimeExceptionDao<MarStock, String> createDao(DatabaseHelper helper) {
        return helper.getRuntimeExceptionDao(MarStock.class);
    }
}
