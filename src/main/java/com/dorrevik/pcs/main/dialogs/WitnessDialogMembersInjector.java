/*
 * Fills the two injected manager fields of a WitnessDialog. injectMembers rejects a null instance,
 * runs the base-class injector first and then takes one value from each provider on every call.
 * create is a static shortcut for the constructor, whose asserts check the arguments only when
 * assertions are enabled.
 */
package com.dorrevik.pcs.main.dialogs;

import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.ProfessionalManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class WitnessDialogMembersInjector implements MembersInjector<WitnessDialog> {
  private final MembersInjector<BaseDialogFragment> superMembersInjector;
  private final Provider<MedicationManager> medicationPotManagerProvider;
  private final Provider<ProfessionalManager> professionalManagerProvider;

  public WitnessDialogMembersInjector(MembersInjector<BaseDialogFragment> superMembersInjector, Provider<MedicationManager> medicationPotManagerProvider, Provider<ProfessionalManager> professionalManagerProvider) {  
    assert superMembersInjector != null;
    this.superMembersInjector = superMembersInjector;
    assert medicationPotManagerProvider != null;
    this.medicationPotManagerProvider = medicationPotManagerProvider;
    assert professionalManagerProvider != null;
    this.professionalManagerProvider = professionalManagerProvider;
  }

  @Override
  public void injectMembers(WitnessDialog instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are injected before this class's own fields.
    superMembersInjector.injectMembers(instance);
    // Each injection calls get again, so whether dialogs share a manager depends on how the
    // providers are bound.
    instance.medicationPotManager  = medicationPotManagerProvider.get();
    instance.professionalManager  = professionalManagerProvider.get();
  }

  public static MembersInjector<WitnessDialog> create(MembersInjector<BaseDialogFragment> superMembersInjector, Provider<MedicationManager> medicationPotManagerProvider, Provider<ProfessionalManager> professionalManagerProvider) {  
      return new WitnessDialogMembersInjector(superMembersInjector, medicationPotManagerProvider, professionalManagerProvider);
  }
}
