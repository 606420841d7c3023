/*
 * A PIN-confirmed witness dialog for a stock movement of a prescribed item. newInstance stores the
 * movement source, the item id and the amount. onCreate injects the managers and the event bus,
 * then unpacks those arguments. onCreateView loads the item to show its name, the amount with its
 * unit and a label for the source, then fills a spinner of professionals with the witness
 * permission for the host's selected index. On a correct PIN it posts a ProfessionalIdEvent
 * carrying the witness id and this fragment's tag, which tells subscribers which dialog was
 * signed, and then dismisses.
 */
package com.dorrevik.pcs.main.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.dao.PrescribedItemDao;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.dorrevik.pcs.model.dictionary.PrescribedItem;
import com.dorrevik.pcs.model.lookup.Professional;
import com.dorrevik.pcs.model.transactional.MedicationStock;
import com.dorrevik.pcs.ui.CustomSpinnerView;
import com.dorrevik.pcs.ui.adapter.ProfessionalSpinnerAdapter;
import com.dorrevik.pcs.util.NumberUtils;
import com.squareup.otto.Bus;

import java.util.List;

import javax.inject.Inject;

public class WitnessMedicationDialog extends BaseDialogFragment {

    private TextView titleView;
    private TextView infoView;
    private ImageView iconView;
    private TextView stockTypeView;
    @Inject
    MedicationManager medicationPotManager;
    @Inject
    ProfessionalManager professionalManager;
    /**
     * Used here only to post the witness event and to unregister when the view goes.
     */
    @Inject
    Bus eventBus;
    private CustomSpinnerView professionalSpinner;
    private Professional professional;
    /**
     * Unboxed in bindViews, so it must be set from the arguments before the view is built.
     */
    private Float amount;
    private int prescribedItemId;
    /**
     * Picks the stock-type label; it must be non-null when the item is found, because the switch
     * dereferences it.
     */
    private MedicationStock.FromWhere fromWhere;

    /**
     * Event posted on the bus after a verified PIN; the private constructor means only this dialog
     * creates it.
     */
    public static class ProfessionalIdEvent {

        int professionalId;
        String tag;

        private ProfessionalIdEvent(int professionalId, String tag) {
            this.professionalId = professionalId;
            this.tag = tag;
        }

        public int getProfessionalId() {
            return professionalId;
        }

        /** The tag of the dialog the witness signed. */
        public String getTag() {
            return tag;
        }
    }

    /**
     * Any movement source, including null, is stored as given; the item id and amount are
     * primitives and always present.
     */
    public static WitnessMedicationDialog newInstance(MedicationStock.FromWhere fromWhere, int prescribedItemId, float amount) {
        WitnessMedicationDialog dlg = new WitnessMedicationDialog();
        Bundle args = new Bundle();

        args.putInt("prescribedItemId", prescribedItemId);
        args.putFloat("amount", amount);
        args.putSerializable("type",fromWhere);
        dlg.setArguments(args);

        return dlg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Inject before super.onCreate and before any manager or bus use.
        PCSApplication.getComponent(getActivity()).inject(this);

        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            prescribedItemId = getArguments().getInt("prescribedItemId");
            amount = getArguments().getFloat("amount");
            fromWhere = (MedicationStock.FromWhere)getArguments().getSerializable("type");
        }
    }

    /**
     * Uses the same keys as newInstance.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("prescribedItemId", prescribedItemId);
        outState.putFloat("amount", amount);
        outState.putSerializable("type",fromWhere);
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.witness_dialog, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        bindViews(view);
        setupSpinner(view);
        setupButtons(view);

        return view;
    }

    private void setupButtons(View view) {
        final EditText p_n = (EditText) view.findViewById(R.id.userPinTextBox);

        Button witnessButton = (Button) view.findViewById(R.id.witness_button);
        witnessButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Falls back to the spinner's current item in case no selection has been
                        // recorded yet.
                        if (professional == null) {
                            professional = (Professional) professionalSpinner.getSelectedItem();
                        }

                        // Same order as the other witness dialog: empty PIN first, then a missing
                        // professional or failed verifyPin, and only then is the event posted.
                        if (p_n.getText().toString().length() == 0) {
                            p_n.setError(getActivity().getString(R.string.pin_error_enter_prompt));
                        } else if (professional == null || !professionalManager.verifyPin(professional.getId(),p_n.getText().toString())) {
                            p_n.setError(getActivity().getString(R.string.pin_error_incorrect_prompt));
                        } else {
                            // publish the witnessing professional on the bus
                            eventBus.post(new ProfessionalIdEvent(professional.getId(), getTag()));
                            // Reached only after posting, so a failed PIN leaves the dialog open
                            // with an error.
                            dismiss();
                        }
                    }
                }
        );

        Button cancelButton = (Button) view.findViewById(R.id.witness_button_cancel);
        cancelButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                }
        );
    }

    private void setupSpinner(View view) {

        // The host must be a MainActivity; its selected index, held in siteId, filters the
        // professional lookup and is passed to the adapter.
        int siteId = ((MainActivity)getActivity()).getSelectedIndex();
        List<Professional> professionals = professionalManager.getProfessionalsByRole
                (ProfessionalManager.Permission.CAN_WITNESS_MEDICATIONS.getId(), siteId);
        professionalSpinner = (CustomSpinnerView) view.findViewById(R.id.user_select_spinner);
        ProfessionalSpinnerAdapter adapter = new ProfessionalSpinnerAdapter(getActivity(), professionals, siteId);
        professionalSpinner.setAdapter(adapter);

        professionalSpinner.setSpinnerListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                professional = (Professional) professionalSpinner.getSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Reads the adapter's initial item straight away so professional is set before any
        // selection callback.
        professional = (Professional) professionalSpinner.getSelectedItem(); // set the current selected prof

    }

    private void bindViews(View view) {

        iconView = (ImageView) view.findViewById(R.id.resident_med_icon);
        titleView = (TextView) view.findViewById(R.id.medication_title);
        infoView = (TextView) view.findViewById(R.id.medication_info);
        stockTypeView = (TextView) view.findViewById(R.id.stock_type);

        // Loads the item with a new DAO for this activity; when none is found, the views keep the
        // layout's defaults.
        PrescribedItem prescribedItem = new PrescribedItemDao(getActivity()).findById(prescribedItemId);

        if (prescribedItem!=null) {

            titleView.setText(prescribedItem.getWrittenAs());

            StringBuilder text = new StringBuilder();
            // The info line is the amount, a space, then the unit, e.g. NumberUtils.formatNumber's
            // form of 2.5 followed by a space and the item's unit of administration.
            text.append(NumberUtils.formatNumber(amount.floatValue()));
            text.append(" ");
            text.append(prescribedItem.getUnitofAdministration());

            infoView.setText(text);

            // Any source without a case here leaves the stock-type view as the layout set it.
            switch (fromWhere) {
                case MANUAL_ADJUSTMENT:
                    stockTypeView.setText("stock take");
                    break;
                case RETURN:
                    stockTypeView.setText("return");
                    break;
                case BOOKING_IN:
                    stockTypeView.setText("book in");
                    break;
            }

        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // detach this dialog from the bus
        eventBus.unregister(this);
    }

}
