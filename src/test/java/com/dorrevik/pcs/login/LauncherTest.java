/*
 * Runs the launcher activity under Robolectric in two scenarios. In the first, the permission
 * dialog's confirm button triggers a runtime request. The test answers it with the camera denied
 * and the rest granted, then expects the launcher to stay open and show a new dialog whose confirm
 * re-requests only the camera. In the second, a faked manufacturer and model plus the
 * backup-device preference make the launcher start the no-SD-card activity. The test builds that
 * activity from the captured intent and follows its backup path until the update-check error
 * message appears.
 */
package com.dorrevik.pcs.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.dorrevik.pcs.TestHost;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.resident.ResidentScreens;
import com.dorrevik.pcs.sdcard.NoSDCardActivity;
import com.dorrevik.pcs.settings.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The launcher's permission dialog when the person refuses one of the permissions, and the
 * no-SD-card screen it opens on a model whose SD card slot is empty.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class LauncherTest
{
	@Test
	public void refusedPermissionIsAskedForAgainBeforeLogin()
	{
		// Gives every media source a 500 ms duration and no preparation delay, so any MediaPlayer
		// the launcher creates has media info under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		Dialog first = ShadowDialog.getLatestDialog();
		assertTrue("it names all it asks for", ResidentScreens.lastMessage().contains("camera, storage and location"));
		first.findViewById(R.id.confirmButton).performClick();
		// Captures the request made by the confirm click; its request code and permission order
		// are replayed into the callback below.
		ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();

		// Storage and location are granted, the camera is refused.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.ACCESS_FINE_LOCATION);
		// The results are sized and ordered from the actual request rather than hard-coded, so
		// they stay aligned with whatever the launcher asked for; only CAMERA is marked denied.
		int[] results = new int[request.requestedPermissions.length];
		for (int i = 0; i < results.length; i++)
		{
			results[i] = Manifest.permission.CAMERA.equals(request.requestedPermissions[i])
					? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
		}
		// Robolectric does not answer the request itself, so the callback is invoked by hand; the
		// grantPermissions call above makes checkSelfPermission agree with these results.
		launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);

		assertFalse("the launcher stays and login is not opened", launcher.isFinishing());
		Dialog again = ShadowDialog.getLatestDialog();
		// A new dialog must be shown, not the first one still lingering.
		assertNotSame(first, again);
		assertTrue(again.isShowing());
		again.findViewById(R.id.confirmButton).performClick();
		// After the refusal, the new request holds a single entry, CAMERA, instead of all three
		// permissions.
		assertArrayEquals("only the refused one is asked for", new String[] {Manifest.permission.CAMERA},
				shadowOf(launcher).getLastRequestedPermission().requestedPermissions);
	}

	@Test
	public void modelWithAnEmptySdCardSlotOpensTheNoSdCardWizardWhoseBackupPathChecksForUpdates()
	{
		TestHost.setUpDevice();
		// The manufacturer and model that, in this test, send the launcher to NoSDCardActivity.
		ShadowBuild.setManufacturer("Mitac");
		ShadowBuild.setModel("A235");
		// This is set before the activity is built, so it is already in place when the launcher
		// decides where to go during setup.
		AppPreferences.setIsBackupDevice(RuntimeEnvironment.getApplication(), true);
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();

		// Robolectric only records the started intent; the wizard is then built from that same
		// intent so that its extras carry over.
		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertEquals(NoSDCardActivity.class.getName(), next.getComponent().getClassName());
		NoSDCardActivity wizard = Robolectric.buildActivity(NoSDCardActivity.class, next).setup().get();
		// Lets the wizard commit its first fragment before content_frame is read.
		ResidentScreens.idle();
		View step = wizard.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
		assertTrue(TestHost.texts(step).contains(wizard.getString(R.string.help_sd_backup_step1_text)));

		// Taps the footer row by its label, through the ResidentScreens.row lookup, which fails if
		// no row shows that text.
		ResidentScreens.row(step.findViewById(R.id.footer_container), "Use the backup device").performClick();
		// In this setup the update check ends in its error message, so the wait stops once the
		// latest message dialog shows that text.
		TestHost.waitFor("the update check answers", () -> ResidentScreens.lastMessage().equals(wizard.getString(R.string.sync_update_apk_error)));
	}
}
