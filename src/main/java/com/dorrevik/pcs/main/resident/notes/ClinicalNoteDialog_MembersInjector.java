/*
 * Dagger MembersInjector for ClinicalNoteDialog, which fills its three @Inject manager fields. It
 * holds a base injector for LoadingFragment and one Provider per field. injectMembers first lets
 * the base injector handle superclass members and then assigns each field from its provider.
 * ClinicalNoteDialog.onCreate reaches this through the component's inject call, so the fields are
 * set before its onCreateView runs.
 */
package com.dorrevik.pcs.main.resident.notes;

import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.dorrevik.pcs.ui.LoadingFragment;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ClinicalNoteDialog_MembersInjector implements MembersInjector<ClinicalNoteDialog> {
  private final MembersInjector<LoadingFragment> baseInjector;
  private final Provider<PatientManager> clinicalNoteManagerProvider;
  private final Provider<ProfessionalManager> professionalManagerProvider;
  private final Provider<MedicationManager> sessionManagerProvider;

  public ClinicalNoteDialog_MembersInjector(MembersInjector<LoadingFragment> baseInjector, Provider<PatientManager> clinicalNoteManagerProvider, Provider<ProfessionalManager> professionalManagerProvider, Provider<MedicationManager> sessionManagerProvider) {  
    // These null checks take effect only when assertions are enabled in the JVM.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert clinicalNoteManagerProvider != null;
    this.clinicalNoteManagerProvider = clinicalNoteManagerProvider;
    assert professionalManagerProvider != null;
    this.professionalManagerProvider = professionalManagerProvider;
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public void injectMembers(ClinicalNoteDialog instance) {
    // A null instance fails before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected before this class's fields.
    baseInjector.injectMembers(instance);
    // Each injection calls get again; whether it returns a shared instance depends on the
    // provider's binding scope.
    instance.clinicalNoteManager = clinicalNoteManagerProvider.get();
    instance.professionalManager = professionalManagerProvider.get();
    instance.sessionManager = sessionManagerProvider.get();
  }

  public static MembersInjector<ClinicalNoteDialog> create(MembersInjector<LoadingFragment> baseInjector, Provider<PatientManager> clinicalNoteManagerProvider, Provider<ProfessionalManager> professionalManagerProvider, Provider<MedicationManager> sessionManagerProvider) {  
      return new ClinicalNoteDialog_MembersInjector(baseInjector, clinicalNoteManagerProvider, professionalManagerProvider, sessionManagerProvider);
  }
}
