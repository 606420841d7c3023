/*
 * Dagger members injector for MedicationNotGivenFragment, called through the component's inject
 * call in onCreate. It first runs the CareListFragment injector, then fills the six manager and
 * bus fields, each from its own Provider.
 */
package com.dorrevik.pcs.main.resident.profile.meds;

import com.dorrevik.pcs.main.CareListFragment;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.dorrevik.pcs.manager.StockManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MedicationNotGivenFragmentMembersInjector implements
        MembersInjector<MedicationNotGivenFragment> {
  private final MembersInjector<CareListFragment> parentInjector;
  private final Provider<MedicationManager> potManagerProvider;
  private final Provider<DictionaryManager> notGivenReasonManagerProvider;
  private final Provider<PatientManager> clinicalNoteManagerProvider;
  private final Provider<Bus> eventBusProvider;
  private final Provider<StockManager> dialogManagerProvider;
  private final Provider<ProfessionalManager> professionalManagerProvider;

  public MedicationNotGivenFragmentMembersInjector(
      MembersInjector<CareListFragment> parentInjector,
      Provider<MedicationManager> potManagerProvider,
      Provider<DictionaryManager> notGivenReasonManagerProvider,
      Provider<PatientManager> clinicalNoteManagerProvider,
      Provider<Bus> eventBusProvider,
      Provider<StockManager> dialogManagerProvider,
      Provider<ProfessionalManager> professionalManagerProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider fails
    // later, in injectMembers.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert potManagerProvider != null;
    this.potManagerProvider = potManagerProvider;
    assert notGivenReasonManagerProvider != null;
    this.notGivenReasonManagerProvider = notGivenReasonManagerProvider;
    assert clinicalNoteManagerProvider != null;
    this.clinicalNoteManagerProvider = clinicalNoteManagerProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert dialogManagerProvider != null;
    this.dialogManagerProvider = dialogManagerProvider;
    assert professionalManagerProvider != null;
    this.professionalManagerProvider = professionalManagerProvider;
  }

  @Override
  public void injectMembers(MedicationNotGivenFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent injector runs first, so the base class fields are set before the subclass fields.
    parentInjector.injectMembers(instance);
    // get() is called on every injection, so whether instances are shared depends on how each
    // provider is scoped.
    instance.potManager = potManagerProvider.get();
    instance.notGivenReasonManager = notGivenReasonManagerProvider.get();
    instance.clinicalNoteManager = clinicalNoteManagerProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.dialogManager = dialogManagerProvider.get();
    instance.professionalManager = professionalManagerProvider.get();
  }

  /**
   * Static factory used by the generated component, with the same arguments as the constructor.
   */
  public static MembersInjector<MedicationNotGivenFragment> create(
      MembersInjector<CareListFragment> parentInjector,
      Provider<MedicationManager> potManagerProvider,
      Provider<DictionaryManager> notGivenReasonManagerProvider,
      Provider<PatientManager> clinicalNoteManagerProvider,
      Provider<Bus> eventBusProvider,
      Provider<StockManager> dialogManagerProvider,
      Provider<ProfessionalManager> professionalManagerProvider) {
    return new MedicationNotGivenFragmentMembersInjector(
        parentInjector,
        potManagerProvider,
        notGivenReasonManagerProvider,
        clinicalNoteManagerProvider,
        eventBusProvider,
        dialogManagerProvider,
        professionalManagerProvider);
  }
}
