/*
 * Dagger members injector for AddUserLoginFragment. injectMembers rejects a null target with
 * NullPointerException, lets the CareListFragment injector fill the inherited fields, and then
 * sets bus, manager and loginManager with one get call on each provider. The constructor asserts
 * that each argument is non-null, but this is checked only when Java assertions are enabled.
 * create is a static factory that calls this constructor.
 */
package com.dorrevik.pcs.login;

import com.dorrevik.pcs.main.CareListFragment;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.dorrevik.pcs.manager.SyncManager;
import com.squareup.otto.Bus;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class AddUserLoginFragmentInjector implements MembersInjector<AddUserLoginFragment> {
    private final MembersInjector<CareListFragment> superInjector;
    private final Provider<Bus> busProvider;
    private final Provider<SyncManager> managerProvider;
    /**
     * Supplies the ProfessionalManager that the login screen uses to look up professionals by
     * code.
     */
    private final Provider<ProfessionalManager> loginManagerProvider;

    public AddUserLoginFragmentInjector(MembersInjector<CareListFragment> superInjector, Provider<Bus> busProvider, Provider<SyncManager> managerProvider, Provider<ProfessionalManager> loginManagerProvider) {
        assert superInjector != null;
        this.superInjector = superInjector;
        assert busProvider != null;
        this.busProvider = busProvider;
        assert managerProvider != null;
        this.managerProvider = managerProvider;
        assert loginManagerProvider != null;
        this.loginManagerProvider = loginManagerProvider;
    }

    @Override
    public void injectMembers(AddUserLoginFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Inherited fields are filled first, so the superclass injection is complete before
            // the three fields below are set.
            this.superInjector.injectMembers(instance);
            instance.bus = busProvider.get();
            instance.manager = managerProvider.get();
            instance.loginManager = loginManagerProvider.get();
        }
    }

    public static MembersInjector<AddUserLoginFragment> create(MembersInjector<CareListFragment> superInjector, Provider<Bus> busProvider, Provider<SyncManager> managerProvider, Provider<ProfessionalManager> loginManagerProvider) {
        return new AddUserLoginFragmentInjector(superInjector, busProvider, managerProvider, loginManagerProvider);
    }

}
