package com.dorrevik.pcs.main.resident.schedule;

import android.app.Activity;

import com.dorrevik.pcs.main.BaseFragment;

public class AddDrugListenerFragment extends BaseFragment {
	
    public AddDrugFragmentListener listener;
	
    @Override
	public void A() {
	    super.A();
	}

	/** Called when the fragment is attached to its activity. */
    @Override
    public void a(Activity activity) {
        super.a(activity);
        
		try {
            // The listener comes from v() rather than from the activity, yet the error message
            // names the activity.
            listener = (AddDrugFragmentListener) v();
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement AddDrugFragmentListener");
        }
    }
	   
    /** Called when the fragment is no longer attached to its activity. */
    @Override
    public void e() {
    	super.e();
    	
    	// Cleared on detach so the fragment holds no reference to a host it has left.
    	listener = null;
    }
}
