/*
 * Dagger members injector for OptionsFragment. It runs the CareListFragment injector and then sets
 * six fields (sync, due-now, medication, bus, database helper and professional manager) from their
 * providers. injectMembers takes a fresh get() from each provider on every call, so whether
 * instances are shared depends on each provider. create is a static factory for the same
 * constructor.
 */
package com.dorrevik.pcs.main.settings;

import com.dorrevik.pcs.database.DatabaseHelperManager;
import com.dorrevik.pcs.main.CareListFragment;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.dorrevik.pcs.manager.SyncManager;
import com.squareup.otto.Bus;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class BaseFragmentMembersInjector implements MembersInjector<OptionsFragment> {
  private final MembersInjector<CareListFragment> fragmentInjector;
  private final Provider<SyncManager> managerProvider;
  private final Provider<DueNowManager> dueNowManagerProvider;
  private final Provider<MedicationManager> dataManagerProvider;
  private final Provider<Bus> busProvider;
  private final Provider<DatabaseHelperManager> databaseProvider;
  private final Provider<ProfessionalManager> userManagerProvider;

  public BaseFragmentMembersInjector(MembersInjector<CareListFragment> fragmentInjector, Provider<SyncManager> managerProvider, Provider<DueNowManager> dueNowManagerProvider, Provider<MedicationManager> dataManagerProvider, Provider<Bus> busProvider, Provider<DatabaseHelperManager> databaseProvider, Provider<ProfessionalManager> userManagerProvider) {  
    // The null checks are asserts, so they are skipped unless assertions are enabled; a null
    // provider would then fail only when injectMembers calls it.
    assert fragmentInjector != null;
    this.fragmentInjector = fragmentInjector;
    assert managerProvider != null;
    this.managerProvider = managerProvider;
    assert dueNowManagerProvider != null;
    this.dueNowManagerProvider = dueNowManagerProvider;
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert userManagerProvider != null;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public void injectMembers(OptionsFragment instance) {
    // A null instance throws at once, before any field is assigned.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // CareListFragment's own injected members are set before the fields declared for
    // OptionsFragment.
    fragmentInjector.injectMembers(instance);
    instance.syncManager = managerProvider.get();
    instance.dueNowManager = dueNowManagerProvider.get();
    // The provider names differ from the fields they fill: dataManagerProvider fills
    // medicationManager, managerProvider fills syncManager and userManagerProvider fills
    // professionalManager.
    instance.medicationManager = dataManagerProvider.get();
    instance.eventBus = busProvider.get();
    instance.databaseHelperManager = databaseProvider.get();
    instance.professionalManager = userManagerProvider.get();
  }

  public static MembersInjector<OptionsFragment> create(MembersInjector<CareListFragment> fragmentInjector, Provider<SyncManager> managerProvider, Provider<DueNowManager> dueNowManagerProvider, Provider<MedicationManager> dataManagerProvider, Provider<Bus> busProvider, Provider<DatabaseHelperManager> databaseProvider, Provider<ProfessionalManager> userManagerProvider) {    
      return new BaseFragmentMembersInjector(fragmentInjector, managerProvider, dueNowManagerProvider, dataManagerProvider, busProvider, databaseProvider, userManagerProvider);
  }
}
