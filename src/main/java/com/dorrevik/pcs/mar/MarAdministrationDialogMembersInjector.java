/*
 * Dagger members injector for the single-administration dialog. It holds one injector for the
 * LoadingFragment superclass and one provider per injected field. injectMembers runs the parent
 * injector first, then sets the dictionary manager and the analytics logger from their providers.
 */
package com.dorrevik.pcs.mar;

import dagger.MembersInjector;
import com.dorrevik.pcs.analytics.AnalyticsLogger;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.ui.LoadingFragment;
import javax.inject.Provider;

public final class MarAdministrationDialogMembersInjector implements
    MembersInjector<MarAdministrationDialog> {
  private final MembersInjector<LoadingFragment> parentInjector;
  private final Provider<DictionaryManager> managerProvider;
  private final Provider<AnalyticsLogger> analyticsTrackerProvider;

  public MarAdministrationDialogMembersInjector(
      MembersInjector<LoadingFragment> parentInjector,
      Provider<DictionaryManager> managerProvider,
      Provider<AnalyticsLogger> analyticsTrackerProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null argument is
    // stored and fails later, inside injectMembers.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert managerProvider != null;
    this.managerProvider = managerProvider;
    assert analyticsTrackerProvider != null;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  @Override
  public void injectMembers(MarAdministrationDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are filled before this class's own fields, so by the time injectMembers
    // returns, both levels are set.
    parentInjector.injectMembers(instance);
    // get is called on each injection, so whether dialogs share one manager and one logger depends
    // on how the providers are scoped.
    instance.notGivenReasonManager = managerProvider.get();
    instance.analyticsTracker = analyticsTrackerProvider.get();
  }

  public static MembersInjector<MarAdministrationDialog> create(
      MembersInjector<LoadingFragment> parentInjector,
      Provider<DictionaryManager> managerProvider,
      Provider<AnalyticsLogger> analyticsTrackerProvider) {
    // A static factory that builds the injector exactly as the constructor does.
    return new MarAdministrationDialogMembersInjector(parentInjector, managerProvider, analyticsTrackerProvider);
  }
}
