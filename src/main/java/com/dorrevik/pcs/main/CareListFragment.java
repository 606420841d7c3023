/*
 * Fragment that pushes its title, count and view settings to a host activity implementing
 * MainCallbacks each time it resumes; its default hooks return fixed values for subclasses to
 * override.
 */
package com.dorrevik.pcs.main;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.manager.medication.PatientMedication;

import java.util.ArrayList;

public class CareListFragment extends BaseFragment
{

	/**
	 * Null when the activity does not implement MainCallbacks, and again after detach; every
	 * refresh method checks it first.
	 */
	public MainCallbacks listener2;

	public void onTitleChanged(String title)
	{

	}

	public void onMessage(String message)
	{
		Log.d("ACME CARE", getTitle());
	}

	public void onStatusChanged(PatientMedication m, String status)
	{

	}

	public void clearState()
	{

	}

	public int getCount2()
	{
		return 0;
	}

	public boolean canShowActions()
	{
		return true;
	}

	public boolean canHideTabs()
	{
		return true;
	}

	public boolean canScroll()
	{
		return true;
	}

	/**
	 * Requires an attached activity, because the string is read through getActivity.
	 */
	public String getTitle()
	{
		return getActivity().getString(R.string.proactive_care_system);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// On every resume the host receives the views, then the count, then the title.
		refreshViews();
		refreshCount();
		refreshTitle();
	}

	public void refreshTitle()
	{
		if (listener2 != null)
		{
			listener2.setTitle(getTitle());
		}
	}

	public void refreshCount()
	{
		if (listener2 != null)
		{
			// Example: with the default getCount2 of 0 the host gets updateCount(false, 0); an
			// override returning 4 gives updateCount(true, 4).
			Boolean hasCount = getCount2() != 0;
			listener2.updateCount(hasCount, getCount2());
		}
	}

	public void refreshViews()
	{
		ArrayList<View> views = new ArrayList<View>();
		if (listener2 != null)
		{
			// The list passed is always empty; only the canShowActions and canScroll flags carry
			// information.
			listener2.setViewsVisible(views, canShowActions(), canScroll());
		}
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try
		{
			// A host that is not a MainCallbacks is ignored silently, leaving listener2 null.
			listener2 = (MainCallbacks) activity;
		} catch (ClassCastException e)
		{

		}
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		listener2 = null;
	}

}
