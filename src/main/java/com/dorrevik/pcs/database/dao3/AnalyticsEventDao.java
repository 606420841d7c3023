/*
 * Gives the app ORMLite access to AnalyticsEvent rows keyed by String, adding no queries beyond
 * those BaseDao already offers.
 */
package com.dorrevik.pcs.database.dao3;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.BaseDao;
import com.dorrevik.pcs.model.transactional.AnalyticsEvent;
import com.j256.ormlite.dao.RuntimeExceptionDao;

public class AnalyticsEventDao extends BaseDao<AnalyticsEvent, String> {

    /**
     * Injection runs only after super(context) returns, so injected members are still unset while
     * the base constructor runs.
     */
    public AnalyticsEventDao(Context context) {
        super(context);
        PCSApplication.getComponent(context).inject(this);
    }

    @Override
    protected Class<AnalyticsEvent> getEntityClass() {
        return AnalyticsEvent.class;
    }

    @Override
    protected RuntimeExceptionDao<AnalyticsEvent, String> createDao(DatabaseHelper helper) {
        return helper.getRuntimeExceptionDao(AnalyticsEvent.class);
    }
}
