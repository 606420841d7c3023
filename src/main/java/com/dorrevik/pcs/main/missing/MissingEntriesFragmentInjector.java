/*
 * Dagger members injector for MissingEntriesFragment2. It runs the MainFragment injector first,
 * then sets missingEntryManager from the MedicationManager provider and observationManager from
 * the PatientManager provider. MissingEntriesFragment2.onCreate triggers it through the
 * application component before calling super.onCreate.
 */
package com.dorrevik.pcs.main.missing;

import dagger.MembersInjector;

import com.dorrevik.pcs.main.MainFragment;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.PatientManager;

import javax.inject.Provider;

public final class MissingEntriesFragmentInjector implements MembersInjector<MissingEntriesFragment2> {
  private final MembersInjector<MainFragment> parentInjector;
  private final Provider<MedicationManager> managerProvider;
  private final Provider<PatientManager> observationManagerProvider;

  public MissingEntriesFragmentInjector(MembersInjector<MainFragment> parentInjector, Provider<MedicationManager> managerProvider, Provider<PatientManager> observationManagerProvider) {  
    // These asserts take effect only when Java assertions are enabled; otherwise a null provider
    // is stored as given.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert managerProvider != null;
    this.managerProvider = managerProvider;
    assert observationManagerProvider != null;
    this.observationManagerProvider = observationManagerProvider;
  }

  @Override
  public void injectMembers(MissingEntriesFragment2 instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields declared by MainFragment are filled before this class's two manager fields.
    parentInjector.injectMembers(instance);
    instance.missingEntryManager = managerProvider.get();
    instance.observationManager = observationManagerProvider.get();
  }

  /**
   * Static factory with the same arguments as the constructor.
   */
  public static MembersInjector<MissingEntriesFragment2> create(MembersInjector<MainFragment> parentInjector, Provider<MedicationManager> managerProvider, Provider<PatientManager> observationManagerProvider) {  
    return new MissingEntriesFragmentInjector(parentInjector, managerProvider, observationManagerProvider);
  }
}
