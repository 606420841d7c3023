/*
 * Shows the question's options in a single spinner and reports the selected option as its value.
 */
package com.dorrevik.pcs.survey.question;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.model.transactional.SurveyQuestion;
import com.dorrevik.pcs.ui.CustomSpinnerView;

import java.util.List;

public class DropdownQuestionView extends QuestionView {

	private CustomSpinnerView spinner;

	public DropdownQuestionView(Context context, SurveyQuestion question) {
		super(context, question);

		spinner = new CustomSpinnerView(context, null);
		addView(spinner);
	}

	@Override
	public void setValue(String value) {
		// Do nothing
	}

	@Override
	public String getValue() {

		// The cast holds because setOptions fills the adapter with the option strings.
		return (String) spinner.getSelectedItem();
	}

	@Override
	public void setOptions(List<String> options) {

		if(options != null) {

			// Calling this again replaces the adapter and with it the whole list of options.
			spinner.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.simple_spinner, options));
		}
	}
}
