/*
 * Shows a dialog for placing a new interim order, or editing one, for a resident's repeat
 * medication, and posts the outcome on the event bus. One of three factory methods sets the mode
 * through arguments: blank, resident and medication fixed, or an existing order to edit. onCreate
 * reads those arguments after injection. onCreateView loads an existing order first, so its
 * resident and medication ids drive the resident and medication sections built next. Where either
 * id is unknown, spinners let the user choose, and picking a resident fills the medication
 * spinner. The confirm listener checks permission, resolves the medication, refuses a new order
 * for a medication that already has one waiting, then creates or updates the order item and
 * dismisses.
 */
package com.dorrevik.pcs.main.orders;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.util.ButtonEnablingWatcher;
import com.dorrevik.pcs.util.FontUtils;
import com.dorrevik.pcs.util.NumberUtils;
import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.main.resident.PatientSpinnerAdapter;
import com.dorrevik.pcs.main.resident.profile.meds.OptionalSpinnerAdapter;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.dorrevik.pcs.manager.OrderManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.dorrevik.pcs.manager.StockManager;
import com.dorrevik.pcs.manager.medication.PatientMedication;
import com.dorrevik.pcs.model.composite.PatientOrderDetails;
import com.dorrevik.pcs.model.dictionary.OrderItemStatus;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.model.transactional.OrderItem;
import com.dorrevik.pcs.ui.CustomSpinnerView;
import com.dorrevik.pcs.ui.MessageDialog;
import com.squareup.otto.Bus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * The manager fields are set by InterimOrderDialog_MembersInjector when onCreate calls inject, so
 * none of them may be used before onCreate.
 */
public class InterimOrderDialog extends BaseDialogFragment {
    @Inject
    PatientManager patientManager;
    @Inject
    DueNowManager dueNowManager;
    @Inject
    OrderManager interimOrderManager;
    @Inject
    StockManager stockManager;
    @Inject
    Bus eventBus;
    @Inject
    ProfessionalManager permissionManager;

    private CustomSpinnerView residentSpinner;
    private CustomSpinnerView medicationSpinner;
    private Button confirmButton;
    private EditText amountInput;
    private Switch faxHomeSwitch;
    private TextView amountUnitView;
    /**
     * When null, the user picks the resident from a spinner; when set, the resident is fixed and
     * shown as plain text.
     */
    private String residentId;
    /**
     * Plays the same role for the medication: null shows the medication spinner, set shows the
     * drug name as text.
     */
    private String repeatMedicationId;
    private String interimOrderId;
    /**
     * Non-null only in edit mode. It makes confirm update the existing item instead of creating
     * one, and it skips the duplicate-order check.
     */
    private PatientOrderDetails interimOrderDetails;
    private TextView stockView;
    private TextView doseView;
    /**
     * Kept here because the Dialog only exists from onStart, where the listener is attached.
     */
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Checked against CAN_ORDER_ITEMS on every confirm click; it stays 0 if no arguments were set.
     */
    private int professionalId;


    /**
     * Blank order: both the resident and the medication are chosen with spinners.
     */
    public static InterimOrderDialog newInstance(int professionalId) {
        InterimOrderDialog frag = new InterimOrderDialog();

        Bundle args = new Bundle();
        args.putInt("professionalId",professionalId);
        frag.setArguments(args);

        return frag;
    }

    /**
     * Fixed resident and medication; the bundle keys must match the ones onCreate reads.
     */
    public static InterimOrderDialog newRepeatMedOrder(int professionalId, String residentId, String repeatMedId) {
        InterimOrderDialog frag = new InterimOrderDialog();

        Bundle args = new Bundle();
        args.putString("ResidentID", residentId);
        args.putString("RepeatMedID", repeatMedId);
        args.putInt("professionalId",professionalId);
        frag.setArguments(args);

        return frag;
    }

    /**
     * Edit mode: only the order id is passed, because onCreateView takes the resident and
     * medication from the stored order.
     */
    public static InterimOrderDialog newInterimOrder(int professionalId, String orderId) {
        InterimOrderDialog frag = new InterimOrderDialog();

        Bundle args = new Bundle();
        args.putString("InterimOrderID", orderId);
        args.putInt("professionalId",professionalId);
        frag.setArguments(args);

        return frag;
    }

    /**
     * Only stored here; it takes effect at the next onStart, when it is attached to the Dialog.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys as the arguments, so the ids survive under the names onCreate looks
        // for.
        outState.putString("InterimOrderID", this.interimOrderId);
        outState.putString("ResidentID", this.residentId);
        outState.putString("RepeatMedID", this.repeatMedicationId);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is not shown as a dialog, so sizing and the
        // listener are skipped then.
        if (dialog != null) {
            // Full screen width, height sized to the content.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            if (this.dismissListener != null) {
                dialog.setOnDismissListener(this.dismissListener);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the managers are already set for anything the
        // lifecycle does afterwards.
        PCSApplication.getComponent(getActivity()).inject(this);
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            residentId = getArguments().getString("ResidentID");
            repeatMedicationId = getArguments().getString("RepeatMedID");
            interimOrderId = getArguments().getString("InterimOrderID");
            // getInt returns 0 when the key is missing.
            professionalId = getArguments().getInt("professionalId");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.order_interim_dialogue,
                container,
                false);

        FontUtils.applyFonts(getActivity(),v);
        residentSpinner = (CustomSpinnerView) v.findViewById(R.id.resident_custom_spinner);
        medicationSpinner = (CustomSpinnerView) v.findViewById(R.id.medication_custom_spinner);
        faxHomeSwitch = (Switch) v.findViewById(R.id.switch_fax_home);
        amountUnitView = (TextView) v.findViewById(R.id.amount_unit);
        confirmButton = (Button) v.findViewById(R.id.btn_add_item_manually);

        // Edit mode: the stored status sets the fax-home switch, and any other status leaves the
        // layout default. Replacing both ids here makes the two setup methods below show them as
        // fixed text rather than spinners.
        if (interimOrderId != null) {
            interimOrderDetails = interimOrderManager.getInterimOrderDetails(interimOrderId);
            if(interimOrderDetails.getInterimOrderStatusText().equals(OrderItem.OrderStatus.INTERIM_ORDER_HOME_PRINTED.getString())) {
                faxHomeSwitch.setChecked(true);
            }else if(interimOrderDetails.getInterimOrderStatusText().equals(OrderItem.OrderStatus.INTERIM_ORDER_NOT_PRINTED.getString())){
                faxHomeSwitch.setChecked(false);
            }
            residentId = interimOrderDetails.getPatientId();
            repeatMedicationId = interimOrderDetails.getRepeatMedicationId();
        }

        ((Button) v.findViewById(R.id.cancelButton)).setOnClickListener(new CancelClickListener());
        confirmButton.setText(R.string.confirm);
        confirmButton.setOnClickListener(new ConfirmClickListener());
        // Confirm starts disabled. The watcher added next is given both the button and the input,
        // and it is attached before populateAmount sets any text, so pre-filled text reaches it.
        confirmButton.setEnabled(false);
        amountInput = (EditText) v.findViewById(R.id.amount_input);
        amountInput.addTextChangedListener(new ButtonEnablingWatcher(confirmButton, amountInput));
        stockView = (TextView) v.findViewById(R.id.orders_stock);
        doseView = (TextView) v.findViewById(R.id.orders_dose);

        // Resident setup comes first because it may fill the medication spinner. Amount comes
        // last, after the watcher exists.
        setupResidentSection(v);
        setupMedicationSection(v);
        populateAmount(v);

        return v;
    }

    private void populateAmount(View v) {
        if (interimOrderDetails != null) {
            // Only edit mode pre-fills the quantity; a new order starts empty.
            amountInput.setText(interimOrderDetails.getInterimOrderQty().toString());
        }
    }

    private void setupResidentSection(View v) {
        View residentSearchView = v.findViewById(R.id.resident_search);
        TextView residentNameView = (TextView) v.findViewById(R.id.resident_name);

        // Fixed resident: the name is shown and that resident's medications are loaded straight
        // away.
        if(residentId != null) {
            residentSearchView.setVisibility(View.GONE);
            residentNameView.setVisibility(View.VISIBLE);
            residentNameView.setText(patientManager.getPatientByGuid(residentId).getForename() + " " + patientManager.getPatientByGuid(residentId).getSurname());
            loadMedicationsForResident(residentId);
        } else {
            residentSearchView.setVisibility(View.VISIBLE);
            residentNameView.setVisibility(View.GONE);
            // No resident yet: the spinner lists active patients sorted by surname, and the
            // medication spinner is emptied until a pick is made.
            List<com.dorrevik.pcs.model.lookup.Patient> residents = getActivePatients();
            // setup residents list
            PatientSpinnerAdapter adapter = new PatientSpinnerAdapter(getActivity(), R.layout.simple_spinner, residents);
            // for list view selections
            AdapterView.OnItemSelectedListener selectionListener = new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    // Position 0 is ignored. Only a real pick loads medications, so going back to
                    // position 0 leaves the last list in place.
                    if (pos > 0) {
                        String patientId = ((Patient) residentSpinner.getSelectedItemMinusOne()).getId();
                        loadMedicationsForResident(patientId);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                    confirmButton.setEnabled(false);
                }
            };

            residentSpinner.setAdapterAndListener(adapter, selectionListener);

            residentSpinner.setAdapter(adapter);

            // With no resident chosen there is nothing to order, so the medication spinner gets an
            // empty adapter and is disabled.
            resetMedicationSpinner();
        }
    }

    /**
     * Also public, so the medication spinner can be cleared from outside the dialog.
     */
    public void resetMedicationSpinner(){
        ArrayList<PatientMedication> emptyArrayList = new ArrayList<>();
        OptionalSpinnerAdapter emptyAdapter = new OptionalSpinnerAdapter(getActivity(), R.layout.simple_spinner, emptyArrayList);
        medicationSpinner.setAdapter(emptyAdapter);

        medicationSpinner.setDisabled(true);
    }


    /**
     * Keeps patients whose isActive is true and sorts them by surname, ignoring case. "adams"
     * therefore sorts before "Baker". The sort is stable, so patients with equal surnames keep the
     * manager's order.
     */
    public List<com.dorrevik.pcs.model.lookup.Patient> getActivePatients(){

        ArrayList<com.dorrevik.pcs.model.lookup.Patient> activePatients = new ArrayList<>();
        for(com.dorrevik.pcs.model.lookup.Patient patient : patientManager.getPatients()) {
            if(patient.isActive()) {
                activePatients.add(patient);
            }
        }

        Collections.sort(activePatients, new java.util.Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareSurnames((com.dorrevik.pcs.model.lookup.Patient) o1, (com.dorrevik.pcs.model.lookup.Patient) o2);
            }

            public int compareSurnames(com.dorrevik.pcs.model.lookup.Patient p1, com.dorrevik.pcs.model.lookup.Patient p2) {
                return p1.getSurname().compareToIgnoreCase(p2.getSurname());
            }
        });

        return activePatients;
    }

    private void setupMedicationSection(View v) {
        View drugSearchView = v.findViewById(R.id.drug_search);
        TextView drugNameView = (TextView) v.findViewById(R.id.drug_name);
        TextView orderPlacedView = (TextView) v.findViewById(R.id.order_placed);

        // Fixed medication: the name and unit are shown as text. An edit also shows when the order
        // was placed, as day and month with no year.
        if(repeatMedicationId != null) {
            drugSearchView.setVisibility(View.GONE);
            drugNameView.setVisibility(View.VISIBLE);
            drugNameView.setText(dueNowManager.getPatientMedication(repeatMedicationId).getWrittenAs2());
            amountUnitView.setText(dueNowManager.getPatientMedication(repeatMedicationId).getPrescribedItem().getUnitofAdministration());
            SimpleDateFormat df = new SimpleDateFormat("dd/MM");
            if(interimOrderDetails != null) {
                orderPlacedView.setText("Placed on: " + df.format(interimOrderDetails.getInterimDate()));
                orderPlacedView.setVisibility(View.VISIBLE);
            }
            showStockAndDose(dueNowManager.getPatientMedication(repeatMedicationId));

        } else {

            drugSearchView.setVisibility(View.VISIBLE);
            drugNameView.setVisibility(View.GONE);

            // setup medications list if a resident is known
            if(residentId != null) {
                loadMedicationsForResident(residentId);
            }
        }
    }

    /**
     * A null id does nothing. Otherwise the manager's list is sorted in place by getWrittenAs2,
     * which is case-sensitive, so "Zinc" sorts before "aspirin". The list is wrapped in an adapter
     * with a listener that updates the unit, stock and dose, and the spinner is re-enabled after
     * resetMedicationSpinner disabled it.
     */
    public void loadMedicationsForResident(String patientId){

        if(patientId != null)
        {
            // get medications for patient and display
            List<PatientMedication> medications = dueNowManager.getPatientMedications(patientId);

            Collections.sort(medications, new java.util.Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareWrittenAs((PatientMedication) o1, (PatientMedication) o2);
                }

                public int compareWrittenAs(PatientMedication s1, PatientMedication s2) {
                    return s1.getWrittenAs2().compareTo(s2.getWrittenAs2());
                }
            });

            OptionalSpinnerAdapter medicationsAdapter = new OptionalSpinnerAdapter(getActivity(), R.layout.simple_spinner, medications);
            // for list view selections
            AdapterView.OnItemSelectedListener selectionListener2 = new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    // Position 0 gives null, which hides the stock and dose lines instead of
                    // showing stale values.
                    PatientMedication patientMedication = medicationSpinner.getSelectedPos() >= 1 ? (PatientMedication) medicationSpinner.getSelectedItemMinusOne(): null;

                    if(patientMedication != null) {
                        // show unit, stock and dose of the selected medication
                        amountUnitView.setText(patientMedication.getPrescribedItem().getUnitofAdministration());
                        showStockAndDose(patientMedication);
                    } else {
                        stockView.setVisibility(View.GONE);
                        doseView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                    confirmButton.setEnabled(false);
                    stockView.setVisibility(View.GONE);
                    doseView.setVisibility(View.GONE);
                }
            };
            medicationSpinner.setAdapterAndListener(medicationsAdapter, selectionListener2);
            medicationSpinner.setAdapter(medicationsAdapter);

            medicationSpinner.setDisabled(false);
        }
    }

    /**
     * Shows the current stock level, formatted through a helper that accepts null, next to the
     * unit of administration, and shows the dosage text.
     */
    private void showStockAndDose(PatientMedication patientMedication) {
        stockView.setVisibility(View.VISIBLE);
        doseView.setVisibility(View.VISIBLE);

        stockView.setText(getString(R.string.orders_stock,
                NumberUtils.formatNullableNumber(this.stockManager.getStockLevel(patientMedication.getMedication())),
                patientMedication.getUnitOfAdministration()));

        doseView.setText(getString(R.string.orders_dose, patientMedication.getDosageText2()));
    }

    /**
     * Event posted on the bus after a save. orderItem is null when an existing order was updated,
     * because updateOrderItem returns nothing here.
     */
    public static class InterimOrderResult
    {
        String medicationId;
        OrderItem orderItem;

        private InterimOrderResult(String medicationId, OrderItem orderItem) {
            this.medicationId = medicationId;
            this.orderItem = orderItem;
        }

        public OrderItem getOrderItem() {
            return orderItem;
        }
    }

    private class CancelClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v) {
            InterimOrderDialog.this.dismiss();
        }
    }
    private class ConfirmClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v) {

            // Permission is checked before anything is read from the form. Without it, a
            // non-cancelable message is shown and nothing is saved.
            if(permissionManager.hasPermission(professionalId, ProfessionalManager.Permission.CAN_ORDER_ITEMS))
            {
            // residentId comes either from the arguments or from the spinner
            String patientId = residentId != null ? residentId :
                    residentSpinner.getSelectedPos() >= 1?((Patient) residentSpinner.getSelectedItemMinusOne()).getId():null;

            // A fixed medication id wins over the spinner. With neither, patientMedication is null
            // and the click does nothing.
            PatientMedication patientMedication = repeatMedicationId != null ? dueNowManager.getPatientMedication(repeatMedicationId) :
                    medicationSpinner.getSelectedPos() >= 1 ? (PatientMedication) medicationSpinner.getSelectedItemMinusOne() : null;

            if (patientMedication != null) {
                // Only a new order is checked for one already waiting for the same medication.
                if(interimOrderDetails == null && interimOrderManager.hasInterimOrder(patientMedication.getMedication().getId())){
                    MessageDialog messageDialog = new MessageDialog(getActivity(), 1,  getString(R.string.interim_orders_duplicate));
                    messageDialog.show();
                }else {
                    float orderQuantity;
                    // Input that is not a number, such as "" or "abc", returns focus to the field
                    // and saves nothing. "1.5" parses to 1.5.
                    try {
                        orderQuantity = Float.parseFloat(amountInput.getText().toString());
                    } catch (NumberFormatException ex) {
                        amountInput.requestFocus();
                        return;
                    }
                    Date orderDate = new Date();
                    // The host activity must be MainActivity; its selected index is used as the
                    // location id.
                    int locationId = ((MainActivity) getActivity()).getSelectedIndex();

                    // The switch decides the print status. It is the same status that onCreateView
                    // reads back into the switch when editing.
                    OrderItem.OrderStatus orderStatus = faxHomeSwitch.isChecked() ? OrderItem.OrderStatus.INTERIM_ORDER_HOME_PRINTED : OrderItem.OrderStatus.INTERIM_ORDER_NOT_PRINTED;
                    OrderItemStatus orderItemStatus = interimOrderManager.getOrderItemStatus(orderStatus.getId());
                    OrderItem orderItem = null;
                    // Both branches pass ORDER_BEING_PROCESSED's id as the last argument. Only the
                    // create branch yields an OrderItem for the event.
                    if (interimOrderDetails == null) {
                         orderItem = interimOrderManager.createInterimOrder(patientMedication.getMedication().getId(), locationId,  orderItemStatus, orderQuantity, OrderItem.OrderStatus.ORDER_BEING_PROCESSED.getId());
                    }else{
                        interimOrderManager.updateOrderItem(interimOrderDetails.getInterimPCSOrderItemID(), locationId, orderItemStatus, orderQuantity, OrderItem.OrderStatus.ORDER_BEING_PROCESSED.getId());

                    }
                    // The event is posted before dismiss, so subscribers receive it while the
                    // dialog is still attached.
                    eventBus.post(new InterimOrderResult(patientMedication.getMedication().getId(), orderItem));
                    InterimOrderDialog.this.dismiss();
                }
            }
            }else{
                    MessageDialog messageDialog = new MessageDialog(getActivity(), 1,  getString(R.string.professional_no_access));
                    messageDialog.setCancelable(false);
                    messageDialog.show();
            }
        }
    }

}
