/*
 * Dialog that asks for a numeric dose of one patient medication and hands it to the host activity.
 * onCreate injects the managers, reads the medication id and resident id from the arguments and
 * looks the medication up through DueNowManager; onCreateView then fills the title, unit and drug
 * icon from it. The OK button starts disabled and a ButtonEnablingWatcher on the amount field
 * toggles it. Pressing OK passes readAmount() and the medication to DoseListener.onDoseConfirmed
 * and closes the dialog. The host activity must implement DoseListener, because onCreate casts it
 * without a check.
 */
package com.dorrevik.pcs.main.manualitem;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.manager.StockManager;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.dorrevik.pcs.manager.medication.PatientMedication;
import com.dorrevik.pcs.ui.DrugIcons;
import com.dorrevik.pcs.util.ButtonEnablingWatcher;
import com.dorrevik.pcs.util.FontUtils;
import com.dorrevik.pcs.util.NumberUtils;

import javax.inject.Inject;

@SuppressWarnings("deprecation")
public class DoseAmountFragment extends BaseDialogFragment {

    /**
     * Taken from the host activity in onCreate; the cast throws ClassCastException there if the
     * activity does not implement DoseListener.
     */
    private DoseListener doseListener;
    private String medicationId;
    private String residentGuId;
    /**
     * Null when no medication matches the id; onCreateView then leaves the title, unit and icon
     * unset.
     */
    private PatientMedication medication;
    private EditText amountField;
    @Inject StockManager residentManager;
    @Inject DueNowManager dueNowManager;

    public DoseAmountFragment() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("", medicationId);
        outState.putString("residentGuId", residentGuId);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Show dialog taking the width of the parent instead of default popup min width
        Dialog d = getDialog();
        // getDialog returns null when the fragment is not shown as a dialog, so the full-width
        // layout is only applied to a real dialog window.
        if (d != null) {
            d.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection has to come before the lookup below, which uses dueNowManager.
        PCSApplication.getComponent(getActivity()).inject(this);

        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            medicationId = getArguments().getString("");
            residentGuId = getArguments().getString("residentGuId");
        }

        // Without arguments medicationId stays null and is passed to the lookup as is.
        medication = dueNowManager.getPatientMedication(medicationId);
        doseListener = (DoseListener) getActivity();
    }

    /**
     * Implemented by the host activity to receive the confirmed dose together with the medication
     * it belongs to.
     */
    public interface DoseListener {
        void onDoseConfirmed(float dose, PatientMedication patientMedication);
    }

    /**
     * Returns a value only when the text passes NumberUtils.isPositiveNumber and also parses as a
     * Float, for example "2.5" gives 2.5; text that fails either step gives null, and a parse
     * failure is swallowed rather than reported.
     */
    public Float readAmount() {
        Float value = null;
        String textValue = amountField.getText().toString();
        if (NumberUtils.isPositiveNumber(textValue)) {
            try {
                value = Float.valueOf(textValue);
            } catch (NumberFormatException e) {
                // Ignored
            }
        }
        return value;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.book_item, container, false);

        FontUtils.applyFonts(getActivity(), view);

        // Cancel Button
        Button cancelButton = (Button) view.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // OK Button
        Button okButton = (Button) view.findViewById(R.id.positive_button);
        okButton.setText(R.string.stock_OK);
        // Stays disabled until the watcher on amountField enables it.
        okButton.setEnabled(false);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount is read when the button is clicked, not cached, so it reflects the
                // field's current text.
                doseListener.onDoseConfirmed(readAmount(), medication);
                dismiss();
            }
        });

        amountField = (EditText) view.findViewById(R.id.med_patch_amount_field);
        // The watcher gets both the button and the field so it can switch the button on or off as
        // the text changes.
        amountField.addTextChangedListener(new ButtonEnablingWatcher(okButton, amountField));

        // Medication details
        if (medication != null) {
            TextView amountUnitText = (TextView) view.findViewById(R.id.med_patch_amount_unit);
            TextView medicationTitle = (TextView) view.findViewById(R.id.medication_title);
            amountUnitText.setText(medication.getUnitOfAdministration());
            medicationTitle.setText(medication.getWrittenAs2());

            // Set the type of this drug by its formulation category
            int drugTypeDrawable = DrugIcons.getDrugTypeFromFormulationCategory(medication.getFormulationCategory()).getLargeIcon();
            ImageView drugTypeIcon = (ImageView) view.findViewById(R.id.resident_med_icon);
            drugTypeIcon.setImageResource(drugTypeDrawable);
        }

        return view;
    }
}
