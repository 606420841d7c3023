/*
 * Shows the summary page for one resident: personal details, allergies, conditions, surgery and
 * doctor, date of birth, and buttons to take a photo or edit the resident. onCreate injects the
 * PatientManager, reads the resident id from the arguments and loads the Patient. onCreateView
 * then binds that Patient into the inflated layout using manager and DAO lookups. summaryView is
 * kept so loadPhoto can refresh the photo later. onEmpty reloads the resident, refreshes the photo
 * and passes the resident to the host callbacks.
 */
package com.dorrevik.pcs.main.resident.profile.summary;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.dao.PrescribedItemDao;
import com.dorrevik.pcs.database.dao2.PrescriberDao;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.main.MainFragment;
import com.dorrevik.pcs.main.resident.add.AddResidentFragment;
import com.dorrevik.pcs.main.resident.photo.ResidentPhotoCache;
import com.dorrevik.pcs.main.resident.profile.camera.CameraFragment;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.model.dictionary.PrescribedItem;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.model.lookup.PatientAllergy;
import com.dorrevik.pcs.model.lookup.PatientCondition;
import com.dorrevik.pcs.model.lookup.Prescriber;
import com.dorrevik.pcs.util.FontUtils;
import com.dorrevik.pcs.util.PatientUtils;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class ResidentSummaryFragment extends MainFragment {

	@Inject
	PatientManager residentManager;
	
	private View summaryView;
	private Patient resident;
	private String residentId;

	public static ResidentSummaryFragment newInstance(String residentId) {
		ResidentSummaryFragment fragment = new ResidentSummaryFragment();
		Bundle args = new Bundle();
		args.putString("ResidentID", residentId);

		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected String getScreenName() {
		return getString(R.string.help_location_resident_details);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		PCSApplication.getComponent(getActivity()).inject(this);
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			residentId = getArguments().getString("ResidentID");
		}
		// The resident is loaded once here; onCreateView reads it for the birth date, surgery and
		// doctor, and onEmpty replaces it with a fresh copy.
		resident = residentManager.getPatientByGuid(residentId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		summaryView = inflater.inflate(R.layout.resident_summary, container, false);

		FontUtils.applyFonts(getActivity(), summaryView);

		//bind resident details
        PatientUtils.bindResidentDetailsWithTitle(getActivity(), summaryView, resident, residentManager);

		TextView allergyField = (TextView) summaryView.findViewById(R.id.resident_summary_allergies_field);
		String allergyNames = "";
        List<PatientAllergy> allergies = residentManager.getPatientAllergies(residentId);
        // A null list leaves the allergy field as the layout set it; an empty list shows
        // no_allergies.
        if(allergies != null) {
            if (allergies.isEmpty()) {
                allergyField.setText(R.string.no_allergies);
            } else {
                for (PatientAllergy allergy : allergies) {
                    // Allergies with a positive VTM id are named from the prescribed item with
                    // that VTM id; others use their own description. Names are joined with ", ",
                    // so a VTM allergy whose item is "X" followed by a plain allergy "Y" gives "X,
                    // Y".
                    if(allergy.getVTMId() != null && allergy.getVTMId() > 0) {
                        PrescribedItemDao prescribedItemDao = new PrescribedItemDao(getActivity());
                        try {
                            PrescribedItem prescribedItem = prescribedItemDao.findByVtmId(allergy.getVTMId());
                            // An item that is not found, or whose lookup throws, is skipped; if
                            // every allergy is skipped the field shows an empty string rather than
                            // no_allergies.
                            if(prescribedItem != null) {
                                if(allergyNames.length() > 0) {
                                    allergyNames += ", ";
                                }
                                allergyNames += prescribedItem.getNM();
                            }
                        }
                        catch (SQLException e) {
                            Log.w("CarehomeApp", "Failed to get prescribed item for allergy", e);
                        }
                    } else {
                        if(allergyNames.length() > 0) {
                            allergyNames += ", ";
                        }
                        allergyNames += allergy.getDescription();
                    }
                }
                allergyField.setText(allergyNames);
            }
        }

		TextView conditionField = (TextView) summaryView.findViewById(R.id.resident_summary_conditions_field);
		String conditionNames = "";
		for(PatientCondition condition: residentManager.getConditions(residentId)) {
			// Every description is followed by ", " and the last two characters are cut
			// afterwards, so "Asthma, " plus "Gout, " becomes "Asthma, Gout"; with no conditions
			// the string stays empty and NOT_APPLICABLE is shown.
			conditionNames += condition.getDescription() + ", ";
		}
		if(conditionNames.length() >= 2) {
			conditionNames = conditionNames.substring(0, conditionNames.length() - 2);
		}
		conditionField.setText(conditionNames.length() == 0 ?  getString(R.string.NOT_APPLICABLE) : conditionNames);

		String contactNames = "";

		//no contact names are collected, so the field falls back to NA
		TextView doctorField = (TextView) summaryView.findViewById(R.id.resident_summary_doctor_field);
		// The surgery block below targets the same view id and overwrites this text whenever the
		// resident has a positive surgery id.
		doctorField.setText(contactNames.length() == 0 ? getString(R.string.NOT_APPLICABLE) : contactNames);

		TextView dob = (TextView) summaryView.findViewById(R.id.resident_summary_dob_field);
		Date date = resident.getBirthDate();

		// A missing birth date shows NOT_APPLICABLE; otherwise the date is shown day first, as
		// dd/MM/yyyy.
		dob.setText(date == null ? getString(R.string.NOT_APPLICABLE) : DateFormat.format("dd/MM/yyyy", date));

		TextView doctorOrSurgeryification = (TextView) summaryView.findViewById(R.id.resident_summary_doctor_field);
		PrescriberDao prescriberDao = new PrescriberDao(getActivity());
		// The text is the surgery name, followed by " (Forename Surname)" when a positive doctor
		// id finds a prescriber.
		if(resident.getSurgeryId() != null && resident.getSurgeryId() > 0) {
			StringBuilder sb = new StringBuilder();

            try {
                // If the surgery lookup throws SQLException the name is left out and building
                // continues, so the field may show only the doctor part or be blank.
                sb.append(prescriberDao.getSurgery(resident.getSurgeryId()).getSurgeryName());
            } catch (SQLException sqle) {

			}

			if(resident.getDoctorId() != null && resident.getDoctorId() > 0) {
				Prescriber prescriber = prescriberDao.findById(resident.getDoctorId());

				if(prescriber != null) {
					sb.append(" (");
					sb.append(prescriber.getForename());
					sb.append(" ");
					sb.append(prescriber.getSurname());
					sb.append(")");
				}
			}
			doctorOrSurgeryification.setText(sb.toString());
		}

		Button photoButton = (Button) summaryView.findViewById(R.id.photoButton);
		photoButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				openCameraFragment();
				
			}
		});
		Button statusButton = (Button) summaryView.findViewById(R.id.statusButton);
		statusButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			openAddResidentFragment();
			}
		});
		return summaryView;
	}

	public void openCameraFragment() {
		// The host activity must be a MainActivity, whose selected index is passed to the camera
		// fragment along with the resident id.
		CameraFragment fragment = CameraFragment.newInstance(residentId, ((MainActivity)getActivity()).getSelectedIndex());
		if(callbacks != null) callbacks.addFragmentWithTransition(fragment, "residentCameraFragment", 1);
	}

	
	/**
	 * Requires onCreateView to have run, since it finds the photo view inside summaryView.
	 */
	public void loadPhoto() {
		ImageView profileImage = (ImageView) summaryView.findViewById(R.id.residentImageView);
		ResidentPhotoCache.showPhoto(getActivity(), resident, profileImage);
	}
	@Override
	public void onEmpty() {
		Log.d("CAREHOME APP", "UPDATE PHOTO CALLED");
		resident = residentManager.getPatientByGuid(residentId);
		loadPhoto();
		if(callbacks != null) callbacks.setPatient(resident);
	}
	
	

	public void openAddResidentFragment() {
		// Opens AddResidentFragment on this resident's id, and only when callbacks is set.
		AddResidentFragment fragment = AddResidentFragment.newInstanceForId(residentId);
		if(callbacks != null) callbacks.addFragment(fragment, "addResidentFragment");
	}

	
}
