/*
 * Fills CameraFragment's injected field for Dagger, first running the BaseDialogFragment injector
 * for inherited members and then setting residentManager from its provider; create is the static
 * factory for it.
 */
package com.dorrevik.pcs.main.resident.profile.camera;

import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.manager.PatientManager;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class CameraFragmentInjector implements MembersInjector<CameraFragment> {
    private final MembersInjector<BaseDialogFragment> supertypeInjector;
    private final Provider<PatientManager> residentManagerProvider;

    public CameraFragmentInjector(MembersInjector<BaseDialogFragment> supertypeInjector, Provider<PatientManager> residentManagerProvider) {
        // These null checks only run when assertions are enabled.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert residentManagerProvider != null;
        this.residentManagerProvider = residentManagerProvider;
    }

    @Override
    public void injectMembers(CameraFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        supertypeInjector.injectMembers(instance);
        // Provider.get is called on every injection, so whether fragments share a manager depends
        // on the provider.
        instance.residentManager = residentManagerProvider.get();
    }

    public static MembersInjector<CameraFragment> create(MembersInjector<BaseDialogFragment> supertypeInjector, Provider<PatientManager> residentManagerProvider) {
        return new CameraFragmentInjector(supertypeInjector, residentManagerProvider);
    }
}
