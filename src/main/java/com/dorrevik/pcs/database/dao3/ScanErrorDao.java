/*
 * Binds ScanError entities, keyed by String, to an OrmLite runtime-exception DAO obtained from
 * DatabaseHelper. It adds no queries of its own, so all reads and writes go through the inherited
 * BaseDao members. Dependency injection runs once the base constructor has returned.
 */
package com.dorrevik.pcs.database.dao3;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.BaseDao;
import com.dorrevik.pcs.model.transactional.ScanError;
import com.j256.ormlite.dao.RuntimeExceptionDao;

public class ScanErrorDao extends BaseDao<ScanError, String> {
    public ScanErrorDao(Context context) {
        super(context);
        PCSApplication.getComponent(context).inject(this);
    }

    @Override
    protected Class<ScanError> getEntityClass() {
        return ScanError.class;
    }

    @Override
    protected RuntimeExceptionDao<ScanError, String> createDao(DatabaseHelper helper) {
        return helper.getRuntimeExceptionDao(ScanError.class);
    }
}
