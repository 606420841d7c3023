/*
 * Dagger members injector for MedsListAdapter. It keeps the provider from construction and fills
 * the adapter's medication manager field from it on each injectMembers call.
 */
package com.dorrevik.pcs.main.resident.profile.meds;

import com.dorrevik.pcs.manager.MedicationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the adapter's medication manager from its provider.
 */
public final class MedsListAdapter_MembersInjector implements MembersInjector<MedsListAdapter> {
  private final Provider<MedicationManager> potManagerProvider;

  public MedsListAdapter_MembersInjector(Provider<MedicationManager> potManagerProvider) {
    assert potManagerProvider != null;
    this.potManagerProvider = potManagerProvider;
  }

  @Override
  public void injectMembers(MedsListAdapter instance) {
    // A null instance fails at once instead of leaving the field unset.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Works because the field is package-visible and this class shares its package.
    instance.potManager = potManagerProvider.get();
  }

  public static MembersInjector<MedsListAdapter> create(Provider<MedicationManager> potManagerProvider) {
    return new MedsListAdapter_MembersInjector(potManagerProvider);
  }
}
