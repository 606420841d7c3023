/*
 * Gives the app plain ORMLite access to SurveyAnswer rows keyed by String, with no queries beyond
 * those BaseDao offers.
 */
package com.dorrevik.pcs.database.dao3;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.BaseDao;
import com.dorrevik.pcs.model.transactional.SurveyAnswer;
import com.j256.ormlite.dao.RuntimeExceptionDao;

public class SurveyAnswerDao extends BaseDao<SurveyAnswer, String> {

    /**
     * Injection runs only after super(context) returns, so injected members are still unset while
     * the base constructor runs.
     */
    public SurveyAnswerDao(Context context) {
        super(context);
        PCSApplication.getComponent(context).inject(this);
    }

    @Override
    protected Class<SurveyAnswer> getEntityClass() {
        return SurveyAnswer.class;
    }

    @Override
    protected RuntimeExceptionDao<SurveyAnswer, String> createDao(DatabaseHelper helper) {
        return helper.getRuntimeExceptionDao(SurveyAnswer.class);
    }
}
