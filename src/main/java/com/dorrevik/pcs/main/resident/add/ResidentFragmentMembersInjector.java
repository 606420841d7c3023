/*
 * Injects an ApprovalFragment. It first runs the ResidentFragmentBase injector for inherited
 * members, then assigns eight fields, each from its own Provider: seven managers and an Otto event
 * bus. create is a static factory that passes every argument straight to the constructor in the
 * same order.
 */
package com.dorrevik.pcs.main.resident.add;

/**
 * The injected type is ApprovalFragment, and the base injector covers ResidentFragmentBase.
 */
public final class ResidentFragmentMembersInjector implements dagger.MembersInjector<ApprovalFragment> {
  /**
   * Handles the fields declared on ResidentFragmentBase, which must be filled before
   * ApprovalFragment's own fields.
   */
  private final dagger.MembersInjector<ResidentFragmentBase> membersInjector;
  private final javax.inject.Provider<com.dorrevik.pcs.manager.ProfessionalManager> professionalManagerProvider;
  private final javax.inject.Provider<com.dorrevik.pcs.manager.PatientManager> patientManagerProvider;
  private final javax.inject.Provider<com.dorrevik.pcs.manager.DictionaryManager> dictionaryManagerProvider;
  private final javax.inject.Provider<com.dorrevik.pcs.manager.dueNow.DueNowManager> dueNowManagerProvider;
  /**
   * Provides the Otto Bus that the fragment can use to post and receive events.
   */
  private final javax.inject.Provider<com.squareup.otto.Bus> eventBusProvider;
  private final javax.inject.Provider<com.dorrevik.pcs.manager.FaxBackManager> faxBackManagerProvider;
  private final javax.inject.Provider<com.dorrevik.pcs.manager.MedicationManager> medicationManagerProvider;
  private final javax.inject.Provider<com.dorrevik.pcs.manager.StockManager> stockManagerProvider;

  /**
   * Each provider is only stored here; no Provider.get() call happens until injectMembers runs.
   */
  public ResidentFragmentMembersInjector(
      dagger.MembersInjector<ResidentFragmentBase> membersInjector,
      javax.inject.Provider<com.dorrevik.pcs.manager.ProfessionalManager> professionalManagerProvider,
      javax.inject.Provider<com.dorrevik.pcs.manager.PatientManager> patientManagerProvider,
      javax.inject.Provider<com.dorrevik.pcs.manager.DictionaryManager> dictionaryManagerProvider,
      javax.inject.Provider<com.dorrevik.pcs.manager.dueNow.DueNowManager> dueNowManagerProvider,
      javax.inject.Provider<com.squareup.otto.Bus> eventBusProvider,
      javax.inject.Provider<com.dorrevik.pcs.manager.FaxBackManager> faxBackManagerProvider,
      javax.inject.Provider<com.dorrevik.pcs.manager.MedicationManager> medicationManagerProvider,
      javax.inject.Provider<com.dorrevik.pcs.manager.StockManager> stockManagerProvider) {
    // These checks are Java asserts, so with assertions disabled a null provider is stored and
    // fails only when injectMembers uses it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert professionalManagerProvider != null;
    this.professionalManagerProvider = professionalManagerProvider;
    assert patientManagerProvider != null;
    this.patientManagerProvider = patientManagerProvider;
    assert dictionaryManagerProvider != null;
    this.dictionaryManagerProvider = dictionaryManagerProvider;
    assert dueNowManagerProvider != null;
    this.dueNowManagerProvider = dueNowManagerProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert faxBackManagerProvider != null;
    this.faxBackManagerProvider = faxBackManagerProvider;
    assert medicationManagerProvider != null;
    this.medicationManagerProvider = medicationManagerProvider;
    assert stockManagerProvider != null;
    this.stockManagerProvider = stockManagerProvider;
  }

  @Override
  public void injectMembers(ApprovalFragment instance) {
    // A null instance throws at once with a descriptive message instead of failing inside the base
    // injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base class members are injected before any of the eight fields below.
    membersInjector.injectMembers(instance);
    // Each field gets the value of its own provider's get(), called once per injection.
    instance.professionalManager = professionalManagerProvider.get();
    instance.patientManager = patientManagerProvider.get();
    instance.dictionaryManager = dictionaryManagerProvider.get();
    instance.dueNowManager = dueNowManagerProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.faxBackManager = faxBackManagerProvider.get();
    instance.medicationManager = medicationManagerProvider.get();
    instance.stockManager = stockManagerProvider.get();
  }

  /**
   * The arguments must be given in this same order, because the providers are positional and
   * several share the javax.inject.Provider type.
   */
  public static dagger.MembersInjector<ApprovalFragment> create(
      dagger.MembersInjector<ResidentFragmentBase> membersInjector,
      javax.inject.Provider<com.dorrevik.pcs.manager.ProfessionalManager> professionalManagerProvider,
      javax.inject.Provider<com.dorrevik.pcs.manager.PatientManager> patientManagerProvider,
      javax.inject.Provider<com.dorrevik.pcs.manager.DictionaryManager> dictionaryManagerProvider,
      javax.inject.Provider<com.dorrevik.pcs.manager.dueNow.DueNowManager> dueNowManagerProvider,
      javax.inject.Provider<com.squareup.otto.Bus> eventBusProvider,
      javax.inject.Provider<com.dorrevik.pcs.manager.FaxBackManager> faxBackManagerProvider,
      javax.inject.Provider<com.dorrevik.pcs.manager.MedicationManager> medicationManagerProvider,
      javax.inject.Provider<com.dorrevik.pcs.manager.StockManager> stockManagerProvider) {
      return new ResidentFragmentMembersInjector(membersInjector, professionalManagerProvider, patientManagerProvider, dictionaryManagerProvider, dueNowManagerProvider, eventBusProvider, faxBackManagerProvider, medicationManagerProvider, stockManagerProvider);
  }
}
