package com.dorrevik.pcs.main;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;

import com.dorrevik.pcs.manager.SessionManager;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.gestures.GestureObserver;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Base fragment that reports gestures on start and stop, records the screen name and hides the
 * keyboard.
 */
@Instrumented
public class BaseFragment extends Fragment 
implements TraceFieldInterface {
	
	@Override
	public void e_() {
		GestureObserver.getInstance().onActivityOrFragmentStarted(this);
		super.e_();
		SessionManager.setScreenName(getScreenName());
	}
	
	@Override
	public void g() {
		GestureObserver.getInstance().onActivityOrFragmentStopped(this);
		super.g();
		hideKeyboard();
	}
	
	/**
	 * Subclasses override this to name the screen; the default is null.
	 */
	protected String getScreenName() {
		return null;
	}

	protected void hideKeyboard() {
		// Only acts when a view holds focus, because the window token comes from that view.
		if (q().getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) q().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(q().getCurrentFocus().getWindowToken(), 0);
		}
	}
}
