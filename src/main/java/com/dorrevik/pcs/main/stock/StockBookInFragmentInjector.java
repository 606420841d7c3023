/*
 * Sets the three injected fields of StockBookInFragment: the stock manager, the patient manager
 * and the bus. The MainFragment injector runs first, so inherited fields are filled first. The
 * providers are stored by the constructor and are only called inside injectMembers. A null target
 * throws before any field is touched.
 */
package com.dorrevik.pcs.main.stock;

import com.dorrevik.pcs.main.MainFragment;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.StockManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class StockBookInFragmentInjector implements MembersInjector<StockBookInFragment> {
  private final MembersInjector<MainFragment> parentInjector;
  private final Provider<StockManager> stockManagerProvider;
  private final Provider<PatientManager> residentManagerProvider;
  private final Provider<Bus> busProvider;

  public StockBookInFragmentInjector(MembersInjector<MainFragment> parentInjector,
      Provider<StockManager> stockManagerProvider, Provider<PatientManager> residentManagerProvider,
      Provider<Bus> busProvider) {  
    // These checks only run with JVM assertions enabled.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert stockManagerProvider != null;
    this.stockManagerProvider = stockManagerProvider;
    assert residentManagerProvider != null;
    this.residentManagerProvider = residentManagerProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public void injectMembers(StockBookInFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent runs first, then one get() per provider.
    parentInjector.injectMembers(instance);
    instance.stockManager = stockManagerProvider.get();
    instance.residentManager = residentManagerProvider.get();
    instance.bus = busProvider.get();
  }

  public static MembersInjector<StockBookInFragment> create(
      MembersInjector<MainFragment> parentInjector,
      Provider<StockManager> stockManagerProvider, Provider<PatientManager> residentManagerProvider,
      Provider<Bus> busProvider) {  
    // Does nothing beyond calling the constructor with the same arguments.
    return new StockBookInFragmentInjector(
        parentInjector, stockManagerProvider, residentManagerProvider, busProvider);
  }
}
