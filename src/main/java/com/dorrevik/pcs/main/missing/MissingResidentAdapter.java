/*
 * Shows one list row per PatientTotal, with its total and the resident's full name, known-as name,
 * room and photo, all in white text. Recycled rows are rebound in full on each call. Tapping a
 * row's resident container hands that resident's id, with a null date, to the
 * EntrySelectionListener set through setListener, which must be set before any row is clicked.
 */
package com.dorrevik.pcs.main.missing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.missing.MissingEntriesFragment2.PatientTotal;
import com.dorrevik.pcs.main.resident.photo.ResidentPhotoCache;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.util.FontUtils;

import java.util.List;

public class MissingResidentAdapter extends ArrayAdapter<PatientTotal> {

    public EntrySelectionListener listener;

    private final Context context;
    private PatientManager patientManager;

    public MissingResidentAdapter(Context context, List<PatientTotal> values, PatientManager patientManager) {
        super(context, R.layout.orders_resident_row, values);
        this.context = context;
        this.patientManager = patientManager;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rowView = convertView;

        if (rowView == null) {
            // Only inflated when there is no row to reuse; every text, colour and listener below
            // is set again on each bind, so a reused row never keeps another resident's data.
            rowView = inflater.inflate(R.layout.missing_entry_resident_row, parent, false);
        }

        PatientTotal patientEntry = getItem(position);
        Patient resident = patientEntry.getPatient();

        // Set total
        TextView totalLabel = (TextView) rowView.findViewById(R.id.missing_total);
        totalLabel.setText(String.valueOf(Long.toString(patientEntry.getTotal())));

        // ResidentRow
        bindResident(rowView, resident);
        ImageView photoView = (ImageView) rowView.findViewById(R.id.residentImageView);
        // Called on every bind, including for reused rows, so the photo view follows the current
        // resident.
        ResidentPhotoCache.showPhotoOrDefault(context, resident, photoView, false);

        ViewGroup residentRowContainer = (ViewGroup) rowView.findViewById(R.id.resident_row_container);

        final Button rightArrow = (Button) rowView.findViewById(R.id.missingSelectButton);

        // Text colour and the arrow's right_arrow_selector_default_white background are applied in
        // code on every bind, whatever the layout defines.
        applyTextColors(rowView);
        rightArrow.setBackgroundResource(R.drawable.right_arrow_selector_default_white);

        // Only the resident row container gets the click handler, not the whole row; it is
        // replaced on each bind so a reused row reports its current resident's id.
        residentRowContainer.setOnClickListener(new ResidentClickListener(resident.getId()));

        FontUtils.applyFonts(context, rowView);

        return rowView;

    }

    /**
     * Full name is forename, a space, then surname; known-as name and room are shown as stored on
     * the patient.
     */
    private void bindResident(View row, Patient resident) {

        TextView residentFullName = (TextView) row.findViewById(R.id.residentFullName);
        TextView residentNickname = (TextView) row.findViewById(R.id.residentNickname);
        TextView residentRoom = (TextView) row.findViewById(R.id.residentRoom);

        // Set content
        residentFullName.setText(resident.getForename() + " " + resident.getSurname());
        residentNickname.setText(resident.getKnownAs());
        residentRoom.setText(resident.getRoom());
    }

    private void applyTextColors(View row) {

        int whiteColor = context.getResources().getColor(R.color.white);

        TextView residentFullName = (TextView) row.findViewById(R.id.residentFullName);
        TextView residentNickname = (TextView) row.findViewById(R.id.residentNickname);
        TextView residentRoom = (TextView) row.findViewById(R.id.residentRoom);

        // Apply colors
        residentFullName.setTextColor(whiteColor);
        residentNickname.setTextColor(whiteColor);
        residentRoom.setTextColor(whiteColor);
    }

    public void setListener(EntrySelectionListener listener) {
        this.listener = listener;
    }

    private class ResidentClickListener implements View.OnClickListener {

        private String residentId;

        public ResidentClickListener(String residentId) {
            this.residentId = residentId;
        }

        @Override
        public void onClick(View v) {
            listener.onEntrySelected(residentId, null);
        }

    }
}
