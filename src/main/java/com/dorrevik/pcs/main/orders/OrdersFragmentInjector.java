/*
 * Sets OrdersFragment's location manager after the parent injector handles the MainTabFragment
 * members; create builds the injector from the same two arguments.
 */
package com.dorrevik.pcs.main.orders;

import com.dorrevik.pcs.main.MainTabFragment;
import com.dorrevik.pcs.manager.DictionaryManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class OrdersFragmentInjector implements MembersInjector<OrdersFragment> {
  private final MembersInjector<MainTabFragment> parentInjector;
  private final Provider<DictionaryManager> locationManagerProvider;

  public OrdersFragmentInjector(
      MembersInjector<MainTabFragment> parentInjector,
      Provider<DictionaryManager> locationManagerProvider) {
    // Checked only when Java assertions are enabled.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert locationManagerProvider != null;
    this.locationManagerProvider = locationManagerProvider;
  }

  @Override
  public void injectMembers(OrdersFragment instance) {
    // Rejects a null target before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent members go first; the direct assignment relies on locationManager being
    // package-private in this package.
    parentInjector.injectMembers(instance);
    instance.locationManager = locationManagerProvider.get();
  }

  public static MembersInjector<OrdersFragment> create(
      MembersInjector<MainTabFragment> parentInjector,
      Provider<DictionaryManager> locationManagerProvider) {  
      return new OrdersFragmentInjector(parentInjector, locationManagerProvider);
  }
}
