/*
 * Fills PrescriptionViewerFragment's two injected manager fields for Dagger. The CareListFragment
 * injector runs first, so inherited fields are set before the fragment's own, and each
 * injectMembers call takes a fresh value from each provider.
 */
package com.dorrevik.pcs.main;

import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.StockManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrescriptionViewerFragment_MembersInjector implements MembersInjector<PrescriptionViewerFragment> {
  private final MembersInjector<CareListFragment> supertypeInjector;
  private final Provider<PatientManager> patientManagerProvider;
  private final Provider<StockManager> prescriptionManagerProvider;
  
  public PrescriptionViewerFragment_MembersInjector(MembersInjector<CareListFragment> supertypeInjector, Provider<PatientManager> patientManagerProvider, Provider<StockManager> prescriptionManagerProvider) {  
    // The asserts check the providers only when assertions are enabled; otherwise a null provider
    // is kept and fails when injectMembers calls it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert patientManagerProvider != null;
    this.patientManagerProvider = patientManagerProvider;
    assert prescriptionManagerProvider != null;
    this.prescriptionManagerProvider = prescriptionManagerProvider;
  }

  @Override
  public void injectMembers(PrescriptionViewerFragment instance) {  
    // A null instance is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.patientManager = patientManagerProvider.get();
    instance.prescriptionManager = prescriptionManagerProvider.get();
  }

  /**
   * Static factory that does the same as calling the constructor with these three arguments.
   */
  public static MembersInjector<PrescriptionViewerFragment> create(MembersInjector<CareListFragment> supertypeInjector, Provider<PatientManager> patientManagerProvider, Provider<StockManager> prescriptionManagerProvider) {      
    return new PrescriptionViewerFragment_MembersInjector(supertypeInjector, patientManagerProvider, prescriptionManagerProvider);
  }
}
