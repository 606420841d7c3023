/*
 * Fills StockReturnFragment's injected fields through Dagger's MembersInjector contract. The
 * constructor stores the base MainFragment injector and one Provider per field, asserting each is
 * non-null. injectMembers rejects a null target, runs the base injector first and then assigns
 * each field from its provider's get(). create is a static factory taking the same arguments, in
 * the same order, as the constructor.
 */
package com.dorrevik.pcs.main.stock;

import com.dorrevik.pcs.main.MainFragment;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.manager.FaxBackManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.StockManager;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StockReturnFragment_MembersInjector implements MembersInjector<StockReturnFragment> {
  private final MembersInjector<MainFragment> fragmentInjector;
  /**
   * The field names follow the fragment's fields, not the provided types. returnManager gets a
   * StockManager, stockManager a DictionaryManager and dataManager a FaxBackManager.
   */
  private final Provider<StockManager> returnManagerProvider;
  private final Provider<PatientManager> patientManagerProvider;
  private final Provider<DueNowManager> dueNowManagerProvider;
  private final Provider<DictionaryManager> stockManagerProvider;
  private final Provider<Bus> busProvider;
  private final Provider<FaxBackManager> dataManagerProvider;

  public StockReturnFragment_MembersInjector(MembersInjector<MainFragment> fragmentInjector,
      Provider<StockManager> returnManagerProvider,
      Provider<PatientManager> patientManagerProvider,
      Provider<DueNowManager> dueNowManagerProvider,
      Provider<DictionaryManager> stockManagerProvider,
      Provider<Bus> busProvider,
      Provider<FaxBackManager> dataManagerProvider) {
    // These checks only run when Java assertions are enabled. Otherwise a null provider is stored,
    // and the failure only shows when injectMembers calls it.
    assert fragmentInjector != null;
    this.fragmentInjector = fragmentInjector;
    assert returnManagerProvider != null;
    this.returnManagerProvider = returnManagerProvider;
    assert patientManagerProvider != null;
    this.patientManagerProvider = patientManagerProvider;
    assert dueNowManagerProvider != null;
    this.dueNowManagerProvider = dueNowManagerProvider;
    assert stockManagerProvider != null;
    this.stockManagerProvider = stockManagerProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public void injectMembers(StockReturnFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base injector runs first, so MainFragment's own fields are set before the subclass's.
    fragmentInjector.injectMembers(instance);
    // get() is called on every injection, so whether instances are shared depends on each
    // provider's scope.
    instance.returnManager = returnManagerProvider.get();
    instance.patientManager = patientManagerProvider.get();
    instance.dueNowManager = dueNowManagerProvider.get();
    instance.stockManager = stockManagerProvider.get();
    instance.bus = busProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }

  public static MembersInjector<StockReturnFragment> create(
      MembersInjector<MainFragment> fragmentInjector,
      Provider<StockManager> returnManagerProvider,
      Provider<PatientManager> patientManagerProvider,
      Provider<DueNowManager> dueNowManagerProvider,
      Provider<DictionaryManager> stockManagerProvider,
      Provider<Bus> busProvider,
      Provider<FaxBackManager> dataManagerProvider) {
    return new StockReturnFragment_MembersInjector(fragmentInjector, returnManagerProvider, patientManagerProvider, dueNowManagerProvider, stockManagerProvider, busProvider, dataManagerProvider);
  }
}
