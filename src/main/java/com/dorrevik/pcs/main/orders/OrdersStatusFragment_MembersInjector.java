/*
 * Fills the order and patient manager fields of an OrdersStatusFragment from their providers,
 * after the MainFragment base injector has set the inherited members. Each injectMembers call asks
 * both providers again. The constructor and the create factory take the same three arguments, and
 * the null asserts act only with Java assertions enabled.
 */
package com.dorrevik.pcs.main.orders;

import dagger.MembersInjector;
import com.dorrevik.pcs.main.MainFragment;
import com.dorrevik.pcs.manager.OrderManager;
import com.dorrevik.pcs.manager.PatientManager;

import javax.inject.Provider;

public final class OrdersStatusFragment_MembersInjector
    implements MembersInjector<OrdersStatusFragment> {
  private final MembersInjector<MainFragment> parentInjector;
  private final Provider<OrderManager> orderManagerProvider;
  private final Provider<PatientManager> patientManagerProvider;

  public OrdersStatusFragment_MembersInjector(
      MembersInjector<MainFragment> parentInjector,
      Provider<OrderManager> orderManagerProvider,
      Provider<PatientManager> patientManagerProvider) {
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert orderManagerProvider != null;
    this.orderManagerProvider = orderManagerProvider;
    assert patientManagerProvider != null;
    this.patientManagerProvider = patientManagerProvider;
  }

  @Override
  public void injectMembers(OrdersStatusFragment instance) {
    // A null instance fails straight away with an explicit message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.injectMembers(instance);
    // These assignments rely on the fragment's @Inject fields being package-visible.
    instance.orderManager = orderManagerProvider.get();
    instance.patientManager = patientManagerProvider.get();
  }

  public static MembersInjector<OrdersStatusFragment> create(
      MembersInjector<MainFragment> parentInjector,
      Provider<OrderManager> orderManagerProvider,
      Provider<PatientManager> patientManagerProvider) {  
      return new OrdersStatusFragment_MembersInjector(
      		parentInjector, orderManagerProvider, patientManagerProvider);
  }
}
