/*
 * Fills the injected fields of InterimOrdersFragment through Dagger's MembersInjector contract.
 * create builds an injector from one MainFragment injector and four providers. injectMembers hands
 * off to injectFields. injectFields first lets the MainFragment injector fill the inherited
 * fields, then sets the order manager, patient manager, bus and access manager from their
 * providers.
 */
package com.dorrevik.pcs.main.orders;

import com.dorrevik.pcs.main.MainFragment;
import com.dorrevik.pcs.manager.OrderManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.ProfessionalManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the fields of InterimOrdersFragment after first letting the MainFragment injector fill the
 * inherited fields.
 */
public final class InterimOrdersFragment_MembersInjector implements MembersInjector<InterimOrdersFragment> {
    private final MembersInjector<MainFragment> supertypeInjector;
    private final Provider<OrderManager> orderManagerProvider;
    private final Provider<PatientManager> patientManagerProvider;
    private final Provider<com.squareup.otto.Bus> busProvider;
    private final Provider<ProfessionalManager> accessManagerProvider;

    public InterimOrdersFragment_MembersInjector(MembersInjector<MainFragment> supertypeInjector, Provider<OrderManager> orderManagerProvider,
                                                 Provider<PatientManager> patientManagerProvider, Provider<com.squareup.otto.Bus> busProvider,
                                                 Provider<ProfessionalManager> manager) {
        // These asserts are checked only when Java assertions are enabled; with them off a null
        // provider is stored and fails later, when injectFields calls get on it.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert orderManagerProvider != null;
        this.orderManagerProvider = orderManagerProvider;
        assert patientManagerProvider != null;
        this.patientManagerProvider = patientManagerProvider;
        assert busProvider != null;
        this.busProvider = busProvider;
        assert manager != null;
        // The provider passed in as manager is the one that fills the fragment's accessManager
        // field.
        this.accessManagerProvider = manager;
    }

    @Override
    public void injectMembers(InterimOrdersFragment fragment) {
        injectFields(fragment);
    }

    public void injectFields(InterimOrdersFragment fragment) {
        // A null fragment is rejected before the supertype injector or any provider is called.
        if (fragment == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        this.supertypeInjector.injectMembers(fragment);
        // Direct assignment works because the fragment's @Inject fields are package-private and
        // this class is in the same package; making them private would break this class.
        fragment.orderManager = this.orderManagerProvider.get();
        fragment.patientManager = this.patientManagerProvider.get();
        fragment.bus = this.busProvider.get();
        fragment.accessManager = this.accessManagerProvider.get();
    }

    public static MembersInjector<InterimOrdersFragment> create(MembersInjector<MainFragment> supertypeInjector, Provider<OrderManager> orderManagerProvider,
                                                          Provider<PatientManager> patientManagerProvider, Provider<com.squareup.otto.Bus> busProvider, Provider<ProfessionalManager> accessProvider) {
        // Arguments are passed straight to the constructor in the same order, with accessProvider
        // feeding accessManager.
        return new InterimOrdersFragment_MembersInjector(supertypeInjector, orderManagerProvider, patientManagerProvider, busProvider, accessProvider);
    }
}
