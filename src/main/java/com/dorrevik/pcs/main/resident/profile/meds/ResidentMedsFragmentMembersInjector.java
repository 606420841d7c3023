/*
 * Fills the four @Inject fields of ResidentMedsFragment for Dagger. injectMembers first applies
 * the MainTabFragment injector to the instance, then sets patientManager, potManager,
 * dueNowManager and bus from their providers in that order. The providers are fixed at
 * construction, either through the constructor or the static create factory.
 */
package com.dorrevik.pcs.main.resident.profile.meds;

import com.dorrevik.pcs.main.MainTabFragment;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ResidentMedsFragmentMembersInjector implements MembersInjector<ResidentMedsFragment> {
  private final MembersInjector<MainTabFragment> baseInjectorProvider;
  private final Provider<PatientManager> patientManagerProvider;
  private final Provider<MedicationManager> potManagerProvider;
  private final Provider<DueNowManager> dueNowManagerProvider;
  private final Provider<Bus> busProvider;

  /**
   * The null checks are Java assert statements, so they run only when assertions are enabled at
   * runtime.
   */
  public ResidentMedsFragmentMembersInjector(MembersInjector<MainTabFragment> baseInjectorProvider, Provider<PatientManager> patientManagerProvider, Provider<MedicationManager> potManagerProvider, Provider<DueNowManager> dueNowManagerProvider, Provider<Bus> busProvider) {
    assert baseInjectorProvider != null;
    this.baseInjectorProvider = baseInjectorProvider;
    assert patientManagerProvider != null;
    this.patientManagerProvider = patientManagerProvider;
    assert potManagerProvider != null;
    this.potManagerProvider = potManagerProvider;
    assert dueNowManagerProvider != null;
    this.dueNowManagerProvider = dueNowManagerProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override public void injectMembers(ResidentMedsFragment instance) {
    // A null instance throws before either the base injector or any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base class fields are injected before this class's own fields.
    baseInjectorProvider.injectMembers(instance);
    // get is called on each provider at every injection, so whether fragments share an instance
    // depends on how each provider is scoped.
    instance.patientManager = patientManagerProvider.get();
    instance.potManager = potManagerProvider.get();
    instance.dueNowManager = dueNowManagerProvider.get();
    instance.bus = busProvider.get();
  }

  /**
   * A static factory that gives the same result as the constructor, typed as the MembersInjector
   * interface.
   */
  public static MembersInjector<ResidentMedsFragment> create(MembersInjector<MainTabFragment> baseInjectorProvider, Provider<PatientManager> patientManagerProvider, Provider<MedicationManager> potManagerProvider, Provider<DueNowManager> dueNowManagerProvider, Provider<Bus> busProvider) {
    return new ResidentMedsFragmentMembersInjector(baseInjectorProvider, patientManagerProvider, potManagerProvider, dueNowManagerProvider, busProvider);
  }
}
