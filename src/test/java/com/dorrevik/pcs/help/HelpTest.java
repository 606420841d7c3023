/*
 * Tests the help fragment of the add-user screen. enrol also opens the login screen and reads the
 * storage directory from SessionManager. Tests place help files under that directory with write,
 * and openHelp then clicks through to the help fragment. Without a page, the switcher shows its
 * second child. With a page, it shows the web view, whose JavaScript interface named Android
 * starts HelpVideoActivity for a video file that exists and shows a toast otherwise.
 */
package com.dorrevik.pcs.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.VideoView;
import android.widget.ViewSwitcher;

import com.dorrevik.pcs.TestHost;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.login.LoginActivity;
import com.dorrevik.pcs.manager.SessionManager;
import com.dorrevik.pcs.stub.PcsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The help page of the add-user screen, opened by its help button: the page the device holds for
 * that screen, or the not-found view; its video links play a video the device holds and say so
 * when it has none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class HelpTest
{
	private PcsServer server;
	private LoginActivity login;
	private String storage;

	@Before
	public void enrol() throws Exception
	{
		server = TestHost.enrolAndSync();
		login = TestHost.openLogin();
		storage = new SessionManager(RuntimeEnvironment.getApplication()).getStorageDirectory();
	}

	@After
	public void stopServer()
	{
		server.stop();
	}

	@Test
	public void screenWithoutAHelpPageShowsTheNotFoundView()
	{
		HelpFragment help = openHelp();
		// Child 1 of the switcher is the not-found view; child 0 is the page.
		assertEquals(1, ((ViewSwitcher) help.getView().findViewById(R.id.help_switcher)).getDisplayedChild());

		help.getView().findViewById(R.id.btn_close).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The close may still be completing its removal, so either state passes.
		assertTrue(help.isRemoving() || !help.isAdded());
	}

	@Test
	public void helpPageIsShownAndItsVideoLinksPlayOnlyVideosTheDeviceHolds() throws IOException
	{
		// The page must sit at help/add_user_login.html under storage, the path the fragment loads
		// for this screen, as the URL check below shows; its link calls playVideo through the
		// Android bridge.
		write("help/add_user_login.html", "<html><body><a onclick=\"Android.playVideo('help/add_user.mp4')\">Video</a></body></html>");
		write("help/add_user.mp4", "video");
		HelpFragment help = openHelp();
		assertEquals(0, ((ViewSwitcher) help.getView().findViewById(R.id.help_switcher)).getDisplayedChild());
		WebView page = (WebView) help.getView().findViewById(R.id.help_webview_container);
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/help/add_user_login.html"));
		HelpFragment.VideoPlayerBridge videos = (HelpFragment.VideoPlayerBridge) shadowOf(page).getJavascriptInterface("Android");

		// No file exists at this path, so a toast is shown and no activity is started.
		videos.playVideo("help/lost.mp4");
		assertEquals("Sorry, this video can't be found", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());

		videos.playVideo("help/add_user.mp4");
		Intent player = shadowOf(login).getNextStartedActivity();
		assertEquals(HelpVideoActivity.class.getName(), player.getComponent().getClassName());
		// The extra holds the full path under storage, which ends with the relative path passed to
		// playVideo.
		assertTrue(player.getStringExtra(HelpVideoActivity.EXTRA_VIDEO_PATH).endsWith("/help/add_user.mp4"));
		// Building the player from the captured intent shows it starts playing the file it was
		// given.
		HelpVideoActivity video = Robolectric.buildActivity(HelpVideoActivity.class, player).setup().get();
		assertTrue(((VideoView) video.findViewById(R.id.help_video_view)).isPlaying());
	}

	/** Login screen: add user, then its help button. */
	private HelpFragment openHelp()
	{
		TestHost.rootFragment(login).getView().findViewById(R.id.addUserButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment addUser = login.getSupportFragmentManager().findFragmentByTag("addUserLoginFragment");
		addUser.getView().findViewById(R.id.helpButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Scans the fragment manager for the first HelpFragment instead of looking it up by tag.
		for (Fragment fragment : login.getSupportFragmentManager().getFragments())
		{
			if (fragment instanceof HelpFragment) return (HelpFragment) fragment;
		}
		throw new AssertionError("no help shown");
	}

	private void write(String path, String content) throws IOException
	{
		// Parent directories are created so help/ exists on the first write; try-with-resources
		// closes the writer, so the content is on disk before the fragment reads it.
		File file = new File(storage, path);
		file.getParentFile().mkdirs();
		try (FileWriter out = new FileWriter(file))
		{
			out.write(content);
		}
	}
}
