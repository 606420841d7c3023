/*
 * Fills QuantityDialog's injected field. injectMembers runs the BaseDialogFragment injector first
 * and then sets medManager from its Provider. create is a static factory around the constructor.
 * The constructor's null checks are Java asserts and run only when assertions are enabled.
 */
package com.dorrevik.pcs.main.resident.add;

public final class QuantityDialogMembersInjector implements dagger.MembersInjector<QuantityDialog> {
  private final dagger.MembersInjector<com.dorrevik.pcs.main.BaseDialogFragment> membersInjector;
  private final javax.inject.Provider<com.dorrevik.pcs.manager.MedicationManager> medManagerProvider;

  public QuantityDialogMembersInjector(
      dagger.MembersInjector<com.dorrevik.pcs.main.BaseDialogFragment> membersInjector,
      javax.inject.Provider<com.dorrevik.pcs.manager.MedicationManager> medManagerProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert medManagerProvider != null;
    this.medManagerProvider = medManagerProvider;
  }

  @Override
  public void injectMembers(QuantityDialog instance) {
    // Rejects a null instance with a descriptive NullPointerException before any injection is
    // attempted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base class is injected before QuantityDialog's own field.
    membersInjector.injectMembers(instance);
    instance.medManager = medManagerProvider.get();
  }

  public static dagger.MembersInjector<QuantityDialog> create(
      dagger.MembersInjector<com.dorrevik.pcs.main.BaseDialogFragment> membersInjector,
      javax.inject.Provider<com.dorrevik.pcs.manager.MedicationManager> medManagerProvider) {
      return new QuantityDialogMembersInjector(membersInjector, medManagerProvider);
  }
}
