/*
 * Dagger members injector that fills the injected fields of AddDrugFragment2 after running the
 * parent injector for the AddDrugListenerFragment members. Provider names differ from the field
 * names: the PatientManager provider feeds patientManager, the MedicationManager provider feeds
 * drugManager, the Bus provider feeds eventBus and the ProfessionalManager provider feeds
 * accessManager.
 */
package com.dorrevik.pcs.main.resident.schedule;

import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DueNowFragmentInjector 
implements MembersInjector {

  /**
   * Raw-type entry point; the Object is cast to AddDrugFragment2, and any other type throws
   * ClassCastException.
   */
  @Override
  public void injectMembers(Object instance) {
    injectFragment((AddDrugFragment2) instance);
  }

  private final MembersInjector<AddDrugListenerFragment> parentInjector;
  private final Provider<PatientManager> repeatMedicationManagerProvider;
  private final Provider<DueNowManager> dueNowManagerProvider;
  private final Provider<MedicationManager> scheduleManagerProvider;
  private final Provider<Bus> busProvider;
  private final Provider<ProfessionalManager> professionalManagerProvider;

  /**
   * The null checks are asserts, so they have no effect unless assertions are enabled.
   */
  public DueNowFragmentInjector(MembersInjector<AddDrugListenerFragment> parentInjector, Provider<PatientManager> repeatMedicationManagerProvider, Provider<DueNowManager> dueNowManagerProvider, Provider<MedicationManager> scheduleManagerProvider, Provider<Bus> busProvider, Provider<ProfessionalManager> professionalManagerProvider) {
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert repeatMedicationManagerProvider != null;
    this.repeatMedicationManagerProvider = repeatMedicationManagerProvider;
    assert dueNowManagerProvider != null;
    this.dueNowManagerProvider = dueNowManagerProvider;
    assert scheduleManagerProvider != null;
    this.scheduleManagerProvider = scheduleManagerProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert professionalManagerProvider != null;
    this.professionalManagerProvider = professionalManagerProvider;
  }

  public void injectFragment(AddDrugFragment2 instance) {
    // Rejects a null instance, which would otherwise pass the cast in injectMembers.
    if (instance == null) {
      throw new NullPointerException(
          "Cannot inject members into a null reference");
    }
    // Inherited members are injected first, then the five fields below, each from a fresh get
    // call.
    parentInjector.injectMembers(instance);
    instance.patientManager = repeatMedicationManagerProvider.get();
    instance.dueNowManager = dueNowManagerProvider.get();
    instance.drugManager = scheduleManagerProvider.get();
    instance.eventBus = busProvider.get();
    instance.accessManager = professionalManagerProvider.get();
  }

  /**
   * Static factory returning the raw-typed injector as a MembersInjector of AddDrugFragment2.
   */
  public static MembersInjector<AddDrugFragment2> 
      create(MembersInjector<AddDrugListenerFragment> parentInjector, Provider<PatientManager> repeatMedicationManagerProvider, Provider<DueNowManager> dueNowManagerProvider, Provider<MedicationManager> scheduleManagerProvider, Provider<Bus> busProvider, Provider<ProfessionalManager> professionalManagerProvider) {
    return new DueNowFragmentInjector(parentInjector, repeatMedicationManagerProvider, dueNowManagerProvider, scheduleManagerProvider, busProvider, professionalManagerProvider);
  }
}
