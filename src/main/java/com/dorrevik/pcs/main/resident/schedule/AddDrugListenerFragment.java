package com.dorrevik.pcs.main.resident.schedule;

import android.app.Activity;

import com.dorrevik.pcs.main.BaseFragment;

public class AddDrugListenerFragment extends BaseFragment {
	
    public AddDrugFragmentListener listener;
	
    @Override
	public void onResume() {
	    super.onResume();
	}

	/** Called when the fragment is attached to its activity. */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        
		try {
            // The listener is the parent fragment rather than the activity, yet the error message
            // names the activity.
            listener = (AddDrugFragmentListener) getParentFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement AddDrugFragmentListener");
        }
    }
	   
    /** Called when the fragment is no longer attached to its activity. */
    @Override
    public void onDetach() {
    	super.onDetach();
    	
    	// Cleared on detach so the fragment holds no reference to a host it has left.
    	listener = null;
    }
}
