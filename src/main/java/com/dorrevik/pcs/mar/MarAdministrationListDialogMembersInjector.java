/*
 * Dagger members injector for the administration list dialog. It keeps the LoadingFragment
 * injector plus one provider each for the dictionary manager and the analytics logger.
 * injectMembers fills the superclass fields first, then assigns both fields from their providers.
 */
package com.dorrevik.pcs.mar;

import dagger.MembersInjector;
import com.dorrevik.pcs.analytics.AnalyticsLogger;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.ui.LoadingFragment;
import javax.inject.Provider;

public final class MarAdministrationListDialogMembersInjector implements
    MembersInjector<MarAdministrationListDialog> {
  private final MembersInjector<LoadingFragment> parentInjector;
  private final Provider<DictionaryManager> managerProvider;
  private final Provider<AnalyticsLogger> analyticsTrackerProvider;

  public MarAdministrationListDialogMembersInjector(
      MembersInjector<LoadingFragment> parentInjector,
      Provider<DictionaryManager> managerProvider,
      Provider<AnalyticsLogger> analyticsTrackerProvider) {
    // These null checks are active only when assertions are enabled; with assertions off, a null
    // provider fails only when injectMembers calls it.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert managerProvider != null;
    this.managerProvider = managerProvider;
    assert analyticsTrackerProvider != null;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  @Override
  public void injectMembers(MarAdministrationListDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.injectMembers(instance);
    // get runs on every injection, so whether dialogs share the manager and logger instances
    // depends on the providers' scope.
    instance.notGivenReasonManager = managerProvider.get();
    instance.analyticsTracker = analyticsTrackerProvider.get();
  }

  public static MembersInjector<MarAdministrationListDialog> create(
      MembersInjector<LoadingFragment> parentInjector,
      Provider<DictionaryManager> managerProvider,
      Provider<AnalyticsLogger> analyticsTrackerProvider) {
    // A static factory that builds the injector exactly as the constructor does.
    return new MarAdministrationListDialogMembersInjector(parentInjector, managerProvider, analyticsTrackerProvider);
  }
}
