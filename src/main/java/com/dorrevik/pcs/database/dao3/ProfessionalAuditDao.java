/*
 * Gives access to ProfessionalAudit rows, keyed by an Integer id, through BaseDao and adds no
 * queries of its own. The constructor injects dependencies only after the base constructor has
 * run.
 */
package com.dorrevik.pcs.database.dao3;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.BaseDao;
import com.dorrevik.pcs.model.transactional.ProfessionalAudit;
import com.j256.ormlite.dao.RuntimeExceptionDao;

public class ProfessionalAuditDao extends BaseDao<ProfessionalAudit, Integer> {

    public ProfessionalAuditDao(Context context) {
        super(context);
        PCSApplication.getComponent(context).inject(this);
    }

    @Override
    protected Class<ProfessionalAudit> getEntityClass() {
        return ProfessionalAudit.class;
    }

    @Override
    protected RuntimeExceptionDao<ProfessionalAudit, Integer> createDao(DatabaseHelper helper) {
        return helper.getRuntimeExceptionDao(ProfessionalAudit.class);
    }
}
