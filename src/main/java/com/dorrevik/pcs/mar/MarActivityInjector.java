/*
 * Fills the injected fields of a MarActivity: the patient manager, the medication manager, the
 * Otto bus and the analytics logger. injectMembers runs the BaseActivity injector on the same
 * instance first, then assigns each field from its provider on every call. MarActivity.onCreate
 * relies on all four fields being set before it registers on the bus. The static create method
 * only forwards its five arguments to the constructor.
 */
package com.dorrevik.pcs.mar;

import com.dorrevik.pcs.analytics.AnalyticsLogger;
import com.dorrevik.pcs.main.BaseActivity;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.squareup.otto.Bus;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class MarActivityInjector implements MembersInjector<MarActivity> {
  private final MembersInjector<BaseActivity> superInjector;
  private final Provider<PatientManager> patientManagerProvider;
  private final Provider<MedicationManager> medicationManagerProvider;
  private final Provider<Bus> busProvider;
  private final Provider<AnalyticsLogger> analyticsProvider;

  public MarActivityInjector(
      MembersInjector<BaseActivity> superInjector,
      Provider<PatientManager> patientManagerProvider,
      Provider<MedicationManager> medicationManagerProvider,
      Provider<Bus> busProvider,
      Provider<AnalyticsLogger> analyticsProvider) {
    // The asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails with a NullPointerException when injectMembers calls get.
    assert superInjector != null;
    this.superInjector = superInjector;
    assert patientManagerProvider != null;
    this.patientManagerProvider = patientManagerProvider;
    assert medicationManagerProvider != null;
    this.medicationManagerProvider = medicationManagerProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(MarActivity instance) {
    // A null instance is rejected before the superclass injector or any provider runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // BaseActivity fields are injected first; MarActivity's own four fields follow, in the order
    // the providers are called.
    superInjector.injectMembers(instance);
    instance.patientManager = patientManagerProvider.get();
    instance.medicationManager = medicationManagerProvider.get();
    instance.bus = busProvider.get();
    instance.analytics = analyticsProvider.get();
  }

  /**
   * Static factory that returns a new injector built from the same providers.
   */
  public static MembersInjector<MarActivity> create(
      MembersInjector<BaseActivity> superInjector,
      Provider<PatientManager> patientManagerProvider,
      Provider<MedicationManager> medicationManagerProvider,
      Provider<Bus> busProvider,
      Provider<AnalyticsLogger> analyticsProvider) {
    return new MarActivityInjector(
        superInjector,
        patientManagerProvider,
        medicationManagerProvider,
        busProvider,
        analyticsProvider);
  }
}
