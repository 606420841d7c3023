/*
 * Sets AnalyticsLogger's `listener` field from a provider. The component calls it when
 * AnalyticsLogger's constructor runs `inject(this)`.
 */
package com.dorrevik.pcs.analytics;

public final class AnalyticsLogger_MembersInjector implements dagger.MembersInjector<AnalyticsLogger> {
    private final javax.inject.Provider<AnalyticsListener> listenerProvider;

    public AnalyticsLogger_MembersInjector(javax.inject.Provider<AnalyticsListener> listenerProvider) {
        assert listenerProvider != null;
        this.listenerProvider = listenerProvider;
    }

    @Override
    public void injectMembers(AnalyticsLogger instance) {
        // A null instance fails fast with an explicit message.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The provider is asked again on every call, so whether loggers share one listener
            // depends on how AnalyticsListener is scoped.
            instance.listener = this.listenerProvider.get();
        }
    }

    public static dagger.MembersInjector<AnalyticsLogger> create(javax.inject.Provider<AnalyticsListener> listenerProvider) {
        return new AnalyticsLogger_MembersInjector(listenerProvider);
    }
}
