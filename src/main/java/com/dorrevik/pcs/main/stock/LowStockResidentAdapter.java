/*
 * Fills a list with one row per resident that has low-stock medication. Each LowStockSummary gives
 * the patient and that patient's count of low-stock items. getView builds a fresh row, writes the
 * name, nickname and room through bindPatientText, and shows the count and cached photo. The whole
 * row is the click target, and a tap reports the row's patient id to the PatientSelectedListener
 * set through setListener, so a listener must be in place before rows can be tapped.
 */
package com.dorrevik.pcs.main.stock;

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
import com.dorrevik.pcs.model.composite.LowStockSummary;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.util.FontUtils;
import com.dorrevik.pcs.util.PatientUtils;

import java.util.ArrayList;

public class LowStockResidentAdapter extends ArrayAdapter<LowStockSummary>{

    private final Context context;
    private PatientManager patientManager;
    public PatientSelectedListener listener;

    public LowStockResidentAdapter(Context context, ArrayList<LowStockSummary> patients,
                                   PatientManager patientManager) {
        super(context, R.layout.stock_low_resident_row, patients);
        this.context = context;
        this.patientManager = patientManager;
    }

    /**
     * Every row gets the same due-now background, and fonts are applied last so they reach all the
     * views filled before them.
     */
    public View getView(int position,  View convertView, ViewGroup parent) {

        View view = LayoutInflater.from(context).inflate(R.layout.stock_low_resident_row, parent, false);
        
        Patient patient = getItem(position).getPatient();
        
        bindPatientText(view, patient);
        
        TextView buttonCount = (TextView)view.findViewById(R.id.button_count);
        buttonCount.setText(String.valueOf(getItem(position).getTotalLowStock()));

        ImageView imageView = (ImageView)view.findViewById(R.id.residentImageView);
        ResidentPhotoCache.showPhoto(context, patient, imageView);

        ViewGroup container = (ViewGroup) view.findViewById(R.id.resident_row_container);
        Button ordersButton = (Button) view.findViewById(R.id.ordersSelectButton);


        container.setBackgroundResource(R.color.status_dueNow);

        // The id is captured for each row, so a tap reports the resident shown in that row even
        // though every row uses the same listener class.
        container.setOnClickListener(new ResidentRowClickListener(patient.getId()));

        FontUtils.applyFonts(context, view);

        return view;
    }

    /**
     * Fills the three text views through PatientUtils; the nickname and room text are built with
     * the adapter's context.
     */
    private void bindPatientText(View view, Patient patient) {

        TextView nameView = (TextView) view.findViewById(R.id.residentFullName);
        TextView nicknameView = (TextView) view.findViewById(R.id.residentNickname);
        TextView roomView = (TextView) view.findViewById(R.id.residentRoom);

        nameView.setText(PatientUtils.getFullName(patient));
        nicknameView.setText(PatientUtils.getNicknameText(context, patient));
        roomView.setText(PatientUtils.getRoomText(context, patient));
    }

    private class ResidentRowClickListener implements View.OnClickListener {

        private String patientId;

        public ResidentRowClickListener(String patientId) {
            this.patientId = patientId;
        }

        @Override
        public void onClick(View view) {
            // Forwards the id captured when the row was built to whichever listener is set at the
            // time of the tap.
            listener.onPatientSelected(patientId);
        }
    }

    public void setListener(PatientSelectedListener listener) {
        this.listener = listener;
    }

    public interface PatientSelectedListener {
        public void onPatientSelected(String patientId);
    }

}
