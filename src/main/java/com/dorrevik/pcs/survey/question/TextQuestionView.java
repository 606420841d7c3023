/*
 * Collects a free-text answer in one edit text inflated from the survey_question_free_text layout;
 * setValue and setOptions do nothing.
 */
package com.dorrevik.pcs.survey.question;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.EditText;

import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.model.transactional.SurveyQuestion;

import java.util.List;

public class TextQuestionView extends QuestionView {

	private EditText editText;

	public TextQuestionView(Context context, SurveyQuestion question) {
		super(context, question);

		editText = (EditText) LayoutInflater.from(context).inflate(R.layout.survey_question_free_text, null, false);
		addView(editText);
	}

	@Override
	public void setValue(String value) {

		// Do nothing
	}

	@Override
	public void setOptions(List<String> options) {
		// Do nothing
	}

	@Override
	public String getValue() {

		// Returns the typed text as is, so an empty field yields the empty string, which fails a
		// mandatory check in submit.
		return editText.getText().toString();
	}
}
