/*
 * Fills the three injected fields of a WitnessMedicationDialog: the medication manager, the
 * professional manager and the event bus. injectMembers throws on a null instance, runs the
 * base-class injector first and then assigns one value from each provider. The constructor keeps
 * the providers and checks them with asserts, which run only when assertions are enabled. create
 * is a static shortcut for that constructor.
 */
package com.dorrevik.pcs.main.dialogs;

import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class WitnessMedicationDialogMembersInjector implements MembersInjector<WitnessMedicationDialog> {
  private final MembersInjector<BaseDialogFragment> superMembersInjector;
  private final Provider<MedicationManager> medicationPotManagerProvider;
  private final Provider<ProfessionalManager> professionalManagerProvider;
  private final Provider<Bus> eventBusProvider;

  public WitnessMedicationDialogMembersInjector(MembersInjector<BaseDialogFragment> superMembersInjector, Provider<MedicationManager> medicationPotManagerProvider, Provider<ProfessionalManager> professionalManagerProvider, Provider<Bus> eventBusProvider) {  
    assert superMembersInjector != null;
    this.superMembersInjector = superMembersInjector;
    assert medicationPotManagerProvider != null;
    this.medicationPotManagerProvider = medicationPotManagerProvider;
    assert professionalManagerProvider != null;
    this.professionalManagerProvider = professionalManagerProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public void injectMembers(WitnessMedicationDialog instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members go in before this dialog's own fields.
    superMembersInjector.injectMembers(instance);
    instance.medicationPotManager  = medicationPotManagerProvider.get();
    instance.professionalManager  = professionalManagerProvider.get();
    // The bus comes from its provider like the managers, so the instance the dialog posts to is
    // decided by that provider's binding.
    instance.eventBus  = eventBusProvider.get();
  }

  public static MembersInjector<WitnessMedicationDialog> create(MembersInjector<BaseDialogFragment> superMembersInjector, Provider<MedicationManager> medicationPotManagerProvider, Provider<ProfessionalManager> professionalManagerProvider, Provider<Bus> eventBusProvider) {  
      return new WitnessMedicationDialogMembersInjector(superMembersInjector, medicationPotManagerProvider, professionalManagerProvider, eventBusProvider);
  }
}
