/*
 * Dagger members injector for SetRoundPaperDialog. It runs the BaseDialogFragment injector first,
 * then sets userManager and paperRoundManager from their providers. The static create method only
 * forwards to the constructor, which stores the parent injector and both providers.
 */
package com.dorrevik.pcs.main.settings;

import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.ProfessionalManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SetRoundPaperDialogMembersInjector implements MembersInjector<SetRoundPaperDialog> {
  private final MembersInjector<BaseDialogFragment> parentInjector;
  private final Provider<ProfessionalManager> userManagerProvider;
  private final Provider<MedicationManager> paperRoundManagerProvider;

  public SetRoundPaperDialogMembersInjector(MembersInjector<BaseDialogFragment> parentInjector,
      Provider<ProfessionalManager> userManagerProvider,
      Provider<MedicationManager> paperRoundManagerProvider) {  
    // These null checks depend on assertions being enabled; with them off, a null is stored and
    // first noticed when injectMembers uses it.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert userManagerProvider != null;
    this.userManagerProvider = userManagerProvider;
    assert paperRoundManagerProvider != null;
    this.paperRoundManagerProvider = paperRoundManagerProvider;
  }

  @Override
  public void injectMembers(SetRoundPaperDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are injected before the two fields this dialog declares.
    parentInjector.injectMembers(instance);
    instance.userManager = userManagerProvider.get();
    instance.paperRoundManager = paperRoundManagerProvider.get();
  }

  public static MembersInjector<SetRoundPaperDialog> create(
      MembersInjector<BaseDialogFragment> parentInjector,
      Provider<ProfessionalManager> userManagerProvider,
      Provider<MedicationManager> paperRoundManagerProvider) {  
      return new SetRoundPaperDialogMembersInjector(parentInjector, userManagerProvider, paperRoundManagerProvider);
  }
}
