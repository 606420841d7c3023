/*
 * Sets MedInfoFragment's four @Inject fields after running the injector for CareListFragment, so
 * inherited fields are filled first. The provider names differ from the fields they fill:
 * medicationManagerProvider sets potManager, residentManagerProvider sets residentManager,
 * lookupProvider sets clinicalNoteManager and busProvider sets bus. Each injectMembers call takes
 * one get() from each provider, so whether instances are shared depends on how each provider is
 * scoped. create is a static factory that forwards to the constructor.
 */
package com.dorrevik.pcs.main.manualitem;

import com.dorrevik.pcs.main.CareListFragment;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.StockManager;
import com.squareup.otto.Bus;

public final class MedInfoFragmentMembersInjector implements dagger.MembersInjector<MedInfoFragment> {
  private final dagger.MembersInjector<CareListFragment> parentInjector;
  private final javax.inject.Provider<MedicationManager> medicationManagerProvider;
  private final javax.inject.Provider<StockManager> residentManagerProvider;
  private final javax.inject.Provider<PatientManager> lookupProvider;
  private final javax.inject.Provider<Bus> busProvider;

  public MedInfoFragmentMembersInjector(
      dagger.MembersInjector<CareListFragment> parentInjector,
      javax.inject.Provider<MedicationManager> medicationManagerProvider,
      javax.inject.Provider<StockManager> residentManagerProvider,
      javax.inject.Provider<PatientManager> lookupProvider,
      javax.inject.Provider<Bus> busProvider) {
    // These asserts only run when assertions are enabled; otherwise a null provider is accepted
    // here and only fails when injection calls it.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert medicationManagerProvider != null;
    this.medicationManagerProvider = medicationManagerProvider;
    assert residentManagerProvider != null;
    this.residentManagerProvider = residentManagerProvider;
    assert lookupProvider != null;
    this.lookupProvider = lookupProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public void injectMembers(MedInfoFragment instance) {
    // An explicit check gives a clear message instead of a failure inside the parent injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent runs first so base-class fields are set before the fields below.
    parentInjector.injectMembers(instance);
    // Fields are matched by type, not by name, so the MedicationManager goes to potManager and the
    // PatientManager goes to clinicalNoteManager.
    instance.potManager = medicationManagerProvider.get();
    instance.residentManager = residentManagerProvider.get();
    instance.clinicalNoteManager = lookupProvider.get();
    instance.bus = busProvider.get();
  }

  public static dagger.MembersInjector<MedInfoFragment> create(
      dagger.MembersInjector<CareListFragment> parentInjector,
      javax.inject.Provider<MedicationManager> medicationManagerProvider,
      javax.inject.Provider<StockManager> residentManagerProvider,
      javax.inject.Provider<PatientManager> lookupProvider,
      javax.inject.Provider<Bus> busProvider) {
    return new MedInfoFragmentMembersInjector(
        parentInjector, medicationManagerProvider, residentManagerProvider, lookupProvider, busProvider);
  }
}
