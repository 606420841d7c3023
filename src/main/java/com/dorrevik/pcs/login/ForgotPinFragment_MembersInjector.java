/*
 * Sets ForgotPinFragment's injected fields. injectMembers first runs the CareListFragment injector
 * for inherited members, then fills bus, professionalManager and syncManager from their providers.
 * The providers are kept from construction and asked again on every injectMembers call. The
 * constructor's null checks are Java assert statements, so they only run when assertions are
 * enabled, and create is a static shortcut for the constructor.
 */
package com.dorrevik.pcs.login;

import com.dorrevik.pcs.main.CareListFragment;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.dorrevik.pcs.manager.SyncManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForgotPinFragment_MembersInjector
    implements MembersInjector<ForgotPinFragment> {
  private final MembersInjector<CareListFragment> baseInjector;

  private final Provider<Bus> busProvider;

  private final Provider<ProfessionalManager> professionalManagerProvider;

  private final Provider<SyncManager> syncManagerProvider;

  public ForgotPinFragment_MembersInjector(
      MembersInjector<CareListFragment> baseInjector,
      Provider<Bus> busProvider,
      Provider<ProfessionalManager> professionalManagerProvider,
      Provider<SyncManager> syncManagerProvider) {
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert professionalManagerProvider != null;
    this.professionalManagerProvider = professionalManagerProvider;
    assert syncManagerProvider != null;
    this.syncManagerProvider = syncManagerProvider;
  }

  @Override
  public void injectMembers(ForgotPinFragment instance) {
    // A null instance fails here with a message before the base injector or any provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are filled first, then this class's own three fields.
    baseInjector.injectMembers(instance);
    instance.bus = busProvider.get();
    instance.professionalManager = professionalManagerProvider.get();
    instance.syncManager = syncManagerProvider.get();
  }

  public static MembersInjector<ForgotPinFragment> create(
      MembersInjector<CareListFragment> baseInjector,
      Provider<Bus> busProvider,
      Provider<ProfessionalManager> professionalManagerProvider,
      Provider<SyncManager> syncManagerProvider) {
    return new ForgotPinFragment_MembersInjector(
        baseInjector, busProvider, professionalManagerProvider, syncManagerProvider);
  }
}
