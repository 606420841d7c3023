package com.dorrevik.pcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrevik.pcs.login.LauncherActivity;
import com.dorrevik.pcs.login.LoginActivity;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.stub.PcsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android would: LauncherActivity asks for its permissions, the host grants
 * them, and the intents are followed. With the pharmacy server stand-in running, the tablet is
 * enrolled and synced from its seed (TestHost), Anna Carter logs in with her PIN, and each screen
 * reached (the PIN login, then the main screen) is written to target/screens/ as a PNG and a list
 * of its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest
{
	@Test
	public void startsAtTheLoginScreenThenTheMainScreen() throws Exception
	{
		// The host's sound device: every sound the app loads is half a second long.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		// setup() runs the activity through create, start and resume, so a dialog it shows at
		// start is already up.
		Activity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		ShadowActivity launcher = shadowOf(activity);

		// The launcher's permission dialog: press its button, then grant what it asked for.
		if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing())
		{
			View button = ShadowDialog.getLatestDialog().findViewById(android.R.id.button1);
			// button1 is an AlertDialog's positive button; a dialog without one has its first
			// clickable leaf view pressed instead.
			if (button == null) button = findClickable(ShadowDialog.getLatestDialog().getWindow().getDecorView());
			button.performClick();
			ShadowActivity.PermissionsRequest request = launcher.getLastRequestedPermission();
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
			int[] granted = new int[request.requestedPermissions.length];
			java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
			// The result is delivered by hand so the launcher goes on as after a real grant; every
			// permission it asked for is granted.
			activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
		}

		Intent next = launcher.getNextStartedActivity();
		assertNotNull("the launcher opens the next screen", next);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

		// The pharmacy's server stand-in runs; the tablet is enrolled from its seed and synced.
		PcsServer server = TestHost.enrolAndSync();
		// finally stops the server even when an assertion fails, so it does not outlive the test.
		try
		{
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
			// Runs the work posted at start, so the screen is drawn with its content.
			ShadowLooper.idleMainLooper();
			writeScreen(login, "login");

			TestHost.enterPin(login, "Anna Carter", "123456");
			Intent mainIntent = shadowOf(login).getNextStartedActivity();
			assertNotNull("the PIN opens the main screen", mainIntent);
			MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
			ShadowLooper.idleMainLooper();
			List<String> texts = writeScreen(main, "main");
			// The main screen must list each of these four residents by the name shown.
			for (String resident : new String[] {"Margaret Ellis", "Arthur Pennington", "Doris Whitfield", "Harold Briggs"})
			{
				assertTrue(resident + " is listed", texts.contains(resident));
			}
		}
		finally
		{
			server.stop();
		}
	}

	private static View findClickable(View view)
	{
		// Searches depth-first; clickable groups are searched into rather than pressed, and null
		// means no leaf is clickable.
		if (view.isClickable() && !(view instanceof ViewGroup)) return view;
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				View found = findClickable(((ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	static List<String> writeScreen(Activity activity, String name) throws Exception
	{
		View root = activity.getWindow().getDecorView();
		int width = 1280, height = 800;
		// An exact 1280x800 layout gives the same picture whatever window size the test runs with.
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png")))
		{
			// PNG is lossless, so the quality of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		List<String> texts = new ArrayList<>();
		collectTexts(root, texts);
		try (PrintWriter out = new PrintWriter(new File(dir, name + ".txt")))
		{
			for (String text : texts) out.println(text);
		}
		return texts;
	}

	private static void collectTexts(View view, List<String> texts)
	{
		// A hidden or gone view is skipped along with all its children, and empty texts are left
		// out.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
		{
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
		}
	}
}
