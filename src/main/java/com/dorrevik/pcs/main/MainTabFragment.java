/*
 * Runs a tab bar in which each tab keeps its own stack of fragments, keyed by the tag given to
 * addTab. The fragment on screen is held in currentFragment, not on a stack. Moving to a new
 * fragment or tab pushes it, and returning or switching pops the target stack's top into the
 * content frame. onPause pushes the visible fragment back so that restoreTab in onResume can pop
 * it again. Tabs must be added after onCreateView resets the collections and before onResume runs.
 */
package com.dorrevik.pcs.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.util.FontUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

public class MainTabFragment extends CareListFragment implements FragmentHost {
	private ArrayList<TabBarButton> tabButtons;
	private int currentTab;
	private HashMap<String, Stack<MainFragment>> tabStacks;
	private MainFragment currentFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			currentTab = getArguments().getInt("currentTab");
		} else {
			currentTab = 0;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putInt("currentTab", currentTab);
	}

	//Triggered when the fragment moves from creation to being shown
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FontUtils.applyFonts(getActivity(), container);

		// Both collections are rebuilt each time the view is created, so any tabs added before are
		// dropped and must be added again.
		tabButtons = new ArrayList<TabBarButton>();
		tabStacks = new HashMap<String, Stack<MainFragment>>();
		return null;
	}

	@Override
	public void onResume() {
		super.onResume();
		ViewGroup tabBar = (ViewGroup)getActivity().findViewById(R.id.tab_bar_layout);
		tabBar.setVisibility(tabButtons != null && tabButtons.size() > 0 ? View.VISIBLE : View.GONE);
		restoreTab(currentTab);
	}

	@Override
	public void onPause() {
		// The push below puts the visible fragment back on its tab's stack so restoreTab finds it
		// on the next resume; without it the pop there could hit an empty stack and throw
		// EmptyStackException.
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.remove(currentFragment);
		transaction.commit();
		TabBarButton currentBtn = tabButtons.get(currentTab);
		Stack<MainFragment> stack = tabStacks.get(currentBtn.getTag());
		stack.push(currentFragment);
		super.onPause();
	}

	public MainFragment getCurrentFragment() {
		return currentFragment;
	}

	public void addTab(View rootView, int resourceId, MainFragment frag, String tag) {
		final int index = tabButtons.size();
		TabBarButton tabBtn = (TabBarButton)rootView.findViewById(resourceId);
		tabBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				switchTab(index);
			}
		});

		//Key the stack against the tag of the tab button because the tab button title will change
		tabBtn.setTag(tag);
		// Every addTab call starts a fresh stack holding only frag, so reusing a tag discards that
		// tab's earlier stack.
		tabStacks.put(tag, new Stack<MainFragment>());
		tabStacks.get(tag).push(frag);
		tabButtons.add(tabBtn);
	}

	public void setTabTitle(String tag, String title) {
		int index = 0;
		for (TabBarButton tabBtn : tabButtons) {
			// Tags are compared with ==, so only the same String instance passed to addTab
			// matches; the first match is retitled and the loop stops.
			if (tabBtn.getTag() == tag) {
				TabBarButton tab = tabButtons.get(index);
				tab.setText(title);
				break;
			}
			index++;
		}
	}

	/**
	 * Selecting the current tab again does nothing. If the new tab's stack is empty, the selection
	 * and currentTab still change, but the frame and currentFragment keep the old tab's fragment,
	 * which has also been pushed onto the old stack.
	 */
	public void switchTab(int position) {
		if (currentTab != position) {
			//Put the old fragment on the stack
			TabBarButton oldBtn = (TabBarButton)tabButtons.get(currentTab);
			oldBtn.setSelected(false);
			tabStacks.get(oldBtn.getTag()).push(currentFragment);

			//Snykey little anim hack
			Boolean forward = true;
			// Direction follows tab order: going from tab 2 to tab 0 makes forward false, so the
			// new fragment slides in from the left.
			if (position < currentTab) {
				forward = false;
			}

			currentTab = position;
			TabBarButton newBtn = (TabBarButton)tabButtons.get(position);
			newBtn.setSelected(true);
			if (tabStacks.get(newBtn.getTag()).size() != 0 ) {
				currentFragment = tabStacks.get(newBtn.getTag()).pop();
				currentFragment.setCallbacks((FragmentHost)this);
				//add fragment and pop stack if anything in it
				FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
				if (forward) {
					transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
				}
				else {
					transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
				}

				transaction.replace(R.id.tab_content_frame, currentFragment, (String) newBtn.getTag());
				transaction.commit();
			}
		}
	}

	/**
	 * Pops without pushing, so it needs an entry left by addTab or onPause; the fragment is added
	 * only when not already attached, so a fragment still in the frame is not added twice.
	 */
	public void restoreTab(int position) {
		TabBarButton newBtn = (TabBarButton)tabButtons.get(position);
		newBtn.setSelected(true);
		currentFragment = tabStacks.get(newBtn.getTag()).pop();

		if (!currentFragment.isAdded()) {
			currentFragment.setCallbacks((FragmentHost)this);
			FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.tab_content_frame, currentFragment, (String)newBtn.getTag());
			transaction.commit();
		}
	}

	//*******************************FragmentHost Implementation ********************//

	public void addFragment(Fragment fragment, String tag) {
		listener2.showMessage(fragment, tag);
	}

	public void addFragmentWithTransition(Fragment fragment, String tag, int transitionType) {
		listener2.showMessageWithCode(fragment, tag, transitionType);
	}

	public void transitionToFragment(Fragment fragment, int transitionType) {
		Log.d("ACME MEDICAL", "transitionToFragment TYPE =" + transitionType);
		// Type 1003 shows the fragment as a dialog and leaves currentFragment and the stacks
		// untouched. Any other type pushes the visible fragment and replaces it, so the fragment
		// must be a MainFragment; 1001 slides, 1002 fades and other values get no custom
		// animation.
		if(transitionType != 1003) {
			TabBarButton currentBtn = tabButtons.get(currentTab);
			Stack<MainFragment> stack = tabStacks.get(currentBtn.getTag());
			stack.push(currentFragment);

			currentFragment = (MainFragment) fragment;
			currentFragment.setCallbacks((FragmentHost) this);

			FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
			if (transitionType == 1001) {
				transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
			} else if (transitionType == 1002) {
				transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
			}
			transaction.replace(R.id.tab_content_frame, currentFragment);
			transaction.commit();
		} else {
			((BaseDialogFragment)fragment).show(getFragmentManager(), "dialog");
		}
	}

	public boolean hasFragment(String tag) {
		return getActivity().getSupportFragmentManager().findFragmentByTag(tag) != null;
	}


	/**
	 * Reverses transitionToFragment: the fragment on screen is dropped rather than pushed, and the
	 * current tab's previous fragment is popped; for 1001 it slides the opposite way from the
	 * forward move.
	 */
	public void returnToFragment(int transitionType) {
		TabBarButton newBtn = (TabBarButton)tabButtons.get(currentTab);
		currentFragment = tabStacks.get(newBtn.getTag()).pop();
		currentFragment.setCallbacks((FragmentHost) this);

		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		if (transitionType == 1001) {
			transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
		}
		else if (transitionType == 1002) {
			transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
		}
		transaction.replace(R.id.tab_content_frame, currentFragment);
		transaction.commit();
	}

	public int getPatientId() {
		return listener2.getSelectedIndex();
	}

	public void setPatient(Patient patient) {
		listener2.showPatient(patient);
	}
}
