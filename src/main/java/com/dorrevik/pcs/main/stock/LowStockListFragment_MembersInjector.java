/*
 * Fills the injected fields of a LowStockListFragment. Each injectMembers call first hands the
 * instance to the MainFragment injector, then sets stockManager and patientManager from their
 * providers, with one get() per field on every call. create returns a new injector built from the
 * same three collaborators the constructor takes.
 */
package com.dorrevik.pcs.main.stock;

import com.dorrevik.pcs.main.MainFragment;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.StockManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the MainFragment members first, then the two managers of LowStockListFragment.
 */
public final class LowStockListFragment_MembersInjector implements MembersInjector<LowStockListFragment> {
  private final MembersInjector<MainFragment> fragmentInjector;
  private final Provider<StockManager> stockManagerProvider;
  private final Provider<PatientManager> patientManagerProvider;

  public LowStockListFragment_MembersInjector(MembersInjector<MainFragment> fragmentInjector,
      Provider<StockManager> stockManagerProvider,
      Provider<PatientManager> patientManagerProvider) {
    // The null checks only run when assertions are enabled; otherwise a null provider is stored
    // and only fails when injectMembers calls it.
    assert fragmentInjector != null;
    this.fragmentInjector = fragmentInjector;
    assert stockManagerProvider != null;
    this.stockManagerProvider = stockManagerProvider;
    assert patientManagerProvider != null;
    this.patientManagerProvider = patientManagerProvider;
  }

  @Override
  public void injectMembers(LowStockListFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // MainFragment's fields are filled before this fragment's own fields.
    fragmentInjector.injectMembers(instance);
    instance.stockManager = stockManagerProvider.get();
    // The patient manager is set on every injection, whatever the stock manager provider returned.
    instance.patientManager = patientManagerProvider.get();
  }

  public static MembersInjector<LowStockListFragment> create(
      MembersInjector<MainFragment> fragmentInjector,
      Provider<StockManager> stockManagerProvider,
      Provider<PatientManager> patientManagerProvider) {
    return new LowStockListFragment_MembersInjector(fragmentInjector, stockManagerProvider, patientManagerProvider);
  }
}
