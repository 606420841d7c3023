/*
 * Fills the injected fields of a DetailsFragment: the Otto bus, the medication manager and the
 * DictionaryManager that the fragment keeps as notGivenReasonManager. injectMembers first runs the
 * ChartFragment injector on the same instance so that inherited fields are set. It then asks each
 * provider for a value on every call. The static create method only forwards its four arguments to
 * the constructor.
 */
package com.dorrevik.pcs.mar;

import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.squareup.otto.Bus;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class DetailsFragmentInjector implements MembersInjector<DetailsFragment> {
  private final MembersInjector<ChartFragment> superInjector;
  private final Provider<Bus> busProvider;
  private final Provider<MedicationManager> medicationManagerProvider;
  private final Provider<DictionaryManager> notGivenReasonManagerProvider;

  public DetailsFragmentInjector(
      MembersInjector<ChartFragment> superInjector,
      Provider<Bus> busProvider,
      Provider<MedicationManager> medicationManagerProvider,
      Provider<DictionaryManager> notGivenReasonManagerProvider) {
    // The asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails with a NullPointerException when injectMembers calls get on it.
    assert superInjector != null;
    this.superInjector = superInjector;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert medicationManagerProvider != null;
    this.medicationManagerProvider = medicationManagerProvider;
    assert notGivenReasonManagerProvider != null;
    this.notGivenReasonManagerProvider = notGivenReasonManagerProvider;
  }

  @Override
  public void injectMembers(DetailsFragment instance) {
    // A null instance is rejected before the superclass injector or any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields come first, so DetailsFragment's own fields are assigned after
    // ChartFragment's.
    superInjector.injectMembers(instance);
    instance.bus = busProvider.get();
    instance.medicationManager = medicationManagerProvider.get();
    instance.notGivenReasonManager = notGivenReasonManagerProvider.get();
  }

  public static MembersInjector<DetailsFragment> create(
      MembersInjector<ChartFragment> superInjector,
      Provider<Bus> busProvider,
      Provider<MedicationManager> medicationManagerProvider,
      Provider<DictionaryManager> notGivenReasonManagerProvider) {
    return new DetailsFragmentInjector(
        superInjector, busProvider, medicationManagerProvider, notGivenReasonManagerProvider);
  }
}
