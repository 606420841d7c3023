/*
 * Implements Dagger's MembersInjector for StockTakeResidentFragment. It fills the fragment's
 * injected fields by first running the superclass injector for MedicationOrderFragment, then
 * assigning the stock, patient, due-now and bus fields. Each value comes from its Provider's get()
 * every time injectMembers runs. The static create factory only forwards to the constructor.
 */
package com.dorrevik.pcs.main.stock;

import com.dorrevik.pcs.main.MedicationOrderFragment;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.StockManager;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class StockTakeResidentFragment_MembersInjector implements MembersInjector<StockTakeResidentFragment> {
  private final MembersInjector<MedicationOrderFragment> supertypeInjector;
  private final Provider<StockManager> stockManagerProvider;
  private final Provider<PatientManager> patientManagerProvider;
  private final Provider<DueNowManager> dueNowManagerProvider;
  private final Provider<Bus> busProvider;

  public StockTakeResidentFragment_MembersInjector(
      MembersInjector<MedicationOrderFragment> supertypeInjector,
      Provider<StockManager> stockManagerProvider,
      Provider<PatientManager> patientManagerProvider,
      Provider<DueNowManager> dueNowManagerProvider,
      Provider<Bus> busProvider) {  
    // These checks run only when Java assertions are enabled; otherwise a null provider is stored
    // without complaint.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert stockManagerProvider != null;
    this.stockManagerProvider = stockManagerProvider;
    assert patientManagerProvider != null;
    this.patientManagerProvider = patientManagerProvider;
    assert dueNowManagerProvider != null;
    this.dueNowManagerProvider = dueNowManagerProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public void injectMembers(StockTakeResidentFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are injected before this class's own four fields.
    supertypeInjector.injectMembers(instance);
    instance.stockManager = stockManagerProvider.get();
    instance.patientManager = patientManagerProvider.get();
    instance.dueNowManager = dueNowManagerProvider.get();
    instance.bus = busProvider.get();
  }

  public static MembersInjector<StockTakeResidentFragment> create(
      MembersInjector<MedicationOrderFragment> supertypeInjector,
      Provider<StockManager> stockManagerProvider,
      Provider<PatientManager> patientManagerProvider,
      Provider<DueNowManager> dueNowManagerProvider,
      Provider<Bus> busProvider) {  
    return new StockTakeResidentFragment_MembersInjector(supertypeInjector, stockManagerProvider, patientManagerProvider, dueNowManagerProvider, busProvider);
  }
}
