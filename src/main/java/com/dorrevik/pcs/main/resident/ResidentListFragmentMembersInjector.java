/*
 * Fills the @Inject fields of a ResidentListFragment. injectMembers first runs the
 * CareListFragment injector for the inherited fields, then sets patientManager, bus, dataRefresher
 * and permissionManager from their providers. Each call asks every provider again, so whether
 * instances are shared depends on how those providers are scoped. The static create method builds
 * an injector from the same five arguments.
 */
package com.dorrevik.pcs.main.resident;

import dagger.MembersInjector;

import com.dorrevik.pcs.analytics.AnalyticsLogger;
import com.dorrevik.pcs.main.CareListFragment;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.squareup.otto.Bus;

import javax.inject.Provider;

public final class ResidentListFragmentMembersInjector implements MembersInjector<ResidentListFragment> {
  private final MembersInjector<CareListFragment> baseInjector;
  private final Provider<PatientManager> patientManagerProvider;
  private final Provider<Bus> busProvider;
  private final Provider<AnalyticsLogger> dataRefresherProvider;
  private final Provider<ProfessionalManager> permissionManagerProvider;

  /**
   * The asserts check for null only when Java assertions are enabled; otherwise a null provider is
   * stored and fails later, in injectMembers.
   */
  public ResidentListFragmentMembersInjector(
      MembersInjector<CareListFragment> baseInjector,
      Provider<PatientManager> patientManagerProvider,
      Provider<Bus> busProvider,
      Provider<AnalyticsLogger> dataRefresherProvider,
      Provider<ProfessionalManager> permissionManagerProvider) {  assert baseInjector != null;
    this.baseInjector = baseInjector;  assert patientManagerProvider != null;
    this.patientManagerProvider = patientManagerProvider;  assert busProvider != null;
    this.busProvider = busProvider;  assert dataRefresherProvider != null;
    this.dataRefresherProvider = dataRefresherProvider;  assert permissionManagerProvider != null;
    this.permissionManagerProvider = permissionManagerProvider;
  }

  @Override
  public void injectMembers(ResidentListFragment instance) {
  // A null target is rejected before any provider is asked.
  if (instance == null) {
    throw new NullPointerException("Cannot inject members into a null reference");
  }
    // Inherited fields are set first, then this fragment's own; those fields are package-private,
    // so this class must stay in the fragment's package.
    baseInjector.injectMembers(instance);
    instance.patientManager = patientManagerProvider.get();
    instance.bus = busProvider.get();
    instance.dataRefresher = dataRefresherProvider.get();
    instance.permissionManager = permissionManagerProvider.get();
  }

  public static MembersInjector<ResidentListFragment> create(
      MembersInjector<CareListFragment> baseInjector,
      Provider<PatientManager> patientManagerProvider,
      Provider<Bus> busProvider,
      Provider<AnalyticsLogger> dataRefresherProvider,
      Provider<ProfessionalManager> permissionManagerProvider) {
    return new ResidentListFragmentMembersInjector(
        baseInjector, patientManagerProvider, busProvider, dataRefresherProvider, permissionManagerProvider);
  }
}
