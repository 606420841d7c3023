/*
 * Fills AddObservationFragment's two @Inject fields: the dictionary manager used to find the
 * observation type, and the patient manager used to save readings. Each comes from its own
 * Provider, and the MainFragment injector runs first. The fragment triggers this from onCreate
 * before it looks up the observation type, which relies on these fields being set. Instances come
 * from the constructor or from the create factory that wraps it.
 */
package com.dorrevik.pcs.main.resident.profile.observations;

import com.dorrevik.pcs.main.MainFragment;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.manager.PatientManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AddObservationFragment_MembersInjector
		implements
		MembersInjector<AddObservationFragment> {
	/**
	 * Handles MainFragment's own fields before this class sets the subclass fields.
	 */
	private final MembersInjector<MainFragment> baseMembersInjector;
	private final Provider<DictionaryManager> observationTypeManagerProvider;
	private final Provider<PatientManager> residentRecordManagerProvider;

	public AddObservationFragment_MembersInjector(
			MembersInjector<MainFragment> baseMembersInjector,
			Provider<DictionaryManager> observationTypeManagerProvider,
			Provider<PatientManager> residentRecordManagerProvider) {
		// Active only when JVM assertions are enabled.
		assert baseMembersInjector != null;
		this.baseMembersInjector = baseMembersInjector;
		assert observationTypeManagerProvider != null;
		this.observationTypeManagerProvider = observationTypeManagerProvider;
		assert residentRecordManagerProvider != null;
		this.residentRecordManagerProvider = residentRecordManagerProvider;
	}

	/**
	 * Fetches each dependency from its provider's get() every time a fragment is injected.
	 */
	@Override
	public void injectMembers(AddObservationFragment instance) {
		if (instance == null) {
			throw new NullPointerException(
					"Cannot inject members into a null reference");
		}
		baseMembersInjector.injectMembers(instance);
		instance.observationTypeManager = observationTypeManagerProvider.get();
		instance.residentRecordManager = residentRecordManagerProvider.get();
	}

	/**
	 * Static factory that forwards to the constructor.
	 */
	public static MembersInjector<AddObservationFragment> create(
			MembersInjector<MainFragment> baseMembersInjector,
			Provider<DictionaryManager> observationTypeManagerProvider,
			Provider<PatientManager> residentRecordManagerProvider) {
		return new AddObservationFragment_MembersInjector(
				baseMembersInjector, observationTypeManagerProvider,
				residentRecordManagerProvider);
	}
}
