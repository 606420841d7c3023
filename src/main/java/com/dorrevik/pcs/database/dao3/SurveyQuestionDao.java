/*
 * Gives the app plain ORMLite access to SurveyQuestion rows; SurveyTemplateDao creates one of
 * these to save the questions a template carries.
 */
package com.dorrevik.pcs.database.dao3;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.BaseDao;
import com.dorrevik.pcs.model.transactional.SurveyQuestion;
import com.j256.ormlite.dao.RuntimeExceptionDao;

public class SurveyQuestionDao extends BaseDao<SurveyQuestion, String> {

    /**
     * Injection runs only after super(context) returns, so injected members are unset during the
     * base constructor.
     */
    public SurveyQuestionDao(Context context) {
        super(context);
        PCSApplication.getComponent(context).inject(this);
    }

    @Override
    protected Class<SurveyQuestion> getEntityClass() {
        return SurveyQuestion.class;
    }

    @Override
    protected RuntimeExceptionDao<SurveyQuestion, String> createDao(DatabaseHelper helper) {
        return helper.getRuntimeExceptionDao(SurveyQuestion.class);
    }
}
