/*
 * Fills the four @Inject fields of StockLowResidentFragment for Dagger. injectMembers first runs
 * the MedicationOrderFragment injector so the inherited fields are set. It then takes one instance
 * from each provider and assigns it to the package-visible field, which is why this class sits in
 * the fragment's package. create builds the injector from the same five arguments.
 */
package com.dorrevik.pcs.main.stock;

import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.StockManager;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class StockLowResidentFragmentMembersInjector implements MembersInjector<StockLowResidentFragment> {
  private final MembersInjector<com.dorrevik.pcs.main.MedicationOrderFragment> baseMembersInjector;
  private final Provider<PatientManager> patientManagerProvider;
  private final Provider<StockManager> stockManagerProvider;
  private final Provider<DueNowManager> dueNowManagerProvider;
  private final Provider<Bus> busProvider;

  public StockLowResidentFragmentMembersInjector(
      MembersInjector<com.dorrevik.pcs.main.MedicationOrderFragment> baseMembersInjector,
      Provider<PatientManager> patientManagerProvider,
      Provider<StockManager> stockManagerProvider,
      Provider<DueNowManager> dueNowManagerProvider,
      Provider<Bus> busProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null provider is
    // stored as given.
    assert baseMembersInjector != null;
    this.baseMembersInjector = baseMembersInjector;
    assert patientManagerProvider != null;
    this.patientManagerProvider = patientManagerProvider;
    assert stockManagerProvider != null;
    this.stockManagerProvider = stockManagerProvider;
    assert dueNowManagerProvider != null;
    this.dueNowManagerProvider = dueNowManagerProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public void injectMembers(StockLowResidentFragment instance) {
    // A null target fails at once with a clear message rather than at the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseMembersInjector.injectMembers(instance);
    // get is called on each injection, so whether fragments share a manager depends on how its
    // provider is scoped.
    instance.patientManager = patientManagerProvider.get();
    instance.lowStockManager = stockManagerProvider.get();
    instance.dueNowManager = dueNowManagerProvider.get();
    instance.bus = busProvider.get();
  }

  public static MembersInjector<StockLowResidentFragment> create(
      MembersInjector<com.dorrevik.pcs.main.MedicationOrderFragment> baseMembersInjector,
      Provider<PatientManager> patientManagerProvider,
      Provider<StockManager> stockManagerProvider,
      Provider<DueNowManager> dueNowManagerProvider,
      Provider<Bus> busProvider) {
    return new StockLowResidentFragmentMembersInjector(baseMembersInjector, patientManagerProvider, stockManagerProvider, dueNowManagerProvider, busProvider);
  }
}
