package com.dorrevik.pcs.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;

import com.dorrevik.pcs.live.general.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The launcher's permission dialog when the person refuses one of the permissions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class LauncherTest
{
	@Test
	public void refusedPermissionIsAskedForAgainBeforeLogin()
	{
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		Dialog first = ShadowDialog.getLatestDialog();
		first.findViewById(R.id.confirmButton).performClick();
		ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();

		// Storage and location are granted, the camera is refused.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.ACCESS_FINE_LOCATION);
		int[] results = new int[request.requestedPermissions.length];
		for (int i = 0; i < results.length; i++)
		{
			results[i] = Manifest.permission.CAMERA.equals(request.requestedPermissions[i])
					? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
		}
		launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);

		assertFalse("the launcher stays and login is not opened", launcher.isFinishing());
		Dialog again = ShadowDialog.getLatestDialog();
		assertNotSame(first, again);
		assertTrue(again.isShowing());
		again.findViewById(R.id.confirmButton).performClick();
		assertArrayEquals("only the refused one is asked for", new String[] {Manifest.permission.CAMERA},
				shadowOf(launcher).getLastRequestedPermission().requestedPermissions);
	}
}
