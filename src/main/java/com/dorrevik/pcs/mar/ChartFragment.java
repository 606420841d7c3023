/*
 * Fragment base for MAR chart screens with an empty setSelectedDate hook.
 */
package com.dorrevik.pcs.mar;

import com.dorrevik.pcs.main.BaseFragment;

import java.util.Calendar;

public class ChartFragment extends BaseFragment {

	public void setSelectedDate(Calendar selectedDate) {
	}

}
