/*
 * Drives the no-network help wizard from the place the app opens it. openFromTheSyncDialog logs
 * in, removes the active network, starts a sync from the main screen, waits for the no-network
 * panel and presses its help button. It then builds HelpWizardActivity from the captured intent.
 * The test walks the steps with press and the action-bar back button, checking each step's tag,
 * title and subtitle with assertStep. The footer's right button moves forward until the last step,
 * where it reads Close.
 */
package com.dorrevik.pcs.help.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorrevik.pcs.TestHost;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.stub.PcsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The no-network help wizard, opened from the sync dialog's help button when a sync finds no
 * network: Next and back step through it, and its last step closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class HelpWizardTest
{
	private PcsServer server;
	private HelpWizardActivity wizard;

	@Before
	public void enrol() throws Exception
	{
		server = TestHost.enrolAndSync();
	}

	@After
	public void stopServer()
	{
		server.stop();
	}

	@Test
	public void noNetworkWizardStepsForwardAndBackAndCloses()
	{
		wizard = openFromTheSyncDialog();
		// The subtitle resource names do not follow the step order: step 1 shows the step-5
		// string, step 3 the step-4 string, and step 4 the step-8 string.
		assertStep("step1", R.string.help_no_network_step5_subtitle);
		// Back is hidden on the first step and shown from the second on.
		assertEquals(View.GONE, backButton().getVisibility());

		press(R.id.footer_button_right);
		assertStep("step2", 0);
		assertEquals(View.VISIBLE, backButton().getVisibility());

		backButton().performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertStep("step1", R.string.help_no_network_step5_subtitle);
		assertEquals(View.GONE, backButton().getVisibility());

		// Two presses from step 1 reach step 3; each press idles the looper, so the replacement
		// fragment is committed before shown() reads the frame.
		press(R.id.footer_button_right);
		press(R.id.footer_button_right);
		assertStep("step3", R.string.help_no_network_step4_subtitle);
		press(R.id.footer_button_right);
		assertStep("step4", R.string.help_no_network_step8_subtitle);
		assertEquals(wizard.getString(R.string.help_no_network_button_close),
				((TextView) shown().getView().findViewById(R.id.footer_button_right)).getText().toString());
		// On the last step the right button is Close, and pressing it finishes the activity.
		press(R.id.footer_button_right);
		assertTrue("Close ends the wizard", wizard.isFinishing());
	}

	/** Logs in, syncs without a network and presses the help button the sync dialog offers. */
	private HelpWizardActivity openFromTheSyncDialog()
	{
		MainActivity main = TestHost.logIn("Anna Carter", "123456");
		Context app = RuntimeEnvironment.getApplication();
		// With a null active network, the sync finds no connection.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		main.findViewById(R.id.main_sync_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View dialog = main.getSupportFragmentManager().findFragmentByTag("syncFragment").getView();
		dialog.findViewById(R.id.sync_button_positive).performClick();
		// The no-network result is not there straight after the click, so waitFor polls until its
		// container becomes visible.
		TestHost.waitFor("the sync finds no network",
				() -> dialog.findViewById(R.id.sync_no_network_container).getVisibility() == View.VISIBLE);
		dialog.findViewById(R.id.sync_no_network_help).performClick();

		// The help button only starts an activity; the test builds it from the captured intent and
		// idles the looper so the first step fragment is attached.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(HelpWizardActivity.class.getName(), next.getComponent().getClassName());
		HelpWizardActivity activity = Robolectric.buildActivity(HelpWizardActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private void press(int buttonId)
	{
		shown().getView().findViewById(buttonId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The step shown has this tag, the no-network title and this subtitle (0: none shown). */
	private void assertStep(String tag, int subtitle)
	{
		Fragment step = shown();
		assertEquals(tag, step.getTag());
		View page = step.getView();
		assertEquals(wizard.getString(R.string.help_no_network_title), ((TextView) page.findViewById(R.id.help_title)).getText().toString());
		TextView subTitle = (TextView) page.findViewById(R.id.help_sub_title);
		// 0 stands for no resource; the subtitle view must then be hidden rather than compared.
		if (subtitle == 0)
		{
			assertEquals(View.GONE, subTitle.getVisibility());
		}
		else
		{
			assertEquals(wizard.getString(subtitle), subTitle.getText().toString());
		}
	}

	private Fragment shown()
	{
		// The current step is whichever fragment sits in content_frame.
		return wizard.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	private View backButton()
	{
		// The back button lives in the action bar's custom view, not in the step fragment.
		return wizard.getActionBar().getCustomView().findViewById(R.id.backButton);
	}
}
