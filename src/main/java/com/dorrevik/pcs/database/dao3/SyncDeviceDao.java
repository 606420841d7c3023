/*
 * Gives the app plain ORMLite access to SyncDevice rows keyed by String, with no queries beyond
 * those BaseDao offers.
 */
package com.dorrevik.pcs.database.dao3;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.BaseDao;
import com.dorrevik.pcs.model.transactional.SyncDevice;
import com.j256.ormlite.dao.RuntimeExceptionDao;

public class SyncDeviceDao extends BaseDao<SyncDevice, String> {

    /**
     * Injection runs only after super(context) returns, so injected members are unset during the
     * base constructor.
     */
    public SyncDeviceDao(Context context) {
        super(context);
        PCSApplication.getComponent(context).inject(this);
    }

    @Override
    protected Class<SyncDevice> getEntityClass() {
        return SyncDevice.class;
    }

    @Override
    protected RuntimeExceptionDao<SyncDevice, String> createDao(DatabaseHelper helper) {
        return helper.getRuntimeExceptionDao(SyncDevice.class);
    }
}
