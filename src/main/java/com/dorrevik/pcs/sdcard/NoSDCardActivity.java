package com.dorrevik.pcs.sdcard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.dorrevik.pcs.help.wizard.HelpWizardActivity;
import com.dorrevik.pcs.help.wizard.WizardStepFactory;
import com.dorrevik.pcs.help.wizard.WizardTheme;
import com.dorrevik.pcs.login.LoginActivity;
import com.dorrevik.pcs.settings.AppPreferences;
import com.dorrevik.pcs.util.DeviceUtils;

/**
 * This activity is shown when no SD card has been detected.
 * The activity will wait for an SD card to be mounted and then start the login activity.
 */
public class NoSDCardActivity extends HelpWizardActivity {
	private SdCardReceiver receiver;
	
	/**
	 * Launches the NoSDCardActivity on the "no SD card detected" wizard page.
	 * 
	 * @param context  The context to launch from.
	 */
	public static void launch(Context context) {
		
		final Intent intent = new Intent(context, NoSDCardActivity.class);
		final WizardStepFactory.WizardScenario wizardScenario = (AppPreferences.isBackupDevice(context)) ? 
				WizardStepFactory.WizardScenario.WIZARD_NO_SD_BACKUP : WizardStepFactory.WizardScenario.WIZARD_NO_SD_WORKING; 
		// The wizard page depends on whether this device is set as a backup device, so the same
		// activity serves both cases.
		intent.putExtra("com.dorrevik.pcs.help.wizard.EXTRA_WIZARD_TYPE", wizardScenario);
		intent.putExtra("com.dorrevik.pcs.help.wizard.EXTRA_WIZARD_THEME", WizardTheme.RED);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//turn on the fullscreen flag
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		//set up the mount listener
		receiver = new SdCardReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addDataScheme("file");
		// The "file" data scheme is required, since media broadcasts carry a file URI and a filter
		// without a scheme would not match them.
		registerReceiver(receiver, filter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		//clear up the mount listener
		unregisterReceiver(receiver);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		// The flag value is applied after creation, alongside the fullscreen flag set in onCreate.
		getWindow().addFlags(4194304);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Done on every resume because the system bars can reappear while the activity is paused.
		DeviceUtils.hideSystemBars(this);
	}
	
	/**
	 * The NoSDCardActivity's receiver, which listens for when an SD card is mounted. 
	 * When one is detected, the activity will finish and go onto the regular login page.
	 */
	private class SdCardReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			// The action is checked again even though the filter only admits mounts, guarding
			// against a null or unexpected intent.
			if(intent != null && Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
				
				Log.d("Invatech", "Detected SD card");
				// Finishing before starting login keeps this screen out of the back stack, so back
				// from login cannot return here.
				finish();
				
				Log.d("Invatech", "Starting login activity");
				
				Intent i = new Intent(NoSDCardActivity.this, LoginActivity.class);
				startActivity(i);
			}
		}
	}
}
