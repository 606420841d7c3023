/*
 * A Dagger MembersInjector for AddUserFragment2. It holds the injector for the CareListFragment
 * base class and one Provider per @Inject field of the fragment. On each call, injectMembers first
 * runs the base injector and then assigns every field from its provider. The static create method
 * builds an instance with the same arguments as the constructor.
 */
package com.dorrevik.pcs.login;

import dagger.MembersInjector;

import com.dorrevik.pcs.analytics.AnalyticsLogger;
import com.dorrevik.pcs.main.CareListFragment;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.dorrevik.pcs.manager.SyncManager;
import com.squareup.otto.Bus;

import javax.inject.Provider;

public final class AddUserFragment_MembersInjector implements MembersInjector<AddUserFragment2> {
    private final MembersInjector<CareListFragment> baseInjector;
    private final Provider<ProfessionalManager> userManagerProvider;
    private final Provider<DictionaryManager> professionalManagerProvider;
    private final Provider<Bus> busProvider;
    private final Provider<AnalyticsLogger> helpRepositoryProvider;
    private final Provider<SyncManager> deviceManagerProvider;

    /**
     * The assert checks run only when Java assertions are enabled; otherwise a null provider is
     * stored and fails only later, when get() is called during injection.
     */
    public AddUserFragment_MembersInjector(MembersInjector<CareListFragment> baseInjector, Provider<ProfessionalManager> userManagerProvider, Provider<DictionaryManager> professionalManagerProvider, Provider<Bus> busProvider, Provider<AnalyticsLogger> helpRepositoryProvider, Provider<SyncManager> deviceManagerProvider) {
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert userManagerProvider != null;
        this.userManagerProvider = userManagerProvider;
        assert professionalManagerProvider != null;
        this.professionalManagerProvider = professionalManagerProvider;
        assert busProvider != null;
        this.busProvider = busProvider;
        assert helpRepositoryProvider != null;
        this.helpRepositoryProvider = helpRepositoryProvider;
        assert deviceManagerProvider != null;
        this.deviceManagerProvider = deviceManagerProvider;
    }

    @Override
    public void injectMembers(AddUserFragment2 instance) {
        // A null instance is rejected with a NullPointerException before any provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base-class fields are injected first, then this fragment's own fields, in declaration
        // order.
        this.baseInjector.injectMembers(instance);
        // get() is called again on every injection, so whether fragments share one instance
        // depends on how each provider is scoped.
        instance.userManager = this.userManagerProvider.get();
         instance.professionalManager = this.professionalManagerProvider.get();
        instance.bus = this.busProvider.get();
        instance.helpRepository = this.helpRepositoryProvider.get();
        instance.deviceManager = this.deviceManagerProvider.get();
    }

    /**
     * A static factory that returns a new injector built from the same arguments.
     */
    public static MembersInjector<AddUserFragment2> create(MembersInjector<CareListFragment> baseInjector, Provider<ProfessionalManager> userManagerProvider, Provider<DictionaryManager> professionalManagerProvider, Provider<Bus> busProvider, Provider<AnalyticsLogger> helpRepositoryProvider, Provider<SyncManager> deviceManagerProvider) {
        return new AddUserFragment_MembersInjector(baseInjector, userManagerProvider, professionalManagerProvider, busProvider, helpRepositoryProvider, deviceManagerProvider);
    }
}
