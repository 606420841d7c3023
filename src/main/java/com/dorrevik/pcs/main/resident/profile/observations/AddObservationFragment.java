/*
 * Lets the user enter a reading for one observation type and save it against a resident. onCreate
 * reads the resident and type id from the arguments and finds the matching PatientObservationType
 * in the dictionary. That type decides whether one input or a low/high pair is shown, and which
 * unit labels appear. Text watchers keep the save button enabled only while every visible field is
 * non-empty. Saving parses the text as floats and stores the values through PatientManager. If
 * parsing fails, the screen stays open.
 */
package com.dorrevik.pcs.main.resident.profile.observations;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.MainFragment;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.model.dictionary.PatientObservationType;
import com.dorrevik.pcs.util.FontUtils;

import java.util.List;

import javax.inject.Inject;

/**
 * Fragment for adding a new observation reading
 */
public class AddObservationFragment extends MainFragment {

    private String residentId;

    @Inject DictionaryManager observationTypeManager;
    @Inject PatientManager residentRecordManager;

    /**
     * Matched against PatientObservationType ids in onCreate and passed unchanged to
     * addPatientObservation.
     */
    private int observationStatusId;
    /**
     * Set in onCreate to the first dictionary type whose id equals observationStatusId; it stays
     * null when none matches.
     */
    private PatientObservationType observationType;
    private Button positiveButton;
    private EditText singleInput;
    private EditText doubleInputLow;
    private EditText doubleInputHigh;

    /**
     * @param residentId            given resident
     * @param observationStatusId   observation status
     */
    public static AddObservationFragment newInstance(String residentId, int observationStatusId) {
        AddObservationFragment fragment = new AddObservationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ResidentID", residentId);
        bundle.putInt("observationStatusID", observationStatusId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes first because the dictionary lookup later in this method needs
        // observationTypeManager.
        PCSApplication.getComponent(getActivity()).inject(this);
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            residentId = getArguments().getString("ResidentID");
            observationStatusId = getArguments().getInt("observationStatusID");
        }
        List<PatientObservationType> observationTypes = observationTypeManager.getPatientObservationTypes();
        // Takes the first match and stops, so duplicate ids after it are never used.
        for (PatientObservationType type : observationTypes) {
            if (type.getId() == observationStatusId) {
                observationType = type;
                break;
            }
        }
        Log.d("CAREHOME APP", "OBSERVATION - " + observationStatusId);
    }

    /**
     * Writes the same keys the arguments use.
     */
    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("ResidentID", residentId);
        outState.putInt("observationStatusID", observationStatusId);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.resident_observations_readings_add, container, false);
        FontUtils.applyFonts(getActivity(), view);
        TextView residentObservationName = (TextView) view.findViewById(R.id.resident_observation_name);
        residentObservationName.setText(getActivity().getString(R.string.add_wildcard_observation, observationType.getDescription()));
        bindInputFields(view);
        // Only the input group for the chosen mode stays visible; the bind methods hide the other
        // one.
        if (observationType.showHighLow()) {
            bindDoubleLabels(view);
        } else {
            bindSingleLabel(view);
        }
        bindButtons(view);
        return view;
    }

    private void bindSingleLabel(View view) {
        view.findViewById(R.id.doubleInput).setVisibility(View.GONE);
        TextView label = (TextView) view.findViewById(R.id.single_label);
        // An empty unit string hides the label instead of showing a blank one.
        if (!observationType.getUnitofMeasure().equals("")) {
            label.setText(observationType.getUnitofMeasure());
        } else {
            label.setVisibility(View.GONE);
        }
    }

    private void bindDoubleLabels(View view) {
        view.findViewById(R.id.singleInput).setVisibility(View.GONE);
        TextView labelLow = (TextView) view.findViewById(R.id.double_label_low);
        TextView labelHigh = (TextView) view.findViewById(R.id.double_label_high);
        if (!observationType.getUnitofMeasure().equals("")) {
            labelLow.setText(observationType.getUnitofMeasure());
            labelHigh.setText(observationType.getUnitofMeasure());
        } else {
            labelLow.setVisibility(View.GONE);
            labelHigh.setVisibility(View.GONE);
        }
    }

    /**
     * Each field gets its own watcher, but every watcher checks the fields for the current mode,
     * so a change in any field re-evaluates the whole form.
     */
    private void bindInputFields(View view) {
        singleInput = (EditText) view.findViewById(R.id.single_input);
        doubleInputLow = (EditText) view.findViewById(R.id.double_input_low);
        doubleInputHigh = (EditText) view.findViewById(R.id.double_input_high);

        singleInput.addTextChangedListener(new ReadingTextWatcher());
        doubleInputLow.addTextChangedListener(new ReadingTextWatcher());
        doubleInputHigh.addTextChangedListener(new ReadingTextWatcher());
    }

    private void bindButtons(View view) {
        Button negativeButton = (Button) view.findViewById(R.id.cancel_button);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbacks.returnToFragment(1002);
            }
        });
        positiveButton = (Button) view.findViewById(R.id.positive_button);
        // Starts disabled because the fields are empty. ReadingTextWatcher enables it once the
        // required fields have text.
        positiveButton.setEnabled(false);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndClose();
            }
        });
    }

    /**
     * Parsing happens before the manager call in saveObservation, so a NumberFormatException means
     * nothing was stored. The method then returns without navigating, and the user stays on this
     * screen.
     */
    private void saveAndClose() {
        try {
            saveObservation();
        } catch (NumberFormatException e) {
            return;
        }
        callbacks.returnToFragment(1002);
    }

    /**
     * Saves the entered reading as a new observation for the resident.
     */
    public void saveObservation() {
        // The id stored as the reading's professional comes from callbacks.getPatientId.
        int professionalId = callbacks.getPatientId();
        float valueLow;
        float valueHigh;

        // In low/high mode both fields are parsed. Otherwise the single reading is stored as the
        // high value and the low value is 0. For example, a single input of "37.5" gives high 37.5
        // and low 0.
        if (observationType.showHighLow()) {
            valueLow = Float.valueOf(doubleInputLow.getText().toString());
            valueHigh = Float.valueOf(doubleInputHigh.getText().toString());
        } else {
            valueLow = 0;
            valueHigh = Float.valueOf(singleInput.getText().toString());
        }

        Log.d("CAREHOME APP", "OBSERVATIONS ADD - residentID=" + residentId + "|professionalId=" +
                professionalId + "|observationStatusID=" + observationStatusId);

        // Argument order is high before low. The empty string is the last argument.
        residentRecordManager.addPatientObservation(residentId, professionalId, observationStatusId, valueHigh, valueLow, "");
    }

    private class ReadingTextWatcher implements TextWatcher {

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // If the current reading is valid, enable the save button
            boolean isValid;
            // Checks only that the text is non-empty, not that it is numeric. For example, "."
            // enables the button, but Float.valueOf throws, and saveAndClose catches the error.
            if (observationType.showHighLow()) {
                isValid = !(TextUtils.isEmpty(doubleInputHigh.getText().toString()) ||
                        TextUtils.isEmpty(doubleInputLow.getText().toString()));
            } else {
                isValid = !(TextUtils.isEmpty(singleInput.getText().toString()));
            }
            positiveButton.setEnabled(isValid);
        }
    }
}
