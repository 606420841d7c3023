/*
 * Fills the three manager fields of an OrdersDueListFragment from their providers. It first runs
 * the injector for the MainFragment base, so inherited members are set before the subclass fields.
 * Each injectMembers call asks every provider again, so whether instances are shared depends on
 * how those providers are bound. The constructor and the create factory take the same four
 * arguments, and the null asserts only act when Java assertions are enabled.
 */
package com.dorrevik.pcs.main.orders;

import dagger.MembersInjector;
import com.dorrevik.pcs.main.MainFragment;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.manager.OrderManager;
import com.dorrevik.pcs.manager.PatientManager;

import javax.inject.Provider;

public final class OrdersDueListFragment_MembersInjector
    implements MembersInjector<OrdersDueListFragment> {
  private final MembersInjector<MainFragment> parentInjector;
  private final Provider<OrderManager> orderManagerProvider;
  private final Provider<DictionaryManager> locationManagerProvider;
  private final Provider<PatientManager> patientManagerProvider;

  public OrdersDueListFragment_MembersInjector(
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
  public void injectMembers(OrdersDueListFragment instance) {
    // A null instance fails straight away with an explicit message rather than at the first field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.injectMembers(instance);
    // Field names must match the fragment's package-visible @Inject fields, which is why those
    // fields are not private.
    instance.orderManager = orderManagerProvider.get();
    instance.locationManager = locationManagerProvider.get();
    instance.patientManager = patientManagerProvider.get();
  }

  public static MembersInjector<OrdersDueListFragment> create(
      MembersInjector<MainFragment> parentInjector,
      Provider<OrderManager> orderManagerProvider,
      Provider<DictionaryManager> locationManagerProvider,
      Provider<PatientManager> patientManagerProvider) {  
      // A plain static factory over the constructor that does no caching.
      return new OrdersDueListFragment_MembersInjector(
      		parentInjector, orderManagerProvider, locationManagerProvider, patientManagerProvider);
  }
}
