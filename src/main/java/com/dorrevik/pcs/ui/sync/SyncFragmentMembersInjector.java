package com.dorrevik.pcs.ui.sync;

import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.manager.SyncManager;

import javax.a.c_2;

/**
 * Fills SyncFragment's injected fields, running the parent injector first.
 */
public final class SyncFragmentMembersInjector implements a.a_2 {
  private final a.a_2<BaseDialogFragment> parentInjector;

  private final c_2<SyncManager> syncManagerProvider;

  private final c_2<com.squareup.a.b_2> busProvider;

  private final c_2<DictionaryManager> sessionManagerProvider;

  @Override
  public void injectMembers(Object instance) {
    inject((SyncFragment) instance);
  }

  public SyncFragmentMembersInjector(
      a.a_2<BaseDialogFragment> parentInjector,
      c_2<SyncManager> syncManagerProvider,
      c_2<com.squareup.a.b_2> busProvider,
      c_2<DictionaryManager> sessionManagerProvider) {
    // These asserts only run with assertions enabled; otherwise a null provider fails later, in
    // inject.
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
    // Base class fields are filled before this class's own fields.
    parentInjector.injectMembers(instance);
    // A value is fetched from each provider on every inject call.
    instance.syncManager = syncManagerProvider.b();
    instance.bus = busProvider.b();
    instance.sessionManager = sessionManagerProvider.b();
  }

  public static a.a_2<SyncFragment> create(
      a.a_2<BaseDialogFragment> parentInjector,
      c_2<SyncManager> syncManagerProvider,
      c_2<com.squareup.a.b_2> busProvider,
      c_2<DictionaryManager> sessionManagerProvider) {
    return new SyncFragmentMembersInjector(
        parentInjector, syncManagerProvider, busProvider, sessionManagerProvider);
  }
}
