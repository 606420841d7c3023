/*
 * Dagger members injector that sets DatabaseEvents.eventBus to an Otto Bus taken from a provider.
 * It asks the provider on every injection, so whether targets share one Bus depends on how the
 * provider is scoped.
 */
package com.dorrevik.pcs.database;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class DatabaseInjector implements MembersInjector<DatabaseEvents>
{
    private final Provider<com.squareup.otto.Bus> provider;

    public DatabaseInjector(Provider<com.squareup.otto.Bus> provider) {
        assert provider != null;
        this.provider = provider;
    }

    @Override public void injectMembers(DatabaseEvents instance) {
        injectTarget(instance);
    }

    public void injectTarget(DatabaseEvents target) {
        // A null target fails at once with a message, instead of failing on the field write.
        if (target == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            target.eventBus = (provider.get());
        }
    }

    public static MembersInjector<DatabaseEvents> create(Provider<com.squareup.otto.Bus> provider) {
        return new DatabaseInjector(provider);
    }
}
