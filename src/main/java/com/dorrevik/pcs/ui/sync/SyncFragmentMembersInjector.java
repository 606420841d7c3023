/*
 * Dagger members injector for SyncFragment. It first runs the BaseDialogFragment injector, then
 * sets syncManager, bus and sessionManager from their providers, calling each provider once per
 * injection. create wraps the constructor. The untyped injectMembers casts its argument, so any
 * object that is not a SyncFragment raises ClassCastException.
 */
package com.dorrevik.pcs.ui.sync;

import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.manager.SyncManager;

import javax.inject.Provider;

public final class SyncFragmentMembersInjector implements dagger.MembersInjector {
  private final dagger.MembersInjector<BaseDialogFragment> parentInjector;

  private final Provider<SyncManager> syncManagerProvider;

  private final Provider<com.squareup.otto.Bus> busProvider;

  private final Provider<DictionaryManager> sessionManagerProvider;

  @Override
  public void injectMembers(Object instance) {
    inject((SyncFragment) instance);
  }

  public SyncFragmentMembersInjector(
      dagger.MembersInjector<BaseDialogFragment> parentInjector,
      Provider<SyncManager> syncManagerProvider,
      Provider<com.squareup.otto.Bus> busProvider,
      Provider<DictionaryManager> sessionManagerProvider) {
    // These checks are asserts, so they run only when assertions are enabled; otherwise a null
    // provider is first hit in inject.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert syncManagerProvider != null;
    this.syncManagerProvider = syncManagerProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public void inject(SyncFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent fields are filled before the SyncFragment fields, following the class hierarchy.
    parentInjector.injectMembers(instance);
    instance.syncManager = syncManagerProvider.get();
    instance.bus = busProvider.get();
    instance.sessionManager = sessionManagerProvider.get();
  }

  public static dagger.MembersInjector<SyncFragment> create(
      dagger.MembersInjector<BaseDialogFragment> parentInjector,
      Provider<SyncManager> syncManagerProvider,
      Provider<com.squareup.otto.Bus> busProvider,
      Provider<DictionaryManager> sessionManagerProvider) {
    return new SyncFragmentMembersInjector(
        parentInjector, syncManagerProvider, busProvider, sessionManagerProvider);
  }
}
