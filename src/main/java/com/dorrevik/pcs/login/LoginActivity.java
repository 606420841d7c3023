package com.dorrevik.pcs.login;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelperManager;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.BaseActivity;
import com.dorrevik.pcs.main.MainCallbacks;
import com.dorrevik.pcs.main.dialogs.WitnessDialog.Mode;
import com.dorrevik.pcs.main.settings.DeviceSettingsFragment;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.dorrevik.pcs.manager.SyncManager;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.settings.AppPreferences;
import com.dorrevik.pcs.ui.sync.SyncFragment;
import com.dorrevik.pcs.util.FontUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Login screen host. An unenrolled device first shows the enrollment scanner and the first sync,
 * a device with no care home chosen shows the device settings, and then the PIN login, from which
 * users are added or their PIN reset. Screens go on a back stack in the content frame.
 */
public class LoginActivity extends BaseActivity implements MainCallbacks, EnrollmentFragment.EnrollmentListener {

    /**
     * Set by the component's inject call in onCreate; no field here holds a value before that
     * call.
     */
    @Inject
    DictionaryManager organisationManager;
    @Inject
    ProfessionalManager professionalManager;
    @Inject
    SyncManager syncManager;
    @Inject
    Bus bus;
    @Inject
    DatabaseHelperManager databaseManager;

    private TextView titleView;
    private Button backButton;
    private ViewGroup actionsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must finish before onResume, which ends sessions and registers this activity
        // on the bus.
        PCSApplication.getComponent(this).inject(this);

        setContentView(R.layout.activity_login);
        FontUtils.applyFonts(this, findViewById(R.id.login_activity_container));

        titleView = (TextView) findViewById(R.id.header_title_text);
        actionsLayout = (ViewGroup) findViewById(R.id.login_actions_layout);
        backButton = (Button) findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here showLoading pops one screen, so the header back button steps back one
                // screen.
                showLoading();
            }
        });

        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Back is offered only above the first screen.
                backButton.setVisibility(getSupportFragmentManager().getBackStackEntryCount() > 0 ? View.VISIBLE : View.GONE);
            }
        });

        // A recreated activity keeps the screens its fragment manager restored.
        if (savedInstanceState == null) {
            showStartScreen();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back on the login screen nobody is logged in any more.
        professionalManager.endAllSessions();
        // Registered only while resumed and unregistered in onPause, so a NavigateToLoginEvent
        // posted while this screen is paused is not received.
        bus.register(this);
    }

    @Override
    protected void onPause() {
        bus.unregister(this);
        super.onPause();
    }

    /**
     * Clears the back stack and shows the first screen this device still needs: enrollment, then
     * the care home choice, then the PIN login.
     */
    private void showStartScreen() {
        Fragment fragment;
        // The checks run in this order, so a device without a serial is enrolled before it is
        // asked for a care home.
        if (AppPreferences.getDeviceSerial(this) == null) {
            fragment = BarcodeScanFragment.newInstance();
        } else if (AppPreferences.getOrganisationLocation(this) == -1) {
            fragment = DeviceSettingsFragment.newInstance(true);
        } else {
            fragment = LoginFragment.newInstance();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Emptying the back stack first makes the new screen the root, which hides the back
        // button.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // State loss is allowed because this runs from bus events and callbacks as well as
        // onCreate. The commit then does not throw after state is saved, but the change may be
        // lost if the activity is recreated.
        fragmentManager.beginTransaction().replace(R.id.content_frame, fragment, "loginRootFragment").commitAllowingStateLoss();
    }

    @Subscribe
    public void onNavigateToLogin(LoginEvents.NavigateToLoginEvent event) {
        showStartScreen();
    }

    /**
     * The enrollment scanner is ready; it has no title, back step or actions.
     */
    @Override
    public void onBarcodeScanned(String barcode) {
        titleView.setText(R.string.proactive_care_system);
        actionsLayout.removeAllViews();
    }

    /**
     * After enrollment the first full download runs; its end brings the next start step.
     */
    @Override
    public void onEnrollmentComplete() {
        // Shown as a dialog, so the back stack under the scanner is left as it is.
        SyncFragment.newInstance(true, 0, true).show(getSupportFragmentManager(), "syncFragment");
    }

    @Override
    public void showMessage(Fragment fragment, String tag) {
        showMessageWithCode(fragment, tag, 0);
    }

    /**
     * Code 1 shows the fragment as a dialog; any other code puts it on the back stack, sliding in
     * for code 3.
     */
    @Override
    public void showMessageWithCode(Fragment fragment, String tag, int code) {
        // Code 1 casts to DialogFragment, so a plain Fragment passed with code 1 throws
        // ClassCastException.
        if (code == 1) {
            ((DialogFragment) fragment).show(getSupportFragmentManager(), tag);
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (code == 3) {
                transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
            }
            transaction.replace(R.id.content_frame, fragment, tag);
            // The tag also names the back stack entry.
            transaction.addToBackStack(tag);
            transaction.commit();
        }
    }

    @Override
    public void setViewsVisible(ArrayList<View> views, Boolean visible, Boolean canScroll) {
        // Each call replaces all the actions; an empty list leaves the actions layout empty.
        actionsLayout.removeAllViews();
        for (View view : views) {
            actionsLayout.addView(view);
        }
        // The Boolean is unboxed here, so a null visible throws NullPointerException.
        actionsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Goes back one screen.
     */
    @Override
    public void showLoading() {
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Goes back to the first screen, e.g. once a user has been added.
     */
    @Override
    public void clearSelection() {
        // Every entry is popped, so the root screen set by showStartScreen is shown again.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * A step of the start has finished ("sync", "configSave"): the next start step is shown.
     */
    @Override
    public void showToast(String message) {
        showStartScreen();
    }

    /**
     * Nobody is logged in on this screen.
     */
    @Override
    public int getSelectedIndex() {
        // -1 stands for no logged-in professional.
        return -1;
    }

    /**
     * The MainCallbacks methods left empty are not used on the login screen.
     */
    @Override
    public void showItemStatus(Mode mode, int count) {

    }

    @Override
    public void showPatient(Patient patient) {

    }

    @Override
    public void updateCount(Boolean hasCount, int count) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void refreshList() {

    }
}
