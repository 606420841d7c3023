/*
 * Declares the calls a hosted fragment makes on its host: adding or swapping fragments with a
 * numeric transition type, returning to the previous fragment, and reading or setting the current
 * patient.
 */
package com.dorrevik.pcs.main;

import android.support.v4.app.Fragment;

import com.dorrevik.pcs.model.lookup.Patient;

public interface FragmentHost {
	public void addFragment(Fragment fragment, String tag);
	public void addFragmentWithTransition(Fragment fragment, String tag, int transition);
	public void setPatient(Patient patient);
	public int getPatientId();
	public void transitionToFragment(Fragment fragment, int type);
	public boolean hasFragment(String tag);
	public void returnToFragment(int type);
}
