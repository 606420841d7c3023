/*
 * Fills the injected fields of a ResidentMedsFragment2 from three collaborators fixed at
 * construction, whether built directly or through create. Each injectMembers call first hands the
 * same instance to the MainFragment injector, then asks each provider for a value with get(), so
 * the fragment receives whatever the providers return at that moment.
 */
package com.dorrevik.pcs.main.resident.profile.meds;

import com.dorrevik.pcs.main.MainFragment;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the parent's members first, then the due-now and medication managers.
 */
public final class ResidentMedsFragment2_MembersInjector implements MembersInjector<ResidentMedsFragment2> {
  private final MembersInjector<MainFragment> parentMembersInjector;
  private final Provider<DueNowManager> dueNowManagerProvider;
  private final Provider<MedicationManager> potManagerProvider;

  public ResidentMedsFragment2_MembersInjector(MembersInjector<MainFragment> parentMembersInjector, Provider<DueNowManager> dueNowManagerProvider, Provider<MedicationManager> potManagerProvider) {
    // Assertions only run when the JVM has them enabled; without that, a null provider is stored
    // and the failure appears later, when injectMembers calls it.
    assert parentMembersInjector != null;
    this.parentMembersInjector = parentMembersInjector;
    assert dueNowManagerProvider != null;
    this.dueNowManagerProvider = dueNowManagerProvider;
    assert potManagerProvider != null;
    this.potManagerProvider = potManagerProvider;
  }

  @Override
  public void injectMembers(ResidentMedsFragment2 instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent's fields are filled before the subclass fields below, so injection always goes
    // base class first.
    parentMembersInjector.injectMembers(instance);
    instance.dueNowManager = dueNowManagerProvider.get();
    // The field named potManager receives the MedicationManager.
    instance.potManager = potManagerProvider.get();
  }

  public static MembersInjector<ResidentMedsFragment2> create(MembersInjector<MainFragment> parentMembersInjector, Provider<DueNowManager> dueNowManagerProvider, Provider<MedicationManager> potManagerProvider) {
    return new ResidentMedsFragment2_MembersInjector(parentMembersInjector, dueNowManagerProvider, potManagerProvider);
  }
}
