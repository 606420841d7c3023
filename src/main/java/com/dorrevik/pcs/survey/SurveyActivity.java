/*
 * Hosts a single SurveyFragment full screen with the action bar hidden, handing it the survey id
 * and professional id from the launching intent, and finishes itself whenever the fragment calls
 * close.
 */
package com.dorrevik.pcs.survey;

import android.os.Bundle;
import android.view.WindowManager;

import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.BaseActivity;

public class SurveyActivity extends BaseActivity implements SurveyFragment.SurveyFragmentListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.survey_activity);

		getActionBar().hide();

		// A missing professional id extra becomes -1 for the fragment.
		SurveyFragment fragment = SurveyFragment.newInstance(getIntent().getStringExtra("com.dorrevik.pcs.survey.EXTRA_SURVEY_ID"), 
				getIntent().getIntExtra("com.dorrevik.pcs.survey.EXTRA_PROFESSIONAL_ID", -1));

		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, "surveyFragment").commit();	
	}

	@Override
	public void close() {

		finish();
	}

}
