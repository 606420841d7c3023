/*
 * Dagger members injector for ObservationDialog. injectMembers first runs the injector for
 * BaseDialogFragment, then assigns the two manager fields by calling each provider's get() on
 * every injection. ObservationDialog.onCreate triggers it through the application component before
 * it reads the managers.
 */
package com.dorrevik.pcs.main.dialogs;

import dagger.MembersInjector;

import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.manager.PatientManager;

import javax.inject.Provider;

public final class ObservationDialogInjector implements MembersInjector<ObservationDialog> {
  private final MembersInjector<BaseDialogFragment> parentInjector;
  private final Provider<DictionaryManager> observationTypeManagerProvider;
  private final Provider<PatientManager> observationManagerProvider;

  public ObservationDialogInjector(MembersInjector<BaseDialogFragment> parentInjector, Provider<DictionaryManager> observationTypeManagerProvider, Provider<PatientManager> observationManagerProvider) {  
    // Java asserts run only when assertions are enabled, so in a normal run a null argument is
    // stored without complaint.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert observationTypeManagerProvider != null;
    this.observationTypeManagerProvider = observationTypeManagerProvider;
    assert observationManagerProvider != null;
    this.observationManagerProvider = observationManagerProvider;
  }

  @Override
  public void injectMembers(ObservationDialog instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent-class fields are injected before this class's own fields.
    parentInjector.injectMembers(instance);
    instance.observationTypeManager = observationTypeManagerProvider.get();
    instance.observationManager = observationManagerProvider.get();
  }

  /**
   * Static factory that takes the same arguments as the constructor.
   */
  public static MembersInjector<ObservationDialog> create(MembersInjector<BaseDialogFragment> parentInjector, Provider<DictionaryManager> observationTypeManagerProvider, Provider<PatientManager> observationManagerProvider) {  
    return new ObservationDialogInjector(parentInjector, observationTypeManagerProvider, observationManagerProvider);
  }
}
