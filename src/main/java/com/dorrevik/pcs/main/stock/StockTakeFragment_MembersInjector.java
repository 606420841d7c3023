/*
 * Fills StockTakeFragment's three injected fields the same way the return fragment's injector
 * does: base MainFragment injection first, then returnManager, patientManager and bus from their
 * providers. The constructor asserts every argument is non-null, and create builds an instance
 * from the same four arguments.
 */
package com.dorrevik.pcs.main.stock;

import com.dorrevik.pcs.main.MainFragment;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.StockManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StockTakeFragment_MembersInjector implements MembersInjector<StockTakeFragment> {
  private final MembersInjector<MainFragment> fragmentInjector;
  private final Provider<StockManager> returnManagerProvider;
  private final Provider<PatientManager> patientManagerProvider;
  private final Provider<Bus> busProvider;

  public StockTakeFragment_MembersInjector(MembersInjector<MainFragment> fragmentInjector,
      Provider<StockManager> returnManagerProvider,
      Provider<PatientManager> patientManagerProvider,
      Provider<Bus> busProvider) {
    assert fragmentInjector != null;
    this.fragmentInjector = fragmentInjector;
    assert returnManagerProvider != null;
    this.returnManagerProvider = returnManagerProvider;
    assert patientManagerProvider != null;
    this.patientManagerProvider = patientManagerProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public void injectMembers(StockTakeFragment instance) {
    // A null target throws NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base injector runs first, so MainFragment's fields are set before this class's.
    fragmentInjector.injectMembers(instance);
    instance.returnManager = returnManagerProvider.get();
    instance.patientManager = patientManagerProvider.get();
    instance.bus = busProvider.get();
  }

  public static MembersInjector<StockTakeFragment> create(
      MembersInjector<MainFragment> fragmentInjector,
      Provider<StockManager> returnManagerProvider,
      Provider<PatientManager> patientManagerProvider,
      Provider<Bus> busProvider) {
    return new StockTakeFragment_MembersInjector(fragmentInjector, returnManagerProvider, patientManagerProvider, busProvider);
  }
}
