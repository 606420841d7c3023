/*
 * Connects MarAdministration rows to the plain, unversioned base DAO; unlike the versioned DAOs
 * here it supplies no order column, only the entity class and an ORMLite DAO.
 */
package com.dorrevik.pcs.database.dao3;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.BaseDao;
import com.dorrevik.pcs.model.transactional.MarAdministration;
import com.j256.ormlite.dao.RuntimeExceptionDao;

/**
 * DAO for the administrations shown on the MAR chart, keyed by a String id.
 */
public class MarAdministrationDao extends BaseDao<MarAdministration, String> {
    public MarAdministrationDao(Context context) {
        super(context);
        // Injection comes after the base constructor, so the base cannot rely on anything injected
        // here.
        PCSApplication.getComponent(context).inject(this);
    }

    @Override
    protected Class<MarAdministration> getEntityClass() {
        return MarAdministration.class;
    }

    @Override
    protected RuntimeExceptionDao<MarAdministration, String> createDao(DatabaseHelper helper) {
        return helper.getRuntimeExceptionDao(MarAdministration.class);
    }
}
