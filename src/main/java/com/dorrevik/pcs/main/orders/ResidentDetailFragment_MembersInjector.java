/*
 * Fills the injected fields of ResidentDetailFragment: injectFields runs the MainFragment injector
 * on the fragment first, then sets its patient manager from a provider, and create and the
 * constructor only store those two collaborators.
 */
package com.dorrevik.pcs.main.orders;

import com.dorrevik.pcs.main.MainFragment;
import com.dorrevik.pcs.manager.PatientManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResidentDetailFragment_MembersInjector implements MembersInjector<ResidentDetailFragment>
{
  private final MembersInjector<MainFragment> supertypeInjector;
  private final Provider<PatientManager> patientManagerProvider;
  
  public ResidentDetailFragment_MembersInjector(MembersInjector<MainFragment> supertypeInjector, Provider<PatientManager> patientManagerProvider)
  {
    // These asserts are checked only when Java assertions are enabled, so with them off a null
    // argument is stored without error.
    assert (supertypeInjector != null);
    this.supertypeInjector = supertypeInjector;
    assert (patientManagerProvider != null);
    this.patientManagerProvider = patientManagerProvider;
  }
  
  public void injectMembers(ResidentDetailFragment fragment)
  {
    injectFields(fragment);
  }
  
  public void injectFields(ResidentDetailFragment fragment)
  {
    // A null fragment is rejected before the supertype injector runs.
    if (fragment == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    this.supertypeInjector.injectMembers(fragment);
    // The field is assigned directly, so patientManager must stay visible to this package in
    // ResidentDetailFragment.
    fragment.patientManager = this.patientManagerProvider.get();
  }
  
  public static MembersInjector<ResidentDetailFragment> create(MembersInjector<MainFragment> supertypeInjector, Provider<PatientManager> patientManagerProvider)
  {
    return new ResidentDetailFragment_MembersInjector(supertypeInjector, patientManagerProvider);
  }
}
