/*
 * Connects MarDrugChange rows to the unversioned base DAO, supplying only the entity class and an
 * ORMLite runtime DAO built from the database helper.
 */
package com.dorrevik.pcs.database.dao3;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.BaseDao;
import com.dorrevik.pcs.model.transactional.MarDrugChange;
import com.j256.ormlite.dao.RuntimeExceptionDao;

/**
 * DAO for the drug changes shown on the MAR chart, keyed by a String id.
 */
public class MarDrugChangeDao extends BaseDao<MarDrugChange, String> {
    public MarDrugChangeDao(Context context) {
        super(context);
        PCSApplication.getComponent(context).inject(this);
    }

    @Override
    protected Class<MarDrugChange> getEntityClass() {
        return MarDrugChange.class;
    }

    @Override
    protected RuntimeExceptionDao<MarDrugChange, String> createDao(DatabaseHelper helper) {
        // The helper's runtime DAO rethrows SQL failures as unchecked exceptions, so callers of
        // this DAO see no SQLException.
        return helper.getRuntimeExceptionDao(MarDrugChange.class);
    }
}
