/*
 * Fills the injected fields of a MissingEntriesFragment: the parent class's members first through
 * the supplied base injector, then the three managers, each taken from its provider on every
 * injection. The constructor asserts each argument is non-null, which only takes effect when
 * assertions are enabled.
 */
package com.dorrevik.pcs.main.missing;

import com.dorrevik.pcs.main.MedicationOrderFragment;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.ProfessionalManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MissingEntriesFragmentMembersInjector implements MembersInjector {

    private final MembersInjector<MedicationOrderFragment> fragmentInjector;
    private final Provider<MedicationManager> missingEntryManagerProvider;
    private final Provider<PatientManager> patientManagerProvider;
    private final Provider<ProfessionalManager> accessManagerProvider;

    @Override
    public void injectMembers(Object instance) {
        // Any instance that is not a MissingEntriesFragment fails the cast with a
        // ClassCastException.
        injectFragment((MissingEntriesFragment) instance);
    }

    public MissingEntriesFragmentMembersInjector(MembersInjector<MedicationOrderFragment> fragmentInjector, Provider<MedicationManager> missingEntryManagerProvider, Provider<PatientManager> patientManagerProvider, Provider<ProfessionalManager> accessManagerProvider) {
        assert fragmentInjector != null;
        this.fragmentInjector = fragmentInjector;
        assert missingEntryManagerProvider != null;
        this.missingEntryManagerProvider = missingEntryManagerProvider;
        assert patientManagerProvider != null;
        this.patientManagerProvider = patientManagerProvider;
        assert accessManagerProvider != null;
        this.accessManagerProvider = accessManagerProvider;
    }

    public void injectFragment(MissingEntriesFragment fragment) {
        // A null fragment is refused explicitly before the base injector sees it.
        if (fragment == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Runs first so fields declared in MedicationOrderFragment are set before this class's
        // own.
        fragmentInjector.injectMembers(fragment);
        fragment.missingEntryManager = missingEntryManagerProvider.get();
        fragment.patientManager = patientManagerProvider.get();
        fragment.accessManager = accessManagerProvider.get();
    }

    public static MembersInjector<MissingEntriesFragment> create(MembersInjector<MedicationOrderFragment> fragmentInjector, Provider<MedicationManager> missingEntryManagerProvider, Provider<PatientManager> patientManagerProvider, Provider<ProfessionalManager> accessManagerProvider) {
        // Each call builds a new injector; nothing is cached between calls.
        return new MissingEntriesFragmentMembersInjector(fragmentInjector, missingEntryManagerProvider, patientManagerProvider, accessManagerProvider);
    }
}
