package com.dorrevik.pcs.main.resident.profile;

import com.dorrevik.pcs.main.MainTabFragment;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.squareup.a.b_2;

import javax.a.c_2;

/**
 * Fills the injected fields of ResidentProfileFragment after the fields of its MainTabFragment
 * base have been filled.
 */
public final class ResidentProfileFragment_MembersInjector implements a.a_2<ResidentProfileFragment> {
  private final a.a_2<MainTabFragment> baseInjector;
  private final c_2<PatientManager> residentManagerProvider;
  private final c_2<b_2> eventBusProvider;
  private final c_2<ProfessionalManager> permissionManagerProvider;

  public ResidentProfileFragment_MembersInjector(a.a_2<MainTabFragment> baseInjector, c_2<PatientManager> residentManagerProvider, c_2<b_2> eventBusProvider, c_2<ProfessionalManager> permissionManagerProvider) {  
    // These checks run only when assertions are enabled, so a null provider is otherwise caught
    // only when injection uses it.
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
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base class fields are injected first, and then the three fields of this class are filled
    // from their providers.
    baseInjector.injectMembers(instance);
    // Each injection asks the provider again, so whether instances are shared depends on how each
    // provider is bound.
    instance.residentManager = residentManagerProvider.b();
    instance.eventBus = eventBusProvider.b();
    instance.permissionManager = permissionManagerProvider.b();
  }

  public static a.a_2<ResidentProfileFragment> create(a.a_2<MainTabFragment> baseInjector, c_2<PatientManager> residentManagerProvider, c_2<b_2> eventBusProvider, c_2<ProfessionalManager> permissionManagerProvider) {  
      return new ResidentProfileFragment_MembersInjector(baseInjector, residentManagerProvider, eventBusProvider, permissionManagerProvider);
  }
}
