/*
 * Shows a modal, title-less dialog that asks for the admin PIN and reports the result to an
 * AdminPinListener. The constructor injects a ProfessionalManager and keeps the listener, and
 * onCreate wires the two buttons. Login runs submitPin, which checks the entered text with
 * verifyAdminPin; on success it hides the keyboard, calls onPinVerified and dismisses. Cancel goes
 * through cancel(), whose cancel listener calls onPinCancelled, so each button ends in one
 * callback at most.
 */
package com.dorrevik.pcs.main.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.util.FontUtils;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.manager.ProfessionalManager;

import javax.inject.Inject;

/**
 * Modal dialog prompting for Admin password
 */
public class AdminPinDialog extends Dialog {

    public interface AdminPinListener {
        void onPinVerified();
        void onPinCancelled();
    }

    @Inject
    ProfessionalManager userManager;

    private AdminPinListener listener;

    private EditText pinField;

    public AdminPinDialog(Context context, AdminPinListener listener) {
        super(context, R.style.base_dialog);
        // The no-title feature has to be requested before any content is set, so it is done here,
        // ahead of setContentView in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fills userManager from the application component; submitPin depends on it being set.
        PCSApplication.getComponent(context).inject(this);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admin_pin_dialog);
        // Back presses and outside touches no longer close the dialog, so the listener only hears
        // through the two buttons.
        setCancelable(false);
        View dialogContainer = this.findViewById(R.id.custom_dialog_container);
        FontUtils.applyFonts(this.getContext(), dialogContainer);

        pinField = (EditText) findViewById(R.id.userPinTextBox);
        Button cancelButton = (Button) findViewById(R.id.admin_user_cancel_button);
        Button loginButton = (Button) findViewById(R.id.admin_user_login_button);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss() so the cancel listener set below runs and the
                // caller gets onPinCancelled.
                AdminPinDialog.this.cancel();
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPin();
            }
        });

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onPinCancelled();
            }
        });
    }

    /**
     * Empty text is rejected before verifyAdminPin is called. A wrong PIN leaves the dialog open
     * with an error shown on the field.
     */
    private void submitPin() {
        if (pinField.getText().toString().length() == 0) {
            pinField.setError(getContext().getString(R.string.pin_error_enter_prompt));
        } else if (!userManager.verifyAdminPin(pinField.getText().toString())) {
            pinField.setError(getContext().getString(R.string.pin_error_incorrect_prompt));
        } else {
            hideKeyboard();
            listener.onPinVerified();
            // dismiss() does not run the cancel listener, so a verified PIN never also reports
            // onPinCancelled.
            this.dismiss();
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 asks to hide the soft keyboard for the window that the PIN field belongs to.
        imm.hideSoftInputFromWindow(pinField.getWindowToken(), 0);
    }
}
