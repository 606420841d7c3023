/*
 * Dialog that calls MedicationManager.setPaperRound for the professional id given to newInstance,
 * after a second professional confirms with their PIN. The spinner offers professionals holding
 * the witness-medications permission, and the selected one's PIN must verify before the call is
 * made with both ids. A loading dialog stays up until the callback reports back. The callback then
 * shows a result message, and dismissing that message also closes this dialog.
 */
package com.dorrevik.pcs.main.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.dorrevik.pcs.model.lookup.Professional;
import com.dorrevik.pcs.ui.CustomSpinnerView;
import com.dorrevik.pcs.ui.LoadingDialog;
import com.dorrevik.pcs.ui.MessageDialog;
import com.dorrevik.pcs.ui.adapter.ProfessionalSpinnerAdapter;

import java.util.List;

import javax.inject.Inject;

public class SetRoundPaperDialog extends BaseDialogFragment {

    @Inject
    ProfessionalManager userManager;

    @Inject
    MedicationManager paperRoundManager;

    private CustomSpinnerView professionalSpinner;

    /**
     * Professional shown in the spinner, set once after the adapter is attached and again on every
     * selection event; null when the spinner has no item.
     */
    private Professional selectedProfessional;

    /**
     * Id from newInstance, passed to the professional lookup, to the spinner adapter and as the
     * first argument of setPaperRound.
     */
    private int professionalId;

    public static SetRoundPaperDialog newInstance(int professionalId) {

        SetRoundPaperDialog fragment = new SetRoundPaperDialog();

        Bundle args = new Bundle();
        args.putInt("professionalId", professionalId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PCSApplication.getComponent(getActivity()).inject(this);
        super.onCreate(savedInstanceState);

        // Without arguments professionalId stays 0, and that 0 is what the lookup and
        // setPaperRound receive.
        if (getArguments() != null) {
            professionalId = getArguments().getInt("professionalId");
        }

    }

    @Override
    public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container,
                             android.os.Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.set_round_paper_dialog, container, false);
        // Removes the window title, so only the inflated layout is shown.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        setupSpinner(root);
        setupConfirmButton(root);

        ((Button) root.findViewById(R.id.cancel_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return root;
    }

    private void setupSpinner(View root) {
        // Only professionals with the witness-medications permission are offered; professionalId
        // also goes to the lookup and to the adapter.
        int permission = ProfessionalManager.Permission.CAN_WITNESS_MEDICATIONS.getId();
        List<Professional> professionals = userManager.getProfessionalsByRole(permission, professionalId);
        professionalSpinner = (CustomSpinnerView) root.findViewById(R.id.user_select_spinner);

        ProfessionalSpinnerAdapter userSpinnerAdapter = new ProfessionalSpinnerAdapter(getActivity(), professionals, professionalId);
        professionalSpinner.setAdapter(userSpinnerAdapter);

        professionalSpinner.setSpinnerListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads the spinner's own selection rather than using the position argument.
                selectedProfessional = (Professional) professionalSpinner.getSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The first selection is read at once because the listener may not fire before Confirm is
        // pressed. If the list is empty this is null, and Confirm will then reject the PIN.
        selectedProfessional = (Professional) professionalSpinner.getSelectedItem();
    }

    private void setupConfirmButton(View root) {
        final EditText userPinEditText = (EditText) root.findViewById(R.id.userPinTextBox);
        Button confirmButton = (Button) root.findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: empty PIN first, then a missing selection or a failed
                // verification. Both failures leave the dialog open with an error on the PIN
                // field.
                if (userPinEditText.getText().toString().length() == 0) {
                    userPinEditText.setError(getActivity().getString(R.string.pin_error_enter_prompt));
                } else if (selectedProfessional == null || !userManager.verifyPin(selectedProfessional.getId(), userPinEditText.getText().toString())) {
                    userPinEditText.setError(getActivity().getString(R.string.pin_error_incorrect_prompt));
                } else {
                    // The loading dialog stays up until one of the callback methods dismisses it.
                    final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
                    loadingDialog.show();

                    // The second argument is the id of the professional whose PIN was just
                    // verified.
                    paperRoundManager.setPaperRound(professionalId, selectedProfessional.getId(), new MedicationManager.PaperRoundCallback() {
                        @Override
                        public void onSuccess(int updatedCount) {

                            loadingDialog.dismiss();

                            MessageDialog dialog;

                            // A count above 0 shows the success text formatted with that count, so
                            // 3 puts 3 into the message. A count of 0 or below shows the
                            // no-medications message.
                            if (updatedCount > 0) {
                                dialog = new MessageDialog(getActivity(), 0,
                                        getString(R.string.set_current_to_paper_success, updatedCount));
                            } else {
                                dialog = new MessageDialog(getActivity(), 0,
                                        R.string.set_current_to_paper_no_meds);
                            }

                            // Closing the message also closes this dialog, which returns the user
                            // to the screen underneath.
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    dismiss();
                                }
                            });

                            dialog.show();
                        }

                        @Override
                        public void onFailure(Exception e) {
                            // A failure also dismisses the loading dialog first and closes this
                            // dialog once the message is dismissed; the exception itself is not
                            // shown.
                            loadingDialog.dismiss();

                            MessageDialog dialog = new MessageDialog(getActivity(),
                                    0, R.string.set_current_to_paper_failure);
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    dismiss();
                                }
                            });

                            dialog.show();
                        }
                    });
                }
            }
        });

    }

}
