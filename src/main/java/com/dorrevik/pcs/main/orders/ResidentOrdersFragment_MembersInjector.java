/*
 * Fills the injected fields of ResidentOrdersFragment. injectMembers hands off to injectFields,
 * which runs the MainFragment injector on the fragment before setting its order manager and
 * patient manager from their providers. create is a static factory that builds the injector from
 * those three collaborators.
 */
package com.dorrevik.pcs.main.orders;

import com.dorrevik.pcs.main.MainFragment;
import com.dorrevik.pcs.manager.OrderManager;
import com.dorrevik.pcs.manager.PatientManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResidentOrdersFragment_MembersInjector implements MembersInjector<ResidentOrdersFragment> {
  private final MembersInjector<MainFragment> supertypeInjector;
  private final Provider<OrderManager> orderManagerProvider;
    private final Provider<PatientManager> patientManagerProvider;

    public ResidentOrdersFragment_MembersInjector(MembersInjector<MainFragment> supertypeInjector, Provider<OrderManager> orderManagerProvider, Provider<PatientManager> patientManagerProvider)
  {
    // These asserts are checked only when Java assertions are enabled, so with them off a null
    // argument is stored without error.
    assert (supertypeInjector != null);
    this.supertypeInjector = supertypeInjector;
    assert (orderManagerProvider != null);
    this.orderManagerProvider = orderManagerProvider;
      assert (patientManagerProvider != null);
      this.patientManagerProvider = patientManagerProvider;
  }
  
  public void injectMembers(ResidentOrdersFragment fragment)
  {
    injectFields(fragment);
  }
  
  public void injectFields(ResidentOrdersFragment fragment)
  {
    // Null is rejected before any provider is asked for a value.
    if (fragment == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled first, then this class's own fields.
    this.supertypeInjector.injectMembers(fragment);
    // Assignment is direct, so orderManager and patientManager must stay visible to this package.
    fragment.orderManager = this.orderManagerProvider.get();
      fragment.patientManager = this.patientManagerProvider.get();
  }
  
  public static MembersInjector<ResidentOrdersFragment> create(MembersInjector<MainFragment> supertypeInjector, Provider<OrderManager> orderManagerProvider, Provider<PatientManager> patientManagerProvider)
  {
    return new ResidentOrdersFragment_MembersInjector(supertypeInjector, orderManagerProvider, patientManagerProvider);
  }
}
