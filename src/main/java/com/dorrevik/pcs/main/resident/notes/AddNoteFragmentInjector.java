/*
 * Fills the three manager fields of AddNoteFragment for Dagger. injectMembers first runs the
 * injector for CareListFragment, then sets each field from its provider, and create only wraps the
 * constructor with the same four arguments.
 */
package com.dorrevik.pcs.main.resident.notes;

import com.dorrevik.pcs.main.CareListFragment;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.PatientManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AddNoteFragmentInjector implements MembersInjector<AddNoteFragment> {
  /**
   * Covers the members injected into the superclass, and runs before this class's own fields are
   * set.
   */
  private final MembersInjector<CareListFragment> membersInjector;
  private final Provider<PatientManager> residentManagerProvider;
  private final Provider<MedicationManager> medicationManagerProvider;
  private final Provider<DictionaryManager> sessionManagerProvider;

  public AddNoteFragmentInjector(MembersInjector<CareListFragment> membersInjector,
      Provider<PatientManager> residentManagerProvider,
      Provider<MedicationManager> medicationManagerProvider,
      Provider<DictionaryManager> sessionManagerProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null argument is stored
    // as is.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert residentManagerProvider != null;
    this.residentManagerProvider = residentManagerProvider;
    assert medicationManagerProvider != null;
    this.medicationManagerProvider = medicationManagerProvider;
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public void injectMembers(AddNoteFragment instance) {
    // A null instance fails at once, before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    membersInjector.injectMembers(instance);
    // Each provider is asked once for every fragment injected.
    instance.residentManager = residentManagerProvider.get();
    instance.medicationManager = medicationManagerProvider.get();
    instance.sessionManager = sessionManagerProvider.get();
  }

  public static MembersInjector<AddNoteFragment> create(MembersInjector<CareListFragment> membersInjector,
      Provider<PatientManager> residentManagerProvider,
      Provider<MedicationManager> medicationManagerProvider,
      Provider<DictionaryManager> sessionManagerProvider) {
    return new AddNoteFragmentInjector(membersInjector, residentManagerProvider, medicationManagerProvider, sessionManagerProvider);
  }
}
