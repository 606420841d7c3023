/*
 * Injects InterimOrdersAdapter's DueNowManager field after the parent injector runs for the
 * ArrayAdapter members; create builds the injector from the same two arguments.
 */
package com.dorrevik.pcs.main.orders;

import android.widget.ArrayAdapter;

import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.dorrevik.pcs.model.composite.PatientOrderDetails;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class InterimOrdersAdapterInjector implements MembersInjector<InterimOrdersAdapter> {
  private final MembersInjector<ArrayAdapter<PatientOrderDetails>> parentInjector;
  private final Provider<DueNowManager> dueNowManagerProvider;

  public InterimOrdersAdapterInjector(
      MembersInjector<ArrayAdapter<PatientOrderDetails>> parentInjector,
      Provider<DueNowManager> dueNowManagerProvider) {
    // Checked only when Java assertions are enabled.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert dueNowManagerProvider != null;
    this.dueNowManagerProvider = dueNowManagerProvider;
  }

  @Override
  public void injectMembers(InterimOrdersAdapter instance) {
    // Rejects a null target before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent members first, then the one field from the provider; the direct assignment needs the
    // field to stay package-private in this package.
    parentInjector.injectMembers(instance);
    instance.dueNowManager = dueNowManagerProvider.get();
  }

  public static MembersInjector<InterimOrdersAdapter> create(
      MembersInjector<ArrayAdapter<PatientOrderDetails>> parentInjector,
      Provider<DueNowManager> dueNowManagerProvider) {  
      return new InterimOrdersAdapterInjector(parentInjector, dueNowManagerProvider);
  }
}
