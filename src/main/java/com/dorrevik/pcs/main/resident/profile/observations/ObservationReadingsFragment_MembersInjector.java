/*
 * Fills the three injected manager fields of ObservationReadingsFragment from providers.
 * injectMembers first delegates to the MainFragment injector so the inherited members are set. It
 * then calls get() on each provider once per injection and stores the results in
 * observationManager, observationTypeManager and professionalManager. create is a static factory
 * that builds the same injector as the constructor.
 */
package com.dorrevik.pcs.main.resident.profile.observations;

import com.dorrevik.pcs.main.MainFragment;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.ProfessionalManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ObservationReadingsFragment_MembersInjector implements MembersInjector<ObservationReadingsFragment> {
  private final MembersInjector<MainFragment> parentMembersInjector;
  private final Provider<PatientManager> observationManagerProvider;
  private final Provider<DictionaryManager> observationTypeManagerProvider;
  private final Provider<ProfessionalManager> professionalManagerProvider;

  public ObservationReadingsFragment_MembersInjector(
      MembersInjector<MainFragment> parentMembersInjector, 
      Provider<PatientManager> observationManagerProvider, 
      Provider<DictionaryManager> observationTypeManagerProvider, 
      Provider<ProfessionalManager> professionalManagerProvider) {
    // These asserts reject null providers only when the JVM runs with assertions enabled;
    // otherwise a null would only surface as a NullPointerException when injectMembers calls
    // get().
    assert parentMembersInjector != null;
    this.parentMembersInjector = parentMembersInjector;
    assert observationManagerProvider != null;
    this.observationManagerProvider = observationManagerProvider;
    assert observationTypeManagerProvider != null;
    this.observationTypeManagerProvider = observationTypeManagerProvider;
    assert professionalManagerProvider != null;
    this.professionalManagerProvider = professionalManagerProvider;
  }

  @Override
  public void injectMembers(ObservationReadingsFragment instance) {
    // A null fragment is rejected with an explicit NullPointerException before anything is
    // injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent members come first, so the fields MainFragment declares are set before this class's
    // own three fields.
    parentMembersInjector.injectMembers(instance);
    instance.observationManager = observationManagerProvider.get();
    instance.observationTypeManager = observationTypeManagerProvider.get();
    instance.professionalManager = professionalManagerProvider.get();
  }

  public static MembersInjector<ObservationReadingsFragment> create(MembersInjector<MainFragment> parentMembersInjector, Provider<PatientManager> observationManagerProvider, Provider<DictionaryManager> observationTypeManagerProvider, Provider<ProfessionalManager> professionalManagerProvider) {  
      return new ObservationReadingsFragment_MembersInjector(parentMembersInjector, observationManagerProvider, observationTypeManagerProvider, professionalManagerProvider);
  }
}
