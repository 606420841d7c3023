package com.dorrevik.pcs.main.resident.add;

import android.app.Activity;

import com.dorrevik.pcs.main.BaseFragment;

/**
 * Base for the child screens of adding a resident, holding the host they talk to.
 */
public class ResidentFragmentBase extends BaseFragment {

	public AddResidentHost listener;
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
    public void onAttach(Activity activity) {
		super.onAttach(activity);
        try {
            // The host is the parent fragment rather than the activity passed in; whatever parent
            // fragment holds it must implement AddResidentHost or attaching fails.
            listener = (AddResidentHost)getParentFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()+ " must implement OnFragmentInteractionListener");
        }       
    }

	@Override    
    public void onDetach() {
        super.onDetach();
        // Cleared so a detached fragment drops its reference to the host.
        listener = null;
    }

}
