/*
 * Base support Fragment that reports start and stop to the New Relic gesture observer, records a
 * screen name in SessionManager on start and hides the soft keyboard on stop; subclasses supply
 * the name by overriding getScreenName.
 */
package com.dorrevik.pcs.main;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;

import com.dorrevik.pcs.manager.SessionManager;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.gestures.GestureObserver;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

@Instrumented
public class BaseFragment extends Fragment 
implements TraceFieldInterface {

	public Trace _nr_trace;
	
	@Override
	public void onStart() {
		GestureObserver.getInstance().onActivityOrFragmentStarted(this);
		super.onStart();
		// Runs after super.onStart, so the name a subclass returns is recorded each time the
		// fragment starts.
		SessionManager.setScreenName(getScreenName());
	}
	
	@Override
	public void onStop() {
		GestureObserver.getInstance().onActivityOrFragmentStopped(this);
		super.onStop();
		hideKeyboard();
	}
	
	/**
	 * Default is null; subclasses that track screens override it.
	 */
	protected String getScreenName() {
		return null;
	}

	/**
	 * Needs an attached activity; it acts only when some view holds focus, and uses that view's
	 * window token to close the keyboard.
	 */
	protected void hideKeyboard() {
		if (getActivity().getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * Trace hook of the instrumentation interface; the trace is only kept.
	 */
	@Override
	public void _nr_setTrace(Trace trace) {
		this._nr_trace = trace;
	}
}
