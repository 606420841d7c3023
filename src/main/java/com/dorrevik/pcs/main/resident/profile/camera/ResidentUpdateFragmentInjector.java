/*
 * Dagger members injector for ResidentUpdateFragment that first runs the MainFragment injector for
 * inherited fields, then sets residentManager and profileManager from their providers. The static
 * create method builds it from the three dependencies.
 */
package com.dorrevik.pcs.main.resident.profile.camera;

import com.dorrevik.pcs.main.MainFragment;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.manager.PatientManager;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class ResidentUpdateFragmentInjector implements MembersInjector<ResidentUpdateFragment> {
    private final MembersInjector<MainFragment> supertypeInjector;
    private final Provider<PatientManager> residentManagerProvider;
    private final Provider<DictionaryManager> profileManagerProvider;

    public ResidentUpdateFragmentInjector(MembersInjector<MainFragment> supertypeInjector, Provider<PatientManager> residentManagerProvider, Provider<DictionaryManager> profileManagerProvider) {
        // These null checks run only when assertions are enabled; otherwise a null provider only
        // shows up on the first injection.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert residentManagerProvider != null;
        this.residentManagerProvider = residentManagerProvider;
        assert profileManagerProvider != null;
        this.profileManagerProvider = profileManagerProvider;
    }

    @Override
    public void injectMembers(ResidentUpdateFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The supertype runs first so inherited fields are set before this class's own, and each
        // field gets a fresh get() from its provider on every call.
        supertypeInjector.injectMembers(instance);
        instance.residentManager = residentManagerProvider.get();
        instance.profileManager = profileManagerProvider.get();
    }

    public static MembersInjector<ResidentUpdateFragment> create(MembersInjector<MainFragment> supertypeInjector, Provider<PatientManager> residentManagerProvider, Provider<DictionaryManager> profileManagerProvider) {
        return new ResidentUpdateFragmentInjector(supertypeInjector, residentManagerProvider, profileManagerProvider);
    }
}
