/*
 * Injects an AnalyticsLogger and an Otto event bus into an OrderManager's package-visible fields,
 * querying each provider once per injectMembers call; the providers come from the constructor or
 * the static create factory.
 */
package com.dorrevik.pcs.manager;

import com.dorrevik.pcs.analytics.AnalyticsLogger;

public final class ServiceMembersInjector implements dagger.MembersInjector<OrderManager> {
  private final javax.inject.Provider<AnalyticsLogger> analyticsLoggerProvider;

  private final javax.inject.Provider<com.squareup.otto.Bus> eventBusProvider;

  public ServiceMembersInjector(
      javax.inject.Provider<AnalyticsLogger> analyticsLoggerProvider,
      javax.inject.Provider<com.squareup.otto.Bus> eventBusProvider) {
    // These asserts run only when assertions are enabled.
    assert analyticsLoggerProvider != null;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public void injectMembers(OrderManager instance) {
    // Checked before either provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The logger is set before the bus, so a failure from the bus provider leaves the logger
    // already assigned.
    instance.analyticsLogger = analyticsLoggerProvider.get();
    instance.eventBus = eventBusProvider.get();
  }

  public static dagger.MembersInjector<OrderManager> create(
      javax.inject.Provider<AnalyticsLogger> analyticsLoggerProvider,
      javax.inject.Provider<com.squareup.otto.Bus> eventBusProvider) {
    return new ServiceMembersInjector(analyticsLoggerProvider, eventBusProvider);
  }
}
