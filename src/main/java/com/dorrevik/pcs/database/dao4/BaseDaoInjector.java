/*
 * Dagger members injector that fills BaseDao.helperManager from a provider. It is generic over the
 * entity and id types, so create yields an injector for one BaseDao<T, V> type. The provider is
 * called on every injection, so whether DAOs share one manager depends on the provider's scope.
 */
package com.dorrevik.pcs.database.dao4;

import com.dorrevik.pcs.database.DatabaseHelperManager;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class BaseDaoInjector<T, V> implements MembersInjector<BaseDao<T, V>>
{
    private final Provider<DatabaseHelperManager> helperManagerProvider;

    public BaseDaoInjector(Provider<DatabaseHelperManager> helperManagerProvider) {
        assert helperManagerProvider != null;
        this.helperManagerProvider = helperManagerProvider;
    }

    @Override public void injectMembers(BaseDao<T, V> instance) {
        injectManager(instance);
    }

    public void injectManager(BaseDao<T, V> managerTarget) {
        if (managerTarget == null) {
            // A null target fails at once with a message, instead of failing on the field write.
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            managerTarget.helperManager = helperManagerProvider.get();
        }
    }

    public static <T, V> MembersInjector<BaseDao<T, V>> create(Provider<DatabaseHelperManager> helperManagerProvider) {
        return new BaseDaoInjector<T, V>(helperManagerProvider);
    }
}
