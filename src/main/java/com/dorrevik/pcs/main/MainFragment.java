/*
 * Base fragment that refreshes a count badge on the host MainActivity each time it resumes, and
 * offers empty hooks for readiness, empty state, item selection and loading that subclasses
 * override.
 */
package com.dorrevik.pcs.main;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.dorrevik.pcs.model.lookup.PackagedItem;

import java.lang.reflect.Field;

public class MainFragment extends BaseFragment
{
	/**
	 * updateBadge acts only when this is non-null; it is set by setCallbacks or by direct
	 * assignment.
	 */
	public FragmentHost callbacks;

	@Override
	public void onResume() 
	{
		super.onResume();
		updateBadge();
	}
	
	public void setCallbacks(FragmentHost callbacks) 
	{
		this.callbacks = callbacks;
	}
	
	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
	}
	
	@Override
	public void onDetach()
	{
		try
		{
			// Clears the support Fragment's child fragment manager by reflection before the
			// superclass runs; a missing field only logs a stack trace.
			Field field = Fragment.class.getDeclaredField("mChildFragmentManager");
			field.setAccessible(true);
			field.set(this, null);
		}
		catch (NoSuchFieldException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		super.onDetach();
	}
	
	public void onReady()
	{
		
	}

	public void onEmpty()
	{

	}
	
	public void onItemSelected2(PackagedItem item)
	{
		
	}
	
	public boolean isLoaded()
	{
		return false;
	}

	/**
	 * The host must be a MainActivity, because it is cast here. Example: with the default
	 * getCount3 of 0 it sends updateCount(false, 0).
	 */
	public void updateBadge()
	{
		if (callbacks != null)
		{
			Boolean hasCount = getCount3() != 0;
			((MainActivity)getActivity()).updateCount(hasCount, getCount3());
		}
	}

	public int getCount3()
	{
		return 0;
	}
}
