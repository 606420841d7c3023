/*
 * Contract through which child screens reach the shared resident, its id, and the host's child
 * navigation.
 */
package com.dorrevik.pcs.main.resident.add;

import android.support.v4.app.Fragment;

public interface AddResidentHost {
    public AddResidentFragment.ResidentDetails getResident();
    public String getResidentId();
    public void popBack();
    public void showFragment(Fragment fragment, String tag);
    public void close();
}
