/*
 * Contract between AddDrugFragment and its child fragments. It covers navigation within the flow
 * (showFragment, showPopup, popBackStack, refresh), the shared RepeatMedication record and editing
 * flag, and the patient and professional ids given to the host.
 */
package com.dorrevik.pcs.main.resident.schedule;

import android.support.v4.app.Fragment;

import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.model.lookup.RepeatMedication;

public interface AddDrugFragmentListener {
    public void showFragment(Fragment fragment, String tag);
    public void showPopup(BaseDialogFragment fragment, String tag);
    public void setRepeatMedication(RepeatMedication repeatMedication);
    public void setEditing(boolean editing);

    public void popBackStack();

    public String getPatientId();
    RepeatMedication getRepeatMedication();
    public int getProfessionalId();
    public boolean isEditing();
    public void refresh();
}
