/*
 * Dagger members injector for ChangeApprovalFragment. It keeps one parent injector and one
 * Provider per injected field. injectFragment first runs the parent injector for the
 * AddDrugListenerFragment members, then assigns each of the fragment's six injected fields from
 * its own provider. create is the static factory that builds it.
 */
package com.dorrevik.pcs.main.resident.schedule;

import com.dorrevik.pcs.analytics.AnalyticsLogger;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangeApprovalFragmentInjector 
implements MembersInjector {

  /**
   * The class implements the raw MembersInjector, so the Object argument is cast here; any other
   * type throws ClassCastException.
   */
  @Override
  public void injectMembers(Object instance) {
    injectFragment((ChangeApprovalFragment) instance);
  }

  private final MembersInjector<AddDrugListenerFragment> parentInjector;
  private final Provider<ProfessionalManager> professionalManagerProvider;
  private final Provider<PatientManager> repeatMedicationManagerProvider;
  private final Provider<DictionaryManager> residentManagerProvider;
  private final Provider<MedicationManager> scheduleManagerProvider;
  private final Provider<Bus> busProvider;
  private final Provider<AnalyticsLogger> analyticsProvider;

  public ChangeApprovalFragmentInjector(MembersInjector<AddDrugListenerFragment> parentInjector, Provider<ProfessionalManager> professionalManagerProvider, Provider<PatientManager> repeatMedicationManagerProvider, Provider<DictionaryManager> residentManagerProvider, Provider<MedicationManager> scheduleManagerProvider, Provider<Bus> busProvider, Provider<AnalyticsLogger> analyticsProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider is accepted
    // and fails later at get.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert professionalManagerProvider != null;
    this.professionalManagerProvider = professionalManagerProvider;
    assert repeatMedicationManagerProvider != null;
    this.repeatMedicationManagerProvider = repeatMedicationManagerProvider;
    assert residentManagerProvider != null;
    this.residentManagerProvider = residentManagerProvider;
    assert scheduleManagerProvider != null;
    this.scheduleManagerProvider = scheduleManagerProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  public void injectFragment(ChangeApprovalFragment instance) {
    // A null instance passes the cast in injectMembers, so it is rejected here before any field is
    // touched.
    if (instance == null) {
      throw new NullPointerException(
          "Cannot inject members into a null reference");
    }
    // The parent injector runs first, so inherited members are set before this class's own fields.
    parentInjector.injectMembers(instance);
    // Each provider is asked again on every injection; whether it returns a shared instance
    // depends on how it is bound.
    instance.professionalManager = professionalManagerProvider.get();
    instance.repeatMedicationManager = repeatMedicationManagerProvider.get();
    instance.residentManager = residentManagerProvider.get();
    instance.scheduleManager = scheduleManagerProvider.get();
    instance.bus = busProvider.get();
    instance.analytics = analyticsProvider.get();
  }

  /**
   * Static factory that returns the raw-typed injector as a MembersInjector of
   * ChangeApprovalFragment.
   */
  public static MembersInjector<ChangeApprovalFragment> 
      create(MembersInjector<AddDrugListenerFragment> parentInjector, Provider<ProfessionalManager> professionalManagerProvider, Provider<PatientManager> repeatMedicationManagerProvider, Provider<DictionaryManager> residentManagerProvider, Provider<MedicationManager> scheduleManagerProvider, Provider<Bus> busProvider, Provider<AnalyticsLogger> analyticsProvider) {
    return new ChangeApprovalFragmentInjector(parentInjector, professionalManagerProvider, repeatMedicationManagerProvider, residentManagerProvider, scheduleManagerProvider, busProvider, analyticsProvider);
  }
}
