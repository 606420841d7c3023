/*
 * Dagger members injector for MarScreen. After the ChartFragment injector fills the superclass
 * fields, it sets the event bus and the medication manager from their providers.
 */
package com.dorrevik.pcs.mar;

import dagger.MembersInjector;
import com.dorrevik.pcs.manager.MedicationManager;
import com.squareup.otto.Bus;
import javax.inject.Provider;

public final class MarScreenMembersInjector implements
    MembersInjector<MarScreen> {
  private final MembersInjector<ChartFragment> parentInjector;
  private final Provider<Bus> busProvider;
  private final Provider<MedicationManager> managerProvider;

  public MarScreenMembersInjector(
      MembersInjector<ChartFragment> parentInjector,
      Provider<Bus> busProvider,
      Provider<MedicationManager> managerProvider) {
    // Checked only when assertions are enabled; otherwise a null provider shows up later, in
    // injectMembers.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert managerProvider != null;
    this.managerProvider = managerProvider;
  }

  @Override
  public void injectMembers(MarScreen instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.injectMembers(instance);
    // get is called on every injection, so whether screens share one Bus and one manager depends
    // on how the providers are scoped.
    instance.bus = busProvider.get();
    instance.manager = managerProvider.get();
  }

  public static MembersInjector<MarScreen> create(
      MembersInjector<ChartFragment> parentInjector,
      Provider<Bus> busProvider,
      Provider<MedicationManager> managerProvider) {
    return new MarScreenMembersInjector(parentInjector, busProvider, managerProvider);
  }
}
