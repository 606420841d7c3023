/*
 * Fills the injected fields of a DueNowOrdersFragment under Dagger's MembersInjector contract.
 * injectMembers first runs the parent injector for the MedicationOrderFragment members, then
 * assigns each of the six fields from its provider. The static create method builds the injector
 * from the same seven arguments as the constructor.
 */
package com.dorrevik.pcs.main.orders;

import com.dorrevik.pcs.main.MedicationOrderFragment;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.manager.OrderManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Assigns the fields directly, which compiles only because the fragment's injected fields are
 * package-private and the class sits in the same package.
 */
public final class DueNowOrdersFragmentInjector implements MembersInjector<DueNowOrdersFragment> {
  private final MembersInjector<MedicationOrderFragment> parentInjector;
  private final Provider<PatientManager> patientManagerProvider;
  private final Provider<DueNowManager> dueNowManagerProvider;
  private final Provider<DictionaryManager> locationManagerProvider;
  private final Provider<OrderManager> orderManagerProvider;
  private final Provider<Bus> busProvider;
  private final Provider<ProfessionalManager> accessManagerProvider;

  public DueNowOrdersFragmentInjector(
      MembersInjector<MedicationOrderFragment> parentInjector,
      Provider<PatientManager> patientManagerProvider,
      Provider<DueNowManager> dueNowManagerProvider,
      Provider<DictionaryManager> locationManagerProvider,
      Provider<OrderManager> orderManagerProvider,
      Provider<Bus> busProvider,
      Provider<ProfessionalManager> accessManagerProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null provider shows
    // up as a NullPointerException once injectMembers calls it.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert patientManagerProvider != null;
    this.patientManagerProvider = patientManagerProvider;
    assert dueNowManagerProvider != null;
    this.dueNowManagerProvider = dueNowManagerProvider;
    assert locationManagerProvider != null;
    this.locationManagerProvider = locationManagerProvider;
    assert orderManagerProvider != null;
    this.orderManagerProvider = orderManagerProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert accessManagerProvider != null;
    this.accessManagerProvider = accessManagerProvider;
  }

  @Override
  public void injectMembers(DueNowOrdersFragment instance) {
    // Rejects a null target explicitly before anything is injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members go first, so parent fields are set before this class's fields.
    parentInjector.injectMembers(instance);
    // Each injection calls get on every provider, so whether fragments share a manager instance
    // depends on the provider's binding scope.
    instance.patientManager = patientManagerProvider.get();
    instance.dueNowManager = dueNowManagerProvider.get();
    instance.locationManager = locationManagerProvider.get();
    instance.orderManager = orderManagerProvider.get();
    instance.bus = busProvider.get();
    instance.accessManager = accessManagerProvider.get();
  }

  public static MembersInjector<DueNowOrdersFragment> create(
      MembersInjector<MedicationOrderFragment> parentInjector,
      Provider<PatientManager> patientManagerProvider,
      Provider<DueNowManager> dueNowManagerProvider,
      Provider<DictionaryManager> locationManagerProvider,
      Provider<OrderManager> orderManagerProvider,
      Provider<Bus> busProvider,
      Provider<ProfessionalManager> accessManagerProvider) {  
      return new DueNowOrdersFragmentInjector(parentInjector, patientManagerProvider, dueNowManagerProvider, locationManagerProvider, orderManagerProvider, busProvider, accessManagerProvider);
  }
}
