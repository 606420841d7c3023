/*
 * Asks the user for a quantity of a due medication and reports the result on the injected Otto
 * bus, not through a direct callback. newInstance stores the medPatientId. onCreate injects the
 * manager and bus, then looks up the medication through the due-now manager, and onCreateView uses
 * it to label the unit. Continue posts a QuantityEnteredEvent carrying the parsed value and Cancel
 * posts a QuantityCancelEvent; both then dismiss, so subscribers hear about either outcome.
 */
package com.dorrevik.pcs.main.resident.profile.meds;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.medication.PatientMedication;
import com.dorrevik.pcs.util.FontUtils;
import com.dorrevik.pcs.util.NumberUtils;
import com.squareup.otto.Bus;

import javax.inject.Inject;

public class QuantityDialog extends BaseDialogFragment {

	@Inject
	MedicationManager manager;

    @Inject
    Bus bus;

    private PatientMedication medication;

    private EditText quantityField;
    private Button continueButton;

    public static QuantityDialog newInstance(String medPatientId) {

        QuantityDialog dialog = new QuantityDialog();
        Bundle bundle = new Bundle();
        bundle.putString("medPatientId", medPatientId);
        dialog.setArguments(bundle);
        return dialog;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs first so that manager is set before the medication lookup further down
        // uses it.
        PCSApplication.getComponent(getActivity()).inject(this);
        super.onCreate(savedInstanceState);
        setShowsDialog(true);
        // Requires arguments set by newInstance.
        String medPatientId = getArguments().getString("medPatientId");
        medication = manager.getDueNowManager().getPatientMedication(medPatientId);
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.paper_mar_quantity, container, false);

		FontUtils.applyFonts(getActivity(), view);

        TextView label = (TextView) view.findViewById(R.id.confirm_med_quantity_label_unit);
        // Relies on the lookup in onCreate having found a medication for the given id.
        label.setText(medication.getUnitOfAdministration());

        Button button = (Button) view.findViewById(R.id.cancel_button);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bus.post(new QuantityCancelEvent());
                dismiss();
            }
        });

        continueButton = (Button) view.findViewById(R.id.continue_button);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reachable only once the watcher below has enabled the button, so the parsed text
                // is one that NumberUtils.isPositiveNumber accepted.
                float quantity = Float.parseFloat(quantityField.getText().toString());
                bus.post(new QuantityEnteredEvent(quantity));
                dismiss();
            }
        });
        // Continue stays disabled until the first edit produces acceptable text.
        continueButton.setEnabled(false);

        // The field is assigned after the continue listener is created. That listener reads the
        // field only when clicked, and by then the field is set.
        quantityField = (EditText) view.findViewById(R.id.confirm_med_quantity_field);
        quantityField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                continueButton.setEnabled(NumberUtils.isPositiveNumber(quantityField.getText().toString()));
            }
        });

		return view;
	}

    /**
     * Marker event with no data: it only signals that the user cancelled.
     */
    public static class QuantityCancelEvent {
    }

    /**
     * Carries the quantity the user confirmed to bus subscribers.
     */
    public static class QuantityEnteredEvent {

        private float quantity;

        public QuantityEnteredEvent(float quantity) {
            this.quantity = quantity;
        }

        public float getQuantity() {
            return quantity;
        }

    }

}
