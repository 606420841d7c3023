/*
 * Shows one checkbox per option, stacked vertically, and reports the checked ones as a single
 * string.
 */
package com.dorrevik.pcs.survey.question;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.model.transactional.SurveyQuestion;

import java.util.ArrayList;
import java.util.List;

public class CheckboxQuestionView extends QuestionView {

	/**
	 * Kept in option order, which is the order getValue joins the checked labels in.
	 */
	private List<CheckBox> checkBoxes = new ArrayList<CheckBox>();

	public CheckboxQuestionView(Context context, SurveyQuestion question) {
		super(context, question);

		setOrientation(LinearLayout.VERTICAL);
	}

	@Override
	public void setValue(String value) {
		// Do nothing
	}

	@Override
	public String getValue() {

		// Joins checked labels with a pipe: with options A, B and C and only A and C checked, the
		// result is "A|C". With none checked it is the empty string, which submit treats as
		// unanswered.
		final StringBuilder value = new StringBuilder();

		for(CheckBox box : checkBoxes) {

			if(box.isChecked()) {

				if(!value.toString().isEmpty()) {

					value.append("|");
				}

				value.append(box.getText().toString());
			}
		}

		return value.toString();
	}

	@Override
	public void setOptions(List<String> options) {

		if(options != null) {

			final LayoutInflater inflater = LayoutInflater.from(getContext());

			for(String option : options) {

				final CheckBox box = (CheckBox) inflater.inflate(R.layout.survey_question_checkbox, this, false);
				box.setText(option);
				addView(box);

				checkBoxes.add(box);
			}
		}
	}
}
