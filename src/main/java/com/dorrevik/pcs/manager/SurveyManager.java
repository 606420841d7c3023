/*
 * Loads surveys, lists a professional's incomplete ones, and completes a survey by saving it and
 * logging its answers as one analytics event. The constructor has the application component inject
 * the logger field before creating the two DAOs.
 */
package com.dorrevik.pcs.manager;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.analytics.AnalyticsLogger;
import com.dorrevik.pcs.database.dao3.SurveyAnswerDao;
import com.dorrevik.pcs.database.dao3.SurveyDao;
import com.dorrevik.pcs.manager.exception.WrappedRuntimeException;
import com.dorrevik.pcs.model.transactional.Survey;
import com.dorrevik.pcs.model.transactional.SurveyAnswer;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class SurveyManager {

    private SurveyDao surveyDao;
    private SurveyAnswerDao surveyAnswerDao;
    private Context context;

    @Inject
    AnalyticsLogger permissionChecker;

    public SurveyManager(Context context) {
        PCSApplication.getComponent(context).inject(this);

        this.context = context;
        surveyDao = new SurveyDao(context);
        surveyAnswerDao = new SurveyAnswerDao(context);
    }

    public Survey getSurvey(String surveyCode) {
        return surveyDao.findById(surveyCode);
    }

    /**
     * Saves the survey before logging, so the update stands even if logging fails. Answers are
     * keyed by question text: a later answer to the same question replaces the earlier one, and a
     * null answer list still logs the event with an empty map.
     */
    public void completeSurvey(Survey survey, ArrayList<SurveyAnswer> surveyAnswers) {
        surveyDao.update(survey);

        // Log the survey answers
        Map<String, Object> surveyData = new HashMap<>();
        if (surveyAnswers != null) {
            for (SurveyAnswer surveyAnswer : surveyAnswers) {
                surveyData.put(surveyAnswer.getQuestion(), surveyAnswer.getAnswer());
            }
        }

        permissionChecker.logEventWithData("Survey Completed", surveyData);
    }

    /**
     * The initial empty list is never what is returned: the DAO result replaces it, or a
     * SQLException is rethrown wrapped.
     */
    public List<Survey> getSurveys(int professionalId) {
        List<Survey> availableSurveys = new ArrayList<>();

        try {
            availableSurveys = surveyDao.findIncompleteByProfessionalId(professionalId);
        } catch (SQLException e) {
            throw new WrappedRuntimeException(e);
        }

        return availableSurveys;
    }
}
