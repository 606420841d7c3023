package com.dorrevik.pcs.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.CareListFragment;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.dorrevik.pcs.model.lookup.Professional;
import com.dorrevik.pcs.ui.CustomSpinnerView;
import com.dorrevik.pcs.ui.adapter.ProfessionalSpinnerAdapter;
import com.dorrevik.pcs.util.FontUtils;

import javax.inject.Inject;

/**
 * PIN login: the user picks their name from the device users, enters their PIN and, when it
 * matches, the main screen opens for them. Also leads to adding a user and to a forgotten PIN.
 */
public class LoginFragment extends CareListFragment {

    @Inject
    ProfessionalManager professionalManager;

    private CustomSpinnerView userSpinner;
    private EditText pinField;

    /**
     * An empty arguments bundle is set, so getArguments is not null for fragments made here.
     */
    public static LoginFragment newInstance() {
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs first, so professionalManager is set before the view lists the users.
        PCSApplication.getComponent(getActivity()).inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_login, container, false);
        FontUtils.applyFonts(getActivity(), root);

        // The list is read again each time the view is built, so a user added meanwhile shows up.
        userSpinner = (CustomSpinnerView) root.findViewById(R.id.user_select_spinner);
        // The third adapter argument is null.
        userSpinner.setAdapter(new ProfessionalSpinnerAdapter(getActivity(), professionalManager.getProfessionals(), null));

        pinField = (EditText) root.findViewById(R.id.userPinTextBox);

        root.findViewById(R.id.loginButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        root.findViewById(R.id.addUserButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 3 slides the add-user screen in and puts it on the back stack.
                listener2.showMessageWithCode(AddUserLoginFragment.newInstance(), "addUserLoginFragment", 3);
            }
        });

        root.findViewById(R.id.forgotPinButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Professional professional = (Professional) userSpinner.getSelectedItem();
                // With no user chosen, nothing opens.
                if (professional != null) {
                    listener2.showMessageWithCode(ForgotPinFragment.newInstance(professional.getId()), "forgotPinFragment", 3);
                }
            }
        });

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A PIN typed before the main screen opened is not left in the field on return.
        pinField.setText("");
    }

    /**
     * Checks the PIN of the chosen user; a wrong or empty PIN leaves the screen with the error on
     * the field, a right one opens the main screen for that user.
     */
    private void login() {
        Professional professional = (Professional) userSpinner.getSelectedItem();
        String pin = pinField.getText().toString();

        // With no users listed, the login button does nothing and shows no error.
        if (professional == null) {
            return;
        }

        // An empty PIN is flagged without asking the manager to check it.
        if (pin.length() == 0) {
            pinField.setError(getString(R.string.pin_error_enter_prompt));
        } else if (!professionalManager.verifyPin(professional.getId(), pin)) {
            pinField.setError(getString(R.string.pin_error_incorrect_prompt));
        } else {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.putExtra(MainActivity.EXTRA_PROFESSIONAL_ID, professional.getId());
            // The login activity stays under the main screen. When the main screen finishes, this
            // fragment resumes and its onResume clears the PIN.
            startActivity(intent);
        }
    }
}
