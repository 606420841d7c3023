/*
 * Sets the order, dictionary and patient manager fields of an OrdersDueSummaryFragment from their
 * providers, after the MainFragment base injector has filled the inherited members. Each
 * injectMembers call fetches a value from every provider again, so whether values are shared
 * depends on how the providers are bound. The constructor and the static create factory accept the
 * same four arguments, and the null asserts only run when Java assertions are enabled.
 */
package com.dorrevik.pcs.main.orders;

import dagger.MembersInjector;
import com.dorrevik.pcs.main.MainFragment;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.manager.OrderManager;
import com.dorrevik.pcs.manager.PatientManager;

import javax.inject.Provider;

public final class OrdersDueSummaryFragment_MembersInjector implements MembersInjector<OrdersDueSummaryFragment> {
  private final MembersInjector<MainFragment> parentInjector;
  private final Provider<OrderManager> orderManagerProvider;
  private final Provider<DictionaryManager> locationManagerProvider;
  private final Provider<PatientManager> patientManagerProvider;

  public OrdersDueSummaryFragment_MembersInjector(
      MembersInjector<MainFragment> parentInjector,
      Provider<OrderManager> orderManagerProvider,
      Provider<DictionaryManager> locationManagerProvider,
      Provider<PatientManager> patientManagerProvider) {
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert orderManagerProvider != null;
    this.orderManagerProvider = orderManagerProvider;
    assert locationManagerProvider != null;
    this.locationManagerProvider = locationManagerProvider;
    assert patientManagerProvider != null;
    this.patientManagerProvider = patientManagerProvider;
  }

  @Override
  public void injectMembers(OrdersDueSummaryFragment instance) {
    // A null instance fails straight away with an explicit message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.injectMembers(instance);
    // These assignments depend on the fragment's @Inject fields being package-visible.
    instance.orderManager = orderManagerProvider.get();
    instance.locationManager = locationManagerProvider.get();
    instance.patientManager = patientManagerProvider.get();
  }

  public static MembersInjector<OrdersDueSummaryFragment> create(
      MembersInjector<MainFragment> parentInjector,
      Provider<OrderManager> orderManagerProvider,
      Provider<DictionaryManager> locationManagerProvider,
      Provider<PatientManager> patientManagerProvider) {  
      // Just builds a new injector, with no caching.
      return new OrdersDueSummaryFragment_MembersInjector(
      		parentInjector, orderManagerProvider, locationManagerProvider, patientManagerProvider);
  }
}
