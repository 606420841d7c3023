/*
 * Dagger members injector for ChangePinDialog. It runs the CareListFragment injector first, then
 * sets userManager from its provider, which is called on every injection.
 */
package com.dorrevik.pcs.main.settings;

import com.dorrevik.pcs.main.CareListFragment;
import com.dorrevik.pcs.manager.ProfessionalManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangePinDialogMembersInjector implements MembersInjector<ChangePinDialog> {
  private final MembersInjector<CareListFragment> parentInjector;
  private final Provider<ProfessionalManager> userManagerProvider;

  public ChangePinDialogMembersInjector(MembersInjector<CareListFragment> parentInjector,
      Provider<ProfessionalManager> userManagerProvider) {  
    // These asserts run only when assertions are enabled, so a null argument may be stored.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert userManagerProvider != null;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public void injectMembers(ChangePinDialog instance) {
    // A null instance throws before the parent injector is invoked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.injectMembers(instance);
    instance.userManager = userManagerProvider.get();
  }

  public static MembersInjector<ChangePinDialog> create(
      MembersInjector<CareListFragment> parentInjector,
      Provider<ProfessionalManager> userManagerProvider) {  
      return new ChangePinDialogMembersInjector(parentInjector, userManagerProvider);
  }
}
