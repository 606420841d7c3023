/*
 * Draws one row per PatientOrderSummary on the resident orders screen and reports which resident
 * was tapped. getView binds the summary's patient to the name, nickname, room and photo views,
 * shows the outstanding order count and colours the row by the summary's background value. Each
 * row's container gets its own click listener that holds that patient's id. On a tap, the listener
 * passes the id to the ResidentSelectionListener set through setListener.
 */
package com.dorrevik.pcs.main.orders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.resident.photo.ResidentPhotoCache;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.model.composite.PatientOrderSummary;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.util.FontUtils;
import com.dorrevik.pcs.util.PatientUtils;

import java.util.ArrayList;

public class ResidentSummaryAdapter extends ArrayAdapter<PatientOrderSummary> {
    private final Context context;
    private PatientManager patientManager;

    /**
     * ResidentOrdersFragment implements this to open the detail screen for the chosen id.
     */
    public interface ResidentSelectionListener {
        public void onResidentSelected(String patientId);
    }

    /**
     * Must be set before any row is tapped, because the click handler calls it without a null
     * check.
     */
    public ResidentSelectionListener listener;

    public ResidentSummaryAdapter(Context context, ArrayList<PatientOrderSummary> data, PatientManager patMan) {
        super(context, R.layout.orders_resident_row, data);

        this.context = context;
        patientManager = patMan;


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // A fresh row is inflated every time and convertView is ignored.
        View rowView = inflater.inflate(R.layout.orders_resident_row, parent, false);
        // getPatient must not return null here, since the patient's id is read below for the click
        // listener.
        Patient patient = getItem(position).getPatient();
        int backgroundColor = getItem(position).getBackgroundColour();

        bindResidentDetails(rowView, patient);

        TextView itemCount = (TextView)rowView.findViewById(R.id.button_count);
        // The count is shown as the decimal text of getTotalOrdersOutstanding.
        itemCount.setText(String.valueOf(getItem(position).getTotalOrdersOutstanding()));

        ImageView image = (ImageView)rowView.findViewById(R.id.residentImageView);
        ResidentPhotoCache.showPhoto(context, patient, image);

        ViewGroup rowContainer = (ViewGroup) rowView.findViewById(R.id.resident_row_container);
        Button selectButton = (Button)rowView.findViewById(R.id.ordersSelectButton);

        // Only the value 1 gives the due-now colour; any other value, including 0, gives
        // due-later.
        if (backgroundColor == 1) {
            rowContainer.setBackgroundResource(R.color.status_dueNow);
        }else {
            rowContainer.setBackgroundResource(R.color.status_dueLater);
        }
        // The row container takes the clicks, and each listener keeps the patient id from the time
        // its row was drawn.
        rowContainer.setOnClickListener(new ResidentRowClickListener(patient.getId()));

        FontUtils.applyFonts(context, rowView);

        return rowView;
    }

    private void bindResidentDetails(View rowView, Patient patient) {
        TextView fullNameView = (TextView)rowView.findViewById(R.id.residentFullName);
        TextView nicknameView = (TextView)rowView.findViewById(R.id.residentNickname);
        TextView roomView = (TextView)rowView.findViewById(R.id.residentRoom);

        fullNameView.setText(PatientUtils.getFullName(patient));
        nicknameView.setText(PatientUtils.getNicknameText(context, patient));
        roomView.setText(PatientUtils.getRoomText(context, patient));
    }

    public void setListener(ResidentSelectionListener listener) {
        this.listener = listener;
    }
    private class ResidentRowClickListener implements View.OnClickListener {
        private String residentId;

        public ResidentRowClickListener(String residentId) {
            this.residentId = residentId;
        }

        @Override
        public void onClick(View view) {
            // Reports the id captured when the row was bound, not whatever item is at that
            // position now.
            listener.onResidentSelected(residentId);
        }
    }

}
