/*
 * Tests the seeded open survey end to end: each test enrols and syncs against a stub server, logs
 * in, follows the activity that login starts to the survey screen, and checks its title before
 * answering. Answers are entered straight into the survey fragment's views, then submit taps the
 * button and drains the main looper so the click's posted work has run before anything is
 * asserted. The survey store is then read through SurveyDao; a complete answer is also synced and
 * its upload decoded from the stub server. The server is stopped after each test.
 */
package com.dorrevik.pcs.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorrevik.pcs.TestHost;
import com.dorrevik.pcs.database.dao3.SurveyDao;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.stub.PcsServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

/**
 * The seeded open survey of Chloe Adams (a mandatory "How did the round go?" with Well or Badly and
 * an optional "Anything to add?"), shown after login, answered, stored and sent up with the sync.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class SurveyTest
{
	/**
	 * Professional id checked in the DAO lookups and in the upload's CompletedBy field.
	 */
	private static final int CHLOE = 3;

	private PcsServer server;
	private MainActivity main;
	private SurveyActivity survey;

	@Before
	public void enrol() throws Exception
	{
		server = TestHost.enrolAndSync();
		main = TestHost.logIn("Chloe Adams", "345678");
		// Robolectric records the intent instead of launching it, so the test builds the survey
		// activity from that same intent, keeping any extras login put on it.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals("login opens the open survey", SurveyActivity.class.getName(), next.getComponent().getClassName());
		survey = Robolectric.buildActivity(SurveyActivity.class, next).setup().get();
		// Lets the fragment attach and lay out before page() looks it up by tag.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Medicines round feedback", ((TextView) page().findViewById(R.id.survey_title)).getText().toString());
	}

	@After
	public void stopServer()
	{
		server.stop();
	}

	@Test
	public void answeredSurveyIsStoredWithItsAnswersAndSentUp() throws Exception
	{
		((RadioButton) find(page(), "Well")).setChecked(true);
		((EditText) find(page(), null)).setText("Short of gloves");
		// Well plus a free text answer covers the mandatory question, so this submit should pass
		// validation.
		submit();
		assertTrue("the survey closes", survey.isFinishing());
		// Once submitted, no incomplete survey remains for this professional.
		assertTrue(new SurveyDao(RuntimeEnvironment.getApplication()).findIncompleteByProfessionalId(CHLOE).isEmpty());

		// TestHost.sync returns null when the sync succeeds.
		assertNull("the sync succeeds", TestHost.sync(main));
		List<JsonObject> sent = server.uploads("Surveys");
		assertEquals(1, sent.size());
		assertTrue(sent.get(0).get("Completed").getAsBoolean());
		assertEquals(CHLOE, sent.get(0).get("CompletedBy").getAsInt());
		// SurveyAnswers travels as Base64 of UTF-8 XML, so it is decoded before matching.
		String answers = new String(Base64.getDecoder().decode(sent.get(0).get("SurveyAnswers").getAsString()), StandardCharsets.UTF_8);
		assertTrue(answers, answers.startsWith("<SurveyAnswerList>"));
		// Whitespace between tags is collapsed so the match holds however the XML is indented or
		// broken into lines.
		assertTrue(answers, answers.replaceAll(">\\s+<", "><").contains("<SurveyAnswer><Question>How did the round go?</Question>"
				+ "<QuestionId>b2a4f1e0-51c3-4a4e-8f0e-6d0c1e7a2b11</QuestionId><Answer>Well</Answer></SurveyAnswer>"));
		assertTrue(answers, answers.contains("<Answer>Short of gloves</Answer>"));
	}

	@Test
	public void surveyWithoutItsMandatoryAnswerIsRefused() throws Exception
	{
		((EditText) find(page(), null)).setText("Short of gloves");
		submit();
		// Without the mandatory answer, the latest dialog shows the missing-answer message instead
		// of the survey closing.
		assertTrue(TestHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains(survey.getString(R.string.survey_missing_answer)));
		assertFalse(survey.isFinishing());
		assertEquals("still open", 1, new SurveyDao(RuntimeEnvironment.getApplication()).findIncompleteByProfessionalId(CHLOE).size());
	}

	private View page()
	{
		return survey.getSupportFragmentManager().findFragmentByTag("surveyFragment").getView();
	}

	private void submit()
	{
		page().findViewById(R.id.button_submit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The radio button showing this text, or with null the first text field. */
	private static View find(View view, String text)
	{
		// Depth-first in child order; a null text matches the first EditText, otherwise a
		// RadioButton whose label equals the text exactly.
		if (text == null ? view instanceof EditText
				: view instanceof RadioButton && text.equals(((RadioButton) view).getText().toString())) return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
		{
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}
}
