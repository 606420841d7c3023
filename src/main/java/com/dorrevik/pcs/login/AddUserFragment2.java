/*
 * A witness-approval screen for adding a new professional, re-adding an existing one, or resetting
 * a PIN. newInstance packs the professional, photo path and witness type into arguments, and
 * onCreate unpacks them after injection. onCreateView fills in the name, email and photo, fills a
 * spinner with professionals who may witness, and wires the witness button. A click verifies the
 * chosen witness's PIN and requires the device to be docked. It then sends one of three
 * SyncManager requests to the configured server. On success it posts AddUserEvent or
 * ForgotPinEvent on the bus and calls listener2.showLoading().
 */
package com.dorrevik.pcs.login;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.analytics.AnalyticsLogger;
import com.dorrevik.pcs.help.HelpFragment;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.CareListFragment;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.dorrevik.pcs.manager.SessionManager;
import com.dorrevik.pcs.manager.SyncManager;
import com.dorrevik.pcs.model.lookup.Professional;
import com.dorrevik.pcs.settings.AppPreferences;
import com.dorrevik.pcs.ui.CustomSpinnerView;
import com.dorrevik.pcs.ui.LoadingDialog;
import com.dorrevik.pcs.ui.MessageDialog;
import com.dorrevik.pcs.ui.adapter.ProfessionalSpinnerAdapter;
import com.dorrevik.pcs.util.FontUtils;
import com.squareup.otto.Bus;

import java.util.List;

import javax.inject.Inject;

public class AddUserFragment2 extends CareListFragment {

    /**
     * The injected fields below are filled by the component's inject call at the start of
     * onCreate, through AddUserFragment_MembersInjector; they keep their names as declared even
     * where the name differs from the type.
     */
    @Inject
    ProfessionalManager userManager;
    @Inject
    DictionaryManager professionalManager;
    @
    Inject
    Bus bus;
    @Inject
    AnalyticsLogger helpRepository;
    @Inject
    SyncManager deviceManager;

    /**
     * The professional being added or having the PIN reset; it is shown on screen and passed
     * unchanged to every SyncManager request.
     */
    private Professional professional;
    /**
     * The witness whose PIN is checked. It stays null until the spinner yields a selection, and a
     * null value makes the witness button report an incorrect PIN.
     */
    private Professional selectedProfessional;
    private CustomSpinnerView userSpinner;
    /**
     * Holds 1, 2 or 3, matching the WitnessType ids NEW, EXISTING and FORGOT_PIN; it picks the
     * photo source, the title and the submit call, and any other value submits nothing and gives
     * an empty title.
     */
    private int witnessType;
    /**
     * Decoded for display only when witnessType is 1, but passed to all three SyncManager
     * requests.
     */
    private String photoFilePath;
    /**
     * Shared by the three submit methods; each replaces it and its callbacks dismiss that
     * instance.
     */
    private LoadingDialog progressDialog;

    /**
     * The argument keys here must match those read in onCreate; arguments are kept by the
     * framework, so the values survive recreation of the fragment.
     */
    public static AddUserFragment2 newInstance(Professional professional,
                                              String photoFilePath,
                                              int witnessType) {
        AddUserFragment2 fragment = new AddUserFragment2();
        Bundle args = new Bundle();
        args.putSerializable("professional", professional);
        args.putString("photoFilePath", photoFilePath);
        args.putInt("userWitnessType", witnessType);
        fragment.setArguments(args);
        return fragment;
    }

    public AddUserFragment2() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before the superclass's onCreate, so the injected fields are already set
        // by the time any base-class code runs.
        PCSApplication.getComponent(getActivity()).inject(this);

        super.onCreate(savedInstanceState);

        // Without arguments, professional stays null and witnessType stays 0, and onCreateView
        // dereferences professional, so callers must use newInstance.
        if (getArguments() != null) {
            professional = (Professional) getArguments().getSerializable("professional");
            photoFilePath = getArguments().getString("photoFilePath");
            witnessType = getArguments().getInt("userWitnessType");
        }
    }

    @Override
    protected String getScreenName() {
        // Returns the same resource for all three witness types.
        return getString(R.string.help_location_add_user_new_witness);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_user_change_approval, container, false);

        FontUtils.applyFonts(getActivity(), view);

        TextView professionalName = (TextView) view.findViewById(R.id.professionalName);
        TextView professionalEmail = (TextView) view.findViewById(R.id.professionalEmail);
        TextView usernameTextView = (TextView) view.findViewById(R.id.username_prompt);

        // Forename and surname are joined with one space, e.g. "Ann" and "Lee" give "Ann Lee".
        professionalName.setText(professional.getForename() + " " + professional.getSurname());
        professionalEmail.setText(professional.getEmail());

        final TextView helpButton = (TextView) view.findViewById(R.id.helpButton);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HelpFragment aboutFragment = HelpFragment.newInstance(SessionManager.getCurrentLocation());
                aboutFragment.show(getFragmentManager(), "");

                // The button is disabled for 2000 ms after a tap, so a quick second tap cannot
                // open another help dialog on top of the first.
                helpButton.setEnabled(false);
                helpButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        helpButton.setEnabled(true);
                    }
                }, 2000);
            }
        });

        // The spinner is set up before the button because the button's handler reads
        // selectedProfessional, which the spinner code fills.
        setupUserSpinner(view);
        setupWitnessButton(view);

        final ImageView professionalImageView = (ImageView) view
                .findViewById(R.id.professionalImageView);

        // The username prompt is shown only in the new-user flow.
        if(witnessType != WitnessType.NEW.id) {
            usernameTextView.setVisibility(View.GONE);
        }

            // For type 1 the photo is decoded from the captured file. Types 2 and 3 take it from
            // the Professional object. Any other value leaves the image view as the layout defines
            // it.
            switch (witnessType) {
                case 1:
                    if(!TextUtils.isEmpty(photoFilePath)) {
                        try {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // ARGB_8888 decodes at full colour depth, four bytes per pixel.
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            professionalImageView.setImageBitmap(BitmapFactory.decodeFile(photoFilePath, options));
                            professionalImageView.setVisibility(View.VISIBLE);
                        }
                        catch(Exception e) {
                            Log.w("Invatech", "Failed to render professional photo", e);
                        }
                    }
                    break;
                case 2:
                case 3:
                    // When the professional carries no bitmap, no image is set.
                    if (professional.getPhotoBitmap() != null) {
                        Bitmap professionalImage = professional.getPhotoBitmap();
                        if (professionalImage == null) {
                            professionalImage = BitmapFactory.decodeResource(getActivity().getResources(),
                                    R.drawable.default_user_icon);
                        }

                        professionalImageView.setImageBitmap(professionalImage);

                    }
                    break;
            }
        return view;
    }

    private void setupUserSpinner(View view) {
        // Only professionals holding the CAN_WITNESS_ADDING_NEW_USER permission are offered as
        // witnesses.
        final List<Professional> professionals = userManager
                .getProfessionalsByRole(ProfessionalManager.Permission.CAN_WITNESS_ADDING_NEW_USER.getId(), null);

        userSpinner = (CustomSpinnerView) view.findViewById(R.id.user_select_spinner);
        ProfessionalSpinnerAdapter professionalAdapter = new ProfessionalSpinnerAdapter(getActivity(),
                professionals, null);
        userSpinner.setAdapter(professionalAdapter);
        // Each selection change replaces selectedProfessional with the spinner's current item.
        userSpinner.setSpinnerListener(new AdapterView.OnItemSelectedListener() {
        	
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (professionals != null)
                    selectedProfessional = (Professional) userSpinner.getSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        
        
        // Reads the current item at once, so selectedProfessional is set even before any selection
        // callback arrives; any exception is ignored and leaves it null.
        if (professionals != null) {
            try {
                selectedProfessional = (Professional) userSpinner.getSelectedItem();
            } catch (Exception ex) {

            }
        }
    }

    private void setupWitnessButton(View view) {
        final EditText userPinTextBox = (EditText) view.findViewById(R.id.userPinTextBox);
        final Button witnessButton = (Button) view.findViewById(R.id.witness_button);

        witnessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in order: first an empty PIN, then a missing witness or a PIN
                // that fails verifyPin. Both errors appear on the PIN box, and only a verified PIN
                // goes on.
                if (userPinTextBox.getText().toString().length() == 0) {
                    userPinTextBox.setError(getActivity().getString(R.string.pin_error_enter_prompt));

                } else if(selectedProfessional == null
                        || !userManager.verifyPin(selectedProfessional.getId(), userPinTextBox.getText().toString())) {
                    userPinTextBox.setError(getActivity().getString(R.string.pin_error_incorrect_prompt));
                }
                else {
                    IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

                        // The dock check comes after PIN verification. On an undocked device only
                        // the dialog appears and nothing is sent, so the user must tap witness
                        // again once the device is docked.
                        if(!deviceManager.isDeviceDocked()) {
                            // Show a warning when the device is not docked
                            MessageDialog messageDialog = new MessageDialog(getActivity(),
                                    1,
                                    R.string.add_user_dock_device);
                            messageDialog.setCancelable(false);
                            messageDialog.show();
                        }
                        else {
                            // Uses the raw ids 1 to 3, matching WitnessType; any other value does
                            // nothing.
                            switch (witnessType) {
                                case 1:
                                    submitNewWitness();
                                    break;
                                case 2:
                                    submitExistingWitness();
                                    break;
                                case 3:
                                    submitForgotPin();
                                    break;
                            }
                        }
                }
            }
        });
    }

    /**
     * Shows the loading dialog and asks addNewUser to register the professional, witnessed by the
     * selected professional, with the captured photo path; the result arrives through the
     * callback.
     */
    private void submitNewWitness() {
        progressDialog = new LoadingDialog(getActivity());
        progressDialog.show();

        // The witness id is read again from the spinner's current item at submit time.
        int selectedProfessionalId = ((Professional)userSpinner.getSelectedItem()).getId();

        this.deviceManager.addNewUser(AppPreferences.getServerUrl(getActivity()),
                this.professional, selectedProfessionalId, photoFilePath, new SyncManager.DeviceCallback() {
                    @Override
                    public void onSuccess(Professional newProfessional) {
                        // Both callbacks dismiss the loading dialog first. On success a dialog
                        // that cannot be cancelled is shown, then AddUserEvent is posted for bus
                        // subscribers.
                        progressDialog.dismiss();
                        MessageDialog messageDialog = new MessageDialog(getActivity(),
                                        0, R.string.add_user_success);
                        messageDialog.setCancelable(false);
                        messageDialog.show();

                        AddUserFragment2.this.bus.post(new AddUserFragment2.AddUserEvent());
                        listener2.showLoading();
                    }

                    @Override
                    public void onFailure(String error) {
                        progressDialog.dismiss();
                        String errorMsg;
                        // A non-empty server error is put into the detailed message, e.g.
                        // "timeout" is formatted into add_user_failed_error_message. A null or
                        // empty error gives the generic add_user_failed text.
                        if (!TextUtils.isEmpty(error)) {
                            errorMsg = AddUserFragment2.this.getString(R.string.add_user_failed_error_message, error);
                        } else {
                            errorMsg = AddUserFragment2.this.getString(R.string.add_user_failed);
                        }

                        MessageDialog messageDialog = new MessageDialog(getActivity(),
                                1, errorMsg);
                        messageDialog.setCancelable(false);
                        messageDialog.show();
                    }

        });
    }


    /**
     * Same flow as submitNewWitness, but calls addExistingUser for a professional already known.
     */
    private void submitExistingWitness() {
        progressDialog = new LoadingDialog(getActivity());
        progressDialog.show();

        int selectedProfessionalId = ((Professional)userSpinner.getSelectedItem()).getId();

        this.deviceManager.addExistingUser(AppPreferences.getServerUrl(getActivity()),
                this.professional, selectedProfessionalId, photoFilePath, new SyncManager.DeviceCallback() {
                    @Override
                    public void onSuccess(Professional professional) {
                        progressDialog.dismiss();
                        MessageDialog messageDialog = new MessageDialog(getActivity(),
                                        0, R.string.add_user_success);
                        messageDialog.setCancelable(false);
                        messageDialog.show();

                        AddUserFragment2.this.bus.post(new AddUserFragment2.AddUserEvent());
                        listener2.showLoading();
                    }

                    @Override
                    public void onFailure(String error) {
                        progressDialog.dismiss();
                        String errorMsg;
                        if (!TextUtils.isEmpty(error)) {
                            errorMsg = AddUserFragment2.this.getString(R.string.add_user_failed_error_message, error);
                        } else {
                            errorMsg = AddUserFragment2.this.getString(R.string.add_user_failed);
                        }

                        MessageDialog messageDialog = new MessageDialog(getActivity(),
                                1, errorMsg);
                        messageDialog.setCancelable(false);
                        messageDialog.show();
                    }

        });

    }

    /**
     * Same flow, but calls resetPin, and on success posts ForgotPinEvent instead of AddUserEvent.
     */
    private void submitForgotPin() {
        progressDialog = new LoadingDialog(getActivity());
        progressDialog.show();

        int selectedProfessionalId = ((Professional)userSpinner.getSelectedItem()).getId();

        this.deviceManager.resetPin(AppPreferences.getServerUrl(getActivity()),
                this.professional, selectedProfessionalId, photoFilePath, new SyncManager.DeviceCallback() {
                    @Override
                    public void onSuccess(Professional professional) {
                        progressDialog.dismiss();
                        MessageDialog messageDialog = new MessageDialog(getActivity(),
                                0, R.string.forgot_pin_success);
                        messageDialog.setCancelable(false);
                        messageDialog.show();

                        AddUserFragment2.this.bus.post(new AddUserFragment2.ForgotPinEvent());
                        listener2.showLoading();
                    }

                    @Override
                    public void onFailure(String error) {
                        progressDialog.dismiss();

                        String failureMessage;

                        // The detailed text is used when the server sent an error, otherwise
                        // forgot_pin_failed_error.
                        if (!TextUtils.isEmpty(error))
                            failureMessage = AddUserFragment2.this.getString(R.string.forgot_pin_failed_error_message, error);
                        else
                            failureMessage = AddUserFragment2.this.getString(R.string.forgot_pin_failed_error);

                        MessageDialog messageDialog = new MessageDialog(getActivity(),
                                1, failureMessage);
                        messageDialog.setCancelable(false);
                        messageDialog.show();
                    }

                });
    }

    /**
     * Types 1 and 2 share add_user_title and type 3 uses forgot_pin_title; any other value returns
     * "".
     */
    @Override
    public String getTitle() {
         String title = "";
        switch (witnessType) {
            case 1:
                title = getActivity().getString(R.string.add_user_title);
                break;
            case 2:
                title = getActivity().getString(R.string.add_user_title);
                break;
            case 3:
                title = getActivity().getString(R.string.forgot_pin_title);
                break;
        }

        return title;
    }

    /**
     * Empty marker classes posted on the Otto bus; subscribers tell them apart only by type.
     */
    public static class ForgotPinEvent {
        public ForgotPinEvent() {}
    }

    public static class AddUserEvent {
        public AddUserEvent() {}
    }

    /**
     * Its ids are the int values passed to newInstance; onCreateView compares against NEW.id,
     * while the switches use the literals 1 to 3.
     */
    public enum WitnessType {
        NEW(1),
        EXISTING(2),
        FORGOT_PIN(3);

        int id;

        WitnessType(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }
    }
}
