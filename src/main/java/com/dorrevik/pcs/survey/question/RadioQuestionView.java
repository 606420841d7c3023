/*
 * Shows the options as radio buttons in one RadioGroup, so at most one can be checked, and reports
 * the checked button's label.
 */
package com.dorrevik.pcs.survey.question;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.model.transactional.SurveyQuestion;

import java.util.ArrayList;
import java.util.List;

public class RadioQuestionView extends QuestionView {

	private RadioGroup radioGroup;
	/**
	 * Mirrors the buttons added to the group, so getValue can find the checked one without walking
	 * the group's children.
	 */
	private List<RadioButton> radioButtons = new ArrayList<RadioButton>();

	public RadioQuestionView(Context context, SurveyQuestion question) {
		super(context, question);

		radioGroup = (RadioGroup) LayoutInflater.from(context).inflate(R.layout.survey_question_radio_group, null, false);
		addView(radioGroup);
	}

	@Override
	public void setValue(String value) {
		
		// Do nothing
	}

	@Override
	public String getValue() {

		for(RadioButton button : radioButtons) {

			if(button.isChecked()) {

				return button.getText().toString();
			}
		}

		// With nothing checked the value is null, which submit in SurveyFragment treats like an
		// empty answer.
		return null;
	}

	@Override
	public void setOptions(List<String> options) {

		if(options != null) {

			final LayoutInflater inflater = LayoutInflater.from(getContext());
			
			for(String option : options) {

				// Inflated with the group as layout parent but attached through addView, so each
				// button joins the group's single-choice set.
				final RadioButton button = (RadioButton) inflater.inflate(R.layout.survey_question_radio_button, radioGroup, false);
				button.setText(option);
				radioGroup.addView(button);

				radioButtons.add(button);
			}
		}
	}
}
