/*
 * Sets the PatientManager field of ResidentSummaryFragment from its provider after the
 * MainFragment injector has filled the inherited members. A value is requested from the provider
 * on every injectMembers call.
 */
package com.dorrevik.pcs.main.resident.profile.summary;

import com.dorrevik.pcs.main.MainFragment;
import com.dorrevik.pcs.manager.PatientManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResidentSummaryFragment_MembersInjector implements MembersInjector<ResidentSummaryFragment> {
  private final MembersInjector<MainFragment> parentMembersInjector;
  private final Provider<PatientManager> residentManagerProvider;

  public ResidentSummaryFragment_MembersInjector(
      MembersInjector<MainFragment> parentMembersInjector, 
      Provider<PatientManager> residentManagerProvider) {
    // These asserts guard against null dependencies only when assertions are enabled at runtime.
    assert parentMembersInjector != null;
    this.parentMembersInjector = parentMembersInjector;
    assert residentManagerProvider != null;
    this.residentManagerProvider = residentManagerProvider;
  }

  @Override
  public void injectMembers(ResidentSummaryFragment instance) {
    // Rejects a null target before the parent injector is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentMembersInjector.injectMembers(instance);
    instance.residentManager = residentManagerProvider.get();
  }

  public static MembersInjector<ResidentSummaryFragment> create(MembersInjector<MainFragment> parentMembersInjector, Provider<PatientManager> residentManagerProvider) {  
      return new ResidentSummaryFragment_MembersInjector(parentMembersInjector, residentManagerProvider);
  }
}
