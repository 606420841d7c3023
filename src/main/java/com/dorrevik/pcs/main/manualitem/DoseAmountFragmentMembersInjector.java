/*
 * Sets the two @Inject fields of DoseAmountFragment from providers, after first running the
 * injector for BaseDialogFragment so that inherited fields are filled before this class's own.
 * Each injectMembers call takes one get() from each provider, so whether instances are shared
 * depends on how each provider is scoped. create is a static factory that forwards to the
 * constructor.
 */
package com.dorrevik.pcs.main.manualitem;

import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.manager.StockManager;

public final class DoseAmountFragmentMembersInjector implements dagger.MembersInjector<DoseAmountFragment> {
  private final dagger.MembersInjector<BaseDialogFragment> parentInjector;
  private final javax.inject.Provider<StockManager> residentManagerProvider;
  private final javax.inject.Provider<com.dorrevik.pcs.manager.dueNow.DueNowManager> dueNowManagerProvider;

  public DoseAmountFragmentMembersInjector(
      dagger.MembersInjector<BaseDialogFragment> parentInjector,
      javax.inject.Provider<StockManager> residentManagerProvider,
      javax.inject.Provider<com.dorrevik.pcs.manager.dueNow.DueNowManager> dueNowManagerProvider) {
    // These asserts only run when assertions are enabled; otherwise a null provider is accepted
    // here and fails later during injection.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert residentManagerProvider != null;
    this.residentManagerProvider = residentManagerProvider;
    assert dueNowManagerProvider != null;
    this.dueNowManagerProvider = dueNowManagerProvider;
  }

  @Override
  public void injectMembers(DoseAmountFragment instance) {
    // An explicit check gives a clear message instead of a failure inside the parent injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent runs first so base-class fields are set before the subclass fields below.
    parentInjector.injectMembers(instance);
    instance.residentManager = residentManagerProvider.get();
    instance.dueNowManager = dueNowManagerProvider.get();
  }

  public static dagger.MembersInjector<DoseAmountFragment> create(
      dagger.MembersInjector<BaseDialogFragment> parentInjector,
      javax.inject.Provider<StockManager> residentManagerProvider,
      javax.inject.Provider<com.dorrevik.pcs.manager.dueNow.DueNowManager> dueNowManagerProvider) {
    return new DoseAmountFragmentMembersInjector(
        parentInjector, residentManagerProvider, dueNowManagerProvider);
  }
}
