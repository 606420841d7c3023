/*
 * Add-user entry screen with two paths: creating a new account through AddUserFragment, or signing
 * in with an existing user name and PIN. Sign-in first looks up the user name as a professional
 * code stored on the device. It goes ahead when no professional is found or the found one's
 * contract has ended, and otherwise shows an existing-user dialog. loginExistingUser then needs a
 * docked device, sends the credentials through SyncManager and, on success, opens the witness
 * screen for the returned professional. Bus registration from onCreate to onDestroy lets
 * AddUserEvent clear the selection.
 */
package com.dorrevik.pcs.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.help.HelpFragment;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.CareListFragment;
import com.dorrevik.pcs.main.MenuButton;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.dorrevik.pcs.manager.SessionManager;
import com.dorrevik.pcs.manager.SyncManager;
import com.dorrevik.pcs.model.lookup.Professional;
import com.dorrevik.pcs.settings.AppPreferences;
import com.dorrevik.pcs.ui.LoadingDialog;
import com.dorrevik.pcs.ui.MessageDialog;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class AddUserLoginFragment extends CareListFragment {

    @Inject
    Bus bus;

    @Inject
    SyncManager manager;

    /**
     * Used only to look up a stored professional by the entered user name.
     */
    @Inject
    ProfessionalManager loginManager;

    private EditText userNameInput;
    private EditText pinInput;

    /**
     * Held in a field so the loginUser callbacks can dismiss it.
     */
    private LoadingDialog progressDialog;

    public static AddUserLoginFragment newInstance() {
        AddUserLoginFragment newFragment = new AddUserLoginFragment();
        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes before register because bus is null until it runs.
        PCSApplication.getComponent(getActivity()).inject(this);
        super.onCreate(savedInstanceState);

        bus.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bus.unregister(this);
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.help_location_add_user_login);
    }

    /**
     * Offers a single sync menu action; nothing is passed on while listener2 is not yet set.
     */
    @Override
    public void refreshViews() {
        ArrayList<View> actions = new ArrayList<View>();

        actions.add(new MenuButton(getActivity(), getString(R.string.menu_synch), R.drawable.ic_sync));

        if (listener2 != null) {
            listener2.setViewsVisible(actions, canShowActions(), canScroll());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Load UI from resources
        View rootView = inflater.inflate(R.layout.add_user_log_in, container, false);

        // Set create account button listener
        rootView.findViewById(R.id.createAccountButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddUserFragment fragment = AddUserFragment.newInstance();
                // Hands the new-account form to listener2 under the tag addUserFragment.
                listener2.showMessageWithCode(fragment, "addUserFragment", 3);

            }
        });

        // Find login button
        View userPinLoginButton = rootView.findViewById(R.id.userPinLoginButton);

        // Find user name and PIN inputs
        userNameInput = (EditText)rootView.findViewById(R.id.userName);
        pinInput = (EditText)rootView.findViewById(R.id.userPIN);

        // Find help button
        final TextView helpButton =  (TextView)rootView.findViewById(R.id.helpButton);

        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpFragment fragment = HelpFragment.newInstance(SessionManager.getCurrentLocation());
                fragment.show(getFragmentManager(), "");
                // Disabled for 2000 ms so quick repeated taps cannot open more help dialogs.
                helpButton.setEnabled(false);
                helpButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        helpButton.setEnabled(true);
                    }
                }, 2000);
            }
        });

        userPinLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // trying to login using exiting user account rather than creating a new user
                if (userNameInput.getText().length() > 0) {

                    Professional loginWithExisting = loginManager.findProfessionalByCode(userNameInput.getText().toString());

                    // Taken once per tap and compared with the stored professional's contract end.
                    final Date now = new Date();

                    // if we have exiting user then
                    // a) it's expired and the use can log in, or
                    // b) it's active and there can only be one user account per device so we show a dialog
                    if (loginWithExisting == null) {
                        loginExistingUser();
                    } else if (loginWithExisting.getContractEnd().before(now)) {
                        //login
                        loginExistingUser();
                    } else {
                        // Reached only for a stored professional whose contract ends after now.
                        // For example, a contract that ended yesterday lets login go ahead, while
                        // one ending tomorrow shows this dialog.
                        MessageDialog messageDialog = new MessageDialog(getActivity(), 1, getString(R.string.existing_user_already_on_device));
                        messageDialog.setCancelable(false);
                        messageDialog.show();
                    }
                }

            }

        });

        return rootView;
    }

    @Override
    public String getTitle() {
        return getActivity().getString(R.string.add_user_title);
    }

    @Subscribe
    public void onNavigationEvent(AddUserFragment2.AddUserEvent event) {
        listener2.clearSelection();
    }

    /**
     * Same docking rule as new-user registration: on an undocked device only a non-cancellable
     * dialog is shown, and no request is sent.
     */
    private void loginExistingUser() {
        if (!manager.isDeviceDocked()) {
            MessageDialog messageDialog = new MessageDialog(getActivity(), 1, R.string.add_user_dock_device);
            messageDialog.setCancelable(false);
            messageDialog.show();
            return;
        }

        progressDialog = new LoadingDialog(getActivity());
        progressDialog.show();

        manager.loginUser(
                AppPreferences.getServerUrl(getActivity()),
                userNameInput.getText().toString(),
                pinInput.getText().toString(),
                new SyncManager.LoginCallback() {

                    @Override
                    public void onSuccess(Professional professional) {
                        progressDialog.dismiss();

                        // The professional comes from the login callback; the photo path is empty
                        // because no photo is taken on this path, and the witness type is
                        // EXISTING.
                        AddUserFragment2 fragment = AddUserFragment2.newInstance(
                                professional,
                                "",
                                AddUserFragment2.WitnessType.EXISTING.getId()
                        );

                        // witness pin
                        listener2.showMessageWithCode(fragment, "addUserWitnessFragment", 3);
                    }

                    @Override
                    public void onFailure(String error) {
                        // A non-empty error string is included in the failure text; a null or
                        // empty one uses the plain failure message.
                        progressDialog.dismiss();

                        // Set up error message text based on error
                        String errorMessage = (!TextUtils.isEmpty(error)) ? getString(R.string.add_user_failed_error_message, error) : getString(R.string.add_user_failed);

                        // user details could not be registered
                        MessageDialog messageDialog = new MessageDialog(getActivity(), 1, errorMessage);
                        messageDialog.setCancelable(false);
                        messageDialog.show();
                    }
                }
        );
    }
}
