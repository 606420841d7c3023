/*
 * Sets the five injected fields of ResidentStockFragment. The MedicationOrderFragment injector
 * runs first, so the superclass fields are filled before this class's own. The constructor and
 * create take the same six arguments and only store them. The providers are not called until
 * injectMembers, which fetches one value from each provider on every call.
 */
package com.dorrevik.pcs.main.stock;

import com.dorrevik.pcs.main.MedicationOrderFragment;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.StockManager;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ResidentStockFragmentInjector implements MembersInjector<ResidentStockFragment> {
  private final MembersInjector<MedicationOrderFragment> parentInjector;
  private final Provider<StockManager> stockManagerProvider;
  private final Provider<DueNowManager> dueNowManagerProvider;
  private final Provider<PatientManager> residentManagerProvider;
  private final Provider<Bus> busProvider;
  private final Provider<MedicationManager> medicationActionManagerProvider;

  public ResidentStockFragmentInjector(MembersInjector<MedicationOrderFragment> parentInjector,
      Provider<StockManager> stockManagerProvider, Provider<DueNowManager> dueNowManagerProvider,
      Provider<PatientManager> residentManagerProvider, Provider<Bus> busProvider,
      Provider<MedicationManager> medicationActionManagerProvider) {  
    // The asserts only run when the JVM has assertions enabled. Otherwise a null provider is
    // stored and fails later, inside injectMembers.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert stockManagerProvider != null;
    this.stockManagerProvider = stockManagerProvider;
    assert dueNowManagerProvider != null;
    this.dueNowManagerProvider = dueNowManagerProvider;
    assert residentManagerProvider != null;
    this.residentManagerProvider = residentManagerProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert medicationActionManagerProvider != null;
    this.medicationActionManagerProvider = medicationActionManagerProvider;
  }

  @Override
  public void injectMembers(ResidentStockFragment instance) {  
    // A null target fails at once with a NullPointerException instead of partway through filling
    // the fields.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent injector runs first, so inherited fields are set before the subclass fields.
    parentInjector.injectMembers(instance);
    instance.stockManager = stockManagerProvider.get();
    instance.dueNowManager = dueNowManagerProvider.get();
    instance.residentManager = residentManagerProvider.get();
    instance.bus = busProvider.get();
    instance.medicationActionManager = medicationActionManagerProvider.get();
  }

  public static MembersInjector<ResidentStockFragment> create(
      MembersInjector<MedicationOrderFragment> parentInjector,
      Provider<StockManager> stockManagerProvider, Provider<DueNowManager> dueNowManagerProvider,
      Provider<PatientManager> residentManagerProvider, Provider<Bus> busProvider,
      Provider<MedicationManager> medicationActionManagerProvider) {  
    // Does nothing beyond the constructor. The static method gives callers a MembersInjector-typed
    // result.
    return new ResidentStockFragmentInjector(parentInjector, stockManagerProvider, dueNowManagerProvider,
        residentManagerProvider, busProvider, medicationActionManagerProvider);
  }
}
