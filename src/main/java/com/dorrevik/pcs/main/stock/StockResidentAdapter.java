/*
 * Lists residents with their stock book-in amounts and reports which resident was tapped. Each
 * item must be a PatientListItem, as getView casts to it. The item's range end is shown as the
 * amount and also picks the row colour. Resident details are bound through PatientUtils, and a tap
 * sends the patient id to the ResidentSelectedListener set through setListener.
 */
package com.dorrevik.pcs.main.stock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.ActionableRow;
import com.dorrevik.pcs.main.PatientListItem;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.util.FontUtils;
import com.dorrevik.pcs.util.PatientUtils;

import java.util.ArrayList;

public class StockResidentAdapter extends ArrayAdapter<ActionableRow>{

    private final Context context;
    private PatientManager patientManager;
    public ResidentSelectedListener listener;

    public StockResidentAdapter(Context context, ArrayList<ActionableRow> patientListItems, PatientManager patientManager) {
        super(context, R.layout.stock_resident_row, patientListItems);
        this.context = context;
        this.patientManager = patientManager;
    }

    public View getView(int position,  View convertView, ViewGroup parent) {

        View view = LayoutInflater.from(context).inflate(R.layout.stock_resident_row, parent, false);

        // An item that is not a PatientListItem throws ClassCastException here.
        PatientListItem patientListItem = (PatientListItem) getItem(position);
        Patient patient = patientListItem.getPatient();

        TextView bookInAmount = (TextView) view.findViewById(R.id.stock_book_in_amount);
        bookInAmount.setText(Long.toString(patientListItem.getRangeEnd()));

        PatientUtils.bindResidentDetails(context, view, patient, patientManager);

        ViewGroup container = (ViewGroup) view.findViewById(R.id.resident_row_container);

        // For example, a range end of 3 gives the due-now colour, while 0 or a negative value
        // gives the due-later colour.
        if (patientListItem.getRangeEnd() > 0) {
            container.setBackgroundResource(R.color.status_dueNow);
        } else {
            container.setBackgroundResource(R.color.status_dueLater);
        }

        // The id is captured for each row, so each row reports its own resident.
        container.setOnClickListener(new StockResidentRowClickListener(patient.getId()));

        FontUtils.applyFonts(context, view);

        return view;
    }

    private class StockResidentRowClickListener implements View.OnClickListener {

        private String patientId;

        public StockResidentRowClickListener(String patientId) {
            this.patientId = patientId;
        }

        @Override
        public void onClick(View view) {
            // Uses whichever listener is set at the time of the tap, so setListener must be called
            // before rows are tapped.
            listener.onResidentSelected(patientId);
        }
    }

    public void setListener(ResidentSelectedListener listener) {
        this.listener = listener;
    }

    public interface ResidentSelectedListener {
        public void onResidentSelected(String patientId);
    }

}
