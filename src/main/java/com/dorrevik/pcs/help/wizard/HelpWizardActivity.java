/*
 * Runs a step-by-step help wizard. The scenario, theme and optional data from the launching intent
 * go to WizardStepFactory, which returns steps keyed by number, and step 1 is shown as a fragment.
 * Step fragments post WizardActionEvents on the Otto bus, and the inner handler turns each value
 * into another step, closing the wizard, an app update check or a PIN-guarded database copy.
 * Update results come back through the SyncManager listener methods and copy results through bus
 * subscriptions. Bus registration happens only after the steps load and is undone in onDestroy.
 */
package com.dorrevik.pcs.help.wizard;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseEvents;
import com.dorrevik.pcs.database.DatabaseHelperManager;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.login.AppUpdateDialog;
import com.dorrevik.pcs.login.LoginActivity;
import com.dorrevik.pcs.main.BaseActivity;
import com.dorrevik.pcs.main.settings.AdminPinDialog;
import com.dorrevik.pcs.main.settings.OptionsFragment;
import com.dorrevik.pcs.manager.SyncManager;
import com.dorrevik.pcs.ui.CustomStatusBar;
import com.dorrevik.pcs.ui.LoadingDialog;
import com.dorrevik.pcs.ui.MessageDialog;
import com.dorrevik.pcs.util.DeviceUtils;
import com.dorrevik.pcs.util.FontUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Implements the SyncManager listener, so update-check results arrive in onUpdateCheck or
 * onSyncFailed.
 */
public class HelpWizardActivity extends BaseActivity implements SyncManager.UpdateListener {

    public static final String EXTRA_WIZARD_TYPE = "com.dorrevik.pcs.help.wizard.EXTRA_WIZARD_TYPE";
    public static final String EXTRA_WIZARD_THEME = "com.dorrevik.pcs.help.wizard.EXTRA_WIZARD_THEME";
    public static final String EXTRA_WIZARD_DATA = "com.dorrevik.pcs.help.wizard.EXTRA_WIZARD_DATA";

    @Inject WizardStepFactory stepLoader;
    @Inject Bus bus;
    @Inject SyncManager updateManager;
    @Inject DatabaseHelperManager databaseManager;

    /**
     * Created only when the scenario asks for a sound; released in onDestroy.
     */
    private MediaPlayer failureSound;
    /**
     * Steps keyed by number; showStep looks them up, starting from 1.
     */
    private Map<Integer, WizardStep> steps;
    private WizardTheme theme;
    private Button backButton;
    /**
     * At most one loading dialog is tracked, because showProgress closes the earlier one before
     * opening another.
     */
    private LoadingDialog progressDialog;
    /**
     * Non-null only once onCreate has registered both this activity and the handler on the bus;
     * onDestroy uses it to decide whether to unregister.
     */
    private WizardEventHandler eventHandler;

    private class WizardEventHandler {
        // 0 closes the wizard, 1000 checks for an app update, 1001 copies the database after a PIN check;
        // any other value is the number of the step to show
        @Subscribe
        public void onStepAction(HelpWizardFragment.WizardActionEvent action) {

            if(action.getValue() == 0) {
                HelpWizardActivity.this.finish();
            } else if(action.getValue() == 1000) {
                HelpWizardActivity.this.showProgress(HelpWizardActivity.this.getString(R.string.sync_update_apk_progress_title));
                // The activity is passed as the listener, so onUpdateCheck or onSyncFailed later
                // closes this progress dialog.
                HelpWizardActivity.this.updateManager.checkForUpdates(HelpWizardActivity.this.getString(R.string.server_url), HelpWizardActivity.this);
            } else if(action.getValue() == 1001) {

                final AdminPinDialog dialog = new AdminPinDialog(HelpWizardActivity.this, new AdminPinDialog.AdminPinListener() {
                    @Override
                    public void onPinVerified() {
                        // The copy starts only after the PIN is verified; cancelling does nothing
                        // and leaves the current step showing.
                        HelpWizardActivity.this.copyDatabase();
                    }

                    @Override
                    public void onPinCancelled() {
                    }
                });

                dialog.setCancelable(false);
                dialog.show();
            } else {
                HelpWizardActivity.this.showStep(action.getValue());
            }
        }
    }

    private void copyDatabase() {
        this.showProgress(this.getString(R.string.help_sd_error_step1_provision_message));
        // The progress dialog stays open until onDatabaseCopySucceeded or onDatabaseCopyFailed
        // dismisses it.
        databaseManager.getDatabaseHelper(this).copyDatabaseToSdCardAsync(this, true);
    }

    @Subscribe
    public void onDatabaseCopySucceeded(DatabaseEvents.CopySucceededEvent event) {

        dismissProgress();

        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TOP brings an existing login activity to the front and closes the activities above
        // it in the task; the wizard also finishes itself.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);

        HelpWizardActivity.this.finish();
    }

    @Subscribe
    public void onDatabaseCopyFailed(DatabaseEvents.CopyFailedEvent event) {

        dismissProgress();

        // Retry calls copyDatabase again, which reopens the progress dialog; the cancel button is
        // given no listener, and the dialog can't be dismissed by back or an outside tap.
        MessageDialog dialog = new MessageDialog(HelpWizardActivity.this, 1, R.string.help_sd_error_step1_provision_error_title, R.string.help_sd_error_step1_provision_error_retry, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpWizardActivity.this.copyDatabase();
            }
        }, true, R.string.cancel, null, true);

        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onUpdateCheck() {

        dismissProgress();

        // If an update is required, a cancelable dialog is shown whose button starts the APK
        // update; otherwise a message that can't be cancelled says the app is up to date.
        if(updateManager.isApkUpdateRequired()) {
            AppUpdateDialog updateDialog = new AppUpdateDialog(HelpWizardActivity.this, false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateManager.startApkUpdate();
                }
            });

            updateDialog.setCancelable(true);
            updateDialog.show();

        } else {
            MessageDialog dialog = new MessageDialog(HelpWizardActivity.this, 0, R.string.sync_update_apk_up_to_date);
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    public void onSyncFailed(boolean networkError) {

        dismissProgress();

        // networkError selects the message text. Retry repeats the check through startSync, and
        // the help button starts another wizard for the no-network scenario, in the green theme,
        // on top of this one.
        MessageDialog messageDialog = new MessageDialog(HelpWizardActivity.this, 5,
                (networkError ? R.string.sync_update_apk_network_error : R.string.sync_update_apk_error),
                R.string.sync_update_apk_retry, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSync();
            }
        }, true,
                R.string.sync_help, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpWizardActivity.start(HelpWizardActivity.this, WizardStepFactory.WizardScenario.WIZARD_NO_NETWORK, WizardTheme.GREEN);
            }
        }, false);

        messageDialog.setCancelable(false);
        messageDialog.show();
    }

    /**
     * A null message falls back to the dialog's default constructor.
     */
    private void showProgress(String message) {

        dismissProgress();

        if(message != null) {
            progressDialog = new LoadingDialog(this, message);
        } else {
            progressDialog = new LoadingDialog(this);
        }

        progressDialog.show();
    }

    private void dismissProgress() {
        if(progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Does the same as the 1000 action and is used by the retry button after a failed check.
     */
    private void startSync() {
        this.showProgress(this.getString(R.string.sync_update_apk_progress_title));
        updateManager.checkForUpdates(this.getString(R.string.server_url), this);
    }

    public static void start(Context context, WizardStepFactory.WizardScenario type, WizardTheme theme) {
        start(context, type, theme, null);
    }

    /**
     * data may be null, as the three-argument overload passes; onCreate casts it back to a
     * HashMap.
     */
    public static void start(Context context, WizardStepFactory.WizardScenario type, WizardTheme theme, HashMap<String, String> data) {
        Intent intent = new Intent(context, HelpWizardActivity.class);
        intent.putExtra(EXTRA_WIZARD_TYPE, type);
        intent.putExtra(EXTRA_WIZARD_THEME, theme);
        intent.putExtra(EXTRA_WIZARD_DATA, data);
        context.startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection comes before this method uses stepLoader, bus or either manager.
        PCSApplication.getComponent(this).inject(this);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.help_wizard_activity);

        final ActionBar actionBar = this.getActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);

        LayoutInflater inflator = LayoutInflater.from(this);

        ActionBar.LayoutParams ab_params = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        View headerView = inflator.inflate(R.layout.custom_actionbar_login,
                (ViewGroup)findViewById(R.id.login_activity_container), false);
        FontUtils.applyFonts(this, headerView);
        CustomStatusBar statusBar = (CustomStatusBar)headerView.findViewById(R.id.status_bar);

        statusBar.setBatteryLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                MessageDialog dialog = new MessageDialog(HelpWizardActivity.this, 2, R.string.confirm_exit_pcs, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DeviceUtils.showSystemBars(HelpWizardActivity.this);
                        // Confirming shows the system bars again and sends the finish-activity
                        // broadcast; the cancel listener does nothing.
                        HelpWizardActivity.this.sendBroadcast(new Intent("com.dorrevik.pcs.ACTION_FINISH_ACTIVITY"));
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                dialog.show();
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });

        backButton = (Button) headerView.findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // The pop takes effect at once, so the count below already reflects it. Example:
                // steps 1 and 2 are on the stack; back leaves only step 1, so the count is 1 and
                // the button is hidden.
                getSupportFragmentManager().popBackStackImmediate();
                if(getSupportFragmentManager().getBackStackEntryCount() == 1) {
                    backButton.setVisibility(View.GONE);
                }
            }
        });

        TextView headerTitle = (TextView) headerView.findViewById(R.id.header_title_text);
        headerTitle.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // Opens the options screen over the current step and adds it to the back stack, so
                // the back button is shown to return from it.
                OptionsFragment newFragment = OptionsFragment.newInstance(-1);
                int animIn = R.anim.slide_in_right;
                int animOut = R.anim.slide_out_left;
                int popAnimIn = R.anim.slide_in_left;
                int popAnimOut = R.anim.slide_out_right;

                fragmentTransaction.setCustomAnimations(animIn, animOut, popAnimIn, popAnimOut);
                fragmentTransaction.replace(R.id.content_frame, newFragment, "OptionsFragment");
                fragmentTransaction.addToBackStack("OptionsFragment");
                fragmentTransaction.commit();
                backButton.setVisibility(View.VISIBLE);

                return false;
            }
        });

        actionBar.setCustomView(headerView, ab_params);
        actionBar.setDisplayShowCustomEnabled(true);

        WizardStepFactory.WizardScenario scenario = (WizardStepFactory.WizardScenario) getIntent().getSerializableExtra(EXTRA_WIZARD_TYPE);
        theme = (WizardTheme) getIntent().getSerializableExtra(EXTRA_WIZARD_THEME);
        HashMap<String, String> extraData = (HashMap<String, String>) getIntent().getSerializableExtra(EXTRA_WIZARD_DATA);

        // extraData is null when the wizard was started without data.
        steps = stepLoader.createSteps(scenario, extraData);

        // finish() does not stop this method, so it returns here without showing a step.
        if(steps == null || steps.isEmpty()) {
            this.finish();
            return;
        }

        // Steps are numbered from 1, so the map must contain key 1 for a first screen to appear.
        showStep(1);

        // Plays the failure sound once at launch for scenarios that ask for it.
        if(scenario.shouldPlaySound()) {
            failureSound = MediaPlayer.create(this, R.raw.scan_failure);
            failureSound.start();
        }

        // Registration comes after the early return, so a wizard with no steps never subscribes to
        // the bus.
        bus.register(this);

        eventHandler = new WizardEventHandler();
        bus.register(eventHandler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips unregistering when onCreate returned early and nothing was registered.
        if(eventHandler != null) {
            bus.unregister(this);
            bus.unregister(eventHandler);
        }

        if(failureSound != null) {
            failureSound.release();
        }
    }

    private void showStep(int position) {

        WizardStep step = steps.get(position);

        // Going to step 1 queues a pop for every back-stack entry, so the new first step ends up
        // as the only entry.
        if(position == 1) {
            int num = getSupportFragmentManager().getBackStackEntryCount();
            for(int i = 0; i < num; i++) {
                getSupportFragmentManager().popBackStack();
            }
        }

        if(step == null) {
            // A number missing from the map leaves the current screen as it is, apart from the
            // stack clearing above when the number is 1.
            Toast.makeText(this, "Step " + position + " not found, check wizard configuration", Toast.LENGTH_LONG).show();
        } else {
            android.support.v4.app.FragmentTransaction fragmentTransaction  = getSupportFragmentManager().beginTransaction();

            HelpWizardFragment wizard = HelpWizardFragment.newInstance(step, theme);
            int animIn = R.anim.slide_in_right;
            int animOut = R.anim.slide_out_left;
            int popAnimIn = R.anim.slide_in_left;
            int popAnimOut = R.anim.slide_out_right;

            fragmentTransaction.setCustomAnimations(animIn, animOut, popAnimIn, popAnimOut);
            // Each step replaces the content frame and is pushed under "step" plus its number, so
            // back returns to the previous step.
            fragmentTransaction.replace(R.id.content_frame, wizard, "step" + position);
            fragmentTransaction.addToBackStack("step" + position);
            fragmentTransaction.commit();

            // The back button is hidden on step 1 and shown on every later step.
            if(position > 1) {
                backButton.setVisibility(View.VISIBLE);
            } else {
                backButton.setVisibility(View.GONE);
            }
        }
    }
}
