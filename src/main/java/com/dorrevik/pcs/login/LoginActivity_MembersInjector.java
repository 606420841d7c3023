/*
 * Fills LoginActivity's injected fields in a fixed order. The BaseActivity injector runs first for
 * inherited members, then each of the five providers kept since construction supplies one field.
 * Every injectMembers call asks each provider again, so whether values are shared between calls
 * depends on the providers passed in. The constructor's null checks are assert statements and only
 * run with assertions enabled, and create is a static factory taking the same six arguments.
 */
package com.dorrevik.pcs.login;

import com.dorrevik.pcs.database.DatabaseHelperManager;
import com.dorrevik.pcs.main.BaseActivity;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.dorrevik.pcs.manager.SyncManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
    private final MembersInjector<BaseActivity> baseInjector;

    private final Provider<DictionaryManager> dictionaryManagerProvider;

    private final Provider<ProfessionalManager> professionalManagerProvider;

    private final Provider<SyncManager> syncManagerProvider;

    private final Provider<Bus> busProvider;

    private final Provider<DatabaseHelperManager> databaseHelperManagerProvider;

    public LoginActivity_MembersInjector(
        MembersInjector<BaseActivity> baseInjector,
        Provider<DictionaryManager> dictionaryManagerProvider,
        Provider<ProfessionalManager> professionalManagerProvider,
        Provider<SyncManager> syncManagerProvider,
        Provider<Bus> busProvider,
        Provider<DatabaseHelperManager> databaseHelperManagerProvider) {
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert dictionaryManagerProvider != null;
        this.dictionaryManagerProvider = dictionaryManagerProvider;
        assert professionalManagerProvider != null;
        this.professionalManagerProvider = professionalManagerProvider;
        assert syncManagerProvider != null;
        this.syncManagerProvider = syncManagerProvider;
        assert busProvider != null;
        this.busProvider = busProvider;
        assert databaseHelperManagerProvider != null;
        this.databaseHelperManagerProvider = databaseHelperManagerProvider;
    }

    @Override
    public void injectMembers(LoginActivity instance) {
        // Throws before the base injector or any provider runs, so a null instance leaves every
        // provider untouched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Inherited BaseActivity members are set before the activity's own fields.
        baseInjector.injectMembers(instance);
        // The DictionaryManager provider fills the field named organisationManager, so field names
        // do not mirror provider names here.
        instance.organisationManager = dictionaryManagerProvider.get();
        instance.professionalManager = professionalManagerProvider.get();
        instance.syncManager = syncManagerProvider.get();
        instance.bus = busProvider.get();
        // The DatabaseHelperManager provider fills the field named databaseManager.
        instance.databaseManager = databaseHelperManagerProvider.get();
    }

    public static MembersInjector<LoginActivity> create(
        MembersInjector<BaseActivity> baseInjector,
        Provider<DictionaryManager> dictionaryManagerProvider,
        Provider<ProfessionalManager> professionalManagerProvider,
        Provider<SyncManager> syncManagerProvider,
        Provider<Bus> busProvider,
        Provider<DatabaseHelperManager> databaseHelperManagerProvider) {
        return new LoginActivity_MembersInjector(
            baseInjector,
            dictionaryManagerProvider,
            professionalManagerProvider,
            syncManagerProvider,
            busProvider,
            databaseHelperManagerProvider);
    }
}
