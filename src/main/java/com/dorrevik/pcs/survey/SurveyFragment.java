/*
 * Builds a survey form from the template of a survey loaded through the injected SurveyManager,
 * adding one labelled QuestionView per supported question type, and saves the answers on submit.
 * The host activity must implement SurveyFragmentListener, whose close is called on cancel, after
 * a successful save, or when the survey has no template. The manager must be injected in onCreate
 * before onCreateView reads the survey, and questionViews, filled while the form is built, is the
 * list submit later reads values from.
 */
package com.dorrevik.pcs.survey;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.BaseFragment;
import com.dorrevik.pcs.manager.SurveyManager;
import com.dorrevik.pcs.model.transactional.Survey;
import com.dorrevik.pcs.model.transactional.SurveyAnswer;
import com.dorrevik.pcs.model.transactional.SurveyQuestion;
import com.dorrevik.pcs.model.transactional.SurveyTemplate;
import com.dorrevik.pcs.survey.question.CheckboxQuestionView;
import com.dorrevik.pcs.survey.question.DropdownQuestionView;
import com.dorrevik.pcs.survey.question.NumberQuestionView;
import com.dorrevik.pcs.survey.question.QuestionView;
import com.dorrevik.pcs.survey.question.RadioQuestionView;
import com.dorrevik.pcs.survey.question.TextQuestionView;
import com.dorrevik.pcs.ui.MessageDialog;
import com.dorrevik.pcs.util.FontUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class SurveyFragment extends BaseFragment {

	/**
	 * Set in onAttach by casting the host activity, so a host that does not implement
	 * SurveyFragmentListener throws ClassCastException there.
	 */
	private SurveyFragmentListener listener;
	private String surveyId;
	private Survey survey;
	private SurveyTemplate template;
	private int professionalId;

	private ViewGroup questionContainer;
	/**
	 * Holds the views in template question order, so submit builds its answers in that same order.
	 */
	private List<QuestionView> questionViews = new ArrayList<QuestionView>();

	@Inject
	SurveyManager manager;

	public interface SurveyFragmentListener {

		public abstract void close();
	}

	/**
	 * Stores both ids in the argument bundle, which outlives fragment recreation, under the keys
	 * onCreateView reads back.
	 */
	public static SurveyFragment newInstance(String surveyId, int professionalId) {

		final SurveyFragment fragment = new SurveyFragment();
		final Bundle args = new Bundle();
		args.putString("surveyId", surveyId);
		args.putInt("completedByProfessionalId", professionalId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		listener = (SurveyFragmentListener) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PCSApplication.getComponent(getActivity()).inject(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.survey_fragment, container, false);

		surveyId = getArguments().getString("surveyId");
		// The key differs from the parameter name and must match the one written in newInstance.
		professionalId = getArguments().getInt("completedByProfessionalId");

		final TextView title = (TextView) v.findViewById(R.id.survey_title);
		final Button submit = (Button) v.findViewById(R.id.button_submit);
		final Button cancel = (Button) v.findViewById(R.id.button_cancel);

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				submit();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				listener.close();
			}
		});

		questionContainer = (ViewGroup) v.findViewById(R.id.question_container);
		survey = manager.getSurvey(surveyId);
		template = survey.getSurveyTemplate();

		// With no template the listener is asked to close, and the inflated view is still
		// returned, with no questions in it.
		if(template == null) {

			listener.close();
		}
		else {

			if(TextUtils.isEmpty(template.getTitle())) {

				title.setVisibility(View.GONE);
			}
			else {

				title.setText(template.getTitle());
			}

			addQuestionViews();
			FontUtils.applyFonts(getActivity(), v);
			// Asks the window to keep the soft keyboard hidden when the form appears.
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}

		return v;
	}

	private void submit() {

		final ArrayList<SurveyAnswer> answers = new ArrayList<SurveyAnswer>();
		boolean allMandatoryQuestionsHaveValues = true;

		// Stops at the first mandatory question whose value is null or empty. An unchecked radio
		// question returns null, so it counts as unanswered. Optional questions with empty values
		// are still added as answers.
		for(QuestionView view : questionViews) {

			final String value = view.getValue();
			final SurveyQuestion question = view.getQuestion();

			if(TextUtils.isEmpty(value) && question.isMandatory()) {

				allMandatoryQuestionsHaveValues = false;
				break;
			}

			answers.add(new SurveyAnswer(question.getLabel(), question.getId(), value, survey));
		}

		if(!allMandatoryQuestionsHaveValues) {

			// Nothing is saved in this case and the form stays open for the user to finish.
			new MessageDialog(getActivity(), 1, R.string.survey_missing_answer).show();
		}
		else {

			// The survey is marked completed by the professional at the current time before the
			// manager stores it.
			survey.setCompleted(professionalId, new Date(), answers);

			try {

				manager.completeSurvey(survey, answers); //save the completed survey
				listener.close();
			}
			catch(Exception e) {
				
				// Any failure while saving keeps the fragment open, so the user can submit again.
				new MessageDialog(getActivity(), 1, R.string.survey_failed_to_save).show();
			}
		}
	}

	private void addQuestionViews() {

		if(template == null || template.getQuestions() == null) {

			return;
		}

		final LayoutInflater inflater = getActivity().getLayoutInflater();

		for(SurveyQuestion question : template.getQuestions()) {

			final QuestionView view = createQuestionView(question);

			if(view != null) {

				final TextView label = (TextView)inflater.inflate(R.layout.survey_question_label, questionContainer, false);
				// Mandatory questions get an asterisk, so a mandatory label "Age" is shown as
				// "Age*".
				label.setText(question.getLabel() + (question.isMandatory() ? "*" : ""));
				questionContainer.addView(label);
				
				questionContainer.addView(view);
				questionViews.add(view);
			}
		}
	}

	/**
	 * Maps the question type, compared ignoring case, to a view: "Radio" gives a
	 * RadioQuestionView. Any other type yields null, and addQuestionViews then skips both the
	 * question and its label.
	 */
	private QuestionView createQuestionView(SurveyQuestion question) {

		QuestionView view = null;

		if(question.getType().equalsIgnoreCase("text")) {

			view = new TextQuestionView(getActivity(), question);
		}
		else if(question.getType().equalsIgnoreCase("number")) {

			view = new NumberQuestionView(getActivity(), question);
		}
		else if(question.getType().equalsIgnoreCase("radio")) {

			view = new RadioQuestionView(getActivity(), question);
		}
		else if(question.getType().equalsIgnoreCase("dropdown")) {

			view = new DropdownQuestionView(getActivity(), question);
		}
		else if(question.getType().equalsIgnoreCase("checkbox")) {

			view = new CheckboxQuestionView(getActivity(), question);
		}

		// Options are passed only when present; text and number views ignore them anyway.
		if(view != null && question.getOptions() != null) {

			view.setOptions(question.getOptions());
		}

		return view;
	}
}
