/*
 * Builds one list row per patient observation, showing the reading, who recorded it and the date
 * it was created. getView inflates a fresh row for each position and fills it from that item and
 * the observation type given at construction. It looks up the recording professional through the
 * supplied manager. The observation type decides whether a row shows a low-to-high range or a
 * single value, so every row in one adapter uses the same format.
 */
package com.dorrevik.pcs.main.resident.profile.observations;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.dorrevik.pcs.model.dictionary.PatientObservationType;
import com.dorrevik.pcs.model.lookup.PatientObservation;
import com.dorrevik.pcs.model.lookup.Professional;
import com.dorrevik.pcs.util.FontUtils;
import com.dorrevik.pcs.util.NumberUtils;

import java.util.List;

public class ObservationReadingsAdapter extends ArrayAdapter<PatientObservation> {

	private final Context context;
	ProfessionalManager professionalManager;
	private PatientObservationType observationType;

	public ObservationReadingsAdapter(Context context, List<PatientObservation> observations, ProfessionalManager professionalManager, PatientObservationType observationType) {
		super(context, R.layout.resident_observations_readings_row, observations);
		this.context = context;
		this.professionalManager = professionalManager;
		this.observationType = observationType;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View rowView = inflater.inflate(R.layout.resident_observations_readings_row, parent, false);

		PatientObservation observation = getItem(position);

		TextView lastReadingText = (TextView) rowView.findViewById(R.id.observationLastReadingText);

		// When the type shows high and low, the text for low L, high H and unit U reads "L U - H
		// U"; otherwise only the high value appears, as "H U". The unit is appended only when the
		// type's unit is not empty.
		if(observationType.showHighLow()) {
			String lowValue = NumberUtils.formatNullableNumber(observation.getLowValue());
			String highValue = NumberUtils.formatNullableNumber(observation.getHighValue());
			String unitOfMeasure = observationType.getUnitofMeasure();

			if (!unitOfMeasure.equals("")) {
				lowValue = lowValue + " " + unitOfMeasure;
				highValue = highValue +" " + unitOfMeasure;
			}

			lastReadingText.setText(lowValue + " - " + highValue);
		} else {
			String highValue = NumberUtils.formatNullableNumber(observation.getHighValue());
			String unitOfMeasure = observationType.getUnitofMeasure();

			if (!unitOfMeasure.equals("")) {
				highValue = highValue +" " + unitOfMeasure;
			}

			lastReadingText.setText(highValue);
		}


		TextView takenByText = (TextView) rowView.findViewById(R.id.observationTakenByText);
		// When no professional matches the observation's creator, the row shows the name_not_given
		// string instead of a name.
		Professional professional = professionalManager.getProfessional(observation.getCreatedBy());
		if(professional == null)
			takenByText.setText(context.getString(R.string.name_not_given));
		else
			takenByText.setText(professional.getForename() + " " + professional.getSurname());

		TextView lastTakenText = (TextView) rowView.findViewById(R.id.observationLastTakenText);
		lastTakenText.setText(DateFormat.format("dd/MM/yyyy", observation.getCreatedOn()));

		// Only the final row, where position equals getCount() - 1, gets its divider recoloured
		// light grey; with 4 readings that is position 3.
		if(isLastItem(position)){
			View divider = (View)rowView.findViewById(R.id.resident_observation_reading_label_divider);
			divider.setBackgroundColor(context.getResources().getColor(R.color.light_grey));
		}
		// Fonts are applied once all text is set, across the whole row view.
		FontUtils.applyFonts(context, rowView);

		return rowView;
	}

	private boolean isLastItem(int position){
		return position == getCount() - 1;
	}

}
