/*
 * Fills both manager fields of a ConfirmPotDialog after the BaseDialogFragment injector has run;
 * each injection calls get on both providers.
 */
package com.dorrevik.pcs.main.resident.profile.meds;

import dagger.MembersInjector;

import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.PatientManager;

import javax.inject.Provider;

public final class ConfirmPotDialog_MembersInjector implements MembersInjector {
	  private final MembersInjector<BaseDialogFragment> parentInjector;
	  private final Provider<PatientManager> residentManagerProvider;
	  private final Provider<MedicationManager> medManagerProvider;
	  
	  @Override
	  public void injectMembers(Object instance) {
	    // The raw interface takes Object, so an instance of any other type fails here with
	    // ClassCastException.
	    injectDialog((ConfirmPotDialog)instance);
	  }
	  
	    public ConfirmPotDialog_MembersInjector(
	      MembersInjector<BaseDialogFragment> parentInjector,
	      Provider<PatientManager> residentManagerProvider, Provider<MedicationManager> medManagerProvider) {    
	    // These checks run only when the JVM has assertions enabled.
	    assert parentInjector != null;
	    this.parentInjector = parentInjector;
	    assert residentManagerProvider != null;
	    this.residentManagerProvider = residentManagerProvider;
	    assert medManagerProvider != null;
	    this.medManagerProvider = medManagerProvider;
	  }

	  public void injectDialog(ConfirmPotDialog instance) {
	    if (instance == null) {
	      throw new NullPointerException("Cannot inject members into a null reference");
	    }
	    // Parent fields first, then the patient manager, then the medication manager.
	    parentInjector.injectMembers(instance);
	    instance.residentManager = residentManagerProvider.get();
	    instance.medManager = medManagerProvider.get();
	  }

	  public static MembersInjector<ConfirmPotDialog> create(
	      MembersInjector<BaseDialogFragment> parentInjector,
	      Provider<PatientManager> residentManagerProvider, Provider<MedicationManager> medManagerProvider) {
	      
	    // Static factory that only forwards its arguments to the constructor.
	    return new ConfirmPotDialog_MembersInjector(parentInjector, residentManagerProvider, medManagerProvider);
	  }
}
