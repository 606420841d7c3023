/*
 * Collects an answer in one edit text inflated from the survey_question_number_text layout; preset
 * values and options are ignored.
 */
package com.dorrevik.pcs.survey.question;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.EditText;

import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.model.transactional.SurveyQuestion;

import java.util.List;

public class NumberQuestionView extends QuestionView {

	private EditText editText;

	public NumberQuestionView(Context context, SurveyQuestion question) {
		super(context, question);

		editText = (EditText) LayoutInflater.from(context).inflate(R.layout.survey_question_number_text, null, false);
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
		
		// Returns the typed text unparsed, so an untouched field gives the empty string and fails
		// a mandatory check.
		return editText.getText().toString();
	}
}
