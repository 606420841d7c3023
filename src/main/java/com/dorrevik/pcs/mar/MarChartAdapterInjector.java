/*
 * Fills the one injected field of a MarChartAdapter, the DictionaryManager used to look up
 * not-given reasons. injectMembers runs the ArrayAdapter injector on the same instance first, then
 * assigns the field from its provider on every call. The static create method only forwards both
 * arguments to the constructor.
 */
package com.dorrevik.pcs.mar;

import android.widget.ArrayAdapter;

import com.dorrevik.pcs.manager.DictionaryManager;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class MarChartAdapterInjector implements MembersInjector<MarChartAdapter> {
  private final MembersInjector<ArrayAdapter<MarScreen.MarRow>> superInjector;
  private final Provider<DictionaryManager> notGivenReasonManagerProvider;

  public MarChartAdapterInjector(
      MembersInjector<ArrayAdapter<MarScreen.MarRow>> superInjector,
      Provider<DictionaryManager> notGivenReasonManagerProvider) {
    // The asserts run only when assertions are enabled; otherwise a null provider fails when
    // injectMembers calls get on it.
    assert superInjector != null;
    this.superInjector = superInjector;
    assert notGivenReasonManagerProvider != null;
    this.notGivenReasonManagerProvider = notGivenReasonManagerProvider;
  }

  @Override
  public void injectMembers(MarChartAdapter instance) {
    // A null instance is rejected before any injection starts.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superInjector.injectMembers(instance);
    instance.notGivenReasonManager = notGivenReasonManagerProvider.get();
  }

  public static MembersInjector<MarChartAdapter> create(
      MembersInjector<ArrayAdapter<MarScreen.MarRow>> superInjector,
      Provider<DictionaryManager> notGivenReasonManagerProvider) {
    return new MarChartAdapterInjector(superInjector, notGivenReasonManagerProvider);
  }
}
