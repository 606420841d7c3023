/*
 * Base for every survey question widget: a LinearLayout that keeps its SurveyQuestion and lets
 * SurveyFragment fill choices through setOptions and read answers through getValue, whatever
 * widget a subclass uses.
 */
package com.dorrevik.pcs.survey.question;

import android.content.Context;
import android.widget.LinearLayout;

import com.dorrevik.pcs.model.transactional.SurveyQuestion;

import java.util.List;

public abstract class QuestionView extends LinearLayout {

	protected SurveyQuestion question;

	protected QuestionView(Context context, SurveyQuestion question) {
		super(context);
		
		this.question = question;
	}

	public SurveyQuestion getQuestion() {

		return question;
	}

	public abstract void setValue(String value);
	public abstract String getValue();
	public abstract void setOptions(List<String> options);
}
