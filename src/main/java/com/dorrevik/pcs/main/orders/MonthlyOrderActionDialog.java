/*
 * Shows a dialog where a monthly order quantity for one patient's repeat medication is entered or
 * declined, and saves the choice through OrderManager. newInstance stores the patient and
 * repeat-medication ids as arguments, onCreate injects the managers and reads the ids back, and
 * onCreateView fills the stock panel, proposes a quantity and wires the buttons. Required creates
 * or updates the monthly order item with the typed quantity and posts an OrderQuantityEvent. Not
 * required does the same with quantity 0 and a cancelled pharmacy status and posts an
 * OrderNotRequiredEvent. Whether an item is created or updated depends on the monthly item id read
 * when the view was built.
 */
package com.dorrevik.pcs.main.orders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.util.ButtonEnablingWatcher;
import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.main.stock.StockInfo;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.manager.OrderManager;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.dorrevik.pcs.manager.medication.PatientMedication;
import com.dorrevik.pcs.mar.MarActivity;
import com.dorrevik.pcs.model.composite.PatientOrderDetails;
import com.dorrevik.pcs.model.dictionary.OrderItemStatus;
import com.dorrevik.pcs.model.transactional.OrderItem;
import com.squareup.otto.Bus;

import javax.inject.Inject;

public class MonthlyOrderActionDialog extends BaseDialogFragment {

    /**
     * Month length used to turn a daily quantity into the proposed monthly quantity; 2 per day
     * gives 2 × 28 = 56 before any duration divisor is applied.
     */
    private static int DAYS_PER_MONTH = 28;

    @Inject
    OrderManager orderManager;

    @Inject
    DictionaryManager cycleManager;

    @Inject
    DueNowManager dueNowManager;

    @Inject
    Bus eventBus;

    /**
     * Current cycle id of the organisation location, set each time the view is built.
     */
    int cycleId;
    /**
     * Order details captured when the view is built. The button handlers test its monthly item id
     * to choose between creating and updating, while the details they pass on are fetched again at
     * click time.
     */
    PatientOrderDetails monthlyOrderDetails;
    private String patientId;
    private String repeatMedId;
    /**
     * Assigned in setupStockInfo; the focus listener, the text watcher and the Required handler
     * all read it, so it must be set before setupButtons runs.
     */
    private EditText quantityField;


    /**
     * Stores the ids under PatientId and RepeatMedId. onCreate reads them back from these
     * arguments, so a fragment built with the plain constructor keeps both ids null.
     */
    public static MonthlyOrderActionDialog newInstance(String patientId, String repeatMedId) {

        MonthlyOrderActionDialog fragment = new MonthlyOrderActionDialog();

        Bundle args = new Bundle();
        args.putString("PatientId", patientId);
        args.putString("RepeatMedId", repeatMedId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys as the arguments bundle written in newInstance.
        outState.putString("RepeatMedId", repeatMedId);
        outState.putString("PatientId", patientId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the injected managers are already set when the
        // base class's onCreate runs.
        PCSApplication.getComponent(getActivity()).inject(this);
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Without arguments both ids stay null and are passed as null to the order and medication
        // lookups.
        if (getArguments() != null) {
            patientId = getArguments().getString("PatientId");
            repeatMedId = getArguments().getString("RepeatMedId");
        }
    }

    @Override
    public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container,
                             android.os.Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.monthly_order_action_dialog, container, false);

        // setupStockInfo must come first: it assigns quantityField, which setupButtons and the
        // focus listener below dereference.
        setupStockInfo(root);
        setupButtons(root);
        quantityField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Posting defers showing the keyboard until the view's message queue runs, after
                // the focus change has been handled. The flag b is not checked, so this also runs
                // when focus is lost.
                quantityField.post(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(quantityField, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
            }
        });
        // Requested after the listener is attached, so that gaining focus here brings up the
        // keyboard.
        quantityField.requestFocus();

        return root;
    }

    private void setupStockInfo(View root) {
        StockInfo stockInfo = (StockInfo) root.findViewById(R.id.stock_info);
        quantityField = (EditText) root.findViewById(R.id.quantity);
        cycleId = cycleManager.getOrganisationLocation().getCurrentCycleId();

        final TextView orderQuantityText = (TextView) root.findViewById(R.id.order_quantity_text);

        final Button marButton = (Button) root.findViewById(R.id.btn_mar);
        // Opens the MAR screen for this resident and medication; this handler does not dismiss the
        // dialog.
        marButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MarActivity.class);
                intent.putExtra("residentID", patientId);
                intent.putExtra("medicationPatientId", repeatMedId);
                startActivity(intent);
            }
        });


        // This first lookup feeds the stock panel and supplies the repeat medication id used for
        // the unit label. That id is taken from the details rather than from repeatMedId.
        PatientOrderDetails patientOrderDetails = orderManager.getPatientOrderDetails(patientId, repeatMedId);
        stockInfo.setUp(patientOrderDetails);
        // A missing medication just leaves the unit label unset.
        PatientMedication repeatMed = dueNowManager.getPatientMedication(patientOrderDetails.getRepeatMedicationId());
        if (repeatMed != null) {
            String displayText = repeatMed.getPrescribedItem().getUnitofAdministration();
            orderQuantityText.setText(displayText);
        }

        monthlyOrderDetails = orderManager.getPatientOrderDetails(patientId, repeatMedId);

        // With no monthly item yet, a quantity is proposed from the schedule. Example: 3 per day
        // with duration type 1 and duration 2 gives 3 × 28 / 2 = 42, shown as "42.0". With any
        // other duration type the divisor is forced to 1, giving 84.
        if (monthlyOrderDetails.getMonthlyPCSOrderItemID() == null) {
            PatientMedication scheduledMed = dueNowManager.getPatientMedication(repeatMedId);
            if (scheduledMed != null) {
                float qtyPerDay = scheduledMed.getSchedule().getQtyPerDay();
                float duration = scheduledMed.getSchedule().getDuration();
                // Only duration type 1 keeps the schedule's duration as the divisor.
                if (scheduledMed.getSchedule().getDurationTypeId() != 1) {
                    duration = 1;
                }
                float monthlyQty = (qtyPerDay * DAYS_PER_MONTH) / duration;
                // Math.ceil returns a double, so 41.5 shows as "42.0" and whole values also carry
                // ".0"; Float.parseFloat later accepts this form.
                quantityField.setText(String.valueOf(Math.ceil(monthlyQty)));
            }
        } else {
            // An existing item shows its stored quantity, rounded up the same way.
            quantityField.setText(String.valueOf(Math.ceil(monthlyOrderDetails.getMonthlyOrderQty())));
        }
        // Selecting the whole text lets the first keystroke replace the proposed value.
        quantityField.selectAll();
    }

    private void setupButtons(View root) {
        Button buttonNotRequired = (Button) root.findViewById(R.id.btn_not_required);
        Button buttonRequired = (Button) root.findViewById(R.id.btn_required);
        Button buttonCancel = (Button) root.findViewById(R.id.btn_cancel);

        // The watcher is given the Required button and the quantity field and is notified on every
        // text change.
        quantityField.addTextChangedListener(new ButtonEnablingWatcher(buttonRequired, quantityField));

        buttonRequired.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is parsed again at each use. Text that is not a number counts as 0
                // here and shows the field error.
                if (parseQuantity() > 0) {
                    // The host activity must be a MainActivity; its selected index is passed to
                    // the order manager with the item.
                    int sister = ((MainActivity) getActivity()).getSelectedIndex();
                    PatientOrderDetails orderDetails = orderManager.getPatientOrderDetails(patientId, repeatMedId);
                    OrderItemStatus orderItemStatus = orderManager.getOrderItemStatus(OrderItem.OrderStatus.MONTHLY_REQUIRED.getId());
                    // Create versus update is decided from the details captured at view creation,
                    // not from the fresh orderDetails fetched just above.
                    if (monthlyOrderDetails.getMonthlyPCSOrderItemID() == null) {
                        orderManager.createOrderItem(orderDetails, sister, orderItemStatus, Float.parseFloat(quantityField.getText().toString()), OrderItem.PharmacyOrderStatus.ORDER_BEING_PROCESSED.getId());
                    } else {
                        orderManager.updateOrderItem(orderDetails.getMonthlyPCSOrderItemID(), sister, orderItemStatus, Float.parseFloat(quantityField.getText().toString()), OrderItem.PharmacyOrderStatus.ORDER_BEING_PROCESSED.getId());
                    }
                    // The posted quantity is parsed again from the same text, so it equals the
                    // value just saved.
                    eventBus.post(new OrderQuantityEvent(Float.parseFloat(quantityField.getText().toString())));
                    dismiss();
                } else {
                    quantityField.setError("Enter value");
                }
            }
        });

        // Records the item as monthly-not-required with quantity 0 and a cancelled pharmacy
        // status; no quantity check applies on this path.
        buttonNotRequired.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int sister = ((MainActivity) getActivity()).getSelectedIndex();
                PatientOrderDetails orderDetails = orderManager.getPatientOrderDetails(patientId, repeatMedId);
                OrderItemStatus orderItemStatus = orderManager.getOrderItemStatus(OrderItem.OrderStatus.MONTHLY_NOT_REQUIRED.getId());
                if (monthlyOrderDetails.getMonthlyPCSOrderItemID() == null) {
                    orderManager.createOrderItem(orderDetails, sister, orderItemStatus, 0.0f, OrderItem.PharmacyOrderStatus.CANCELLED.getId());
                } else {
                    orderManager.updateOrderItem(orderDetails.getMonthlyPCSOrderItemID(), sister, orderItemStatus, 0.0f, OrderItem.PharmacyOrderStatus.CANCELLED.getId());
                }
                eventBus.post(new OrderNotRequiredEvent());
                dismiss();

            }
        });

        // Closes without writing anything or posting an event.
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Returns the typed value, or 0 when the text is not a number, such as empty text or "abc".
     * "-5" parses to -5 and "NaN" to NaN, and both fail the > 0 test in the Required handler.
     */
    private float parseQuantity() {
        try {
            return Float.parseFloat(quantityField.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void applyDialogSize() {
        super.applyDialogSize();

        if (fullScreen == null || fullScreen == false) {
            int width = (int) getResources().getDimension(R.dimen.order_action_dialog_width);
            int height = (int) getResources().getDimension(R.dimen.order_action_dialog_height);

            getDialog().getWindow().setLayout(width, height);
        }
    }

    /**
     * Posted on the event bus after a Not required choice has been stored; it carries no data.
     */
    public static class OrderNotRequiredEvent {}

    /**
     * Posted on the event bus after a Required choice has been stored, carrying the saved
     * quantity.
     */
    public static class OrderQuantityEvent {
        float quantity;

        public OrderQuantityEvent(float quantity){
            this.quantity = quantity;
        }

        public float getQuantity() {
            return quantity;
        }
    }
}
