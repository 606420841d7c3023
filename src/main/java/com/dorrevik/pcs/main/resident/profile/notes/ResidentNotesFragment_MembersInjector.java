/*
 * Fills ResidentNotesFragment's @Inject fields: the patient, professional and medication managers
 * and the event bus. Each comes from its own Provider, and the MainFragment injector runs first.
 * The fragment calls this path from onCreate before super.onCreate, so the fields are set before
 * the view is built. A new instance is made either through the constructor or through the static
 * create factory, which takes the same arguments.
 */
package com.dorrevik.pcs.main.resident.profile.notes;

import com.dorrevik.pcs.main.MainFragment;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ResidentNotesFragment_MembersInjector
		implements
		MembersInjector<ResidentNotesFragment> {
	/**
	 * Handles the fields declared on MainFragment; this class sets only the subclass's four
	 * fields.
	 */
	private final MembersInjector<MainFragment> baseMembersInjector;
	private final Provider<PatientManager> residentRecordManagerProvider;
	private final Provider<ProfessionalManager> professionalManagerProvider;
	private final Provider<MedicationManager> sessionManagerProvider;
	private final Provider<Bus> busProvider;

	public ResidentNotesFragment_MembersInjector(
			MembersInjector<MainFragment> baseMembersInjector,
			Provider<PatientManager> residentRecordManagerProvider,
			Provider<ProfessionalManager> professionalManagerProvider,
			Provider<MedicationManager> sessionManagerProvider,
			Provider<Bus> busProvider) {
		// These checks run only when JVM assertions are enabled. Otherwise a null provider goes
		// unnoticed until injectMembers calls it.
		assert baseMembersInjector != null;
		this.baseMembersInjector = baseMembersInjector;
		assert residentRecordManagerProvider != null;
		this.residentRecordManagerProvider = residentRecordManagerProvider;
		assert professionalManagerProvider != null;
		this.professionalManagerProvider = professionalManagerProvider;
		assert sessionManagerProvider != null;
		this.sessionManagerProvider = sessionManagerProvider;
		assert busProvider != null;
		this.busProvider = busProvider;
	}

	/**
	 * The base injector runs before the subclass fields are set. Each field gets a value from its
	 * provider's get() on every injection.
	 */
	@Override
	public void injectMembers(ResidentNotesFragment instance) {
		if (instance == null) {
			throw new NullPointerException(
					"Cannot inject members into a null reference");
		}
		baseMembersInjector.injectMembers(instance);
		instance.residentRecordManager = residentRecordManagerProvider.get();
		instance.professionalManager = professionalManagerProvider.get();
		instance.sessionManager = sessionManagerProvider.get();
		instance.bus = busProvider.get();
	}

	/**
	 * Static factory that simply delegates to the constructor with the arguments in the same
	 * order.
	 */
	public static MembersInjector<ResidentNotesFragment> create(
			MembersInjector<MainFragment> baseMembersInjector,
			Provider<PatientManager> residentRecordManagerProvider,
			Provider<ProfessionalManager> professionalManagerProvider,
			Provider<MedicationManager> sessionManagerProvider,
			Provider<Bus> busProvider) {
		return new ResidentNotesFragment_MembersInjector(
				baseMembersInjector, residentRecordManagerProvider,
				professionalManagerProvider, sessionManagerProvider, busProvider);
	}
}
