/*
 * Dagger members injector that fills the injected fields of AddUserFragment. injectMembers rejects
 * a null target, lets the CareListFragment injector fill the inherited fields, then takes one Bus
 * and one SyncManager from their providers. The constructor's asserts run only when Java
 * assertions are enabled.
 */
package com.dorrevik.pcs.login;

import com.dorrevik.pcs.main.CareListFragment;
import com.dorrevik.pcs.manager.SyncManager;
import com.squareup.otto.Bus;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class AddUserFragmentInjector implements MembersInjector<AddUserFragment> {
    private final MembersInjector<CareListFragment> superInjector;
    private final Provider<Bus> busProvider;
    private final Provider<SyncManager> managerProvider;

    public AddUserFragmentInjector(MembersInjector<CareListFragment> superInjector, Provider<Bus> busProvider, Provider<SyncManager> managerProvider) {
        assert superInjector != null;
        this.superInjector = superInjector;
        assert busProvider != null;
        this.busProvider = busProvider;
        assert managerProvider != null;
        this.managerProvider = managerProvider;
    }

    @Override
    public void injectMembers(AddUserFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Inherited fields are filled before this class's own two fields.
            this.superInjector.injectMembers(instance);
            // Each injection asks the providers again, so whether instances are shared is decided
            // by the providers.
            instance.bus = busProvider.get();
            instance.manager = managerProvider.get();
        }
    }

    public static MembersInjector<AddUserFragment> create(MembersInjector<CareListFragment> superInjector, Provider<Bus> busProvider, Provider<SyncManager> managerProvider) {
        return new AddUserFragmentInjector(superInjector, busProvider, managerProvider);
    }

}
