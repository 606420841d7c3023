/*
 * Built by create from an injector for the parent fragment and a provider. Each injectMembers call
 * takes a new get from the provider, so whether fragments share one ProfessionalManager depends on
 * how that provider is bound.
 */
package com.dorrevik.pcs.login;

import com.dorrevik.pcs.main.CareListFragment;
import com.dorrevik.pcs.manager.ProfessionalManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector: fills the injected field of LoginFragment after the CareListFragment
 * fields.
 */
public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final MembersInjector<CareListFragment> baseInjector;

  private final Provider<ProfessionalManager> professionalManagerProvider;

  public LoginFragment_MembersInjector(
      MembersInjector<CareListFragment> baseInjector,
      Provider<ProfessionalManager> professionalManagerProvider) {
    // These asserts only run when Java assertions are enabled; otherwise a null argument shows up
    // later as a NullPointerException inside injectMembers.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert professionalManagerProvider != null;
    this.professionalManagerProvider = professionalManagerProvider;
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    // A null fragment fails at once, with a clear message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The inherited fields are filled first, then this class's own field.
    baseInjector.injectMembers(instance);
    instance.professionalManager = professionalManagerProvider.get();
  }

  public static MembersInjector<LoginFragment> create(
      MembersInjector<CareListFragment> baseInjector,
      Provider<ProfessionalManager> professionalManagerProvider) {
    return new LoginFragment_MembersInjector(baseInjector, professionalManagerProvider);
  }
}
