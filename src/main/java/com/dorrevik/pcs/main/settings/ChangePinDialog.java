/*
 * Lets the user change their PIN inside a CareListFragment host. The update button first checks
 * the existing PIN for the host's selected index, then validates the new and confirmation fields,
 * and only then saves the new PIN. Cancel and a successful change both call listener2.showLoading.
 * Validation errors are set on the failing field, and the first one is also shown as a toast.
 */
package com.dorrevik.pcs.main.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.util.FontUtils;
import com.dorrevik.pcs.main.CareListFragment;
import com.dorrevik.pcs.manager.ProfessionalManager;

import java.util.ArrayList;

import javax.inject.Inject;

public class ChangePinDialog extends CareListFragment {

	private EditText existingPinField;
    private EditText newPinField;
    private EditText confirmPinField;

	@Inject
	ProfessionalManager userManager;

	/**
	 * The arguments bundle is empty and nothing reads it back.
	 */
	public static ChangePinDialog newInstance() {

		ChangePinDialog fragment = new ChangePinDialog();

		Bundle args = new Bundle();
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public String getTitle() {
		return getActivity().getString(R.string.update_pin_number);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        // Injects userManager before super.onCreate runs.
        PCSApplication.getComponent(getActivity()).inject(this);		
		super.onCreate(savedInstanceState);
	}

    @Override
    protected String getScreenName() {
        return getString(R.string.help_location_change_PIN);
    }



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.options_pin, container, false);
		
		FontUtils.applyFonts(getActivity(), root);

		existingPinField = ((EditText) root.findViewById(R.id.user_existing_pin_field));
		newPinField =      ((EditText) root.findViewById(R.id.user_new_pin_field));
		confirmPinField =  ((EditText) root.findViewById(R.id.user_confirm_new_pin_field));

		((Button) root.findViewById(R.id.cancel_button)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaves without saving, through the same call that follows a successful change.
				listener2.showLoading();
			}
		});
		
		((Button) root.findViewById(R.id.update_button)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updatePin();
			}
		});

        EditText confirmPinInput = (EditText) root.findViewById(R.id.user_confirm_new_pin_field);
		
		return root;
	}

    /**
     * Validate new PIN details and add as new error to relevant field
     * @return error string or null if no error
     */
    private String validatePin() {
        // Checks stop at the first failure, in this order: new PIN empty, new PIN shorter than 6,
        // confirmation empty, confirmation shorter than 6, then mismatch. Only length is tested,
        // so "abcdef" or a 7-character value passes when both fields match.
        String error = null;

        // Clearing all three errors first removes marks left by an earlier attempt, including the
        // incorrect-existing-PIN error.
        newPinField.setError(null);
        confirmPinField.setError(null);
        existingPinField.setError(null);

        if (TextUtils.isEmpty(newPinField.getText().toString())) {
            newPinField.setError("Please enter a PIN");
            newPinField.requestFocus();

            error = "Please enter a PIN";
        } else if (newPinField.getText().toString().length() < 6) {
            newPinField.setError("PIN must be 6 numbers");
            newPinField.requestFocus();

            error = "PIN must be 6 numbers";
        } else if (TextUtils.isEmpty(confirmPinField.getText().toString())) {
            confirmPinField.setError("Please confirm your PIN");
            confirmPinField.requestFocus();

            error = "Please confirm your PIN";
        } else if (confirmPinField.getText().toString().length() < 6) {
            confirmPinField.setError("PIN must be 6 numbers");
            confirmPinField.requestFocus();

            error = "PIN must be 6 numbers";
        } else if (!newPinField.getText().toString().equals(confirmPinField.getText().toString())) {
            confirmPinField.setError("PINs do not match");
            confirmPinField.requestFocus();

            error = "PINs do not match";
        }

        return error;
    }

    /**
     * Change user PIN if new details valid
     */
    public void updatePin() {
        try {
            // The existing PIN is verified before the new fields are looked at, so a wrong
            // existing PIN only marks that field and shows no toast.
            if (userManager.verifyPin(listener2.getSelectedIndex(), existingPinField.getText().toString())) {
                String error = validatePin();
                if (error != null) {
                    // show the first error
                    Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
                } else {
                    userManager.changePin(listener2.getSelectedIndex(), newPinField.getText().toString());
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.pin_code_updated), Toast.LENGTH_LONG).show();
                    listener2.showLoading();
                }

            } else {
                existingPinField.setError(getActivity().getString(R.string.pin_error_incorrect_prompt));
                existingPinField.requestFocus();
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Error changing PIN", Toast.LENGTH_LONG).show();
        }
    }

	
	@Override
	public void refreshViews() {
		
		ArrayList<View> fadingViews = new ArrayList<View>();
		
		if (listener2 != null)
			listener2.setViewsVisible(fadingViews, canShowActions(), canScroll());
	}
}
