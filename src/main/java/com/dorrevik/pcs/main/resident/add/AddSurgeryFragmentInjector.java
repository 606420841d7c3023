/*
 * Dagger members injector for AddSurgeryFragment: it first runs the ResidentFragmentBase injector
 * on the instance, then sets residentManager from its provider. A null instance raises
 * NullPointerException before anything is injected.
 */
package com.dorrevik.pcs.main.resident.add;

import com.dorrevik.pcs.manager.PatientManager;

public final class AddSurgeryFragmentInjector
    implements dagger.MembersInjector<AddSurgeryFragment> {
  private final dagger.MembersInjector<ResidentFragmentBase> baseInjector;
  private final javax.inject.Provider<PatientManager>
      residentManager;

  /**
   * The asserts check for null only when assertions are enabled at run time.
   */
  public AddSurgeryFragmentInjector(dagger.MembersInjector<ResidentFragmentBase> b, javax.inject.Provider<PatientManager> c) {  
    assert b != null;
    this.baseInjector = b;
    assert c != null;
    this.residentManager = c;
  }

  @Override
  public void injectMembers(AddSurgeryFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseInjector.injectMembers(instance);
    // The provider is called on every injection, so whether instances are shared depends on its
    // binding.
    instance.residentManager = residentManager.get();
  }

  public static dagger.MembersInjector<AddSurgeryFragment> create(dagger.MembersInjector<ResidentFragmentBase> b, javax.inject.Provider<PatientManager> c) {  
      return new AddSurgeryFragmentInjector(b, c);
  }
}
