/*
 * Fills a ManualItemFragment's injected fields. The inherited BaseDialogFragment members are set
 * first, then residentManager and stockManager from their providers. A fresh value is requested
 * from each provider on every injectMembers call.
 */
package com.dorrevik.pcs.main.manualitem;

import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.manager.PatientManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ManualItemFragment_MembersInjector implements MembersInjector<ManualItemFragment> {
  private final MembersInjector<BaseDialogFragment> parentInjector;
  private final Provider<PatientManager> residentManagerProvider;
  private final Provider<DictionaryManager> stockManagerProvider;

  public ManualItemFragment_MembersInjector(
      MembersInjector<BaseDialogFragment> parentInjector,
      Provider<PatientManager> residentManagerProvider,
      Provider<DictionaryManager> stockManagerProvider) {
    // These checks run only when assertions are enabled; otherwise a null provider surfaces later
    // at injection time.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert residentManagerProvider != null;
    this.residentManagerProvider = residentManagerProvider;
    assert stockManagerProvider != null;
    this.stockManagerProvider = stockManagerProvider;
  }

  @Override
  public void injectMembers(ManualItemFragment instance) {
    // A null instance is rejected at once with a NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fills the base class members before the fields declared in the fragment.
    parentInjector.injectMembers(instance);
    instance.residentManager = residentManagerProvider.get();
    instance.stockManager = stockManagerProvider.get();
  }

  /**
   * Builds an injector from the three dependencies, which are passed in the same order the
   * constructor takes them.
   */
  public static MembersInjector<ManualItemFragment> create(
      MembersInjector<BaseDialogFragment> parentInjector,
      Provider<PatientManager> residentManagerProvider,
      Provider<DictionaryManager> stockManagerProvider) {
    return new ManualItemFragment_MembersInjector(parentInjector, residentManagerProvider, stockManagerProvider);
  }
}
