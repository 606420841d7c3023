/*
 * Builds one list row per observation type, showing that resident's latest reading of the type.
 * For each row, getView asks PatientManager for the resident's observations of that type. It
 * formats the last one as a single value or a low–high pair, with the type's unit, and adds who
 * took it and when. A failed lookup is logged and leaves the row showing only its title. Clicking
 * a row passes the type id to the listener set through setListener.
 */
package com.dorrevik.pcs.main.resident.profile.observations;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.dorrevik.pcs.model.dictionary.PatientObservationType;
import com.dorrevik.pcs.model.lookup.PatientObservation;
import com.dorrevik.pcs.model.lookup.Professional;
import com.dorrevik.pcs.util.FontUtils;
import com.dorrevik.pcs.util.NumberUtils;

import java.util.List;

/**
 * Observation readings adapter.
 */
public class ObservationTypesAdapter extends ArrayAdapter<PatientObservationType> {

    private final Context context;
    private String residentId;
    /**
     * Public and also settable through setListener. The row click handler calls it directly.
     */
    public OnObservationTypeClickListener listener;
    ProfessionalManager professionalManager;
    PatientManager residentRecordManager;

    public interface OnObservationTypeClickListener {
        /**
         * @param observationTypeId the clicked observation type
         */
        void onObservationTypeClicked(int observationTypeId);
    }

    public ObservationTypesAdapter(Context context, List<PatientObservationType> types,
                                   PatientManager residentRecordManager,
                                   ProfessionalManager professionalManager,
                                   String residentId) {

        // Each row is a type; readings are fetched per row in getView, not supplied here.
        super(context, R.layout.resident_observations_row, types);
        this.context = context;
        this.residentRecordManager = residentRecordManager;
        this.professionalManager = professionalManager;
        this.residentId = residentId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row every time, ignoring convertView, so stale text from a recycled row
        // never appears.
        View row = LayoutInflater.from(context).inflate(R.layout.resident_observations_row, parent, false);
        final PatientObservationType observationType = getItem(position);

        TextView title = (TextView) row.findViewById(R.id.resident_observation_name);
        title.setText(observationType.getDescription());

        TextView lastReading = (TextView) row.findViewById(R.id.observationLastReadingText);
        TextView takenBy = (TextView) row.findViewById(R.id.observationTakenByText);
        TextView takenOn = (TextView) row.findViewById(R.id.observationLastTakenText);

        // Stays null when the lookup throws a RuntimeException. The reading, taken-by and date
        // views then keep their layout defaults.
        List<PatientObservation> observations = null;
        try {
            observations = residentRecordManager.getPatientObservations(residentId, observationType.getId());

            Log.d("CAREHOME APP", "OBSERVATIONS COUNT - " + observations.size());
        } catch (RuntimeException e) {
            Log.e("CAREHOME APP", "Failed to get patient observations");
        }

        if (observations != null && !observations.isEmpty()) {
            // The last element of the returned list is shown as the latest reading.
            PatientObservation latest = observations.get(observations.size() - 1);

            if (latest != null) {
                // Low/high types show "low - high", each with the unit when the unit is non-empty.
                // For example, low L, high H and unit U give "L U - H U".
                if (observationType.showHighLow()) {
                    String low = NumberUtils.formatNumber(latest.getLowValue());
                    String high = NumberUtils.formatNumber(latest.getHighValue());
                    if (!observationType.getUnitofMeasure().equals("")) {
                        low += " " + observationType.getUnitofMeasure();
                        high += " " + observationType.getUnitofMeasure();
                    }

                    lastReading.setText(low + " - " + high);
                } else {

                    // Single-value types show only the high value, matching how
                    // AddObservationFragment stores a single reading.
                    String value = NumberUtils.formatNumber(latest.getHighValue());
                    if (!observationType.getUnitofMeasure().equals("")) {
                        value += " " + observationType.getUnitofMeasure();
                    }
                    lastReading.setText(value);
                }

                // Shows a name-not-given string when no professional matches; otherwise forename
                // and surname joined by a space.
                Professional professional = professionalManager.getProfessional(latest.getCreatedBy());
                takenBy.setText(professional == null ? context.getString(R.string.name_not_given) :
                        professional.getForename() + " " + professional.getSurname());

                DateFormat dateFormat = new DateFormat();
                // format is a static method of DateFormat, so the instance plays no part in the
                // result.
                takenOn.setText(dateFormat.format("dd/MM/yyyy", latest.getCreatedOn()));
            }
        }

        // The click is bound to the container view inside the row and reports the type id captured
        // for this position.
        row.findViewById(R.id.resident_note_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onObservationTypeClicked(observationType.getId());
            }
        });

        FontUtils.applyFonts(context, row);
        return row;
    }

    public void setListener(OnObservationTypeClickListener listener) {
        this.listener = listener;
    }
}
