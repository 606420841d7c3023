/*
 * Fills the injected fields of a SurveyFragment. It first lets the BaseFragment injector fill the
 * inherited members, then takes a SurveyManager from the provider for the manager field, once per
 * injection.
 */
package com.dorrevik.pcs.survey;

import com.dorrevik.pcs.main.BaseFragment;
import com.dorrevik.pcs.manager.SurveyManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SurveyFragmentMembersInjector implements MembersInjector {

	private final MembersInjector<BaseFragment> membersInjector;
	private final Provider<SurveyManager> managerProvider;

	@Override
	public void injectMembers(Object instance) {

		// An object that is not a SurveyFragment throws ClassCastException at this cast.
		injectSurveyFragment((SurveyFragment) instance);
	}

	public SurveyFragmentMembersInjector(MembersInjector<BaseFragment> membersInjector, Provider<SurveyManager> managerProvider) {

		// These null checks only run when Java assertions are enabled.
		assert membersInjector != null;
		this.membersInjector = membersInjector;

		assert managerProvider != null;
		this.managerProvider = managerProvider;
	}

	public void injectSurveyFragment(SurveyFragment instance) {

		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}

		membersInjector.injectMembers(instance);
		instance.manager = managerProvider.get();
	}

	public static MembersInjector<SurveyFragment> create(MembersInjector<BaseFragment> membersInjector, Provider<SurveyManager> managerProvider) {

		return new SurveyFragmentMembersInjector(membersInjector, managerProvider);
	}
}
