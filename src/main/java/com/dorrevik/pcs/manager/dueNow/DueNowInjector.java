/*
 * Dagger members injector that sets the Otto event bus on a DueNowManager, pulling a value from
 * the provider on each injectMembers call and rejecting a null target with NullPointerException.
 * The constructor's assert checks the provider only when assertions are enabled.
 */
package com.dorrevik.pcs.manager.dueNow;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DueNowInjector implements MembersInjector<DueNowManager> {
    private final Provider<Bus> dueNowSourceProvider;

    public DueNowInjector(Provider<Bus> dueNowSourceProvider) {
        assert dueNowSourceProvider != null;

        this.dueNowSourceProvider = dueNowSourceProvider;
    }

    @Override public void injectMembers(DueNowManager instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.bus = dueNowSourceProvider.get();
        }
    }

    public static MembersInjector<DueNowManager> create(Provider<Bus> dueNowSourceProvider) {
        return new DueNowInjector(dueNowSourceProvider);
    }
}
