/*
 * Operations a host activity offers its fragments, such as messages, counts, titles, loading
 * state, list refresh and selection; CareListFragment obtains it by casting its activity in
 * onAttach.
 */
package com.dorrevik.pcs.main;

import android.support.v4.app.Fragment;
import android.view.View;

import com.dorrevik.pcs.main.dialogs.WitnessDialog.Mode;
import com.dorrevik.pcs.model.lookup.Patient;

import java.util.ArrayList;

public interface MainCallbacks
{
	void showMessage(Fragment fragment, String message);
	void showMessageWithCode(Fragment fragment, final String message, final int code);
	void showItemStatus(Mode mode, int count);
	void showPatient(Patient patient);
	void updateCount(Boolean hasCount, int count);
	/**
	 * CareListFragment passes canShowActions as the visible flag and canScroll as the scroll flag.
	 */
	void setViewsVisible(ArrayList<View> views, Boolean visible, Boolean canScroll);
	void showToast(String text);
	void setTitle(String title);
	void showLoading();
	void hideLoading();
	void refreshList();
	int getSelectedIndex();
	void clearSelection();
}
