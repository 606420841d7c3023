/*
 * Collects a new user's forename, surname, email, PIN and photo, validates them, and asks
 * SyncManager to register the user on the server before moving to the witness step. The complete
 * button runs submit. submit calls validateForm and, only when that returns null, calls
 * registerUser, which also needs a docked device. The photo arrives asynchronously: the camera
 * button opens ResidentCameraFragment, and the PhotoCapturedEvent delivered over the injected bus
 * sets photoPath and the decoded photo that validation and the witness step rely on. Bus
 * subscriptions are live from onCreate until onDestroy.
 */
package com.dorrevik.pcs.login;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.help.HelpFragment;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.CareListFragment;
import com.dorrevik.pcs.manager.SessionManager;
import com.dorrevik.pcs.manager.SyncManager;
import com.dorrevik.pcs.model.lookup.Professional;
import com.dorrevik.pcs.settings.AppPreferences;
import com.dorrevik.pcs.ui.LoadingDialog;
import com.dorrevik.pcs.ui.MessageDialog;
import com.dorrevik.pcs.util.FontUtils;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

@Instrumented
public class AddUserFragment extends CareListFragment {
    /**
     * Event bus through which this fragment receives PhotoCapturedEvent and AddUserEvent; filled
     * by injection in onCreate.
     */
    @Inject
    Bus bus;

    /**
     * Checks whether the device is docked and sends the add-user request.
     */
    @Inject
    SyncManager manager;

    private EditText forenameInput;
    private EditText surnameInput;
    private EditText emailInput;
    private EditText emailConfirmInput;
    private EditText pinInput;
    private EditText pinConfirmInput;
    /**
     * Path of the last captured photo, handed on to the witness step; it may be empty if the
     * capture reported none.
     */
    private String photoPath;
    /**
     * Decoded bitmap of that photo; validateForm refuses to submit while it is null.
     */
    private Bitmap photo;
    private ImageView photoView;

    /**
     * Kept in a field so the asynchronous addUser callbacks can dismiss the dialog that was shown
     * before the request.
     */
    private LoadingDialog progressDialog;

    @Override
    protected String getScreenName() {
        return getString(R.string.help_location_add_user_new);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection must come first because bus is null until it runs, so the register call below
        // would fail.
        PCSApplication.getComponent(getActivity()).inject(this);
        super.onCreate(savedInstanceState);

        // From here until onDestroy the @Subscribe methods receive posted events.
        bus.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bus.unregister(this);
    }

    public static AddUserFragment newInstance() {
        AddUserFragment newFragment = new AddUserFragment();
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Load UI from resources
        View rootView = inflater.inflate(R.layout.add_user_dialog, container, false);

        // Find forename and surname inputs
        forenameInput = (EditText)rootView.findViewById(R.id.editForename);
        surnameInput = (EditText)rootView.findViewById(R.id.editSurname);

        // Find email and email confirmation inputs
        emailInput = (EditText)rootView.findViewById(R.id.editEmail);
        emailConfirmInput = (EditText)rootView.findViewById(R.id.editEmailConfirm);

        // Find PIN and PIN confirmation inputs
        pinInput = (EditText)rootView.findViewById(R.id.editPin);
        pinConfirmInput = (EditText)rootView.findViewById(R.id.editPinConfirm);

        // Find photo view
        photoView = (ImageView)rootView.findViewById(R.id.professionalImageView);

        // Find help button
        final TextView helpButton =  (TextView)rootView.findViewById(R.id.helpButton);

        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpFragment fragment = HelpFragment.newInstance(SessionManager.getCurrentLocation());
                fragment.show(getFragmentManager(), "");
                // The button stays disabled for 2000 ms, so repeated taps in that time cannot
                // stack several help dialogs.
                helpButton.setEnabled(false);
                helpButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        helpButton.setEnabled(true);
                    }
                }, 2000);

            }
        });

        // Set click listener for complete button
        Button completeButton = (Button)rootView.findViewById(R.id.completeButton);
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // Set click listener for camera button
        rootView.findViewById(R.id.camera_button_capture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Create camera fragment
                ResidentCameraFragment cameraFragment = ResidentCameraFragment.newInstance();

                // Navigate to the camera
                listener2.showMessageWithCode(cameraFragment, "professionalCamera", 1);
            }
        });

        // Set font library for views
        FontUtils.applyFonts(getActivity(), rootView);

        return rootView;
    }

    /**
     * Handler for the complete button: it shows the first validation message as a long toast and
     * stops, otherwise it starts registration.
     */
    private void submit() {
        // validate form
        String validationError = validateForm();

        if (validationError != null) {
            Toast.makeText(getActivity(), validationError, Toast.LENGTH_LONG).show();
            return;
        }

        // register user
        registerUser();

    }

    /**
     * Sends forename, surname and email to the server URL stored in preferences; the PIN and photo
     * are not part of this request and go to the witness step only after it succeeds.
     */
    private void registerUser() {
        // Without a docked device no request is made, and a dialog that cannot be cancelled tells
        // the user to dock.
        if (!manager.isDeviceDocked()) {
            MessageDialog messageDialog = new MessageDialog(getActivity(), 1, R.string.add_user_dock_device);
            messageDialog.setCancelable(false);
            messageDialog.show();
            return;
        }

        progressDialog = new LoadingDialog(getActivity());
        progressDialog.show();


        manager.addUser(
                AppPreferences.getServerUrl(getActivity()),
                forenameInput.getText().toString(),
                surnameInput.getText().toString(),
                emailInput.getText().toString(),
                new SyncManager.AddUserCallback() {

                    @Override
                    public void onSuccess() {
                        // Dismissed first in both callbacks so the loading dialog is closed
                        // whichever way the request ends.
                        progressDialog.dismiss();

                        // The Professional is built from the input fields as they read when this
                        // callback runs, PIN included, and passed with the photo path to the
                        // witness screen as a NEW witness.
                        AddUserFragment2 fragment = AddUserFragment2.newInstance(
                            new Professional(0, forenameInput.getText().toString(), surnameInput.getText().toString(), true, pinInput.getText().toString(), emailInput.getText().toString()),
                            photoPath,
                            AddUserFragment2.WitnessType.NEW.getId()
                        );

                        // witness pin
                        listener2.showMessageWithCode(fragment, "addUserWitnessFragment", 3);
                    }

                    @Override
                    public void onFailure(String error) {
                        // A non-empty server error is inserted into the formatted failure text, so
                        // an error of "timeout" fills add_user_failed_error_message with
                        // "timeout"; a null or empty error falls back to the plain add_user_failed
                        // text.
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

    /**
     * Checks the fields in a fixed order and returns the first failing message, or null when all
     * pass; only that field gets an error marker and focus. Example: forename "Ann" with an empty
     * surname gives "Please enter a surname", and no later field is checked.
     */
    private String validateForm() {
        String error = null;

        // Clears markers left by an earlier attempt so only the current failure is shown.
        forenameInput.setError(null);
        surnameInput.setError(null);
        emailInput.setError(null);
        emailConfirmInput.setError(null);
        pinInput.setError(null);
        pinConfirmInput.setError(null);

        if (TextUtils.isEmpty(forenameInput.getText().toString())) {
            error = "Please enter a forename";
            forenameInput.setError(error);
            forenameInput.requestFocus();
        } else if (TextUtils.isEmpty(surnameInput.getText().toString())) {
            error = "Please enter a surname";
            surnameInput.setError(error);
            surnameInput.requestFocus();
        } else if (TextUtils.isEmpty(emailInput.getText().toString())) {
            error = "Please enter an email address";
            emailInput.setError(error);
            emailInput.requestFocus();
        } else if (TextUtils.isEmpty(emailConfirmInput.getText().toString())) {
            error = "Please confirm your email address";
            emailConfirmInput.setError(error);
            emailConfirmInput.requestFocus();
        } else if (!emailInput.getText().toString().equals(emailConfirmInput.getText().toString())) {
            error = "Email addresses do not match";
            emailConfirmInput.setError(error);
            emailConfirmInput.requestFocus();
        } else if (!Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString()).matches()) {
            error = "Please enter a valid email address";
            emailInput.setError(error);
            emailInput.requestFocus();
        } else if (TextUtils.isEmpty(pinInput.getText().toString())) {
            error = "Please enter a PIN";
            pinInput.setError(error);
            pinInput.requestFocus();
        } else if (pinInput.getText().toString().length() < 6) {
            error = "PIN must be 6 numbers";
            pinInput.setError(error);
            pinInput.requestFocus();
        } else if (TextUtils.isEmpty(pinConfirmInput.getText().toString())) {
            error = "Please confirm your PIN";
            pinConfirmInput.setError(error);
            pinConfirmInput.requestFocus();
        } else if (pinConfirmInput.getText().toString().length() < 6) {
            error = "PIN must be 6 numbers";
            pinConfirmInput.setError(error);
            pinConfirmInput.requestFocus();
        } else if (!pinInput.getText().toString().equals(pinConfirmInput.getText().toString())) {
            error = "PINs do not match";
            pinConfirmInput.setError(error);
            pinConfirmInput.requestFocus();
        } else if (photo == null) {
            error = "Please take a photo of yourself";
        }

        return error;
    }

    @Override
    public String getTitle() {
        return getActivity().getString(R.string.add_user_title);
    }

    /**
     * An AddUserEvent posted on the bus clears the current selection through listener2.
     */
    @Subscribe
    public void onNavigationEvent(AddUserFragment2.AddUserEvent event) {
        listener2.clearSelection();
    }

    @Subscribe
    public void onPhotoTaken(ResidentCameraFragment.PhotoCapturedEvent event) {
        // Each capture replaces the previous path and photo, even when the new path is empty.
        photoPath = event.getPath();
        photo = null;

        // The image stays hidden if the path is empty or decoding throws, so a failed capture
        // leaves no old preview visible. The photo field is cleared so an old photo cannot pass.
        photoView.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(photoPath)) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Asks for a bitmap with 32-bit ARGB pixels.
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                photo = BitmapFactoryInstrumentation.decodeFile(photoPath, options);
                photoView.setImageBitmap(photo);

                photoView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                // The exception is logged and the preview stays hidden.
                Log.w("Invatech", "Failed to render professional photo", e);
            }
        }
    }

}
