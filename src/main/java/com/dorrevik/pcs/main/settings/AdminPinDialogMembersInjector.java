/*
 * Dagger members injector that fills the injected userManager field of AdminPinDialog.
 * injectMembers rejects a null instance, runs the Dialog injector first, and then takes a
 * ProfessionalManager from the provider on every call.
 */
package com.dorrevik.pcs.main.settings;

import android.app.Dialog;

import com.dorrevik.pcs.manager.ProfessionalManager;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class AdminPinDialogMembersInjector implements MembersInjector<AdminPinDialog> {
  private final MembersInjector<Dialog> dialogInjector;
  private final Provider<ProfessionalManager> userManagerProvider;

  public AdminPinDialogMembersInjector(MembersInjector<Dialog> dialogInjector, Provider<ProfessionalManager> userManagerProvider) {  
    // These null checks are asserts, so they only run when Java assertions are enabled.
    assert dialogInjector != null;
    this.dialogInjector = dialogInjector;
    assert userManagerProvider != null;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public void injectMembers(AdminPinDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Members of the base type are set first, then the field this class declares.
    dialogInjector.injectMembers(instance);
    instance.userManager = userManagerProvider.get();
  }

  public static MembersInjector<AdminPinDialog> create(MembersInjector<Dialog> dialogInjector, Provider<ProfessionalManager> userManagerProvider) {    
      return new AdminPinDialogMembersInjector(dialogInjector, userManagerProvider);
  }
}
