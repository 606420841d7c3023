/*
 * Screen that shows a resident's current photo and a button that opens CameraFragment for the same
 * resident and professional ids. The Patient is looked up by id in onCreate and again in onEmpty,
 * which also redraws the photo and passes the patient to the host callbacks. Photos are drawn
 * through ResidentPhotoCache, the same cache CameraFragment writes into.
 */
package com.dorrevik.pcs.main.resident.profile.camera;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.MainFragment;
import com.dorrevik.pcs.main.resident.photo.ResidentPhotoCache;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.util.FontUtils;

import javax.inject.Inject;

public class ResidentUpdateFragment extends MainFragment {

    private static final String KEY_RESIDENT_ID = "residentID";
    private static final String KEY_UPDATED_BY= "professionalId";

    private ImageView residentImage;
    private String residentId;
    private int professionalId;

    private Patient resident;

    @Inject PatientManager residentManager;
    @Inject
    DictionaryManager profileManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection has to come before the lookup at the end of onCreate, which uses
        // residentManager.
        PCSApplication.getComponent(getActivity()).inject(this);
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            residentId = getArguments().getString(KEY_RESIDENT_ID);
            professionalId = getArguments().getInt(KEY_UPDATED_BY);
        }

        // Without arguments, the lookup is made with a null id.
        resident = residentManager.getPatientByGuid(residentId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_RESIDENT_ID, residentId);
        outState.putInt(KEY_UPDATED_BY, professionalId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.resident_update, container, false);
        FontUtils.applyFonts(getActivity(), contentView);

        residentImage = (ImageView) contentView.findViewById(R.id.residentImageView);

        // residentImage must be assigned before this call, because the photo is drawn into it.
        loadResidentPhoto();

        Button button = (Button) contentView.findViewById(R.id.photoButton);
        button.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                openCamera();
            }
        });

        return contentView;
    }

    public void loadResidentPhoto(){
        ResidentPhotoCache.showPhoto(getActivity(), resident, residentImage);
    }

    @Override
    public void onEmpty() {

        Log.d("ACME CARE", "UPDATE PHOTO CALLED");

        // The patient is read again rather than reused, so the redraw and setPatient see current
        // data.
        resident = residentManager.getPatientByGuid(residentId);
        loadResidentPhoto();

        if (callbacks != null) {
            callbacks.setPatient(resident);
        }
    }

    public void openCamera(){
        final CameraFragment fragment = CameraFragment.newInstance(residentId, professionalId);
        // The host adds the camera dialog under the tag residentCameraFragment, with the last
        // argument passed as given.
        callbacks.addFragmentWithTransition(fragment, "residentCameraFragment", 1);
    }
}
