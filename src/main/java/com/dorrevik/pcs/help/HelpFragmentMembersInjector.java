/*
 * Dagger members injector for the help dialog. Each call first runs the base dialog fragment's
 * injector and then fills the storage and analytics fields from their providers.
 */
package com.dorrevik.pcs.help;

import com.dorrevik.pcs.analytics.AnalyticsLogger;
import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.manager.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HelpFragmentMembersInjector
    implements MembersInjector<HelpFragment> {
  private final MembersInjector<BaseDialogFragment> parentInjector;
  private final Provider<SessionManager> fileStorageProvider;
  private final Provider<AnalyticsLogger> analyticsProvider;

  public HelpFragmentMembersInjector(
      MembersInjector<BaseDialogFragment> parentInjector,
      Provider<SessionManager> fileStorageProvider,
      Provider<AnalyticsLogger> analyticsProvider) {  
    // These asserts only run when Java assertions are enabled; without them a null provider is
    // stored here and throws at the first injectMembers call.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert fileStorageProvider != null;
    this.fileStorageProvider = fileStorageProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(HelpFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are filled before this class's own, and get() is called on each provider
    // once per injected fragment.
    parentInjector.injectMembers(instance);
    instance.fileStorage = fileStorageProvider.get();
    instance.analytics = analyticsProvider.get();
  }

  /**
   * Static factory that simply wraps the constructor.
   */
  public static MembersInjector<HelpFragment> create(
      MembersInjector<BaseDialogFragment> parentInjector,
      Provider<SessionManager> fileStorageProvider,
      Provider<AnalyticsLogger> analyticsProvider) {
    return new HelpFragmentMembersInjector(parentInjector, fileStorageProvider, analyticsProvider);
  }
}
