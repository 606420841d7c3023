/*
 * Asks for one numeric quantity for a single medication. The arguments hold the medication id and
 * the direction. onCreate injects MedicationManager and uses it to look up the PatientMedication
 * through DueNowManager. onCreateView shows the unit, the name and a direction-specific title, and
 * wires Cancel and Continue. Continue stays disabled until the field has text. On press, a value
 * that parses is reported to the listener and the dialog closes.
 */
package com.dorrevik.pcs.main.resident.add;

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

import javax.inject.Inject;

public class QuantityDialog extends BaseDialogFragment
{
    @Inject
    MedicationManager medManager;

    private PatientMedication medication;
    private QuantityListener listener;
    private EditText quantityField;
    private Button continueButton;
    private String medPatientId;
    private boolean bookIn;

    public static QuantityDialog newInstance(String medPatientId, boolean bookIn)
    {
        QuantityDialog dialog = new QuantityDialog();
        Bundle bundle = new Bundle();
        bundle.putString("medPatientId", medPatientId);
        bundle.putBoolean("bookIn", bookIn);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Injection runs first because medManager is read a few lines below to look up the
        // medication.
        PCSApplication.getComponent(getActivity()).inject(this);
        super.onCreate(savedInstanceState);
        setShowsDialog(true);
        // Assumes arguments are present, which holds when the dialog was created through
        // newInstance.
        medPatientId = getArguments().getString("medPatientId");
        bookIn = getArguments().getBoolean("bookIn");
        // The medication found here supplies the unit and name shown in onCreateView.
        medication = medManager.getDueNowManager().getPatientMedication(medPatientId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View v = inflater.inflate(R.layout.book_in_out_quantity, container, false);
        FontUtils.applyFonts(getActivity(), v);

        ((TextView) v.findViewById(R.id.quantity_label_unit)).setText(medication.getUnitOfAdministration());
        ((TextView) v.findViewById(R.id.medication_name)).setText(medication.getWrittenAs2());
        ((TextView) v.findViewById(R.id.title)).setText(bookIn ? R.string.book_in_quantity_title : R.string.book_out_quantity_title);

        ((Button) v.findViewById(R.id.cancel_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                dismiss();
            }
        });

        continueButton = ((Button) v.findViewById(R.id.continue_button));
        continueButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Only emptiness is checked before parsing, so input like "." is ignored here
                // when parseFloat throws NumberFormatException.
                float quantity;
                try
                {
                    // For example, "2.5" gives 2.5f, "1e3" gives 1000.0f and "-1" gives -1.0f;
                    // each is passed on as it stands.
                    quantity = Float.parseFloat(quantityField.getText().toString());
                }
                catch (NumberFormatException e)
                {
                    return;
                }
                // The listener is not restored after recreation; Continue then only closes the
                // dialog.
                if (listener != null)
                    listener.onQuantityEntered(medPatientId, quantity);
                dismiss();
            }
        });
        // Starts disabled; the text watcher below is the only code that enables it.
        continueButton.setEnabled(false);

        // Assigned after the Continue handler is created, which works because the handler reads
        // this field only when clicked.
        quantityField = ((EditText)v.findViewById(R.id.quantity_field));
        quantityField.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                // Only emptiness is checked, so any non-empty text enables Continue and parsing
                // decides the rest.
                continueButton.setEnabled(quantityField.getText().toString().length() > 0);
            }
        });

        return v;
    }

    /**
     * Must be set after newInstance and before the result is needed, because the listener is held
     * only in this field.
     */
    public void setListener(QuantityListener listener)
    {
        this.listener = listener;
    }

    //Inner classes
    public interface QuantityListener
    {
        /**
         * medPatientId is the id this dialog was created with, returned unchanged alongside the
         * parsed quantity.
         */
        void onQuantityEntered(String medPatientId, float quantity);
    }
}
