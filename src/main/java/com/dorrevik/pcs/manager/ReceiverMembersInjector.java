/*
 * Fills four injectable fields of a PatientManager from providers captured by the constructor or
 * the static create factory. Each injectMembers call queries every provider once and writes the
 * results directly into the target's package-visible fields, in declaration order.
 */
package com.dorrevik.pcs.manager;

import com.dorrevik.pcs.analytics.AnalyticsLogger;
import com.dorrevik.pcs.database.DatabaseHelperManager;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;

public final class ReceiverMembersInjector implements dagger.MembersInjector<PatientManager> {
  /**
   * Kept for the injector's lifetime and queried on each injection.
   */
  private final javax.inject.Provider<DueNowManager> dueNowManagerProvider;

  private final javax.inject.Provider<ProfessionalManager> professionalManagerProvider;

  private final javax.inject.Provider<AnalyticsLogger> analyticsLoggerProvider;

  private final javax.inject.Provider<DatabaseHelperManager> databaseHelperManagerProvider;

  public ReceiverMembersInjector(
      javax.inject.Provider<DueNowManager> dueNowManagerProvider,
      javax.inject.Provider<ProfessionalManager> professionalManagerProvider,
      javax.inject.Provider<AnalyticsLogger> analyticsLoggerProvider,
      javax.inject.Provider<DatabaseHelperManager> databaseHelperManagerProvider) {
    // Assert checks run only with assertions enabled, so a null provider otherwise fails later,
    // when injectMembers calls get().
    assert dueNowManagerProvider != null;
    this.dueNowManagerProvider = dueNowManagerProvider;
    assert professionalManagerProvider != null;
    this.professionalManagerProvider = professionalManagerProvider;
    assert analyticsLoggerProvider != null;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
    assert databaseHelperManagerProvider != null;
    this.databaseHelperManagerProvider = databaseHelperManagerProvider;
  }

  @Override
  public void injectMembers(PatientManager instance) {
    // The null check comes before every provider call, so a bad target triggers no provider side
    // effects.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If a provider throws, the fields assigned before it stay set and the rest are left as they
    // were.
    instance.dueNowManager = dueNowManagerProvider.get();
    instance.professionalManager = professionalManagerProvider.get();
    instance.analyticsLogger = analyticsLoggerProvider.get();
    instance.databaseHelperManager = databaseHelperManagerProvider.get();
  }

  /**
   * Factory equivalent to the constructor, typed as the MembersInjector interface.
   */
  public static dagger.MembersInjector<PatientManager> create(
      javax.inject.Provider<DueNowManager> dueNowManagerProvider,
      javax.inject.Provider<ProfessionalManager> professionalManagerProvider,
      javax.inject.Provider<AnalyticsLogger> analyticsLoggerProvider,
      javax.inject.Provider<DatabaseHelperManager> databaseHelperManagerProvider) {
    return new ReceiverMembersInjector(
        dueNowManagerProvider,
        professionalManagerProvider,
        analyticsLoggerProvider,
        databaseHelperManagerProvider);
  }
}
