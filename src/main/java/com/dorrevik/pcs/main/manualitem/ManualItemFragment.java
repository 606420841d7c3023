/*
 * Shows a dialog for adding an item manually for a resident, or for recording a stock return when
 * the "returns" argument is 1. The resident ID, target flag and mode come from the arguments
 * bundle in onCreate, after the two managers are injected. onCreateView then fills the resident
 * spinner from the patient manager and, in return mode, a reason spinner from the dictionary
 * manager. onStart widens the dialog window, and Cancel dismisses it.
 */
package com.dorrevik.pcs.main.manualitem;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.row.ContactDetails;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.model.dictionary.StockReturnReason;
import com.dorrevik.pcs.model.transactional.MedicationStock;
import com.dorrevik.pcs.ui.CustomSpinnerView;
import com.dorrevik.pcs.ui.adapter.ResidentSpinnerAdapter;
import com.dorrevik.pcs.ui.adapter.ReturnReasonAdapter;
import com.dorrevik.pcs.util.FontUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ManualItemFragment extends BaseDialogFragment {

    /**
     * Read from the "ResidentID" argument; stays 0 when no arguments bundle is supplied.
     */
    private int residentId;
    private int forResident;
    /**
     * Only the value 1 switches the layout to return mode; 0 and any other value keep the note
     * layout.
     */
    private int returnMode;

    @Inject
    PatientManager residentManager;

    @Inject
    DictionaryManager stockManager;

    private ContactDetails residentProfile;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys that onCreate reads from the arguments bundle.
        outState.putInt("ResidentID", residentId);
        outState.putInt("forResident", forResident);
        outState.putInt("returns", returnMode);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog returns null when the fragment is not shown as a dialog, so the window is
        // touched only when one exists.
        Dialog dialog = getDialog();

        // safety check
        if (dialog != null) {
            // Makes the window span the screen width while its height follows the content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs first so residentManager and stockManager are set before onCreateView
        // reads them.
        PCSApplication.getComponent(getActivity()).inject(this);

        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            residentId = getArguments().getInt("ResidentID");
            forResident = getArguments().getInt("forResident");
            returnMode = getArguments().getInt("returns");
        }

        // hard-coded sample profile
        residentProfile = new ContactDetails("Ms AB Sample", "Abby", "Room 6", "1 hour ago", "4 items now", 1, R.drawable.default_profile_pic);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.manual_item, container, false);

        FontUtils.applyFonts(getActivity(), view);

        // Copies the residents into a new list for the spinner adapter.
        ArrayList residentItems = new ArrayList<>(residentManager.getResidents());
        ResidentSpinnerAdapter adapter = new ResidentSpinnerAdapter(getActivity(), residentItems);

        CustomSpinnerView residentSpinner = (CustomSpinnerView) view.findViewById(R.id.resident_custom_spinner);
        residentSpinner.setAdapter(adapter);

        Button cancelButton = (Button) view.findViewById(R.id.cancelButton);
        Button addButton = (Button) view.findViewById(R.id.btn_add_item_manually);

        cancelButton.setOnClickListener(new ManualItemFragment.CancelClickListener());

        EditText addNoteField = (EditText) view.findViewById(R.id.add_note_field);
        // Turning off horizontal scrolling lets long notes wrap onto further lines, up to the
        // limit set from the integer resource.
        addNoteField.setHorizontallyScrolling(false);
        addNoteField.setMaxLines(getResources().getInteger(R.integer.multi_text_default_lines));

        // Return mode hides the note field, shows the reason picker and relabels the add button.
        if (returnMode == 1) {
            view.findViewById(R.id.add_note_container).setVisibility(View.GONE);
            view.findViewById(R.id.add_reason_container).setVisibility(View.VISIBLE);
            addButton.setText(R.string.return_add);
            CustomSpinnerView returnReasons = (CustomSpinnerView) view.findViewById(R.id.reason_return_list);
            // Asks only for reasons that belong to the RETURN origin.
            List<StockReturnReason> reasons = stockManager.getStockReturnReasons(MedicationStock.FromWhere.RETURN);
            ReturnReasonAdapter returnReasonAdapter = new ReturnReasonAdapter(getActivity(), reasons);
            returnReasons.setAdapter(returnReasonAdapter);
        }

        return view;
    }

    /**
     * Closes the dialog without saving anything.
     */
    private class CancelClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    }
}
