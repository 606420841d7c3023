/*
 * Dagger members injector for AddResidentFragment2: it runs the ResidentFragmentBase injector
 * first, then fills five manager fields from their providers. The provider fields are named
 * differently from what they supply. prescriberManager gives DictionaryManager, surgeryManager
 * gives ProfessionalManager and medicationManager gives FaxBackManager, so match each provider by
 * type when editing.
 */
package com.dorrevik.pcs.main.resident.add;

import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.manager.FaxBackManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;

public final class SurgeryFragmentInjector
    implements dagger.MembersInjector<AddResidentFragment2> {
  private final dagger.MembersInjector<ResidentFragmentBase> baseInjector;
  private final javax.inject.Provider<PatientManager>
      residentManager;
  private final javax.inject.Provider<DueNowManager>
      dueNowManager;
  private final javax.inject.Provider<DictionaryManager>
      prescriberManager;
  private final javax.inject.Provider<ProfessionalManager>
      surgeryManager;
  private final javax.inject.Provider<FaxBackManager>
      medicationManager;

  /**
   * Argument order is fixed: c to g map to PatientManager, DueNowManager, DictionaryManager,
   * ProfessionalManager and FaxBackManager. The asserts run only when assertions are enabled.
   */
  public SurgeryFragmentInjector(dagger.MembersInjector<ResidentFragmentBase> b, javax.inject.Provider<PatientManager> c, javax.inject.Provider<DueNowManager> d, javax.inject.Provider<DictionaryManager> e, javax.inject.Provider<ProfessionalManager> f, javax.inject.Provider<FaxBackManager> g) {  
    assert b != null;
    this.baseInjector = b;
    assert c != null;
    this.residentManager = c;
    assert d != null;
    this.dueNowManager = d;
    assert e != null;
    this.prescriberManager = e;
    assert f != null;
    this.surgeryManager = f;
    assert g != null;
    this.medicationManager = g;
  }

  @Override
  public void injectMembers(AddResidentFragment2 instance) {
    // Rejects null before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields are injected before this class's own, and each provider is called once per
    // injection.
    baseInjector.injectMembers(instance);
    instance.patientManager = residentManager.get();
    instance.dueNowManager = dueNowManager.get();
    instance.dictionaryManager = prescriberManager.get();
    instance.professionalManager = surgeryManager.get();
    instance.faxBackManager = medicationManager.get();
  }

  /**
   * Static factory taking arguments in the same order as the constructor.
   */
  public static dagger.MembersInjector<AddResidentFragment2> create(dagger.MembersInjector<ResidentFragmentBase> b, javax.inject.Provider<PatientManager> c, javax.inject.Provider<DueNowManager> d, javax.inject.Provider<DictionaryManager> e, javax.inject.Provider<ProfessionalManager> f, javax.inject.Provider<FaxBackManager> g) {  
      return new SurgeryFragmentInjector(b, c, d, e, f, g);
  }
}
