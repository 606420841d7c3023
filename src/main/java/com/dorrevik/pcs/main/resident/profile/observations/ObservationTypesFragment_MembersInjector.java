/*
 * Fills ObservationTypesFragment's three @Inject fields: the patient, dictionary and professional
 * managers. Each comes from its own Provider, and the MainFragment injector runs first. The
 * fragment triggers this in onCreate before super.onCreate, so onCreateView can pass the managers
 * on to its adapter. Instances come from the constructor or from the create factory.
 */
package com.dorrevik.pcs.main.resident.profile.observations;

import com.dorrevik.pcs.main.MainFragment;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.ProfessionalManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ObservationTypesFragment_MembersInjector
		implements
		MembersInjector<ObservationTypesFragment> {
	/**
	 * Handles MainFragment's fields; this class sets only the subclass fields.
	 */
	private final MembersInjector<MainFragment> baseMembersInjector;
	private final Provider<PatientManager> residentRecordManagerProvider;
	private final Provider<DictionaryManager> observationTypeManagerProvider;
	private final Provider<ProfessionalManager> professionalManagerProvider;

	public ObservationTypesFragment_MembersInjector(
			MembersInjector<MainFragment> baseMembersInjector,
			Provider<PatientManager> residentRecordManagerProvider,
			Provider<DictionaryManager> observationTypeManagerProvider,
			Provider<ProfessionalManager> professionalManagerProvider) {
		// These null checks run only when JVM assertions are enabled.
		assert baseMembersInjector != null;
		this.baseMembersInjector = baseMembersInjector;
		assert residentRecordManagerProvider != null;
		this.residentRecordManagerProvider = residentRecordManagerProvider;
		assert observationTypeManagerProvider != null;
		this.observationTypeManagerProvider = observationTypeManagerProvider;
		assert professionalManagerProvider != null;
		this.professionalManagerProvider = professionalManagerProvider;
	}

	/**
	 * Calls each provider's get() on every injection, after the base fields are set.
	 */
	@Override
	public void injectMembers(ObservationTypesFragment instance) {
		if (instance == null) {
			throw new NullPointerException(
					"Cannot inject members into a null reference");
		}
		baseMembersInjector.injectMembers(instance);
		instance.residentRecordManager = residentRecordManagerProvider.get();
		instance.observationTypeManager = observationTypeManagerProvider.get();
		instance.professionalManager = professionalManagerProvider.get();
	}

	/**
	 * Static factory that forwards its arguments unchanged to the constructor.
	 */
	public static MembersInjector<ObservationTypesFragment> create(
			MembersInjector<MainFragment> baseMembersInjector,
			Provider<PatientManager> residentRecordManagerProvider,
			Provider<DictionaryManager> observationTypeManagerProvider,
			Provider<ProfessionalManager> professionalManagerProvider) {
		return new ObservationTypesFragment_MembersInjector(
				baseMembersInjector, residentRecordManagerProvider,
				observationTypeManagerProvider, professionalManagerProvider);
	}
}
