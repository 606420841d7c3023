package com.dorrevik.pcs.model.transactional;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * The XML root that a survey's answers are written into: a SurveyAnswerList holding one
 * SurveyAnswer element per answer.
 */
@Root(name = "SurveyAnswerList")
public class SurveyAnswerList {

    /**
     * inline leaves out a wrapper element, so the SurveyAnswer elements sit directly under the
     * root; a null list writes none.
     */
    @ElementList(inline = true, entry = "SurveyAnswer", required = false)
    private List<SurveyAnswer> answers;

    public void setAnswers(List<SurveyAnswer> answers) {
        this.answers = answers;
    }
}
