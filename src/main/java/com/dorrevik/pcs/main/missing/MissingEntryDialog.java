/*
 * Asks the user either for the amount of a missing entry that was given or for the reason it was
 * not given, and reports the answer to a ResultListener. newInstance stores the entry and the
 * given flag in the arguments, onCreate reads them back, and onCreateView builds the title and the
 * confirm button and then, through setupViews, either the amount field or the reason spinner. The
 * confirm button starts disabled and is enabled by the amount watcher or by a spinner selection;
 * pressing it reports the entered value, if any, to the listener and closes the dialog, except
 * that unparsable amount text keeps it open.
 */
package com.dorrevik.pcs.main.missing;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrevik.pcs.database.dao.NotGivenReasonDao;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.model.dictionary.NotGivenReason;
import com.dorrevik.pcs.model.transactional.MedicationMissing;
import com.dorrevik.pcs.ui.CustomSpinnerView;
import com.dorrevik.pcs.util.ButtonEnablingWatcher;
import com.dorrevik.pcs.util.FontUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MissingEntryDialog extends BaseDialogFragment {

    /**
     * onAmountConfirmed is called in the given case with the parsed amount, onReasonConfirmed in
     * the not given case with the selected reason's id; neither is called when confirm produces no
     * value.
     */
    public interface ResultListener {

        public void onAmountConfirmed(MedicationMissing missingEntry, float amountGiven);

        public void onReasonConfirmed(MedicationMissing missingEntry, Integer reasonId);
    }


    /*
     * Private vars
     */
    private ResultListener listener;

    @Inject
    DictionaryManager medicationManager;

    /**
     * Boxed and unboxed by each if that tests it, so it must be set from the arguments of
     * newInstance before onCreateView runs.
     */
    private Boolean wasGiven;

    private View amountRow;

    private CustomSpinnerView reasonSpinner;

    /**
     * Assigned only in the given case; it stays null for a not given dialog, where the click
     * handler never reads it.
     */
    private EditText amountField;

    private Button positiveButton;

    private MedicationMissing missingEntry;


    /*
     * Start methods
     */
    public static MissingEntryDialog newInstance(MedicationMissing missedEntry, Boolean isGiven) {
        MissingEntryDialog fragment = new MissingEntryDialog();
        Bundle args = new Bundle();
        args.putSerializable("missing", missedEntry);
        args.putBoolean("wasGiven", isGiven);
        fragment.setArguments(args);
        return fragment;
    }


    /*
     * Lifecycle methods
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("missing", missingEntry);
        outState.putBoolean("wasGiven", wasGiven);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (null != getArguments()) {
            missingEntry = (MedicationMissing) getArguments().getSerializable("missing");
            wasGiven = (Boolean) getArguments().getBoolean("wasGiven");
        }
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate
        View missingEntriesView = inflater.inflate(R.layout.missing_entries_dialogue, container, false);

        // Apply fonts
        FontUtils.applyFonts(getActivity(), missingEntriesView);

        // Title text
        TextView labelView = (TextView) missingEntriesView.findViewById(R.id.missing_dialogue_label);

        // Close dialog handler
        Button cancelButton = (Button) missingEntriesView.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Set appropriate text for the boolean
        if (wasGiven) {
            labelView.setText(getResources().getString(R.string.missing_given_title));
        } else {
            labelView.setText(getResources().getString(R.string.missing_not_given_title));
        }

        // Grab reference to positive button
        positiveButton = (Button) missingEntriesView.findViewById(R.id.positive_button);
        positiveButton.setText(R.string.confirm);
        // Starts disabled so nothing can be confirmed until the amount watcher or the spinner
        // listener set up in setupViews enables it.
        positiveButton.setEnabled(false);

        // Save record
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If we're already given, grab from the text amount field
                if (wasGiven) {
                    // The listener must have been set through setListener before the click.
                    float amountGiven;
                    // Text that is not a number, such as an empty field or abc, keeps the dialog
                    // open with focus on the field and skips both the callback and dismiss; 2.5
                    // parses to 2.5 and is passed on even when zero or negative.
                    try {
                        amountGiven = Float.parseFloat(amountField.getText().toString());
                    } catch (NumberFormatException ex) {
                        amountField.requestFocus();
                        return;
                    }
                    listener.onAmountConfirmed(missingEntry, amountGiven);
                }

                // Otherwise use the id of the selected reason
                else {
                    NotGivenReason selectedReason = (NotGivenReason) reasonSpinner.getSelectedItem();

                    // With nothing selected no callback is made, but the dialog still closes.
                    if (null != selectedReason) {
                        int reasonId = selectedReason.getId();
                        listener.onReasonConfirmed(missingEntry, Integer.valueOf(reasonId));
                    }
                }

                // Close dialog
                dismiss();
            }
        });

        // Set units
        TextView unitFieldView = (TextView) missingEntriesView.findViewById(R.id.med_patch_amount_unit);
        // When the entry has no unit, the unit label keeps the text it has in the layout.
        if (!TextUtils.isEmpty(missingEntry.getUnitOfAdministration())) {
            unitFieldView.setText(missingEntry.getUnitOfAdministration());
        }


        // Must come after positiveButton is assigned, because the watcher and the spinner listener
        // set up there both use it.
        setupViews(missingEntriesView);

        return missingEntriesView;
    }


    /*
     * Configuration methods
     */
    private void setupViews(View view) {

        // Setup view toggling
        amountRow = view.findViewById(R.id.patch_amount_field_row);
        reasonSpinner = (CustomSpinnerView) view.findViewById(R.id.not_given_reasons);

        // Show amount field
        if (wasGiven) {
            // The given case shows only the amount row; the reason spinner is hidden and never
            // filled.
            reasonSpinner.setVisibility(View.GONE);
            amountField = (EditText) view.findViewById(R.id.med_patch_amount_field);
            amountField.addTextChangedListener(new ButtonEnablingWatcher(positiveButton, amountField));
        }

        // Show reason spinner
        else {
            // The not given case hides the amount row and fills the spinner instead.
            amountRow.setVisibility(View.GONE);
            setupReasonSpinner(view);
        }

    }

    private void setupReasonSpinner(View view) {

        reasonSpinner.setSpinnerListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any selection enables confirm; nothing here disables it again.
                positiveButton.setEnabled(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        List<NotGivenReason> notGivenReasons = loadNotGivenReasons();
        // Each reason is shown through its toString, as ArrayAdapter does by default with the
        // simple spinner layouts.
        ArrayAdapter<NotGivenReason> spinnerAdapter = new ArrayAdapter<NotGivenReason>(getActivity(), android.R.layout.simple_spinner_item, notGivenReasons);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        reasonSpinner.setAdapter(spinnerAdapter);

    }

    private List<NotGivenReason> loadNotGivenReasons() {
        // Reads every stored reason through a new NotGivenReasonDao and copies them into a fresh
        // list that the spinner adapter then holds.
        NotGivenReasonDao notGivenDao = new NotGivenReasonDao(getActivity());
        List<NotGivenReason> reasons = new ArrayList<NotGivenReason>();
        reasons.addAll(notGivenDao.findAll());
        return reasons;
    }

}
