/*
 * Fills the injectable fields of a StockManager, including an Otto event bus, from six providers
 * given to the constructor or to the static create factory. Each injectMembers call asks every
 * provider once and writes the result directly into the StockManager's package-visible fields. No
 * values are held here between calls.
 */
package com.dorrevik.pcs.manager;

import com.dorrevik.pcs.analytics.AnalyticsLogger;
import com.dorrevik.pcs.database.DatabaseHelperManager;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;

public final class HostMembersInjector implements dagger.MembersInjector<StockManager> {
  /**
   * Providers are kept for the injector's lifetime and queried on every injection.
   */
  private final javax.inject.Provider<DueNowManager> dueNowManagerProvider;

  private final javax.inject.Provider<FaxBackManager> faxBackManagerProvider;

  private final javax.inject.Provider<com.squareup.otto.Bus> eventBusProvider;

  private final javax.inject.Provider<AnalyticsLogger> analyticsLoggerProvider;

  private final javax.inject.Provider<ProfessionalManager> professionalManagerProvider;

  private final javax.inject.Provider<DatabaseHelperManager> databaseHelperManagerProvider;

  public HostMembersInjector(
      javax.inject.Provider<DueNowManager> dueNowManagerProvider,
      javax.inject.Provider<FaxBackManager> faxBackManagerProvider,
      javax.inject.Provider<com.squareup.otto.Bus> eventBusProvider,
      javax.inject.Provider<AnalyticsLogger> analyticsLoggerProvider,
      javax.inject.Provider<ProfessionalManager> professionalManagerProvider,
      javax.inject.Provider<DatabaseHelperManager> databaseHelperManagerProvider) {
    // These asserts only execute with assertions enabled, so a null provider otherwise goes
    // unnoticed until injectMembers calls get() on it.
    assert dueNowManagerProvider != null;
    this.dueNowManagerProvider = dueNowManagerProvider;
    assert faxBackManagerProvider != null;
    this.faxBackManagerProvider = faxBackManagerProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert analyticsLoggerProvider != null;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
    assert professionalManagerProvider != null;
    this.professionalManagerProvider = professionalManagerProvider;
    assert databaseHelperManagerProvider != null;
    this.databaseHelperManagerProvider = databaseHelperManagerProvider;
  }

  @Override
  public void injectMembers(StockManager instance) {
    // Rejecting a null target first means no provider is queried for a call that cannot succeed.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignment follows field order; a provider that throws leaves the fields before it set and
    // those after it untouched.
    instance.dueNowManager = dueNowManagerProvider.get();
    instance.faxBackManager = faxBackManagerProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.analyticsLogger = analyticsLoggerProvider.get();
    instance.professionalManager = professionalManagerProvider.get();
    instance.databaseHelperManager = databaseHelperManagerProvider.get();
  }

  /**
   * Static factory wrapping the constructor and exposing only the MembersInjector interface.
   */
  public static dagger.MembersInjector<StockManager> create(
      javax.inject.Provider<DueNowManager> dueNowManagerProvider,
      javax.inject.Provider<FaxBackManager> faxBackManagerProvider,
      javax.inject.Provider<com.squareup.otto.Bus> eventBusProvider,
      javax.inject.Provider<AnalyticsLogger> analyticsLoggerProvider,
      javax.inject.Provider<ProfessionalManager> professionalManagerProvider,
      javax.inject.Provider<DatabaseHelperManager> databaseHelperManagerProvider) {
    return new HostMembersInjector(
        dueNowManagerProvider,
        faxBackManagerProvider,
        eventBusProvider,
        analyticsLoggerProvider,
        professionalManagerProvider,
        databaseHelperManagerProvider);
  }
}
