/*
 * Fills the injectable fields of a MedicationManager from seven providers. The providers are
 * captured once, either by the constructor or by the static create factory. Each injectMembers
 * call asks every provider for a value and assigns it straight into the matching field of the
 * given MedicationManager, so those fields must be visible from this package. Nothing is cached
 * here, so whether repeated calls yield the same objects depends on the providers themselves.
 */
package com.dorrevik.pcs.manager;

import com.dorrevik.pcs.analytics.AnalyticsLogger;
import com.dorrevik.pcs.database.DatabaseHelperManager;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;

public final class ActivityMembersInjector implements dagger.MembersInjector<MedicationManager> {
  /**
   * Each provider below is stored once and queried afresh on every injectMembers call; the seven
   * providers match the seven fields written in injectMembers.
   */
  private final javax.inject.Provider<DueNowManager> dueNowManagerProvider;

  private final javax.inject.Provider<StockManager> stockManagerProvider;

  private final javax.inject.Provider<ProfessionalManager> professionalManagerProvider;

  private final javax.inject.Provider<PatientManager> patientManagerProvider;

  private final javax.inject.Provider<DictionaryManager> dictionaryManagerProvider;

  private final javax.inject.Provider<AnalyticsLogger> analyticsLoggerProvider;

  private final javax.inject.Provider<DatabaseHelperManager> databaseHelperManagerProvider;

  public ActivityMembersInjector(
      javax.inject.Provider<DueNowManager> dueNowManagerProvider,
      javax.inject.Provider<StockManager> stockManagerProvider,
      javax.inject.Provider<ProfessionalManager> professionalManagerProvider,
      javax.inject.Provider<PatientManager> patientManagerProvider,
      javax.inject.Provider<DictionaryManager> dictionaryManagerProvider,
      javax.inject.Provider<AnalyticsLogger> analyticsLoggerProvider,
      javax.inject.Provider<DatabaseHelperManager> databaseHelperManagerProvider) {
    // The assert checks only run when the JVM has assertions enabled; otherwise a null provider is
    // stored and the failure shows up as a NullPointerException at injection time.
    assert dueNowManagerProvider != null;
    this.dueNowManagerProvider = dueNowManagerProvider;
    assert stockManagerProvider != null;
    this.stockManagerProvider = stockManagerProvider;
    assert professionalManagerProvider != null;
    this.professionalManagerProvider = professionalManagerProvider;
    assert patientManagerProvider != null;
    this.patientManagerProvider = patientManagerProvider;
    assert dictionaryManagerProvider != null;
    this.dictionaryManagerProvider = dictionaryManagerProvider;
    assert analyticsLoggerProvider != null;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
    assert databaseHelperManagerProvider != null;
    this.databaseHelperManagerProvider = databaseHelperManagerProvider;
  }

  @Override
  public void injectMembers(MedicationManager instance) {
    // A null target is rejected before any provider is asked, so a bad call triggers no
    // provider.get() side effects.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled in declaration order; if a provider throws, the fields before it stay set
    // and the later ones keep their previous values.
    instance.dueNowManager = dueNowManagerProvider.get();
    instance.stockManager = stockManagerProvider.get();
    instance.professionalManager = professionalManagerProvider.get();
    instance.patientManager = patientManagerProvider.get();
    instance.dictionaryManager = dictionaryManagerProvider.get();
    instance.analyticsLogger = analyticsLoggerProvider.get();
    instance.databaseHelperManager = databaseHelperManagerProvider.get();
  }

  /**
   * Static factory equivalent to the constructor, returning the instance typed as the
   * MembersInjector interface.
   */
  public static dagger.MembersInjector<MedicationManager> create(
      javax.inject.Provider<DueNowManager> dueNowManagerProvider,
      javax.inject.Provider<StockManager> stockManagerProvider,
      javax.inject.Provider<ProfessionalManager> professionalManagerProvider,
      javax.inject.Provider<PatientManager> patientManagerProvider,
      javax.inject.Provider<DictionaryManager> dictionaryManagerProvider,
      javax.inject.Provider<AnalyticsLogger> analyticsLoggerProvider,
      javax.inject.Provider<DatabaseHelperManager> databaseHelperManagerProvider) {
    return new ActivityMembersInjector(
        dueNowManagerProvider,
        stockManagerProvider,
        professionalManagerProvider,
        patientManagerProvider,
        dictionaryManagerProvider,
        analyticsLoggerProvider,
        databaseHelperManagerProvider);
  }
}
