/*
 * Supplies the Bus field of LoadingDialog for dependency injection. injectMembers first runs the
 * injector for the Dialog supertype, then assigns a Bus from the provider. LoadingDialog.onCreate
 * relies on this to have bus set before it registers in onStart.
 */
package com.dorrevik.pcs.ui;

import android.app.Dialog;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProgressDialogMembersInjector
    implements MembersInjector<LoadingDialog> {
  private final MembersInjector<Dialog> dialogInjector;
  private final Provider<Bus> busProvider;

  public ProgressDialogMembersInjector(
      MembersInjector<Dialog> dialogInjector,
      Provider<Bus> busProvider) {
    // Java assertions run only when assertions are enabled, so with them off a null argument is
    // stored without complaint.
    assert dialogInjector != null;
    this.dialogInjector = dialogInjector;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public void injectMembers(LoadingDialog instance) {
    // An explicit null check makes the failure message clear instead of a bare
    // NullPointerException at the first field access.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype injector runs first, so any members Dialog needs are set before the Bus is
    // assigned.
    dialogInjector.injectMembers(instance);
    instance.bus = busProvider.get();
  }

  /**
   * A static factory matching the constructor, which DI wiring can call directly.
   */
  public static MembersInjector<LoadingDialog> create(
      MembersInjector<Dialog> dialogInjector,
      Provider<Bus> busProvider) {
    return new ProgressDialogMembersInjector(dialogInjector, busProvider);
  }
}
