/*
 * Dagger members injector that fills the three manager fields of MedAddPotFragment. injectMembers
 * first runs the BaseDialogFragment injector for inherited fields, then takes one instance from
 * each provider. The constructor asserts that every dependency is non-null, which is checked only
 * when assertions are enabled, and create is a static factory taking the same four arguments.
 */
package com.dorrevik.pcs.main.resident.profile.meds;

import dagger.MembersInjector;

import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.StockManager;

import javax.inject.Provider;

public final class MedAddPotFragmentMembersInjector implements MembersInjector<MedAddPotFragment> {
  /**
   * Handles the fields inherited from BaseDialogFragment, so those are set before this class's own
   * fields.
   */
  private final MembersInjector<BaseDialogFragment> fragmentMembersInjector;
  private final Provider<MedicationManager> potManagerProvider;
  private final Provider<PatientManager> clinicalNoteManagerProvider;
  private final Provider<StockManager> lookupManagerProvider;

  public MedAddPotFragmentMembersInjector(
      MembersInjector<BaseDialogFragment> fragmentMembersInjector,
      Provider<MedicationManager> potManagerProvider,
      Provider<PatientManager> clinicalNoteManagerProvider,
      Provider<StockManager> lookupManagerProvider) {
    assert fragmentMembersInjector != null;
    this.fragmentMembersInjector = fragmentMembersInjector;
    assert potManagerProvider != null;
    this.potManagerProvider = potManagerProvider;
    assert clinicalNoteManagerProvider != null;
    this.clinicalNoteManagerProvider = clinicalNoteManagerProvider;
    assert lookupManagerProvider != null;
    this.lookupManagerProvider = lookupManagerProvider;
  }

  /**
   * A null instance is rejected with NullPointerException before any field is set; the providers
   * are asked again on each call, so whether managers are shared depends on their bindings.
   */
  @Override
  public void injectMembers(MedAddPotFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    fragmentMembersInjector.injectMembers(instance);
    instance.potManager = potManagerProvider.get();
    instance.clinicalNoteManager = clinicalNoteManagerProvider.get();
    instance.lookupManager = lookupManagerProvider.get();
  }

  public static MembersInjector<MedAddPotFragment> create(
      MembersInjector<BaseDialogFragment> fragmentMembersInjector,
      Provider<MedicationManager> potManagerProvider,
      Provider<PatientManager> clinicalNoteManagerProvider,
      Provider<StockManager> lookupManagerProvider) {
    return new MedAddPotFragmentMembersInjector(
        fragmentMembersInjector,
        potManagerProvider,
        clinicalNoteManagerProvider,
        lookupManagerProvider);
  }
}
