/*
 * A Dagger MembersInjector for EnrollmentFragment. injectMembers runs the BaseFragment injector
 * first and then sets deviceManager from its provider; create is a static factory with the same
 * arguments as the constructor.
 */
package com.dorrevik.pcs.login;

import dagger.MembersInjector;

import com.dorrevik.pcs.main.BaseFragment;
import com.dorrevik.pcs.manager.SyncManager;

import javax.inject.Provider;

public final class EnrollmentFragment_MembersInjector implements MembersInjector<EnrollmentFragment> {
    private final MembersInjector<BaseFragment> baseInjector;
    private final Provider<SyncManager> deviceManagerProvider;

    /**
     * The asserts act only when Java assertions are enabled; otherwise null arguments are stored
     * without a check.
     */
    public EnrollmentFragment_MembersInjector(MembersInjector<BaseFragment> baseInjector, Provider<SyncManager> deviceManagerProvider) {
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert deviceManagerProvider != null;
        this.deviceManagerProvider = deviceManagerProvider;
    }

    @Override
    public void injectMembers(EnrollmentFragment instance) {
        // A null instance is rejected before either injector or the provider is used.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base-class fields are set before deviceManager.
        this.baseInjector.injectMembers(instance);
        instance.deviceManager = this.deviceManagerProvider.get();
    }

    public static MembersInjector<EnrollmentFragment> create(MembersInjector<BaseFragment> baseInjector, Provider<SyncManager> deviceManagerProvider) {
        return new EnrollmentFragment_MembersInjector(baseInjector, deviceManagerProvider);
    }
}
