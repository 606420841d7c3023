/*
 * Saves survey templates together with their questions, writing each row with ORMLite
 * createOrUpdate.
 */
package com.dorrevik.pcs.database.dao3;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.BaseDao;
import com.dorrevik.pcs.model.transactional.SurveyQuestion;
import com.dorrevik.pcs.model.transactional.SurveyTemplate;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.List;

/**
 * DAO for SurveyTemplate rows. Inserting a template also inserts the questions it carries; a
 * template the sync sends again replaces the one stored.
 */
public class SurveyTemplateDao extends BaseDao<SurveyTemplate, String> {

    public SurveyTemplateDao(Context context) {
        super(context);
        PCSApplication.getComponent(context).inject(this);
    }

    @Override
    protected Class<SurveyTemplate> getEntityClass() {
        return SurveyTemplate.class;
    }

    /**
     * Saves the template first, then a fresh SurveyQuestionDao built on the inherited context
     * saves each question. A template whose question list is null is saved on its own.
     */
    @Override
    public void insert(SurveyTemplate survey) {
        getDao().createOrUpdate(survey);
        if (survey.getQuestions() != null) {
            SurveyQuestionDao surveyQuestionDao = new SurveyQuestionDao(context);
            for (SurveyQuestion q : survey.getQuestions()) {
                surveyQuestionDao.getDao().createOrUpdate(q);
            }
        }
    }

    /**
     * Returns the list size rather than a count of rows changed, because createOrUpdate results
     * are not summed. A null list returns 0 and writes nothing.
     */
    @Override
    public long insertAll(List<SurveyTemplate> templates) {
        long count = 0L;
        if (templates != null) {
            for (SurveyTemplate s : templates) {
                insert(s);
            }
            count = templates.size();
        }
        return count;
    }

    @Override
    protected RuntimeExceptionDao<SurveyTemplate, String> createDao(DatabaseHelper helper) {
        return helper.getRuntimeExceptionDao(SurveyTemplate.class);
    }
}
