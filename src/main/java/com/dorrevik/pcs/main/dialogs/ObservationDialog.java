/*
 * Collects either one observation value or a low and high pair for a resident and stores it
 * through PatientManager. onCreate injects the managers, reads the resident id, observation type
 * id and professional id from the arguments, and looks up the matching PatientObservationType.
 * onCreateView then shows the single-field or two-field layout, depending on that type's
 * showHighLow, and relies on observationType having been found. A text watcher enables continue
 * once the needed fields have text. The continue handler checks length and then number format
 * before saving and notifying the ObservationSavedListener.
 */
package com.dorrevik.pcs.main.dialogs;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.model.dictionary.PatientObservationType;
import com.dorrevik.pcs.model.lookup.DrugObservation;
import com.dorrevik.pcs.ui.MessageDialog;

import java.util.List;

import javax.inject.Inject;

public class ObservationDialog extends BaseDialogFragment {

    @Inject
    DictionaryManager observationTypeManager;

    @Inject
    PatientManager observationManager;

    private ObservationSavedListener listener;

    private String residentId;
    private int observationStatusId;
    private int professionalId;
    /**
     * Set in onCreate to the dictionary type whose id equals observationStatusId. It decides the
     * layout, the unit labels, the validation and whether the skip button shows.
     */
    private PatientObservationType observationType;

    private DrugObservation drugObservation;

    private Button continueButton;

    /**
     * Only the inputs of the shown layout matter: singleInput for plain types, lowInput and
     * highInput for types where showHighLow is true.
     */
    private EditText singleInput;
    private EditText lowInput;
    private EditText highInput;

    /**
     * newInstance constructor for creating fragment with arguments.
     */
    public static ObservationDialog newInstance(String residentId, int observationStatusId, int professionalId) {
        ObservationDialog fragment = new ObservationDialog();
        Bundle args = new Bundle();
        args.putString("ResidentID", residentId);
        args.putInt("observationStatusID", observationStatusId);
        args.putInt("professionalID", professionalId);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("ResidentID", residentId);
        savedInstanceState.putInt("observationStatusID", observationStatusId);
        savedInstanceState.putInt("professionalID", professionalId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs first so observationTypeManager is ready for the type lookup at the end
        // of onCreate.
        PCSApplication.getComponent(getActivity()).inject(this);

        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            residentId = getArguments().getString("ResidentID");
            observationStatusId = getArguments().getInt("observationStatusID");
            professionalId = getArguments().getInt("professionalID");
        }

        // Linear search for the first type with a matching id. If no type matches, observationType
        // is left null.
        List<PatientObservationType> types = observationTypeManager.getPatientObservationTypes();
        for (PatientObservationType type : types) {
            if (type.getId() == observationStatusId) {
                observationType = type;
                break;
            }
        }
    }

    public void setListener(ObservationSavedListener l) {
        listener = l;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.observations_dialog, container, false);

        // getDialog() returns the dialog itself. The title is hidden before the content is shown.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView title = (TextView) rootView.findViewById(R.id.resident_observation_name);
        // The title fills the string's placeholder with the type's description.
        title.setText(getString(R.string.add_wildcard_observation, new Object[]{observationType.getDescription()}));

        singleInput = (EditText) rootView.findViewById(R.id.single_input);
        lowInput = (EditText) rootView.findViewById(R.id.double_input_low);
        highInput = (EditText) rootView.findViewById(R.id.double_input_high);

        singleInput.addTextChangedListener(new ObservationInputWatcher());
        lowInput.addTextChangedListener(new ObservationInputWatcher());
        highInput.addTextChangedListener(new ObservationInputWatcher());

        View singleView = rootView.findViewById(R.id.singleInput);
        View doubleView = rootView.findViewById(R.id.doubleInput);
        // High/low types hide the single row, and other types hide the double row. In either case,
        // a unit of measure with no text hides the unit labels instead of showing them blank.
        if (observationType.showHighLow()) {
            singleView.setVisibility(View.GONE);
            TextView lowLabel = (TextView) rootView.findViewById(R.id.double_label_low);
            TextView highLabel = (TextView) rootView.findViewById(R.id.double_label_high);

            if (!observationType.getUnitofMeasure().equals("")) {
                lowLabel.setText(observationType.getUnitofMeasure());
                highLabel.setText(observationType.getUnitofMeasure());
            } else {
                lowLabel.setVisibility(View.GONE);
                highLabel.setVisibility(View.GONE);
            }
        } else {
            doubleView.setVisibility(View.GONE);
            TextView singleLabel = (TextView) rootView.findViewById(R.id.single_label);

            if (!observationType.getUnitofMeasure().equals("")) {
                singleLabel.setText(observationType.getUnitofMeasure());
            } else {
                singleLabel.setVisibility(View.GONE);
            }
        }

        continueButton = (Button) rootView.findViewById(R.id.continue_button);
        // Starts disabled. ObservationInputWatcher enables it once every required field has text.
        continueButton.setEnabled(false);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Continue does nothing without a listener. With one, length is checked first
                    // and parsing second. Example: "12.5" passes both checks, "12345" fails on
                    // length (5 characters), and "ab" passes length but fails parsing. Both
                    // failures show the same message and leave the dialog open.
                    if (isInputValid()) {
                        // For a single-value type the number goes into high and low stays 0, so
                        // the save call gets the value as high and 0 as low.
                        float low = 0;
                        float high = 0;
                        try {
                            // isInputValid only checks the length; text that is not a number is
                            // refused here.
                            if (observationType.showHighLow()) {
                                low = Float.valueOf(lowInput.getText().toString());
                                high = Float.valueOf(highInput.getText().toString());
                            } else {
                                high = Float.valueOf(singleInput.getText().toString());
                            }
                        } catch (NumberFormatException e) {
                            showInvalidValueMessage();
                            return;
                        }

                        // The observation is stored before the listener is told and before the
                        // dialog closes.
                        observationManager.addPatientObservation(residentId, professionalId, observationStatusId, high, low, null);
                        listener.onObservationSaved();
                        dismiss();
                    } else {
                        showInvalidValueMessage();
                    }
                }
            }
        });

        Button skip_button = (Button) rootView.findViewById(R.id.skip_button);
        skip_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Skip stores nothing but still calls onObservationSaved, so the caller gets the
                // same callback as after a save.
                listener.onObservationSaved();
                dismiss();
            }
        });

        //For some observation, it does not allow people skip
        if(observationType.getId() != 1)
        {
            skip_button.setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * Each shown field must hold 1 to 4 characters. For high/low types both fields must pass; for
     * example, low "80" with high "120" passes, while an empty low fails.
     */
    private boolean isInputValid() {
        boolean isValid = false;
        if (observationType.showHighLow()) {
            if (lowInput.getText().length() > 0 && lowInput.getText().length() < 5
                    && highInput.getText().length() > 0 && highInput.getText().length() < 5) {
                isValid = true;
            }
        } else {
            if (singleInput.getText().length() > 0 && singleInput.getText().length() < 5) {
                isValid = true;
            }
        }

        return isValid;
    }

    private void showInvalidValueMessage() {
        // Shows a MessageDialog that back cannot close; the user dismisses it and can edit the
        // values again.
        MessageDialog dialog = new MessageDialog(getActivity(), 1, "Please enter a valid observation value");
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Each input gets its own instance. Each watcher checks every field of the current layout, not
     * just its own, so editing any field recomputes the button state.
     */
    private class ObservationInputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Example: for a high/low type with high "120" and low empty, continue is disabled,
            // and typing into low enables it. No length limit applies here, so isInputValid still
            // runs on click.
            boolean enableButton = true;
            if (observationType.showHighLow()) {
                if (TextUtils.isEmpty(highInput.getText().toString()) || TextUtils.isEmpty(lowInput.getText().toString())) {
                    enableButton = false;
                }
            } else {
                if (TextUtils.isEmpty(singleInput.getText().toString())) {
                    enableButton = false;
                }
            }

            continueButton.setEnabled(enableButton);
        }
    }

    public void setDrugObservation(DrugObservation drugObservation) {
        this.drugObservation = drugObservation;
    }

    /**
     * Called both after a successful save and when skip is pressed.
     */
    public interface ObservationSavedListener {
        void onObservationSaved();
    }
}
