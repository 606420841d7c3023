/*
 * Fills the fragment's injected fields. The base injector for MainTabFragment runs first, then
 * residentManager, eventBus and permissionManager are set from their providers. Each provider's
 * get is called once per injectMembers call.
 */
package com.dorrevik.pcs.main.resident.profile;

import com.dorrevik.pcs.main.MainTabFragment;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.squareup.otto.Bus;

import javax.inject.Provider;

public final class ResidentProfileFragment_MembersInjector implements dagger.MembersInjector<ResidentProfileFragment> {
  private final dagger.MembersInjector<MainTabFragment> baseInjector;
  private final Provider<PatientManager> residentManagerProvider;
  private final Provider<Bus> eventBusProvider;
  private final Provider<ProfessionalManager> permissionManagerProvider;

  public ResidentProfileFragment_MembersInjector(dagger.MembersInjector<MainTabFragment> baseInjector, Provider<PatientManager> residentManagerProvider, Provider<Bus> eventBusProvider, Provider<ProfessionalManager> permissionManagerProvider) {  
    // These asserts only check for null when Java assertions are enabled; otherwise a null
    // provider fails later in injectMembers.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert residentManagerProvider != null;
    this.residentManagerProvider = residentManagerProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert permissionManagerProvider != null;
    this.permissionManagerProvider = permissionManagerProvider;
  }

  @Override
  public void injectMembers(ResidentProfileFragment instance) {
    // A null instance is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass fields are injected before the subclass's own fields.
    baseInjector.injectMembers(instance);
    instance.residentManager = residentManagerProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.permissionManager = permissionManagerProvider.get();
  }

  /**
   * Static factory that simply forwards its four arguments to the constructor.
   */
  public static dagger.MembersInjector<ResidentProfileFragment> create(dagger.MembersInjector<MainTabFragment> baseInjector, Provider<PatientManager> residentManagerProvider, Provider<Bus> eventBusProvider, Provider<ProfessionalManager> permissionManagerProvider) {  
      return new ResidentProfileFragment_MembersInjector(baseInjector, residentManagerProvider, eventBusProvider, permissionManagerProvider);
  }
}
