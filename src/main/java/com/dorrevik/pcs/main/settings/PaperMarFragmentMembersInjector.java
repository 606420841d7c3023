/*
 * Dagger members injector for PaperMarFragment. It runs the CareListFragment injector and then
 * sets dueNowManager and scheduleManager from their providers, taking a fresh get() on every call.
 * A null instance throws NullPointerException before any field is touched. create is a static
 * factory for the same constructor.
 */
package com.dorrevik.pcs.main.settings;

import com.dorrevik.pcs.main.CareListFragment;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.dorrevik.pcs.manager.MedicationManager;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class PaperMarFragmentMembersInjector implements MembersInjector<PaperMarFragment> {
  private final MembersInjector<CareListFragment> fragmentInjector;
  private final Provider<DueNowManager> dueNowManagerProvider;
  private final Provider<MedicationManager> scheduleManagerProvider;

  public PaperMarFragmentMembersInjector(MembersInjector<CareListFragment> fragmentInjector, Provider<DueNowManager> dueNowManagerProvider, Provider<MedicationManager> scheduleManagerProvider) {  
    // These asserts only run when Java assertions are enabled, so a null provider may otherwise
    // surface later inside injectMembers.
    assert fragmentInjector != null;
    this.fragmentInjector = fragmentInjector;
    assert dueNowManagerProvider != null;
    this.dueNowManagerProvider = dueNowManagerProvider;
    assert scheduleManagerProvider != null;
    this.scheduleManagerProvider = scheduleManagerProvider;
  }

  @Override
  public void injectMembers(PaperMarFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are injected before this fragment's two fields.
    fragmentInjector.injectMembers(instance);
    instance.dueNowManager = dueNowManagerProvider.get();
    // scheduleManagerProvider supplies a MedicationManager, which the fragment uses for its
    // set-to-paper calls.
    instance.scheduleManager = scheduleManagerProvider.get();
  }

  public static MembersInjector<PaperMarFragment> create(MembersInjector<CareListFragment> fragmentInjector, Provider<DueNowManager> dueNowManagerProvider, Provider<MedicationManager> scheduleManagerProvider) {    
      return new PaperMarFragmentMembersInjector(fragmentInjector, dueNowManagerProvider, scheduleManagerProvider);
  }
}
