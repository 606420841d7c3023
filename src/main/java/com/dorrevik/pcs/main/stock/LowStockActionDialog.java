/*
 * Dialog with four buttons for one low-stock repeat medication. The stock take and order buttons
 * post a StockTakeRequest or StockOrderRequest carrying the patient and repeat medication ids on
 * the injected Otto bus, then dismiss; a subscriber decides what to open. Ignore saves an
 * IgnoredLowStock with the typed reason, records an IGNORED action against the same repeat
 * medication, posts StockActionDoneEvent and dismisses. Cancel only dismisses. The ids are set by
 * newInstance in the argument bundle and read back in onCreate after injection.
 */
package com.dorrevik.pcs.main.stock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.manager.StockManager;
import com.dorrevik.pcs.model.transactional.IgnoredLowStock;
import com.dorrevik.pcs.model.transactional.LowStockAction;
import com.dorrevik.pcs.util.FontUtils;
import com.squareup.otto.Bus;

import javax.inject.Inject;

/**
 * Actions for one low-stock medication: a stock take or an interim order, which the low stock
 * screen opens when the request arrives on the bus, or ignoring it, which is saved here.
 */
public class LowStockActionDialog extends BaseDialogFragment {

    /**
     * Set by the inject call at the start of onCreate.
     */
    @Inject
    StockManager stockManager;

    @Inject
    Bus bus;

    private String patientId;
    private String repeatMedId;
    /**
     * Assigned in onCreateView and read only by ignore, which runs only from a button inside that
     * view.
     */
    private EditText reasonField;

    public static LowStockActionDialog newInstance(String patientId, String repeatMedId) {
        LowStockActionDialog dialog = new LowStockActionDialog();
        Bundle args = new Bundle();
        // These keys must match the ones onCreate reads.
        args.putString("PatientId", patientId);
        args.putString("RepeatMedId", repeatMedId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PCSApplication.getComponent(getActivity()).inject(this);
        super.onCreate(savedInstanceState);
        // There is no null check here: a dialog created without newInstance throws a
        // NullPointerException at this line.
        patientId = getArguments().getString("PatientId");
        repeatMedId = getArguments().getString("RepeatMedId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.low_stock_action_dialog, container, false);
        FontUtils.applyFonts(getActivity(), view);

        reasonField = (EditText) view.findViewById(R.id.ignore_reason);

        ((Button) view.findViewById(R.id.btn_stock_take)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Otto delivers the event synchronously to registered subscribers, so they handle
                // it before dismiss runs.
                bus.post(new StockTakeRequest(patientId, repeatMedId));
                dismiss();
            }
        });

        ((Button) view.findViewById(R.id.btn_order)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bus.post(new StockOrderRequest(patientId, repeatMedId));
                dismiss();
            }
        });

        ((Button) view.findViewById(R.id.btn_ignore)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ignore dismisses the dialog itself once its writes and post are done.
                ignore();
            }
        });

        ((Button) view.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }

    /**
     * Saves the ignore with its reason, records it as a low stock action and tells the low stock
     * screen the row is done.
     */
    private void ignore() {
        // The cast requires the host activity to be a MainActivity; any other host throws
        // ClassCastException.
        int userId = ((MainActivity) getActivity()).getSelectedIndex();
        // An empty reason field is stored as an empty string, not null.
        IgnoredLowStock ignoredLowStock = new IgnoredLowStock(repeatMedId, reasonField.getText().toString(), userId);
        // The save comes before recordAction, which is passed ignoredLowStock.getId().
        stockManager.saveIgnoredLowStock(ignoredLowStock);
        stockManager.recordAction(repeatMedId, LowStockAction.ActionType.IGNORED.getId(),
                userId, null, ignoredLowStock.getId(), null, null, 0, 0);
        // Posted only after both writes return, so subscribers see the ignore already stored.
        bus.post(new StockActionDoneEvent());
        dismiss();
    }

    /**
     * Bus event asking for a stock take of the medication.
     */
    public static class StockTakeRequest {
        /**
         * Set only by the constructor and exposed through getters, so a subscriber receives the
         * ids exactly as they were posted.
         */
        private String patientId;
        private String repeatMedId;

        public StockTakeRequest(String patientId, String repeatMedId) {
            this.patientId = patientId;
            this.repeatMedId = repeatMedId;
        }

        public String getPatientId() {
            return patientId;
        }

        public String getRepeatMedId() {
            return repeatMedId;
        }
    }

    /**
     * Bus event asking for an interim order of the medication.
     */
    public static class StockOrderRequest {
        private String patientId;
        private String repeatMedId;

        public StockOrderRequest(String patientId, String repeatMedId) {
            this.patientId = patientId;
            this.repeatMedId = repeatMedId;
        }

        public String getPatientId() {
            return patientId;
        }

        public String getRepeatMedId() {
            return repeatMedId;
        }
    }

    /**
     * Bus event posted once the medication has been dealt with here.
     */
    public static class StockActionDoneEvent {}
}
