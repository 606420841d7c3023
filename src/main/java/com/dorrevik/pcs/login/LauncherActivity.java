/*
 * Gates app startup on the camera, storage and fine-location runtime permissions, then sends the
 * user on to login or to the no-SD-card screen. onCreate runs the permission check. If anything is
 * missing, a dialog's button issues the request with code 1. onRequestPermissionsResult either
 * proceeds or repeats the whole check, so startup loops until every listed permission is granted.
 * On releases below API 23 all three checks report nothing missing and the activity goes straight
 * to openLoginScreen.
 */
package com.dorrevik.pcs.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;

import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.BaseActivity;
import com.dorrevik.pcs.sdcard.NoSDCardActivity;
import com.dorrevik.pcs.settings.AppPreferences;
import com.dorrevik.pcs.util.DeviceProfiles;
import com.dorrevik.pcs.ui.MessageDialog;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class LauncherActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        checkStartupPermissions();
    }

    private void checkStartupPermissions() {
        // Each check reads the current grant state rather than a cached value, so calling this
        // again after a denial asks only for what is still missing.
        final boolean requestCameraPermission = isCameraPermissionMissing();
        final boolean requestStoragePermission = isStoragePermissionMissing();
        final boolean requestAccessFineLocationPermission = isLocationPermissionMissing();

        // For example, with camera granted and storage and location denied, the dialog requests
        // just those two permissions.
        if(requestCameraPermission || requestStoragePermission || requestAccessFineLocationPermission) {
            showPermissionDialog(requestCameraPermission, requestStoragePermission, requestAccessFineLocationPermission);
        } else {
            openLoginScreen();
        }
    }

    private boolean isCameraPermissionMissing() {
        // Below API 23, permissions are granted at install time, so this short-circuits to false
        // without calling checkSelfPermission.
        return  Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
    }

    private boolean isStoragePermissionMissing() {
        return  Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }

    private boolean isLocationPermissionMissing() {
        return  Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
    }

    private void showPermissionDialog(final boolean requestCameraPermission, final boolean requestStoragePermission, final boolean requestAccessFineLocationPermission) {
        // Only missing permissions go in, in camera, storage, location order.
        final List<String> permissions = new ArrayList<>();
        if(requestCameraPermission) permissions.add(Manifest.permission.CAMERA);
        if(requestStoragePermission) permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(requestAccessFineLocationPermission) permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        // The button's request code 1 must match the case handled in onRequestPermissionsResult,
        // or the result is ignored.
        MessageDialog permissionDialog = new MessageDialog(this, 6, R.string.request_permissions, R.string.close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCompat.requestPermissions(
                        LauncherActivity.this,
                        permissions.toArray(new String[permissions.size()]),
                        1);
            }
        });
        // Cancelling is disabled, so the dialog's own exit shown here is the button that issues
        // the request.
        permissionDialog.setCancelable(false);
        permissionDialog.show();
    }

    private void openLoginScreen() {
        // The config copy happens before any navigation, on every pass through here for that
        // model.
        if(DeviceProfiles.detectDeviceModel() == DeviceProfiles.DeviceModel.ASCOM) copyAscomConfig();

        // The launcher finishes first so it is not left on the back stack under the next screen.
        finish();
        // A model with an SD card slot and no card in it waits on the no-SD-card screen instead.
        if(DeviceProfiles.hasSdCard() && !new File(DeviceProfiles.getSdRoot(this)).canWrite()) NoSDCardActivity.launch(this);
        else startActivity(new Intent(this, LoginActivity.class));
    }

    // Copies the bundled config template into the Ascom OEM config folder, once per install.
    private void copyAscomConfig() {
        // The flag is set only after both copies succeed, so any failure retries the copy on the
        // next launch.
        if(!AppPreferences.isAscomHasCopiedConfig(this)) {
            try {
                // The asset is first written into internal storage, then copied from there to the
                // external configuration folder.
                IOUtils.copy(getAssets().open("config_template.xml"), new FileOutputStream(getFilesDir() + "/config_template.xml"));
                FileUtils.copyFile(new File(getFilesDir(), "config_template.xml"), new File("/sdcard/Android/data/com.ascom.myco.oemconfig/files/Configuration/config_template.xml"));
                AppPreferences.setAscomHasCopiedConfig(this, true);
            } catch (Exception e) {
                // Failures are only logged, and startup continues to the next screen regardless.
                Log.d("PcsApp", "Failed to copy Ascom config file", e);
            }
        }
    }

    private void recheckPermissions() {
        checkStartupPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty result array, as when the request is interrupted, is treated like a
                // denial and re-prompts.
                if (grantResults.length > 0) {
                    boolean hasAllPermissions = true;
                    // A single denied entry is enough to send the user back through the permission
                    // check.
                    for(int grantResult:grantResults) {
                        if(grantResult != PackageManager.PERMISSION_GRANTED) {
                            hasAllPermissions = false;
                            break;
                        }
                    }

                    if (hasAllPermissions) {
                        openLoginScreen();
                    } else {
                        recheckPermissions();
                    }
                } else {
                    recheckPermissions();
                }
                break;
        }
    }
}
