/*
 * Lists Survey rows by completion: the incomplete ones for one professional, and every completed
 * one regardless of professional.
 */
package com.dorrevik.pcs.database.dao3;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.BaseDao;
import com.dorrevik.pcs.model.transactional.Survey;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class SurveyDao extends BaseDao<Survey, String> {

    /**
     * Injection runs only after super(context) returns, so injected members are unset during the
     * base constructor.
     */
    public SurveyDao(Context context) {
        super(context);
        PCSApplication.getComponent(context).inject(this);
    }

    @Override
    protected Class<Survey> getEntityClass() {
        return Survey.class;
    }

    @Override
    protected RuntimeExceptionDao<Survey, String> createDao(DatabaseHelper helper) {
        return helper.getRuntimeExceptionDao(Survey.class);
    }

    /**
     * Both conditions must hold, so an unknown professionalId gives an empty list.
     */
    public List<Survey> findIncompleteByProfessionalId(int professionalId) throws SQLException {
        RuntimeExceptionDao<Survey, String> dao = getDao();
        QueryBuilder<Survey, String> qb = dao.queryBuilder();
        qb.where().eq("ProfessionalID", professionalId).and().eq("Completed", false);
        return dao.query(qb.prepare());
    }

    /**
     * Applies no professional filter, so completed surveys from every professional are returned.
     */
    public List<Survey> findCompleted() throws SQLException {
        RuntimeExceptionDao<Survey, String> dao = getDao();
        QueryBuilder<Survey, String> qb = dao.queryBuilder();
        qb.where().eq("Completed", true);
        return dao.query(qb.prepare());
    }
}
