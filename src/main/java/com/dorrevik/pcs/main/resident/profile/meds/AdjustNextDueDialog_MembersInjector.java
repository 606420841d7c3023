/*
 * Sets the MedicationManager field of an AdjustNextDueDialog after first running the
 * BaseDialogFragment injector, taking the value from its Provider on each injection.
 */
package com.dorrevik.pcs.main.resident.profile.meds;

import dagger.MembersInjector;

import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.manager.MedicationManager;

import javax.inject.Provider;

public final class AdjustNextDueDialog_MembersInjector implements MembersInjector {
	  private final MembersInjector<BaseDialogFragment> parentInjector;
	  private final Provider<MedicationManager> medManagerProvider;
	  
	  @Override
	  public void injectMembers(Object instance) {
	    // The raw interface takes Object, so an instance of any other type fails here with
	    // ClassCastException.
	    injectDialog((AdjustNextDueDialog)instance);
	  }
	  
	    public AdjustNextDueDialog_MembersInjector(
	      MembersInjector<BaseDialogFragment> parentInjector,
	      Provider<MedicationManager> medManagerProvider) {    
	    // These checks run only when the JVM has assertions enabled.
	    assert parentInjector != null;
	    this.parentInjector = parentInjector;
	    assert medManagerProvider != null;
	    this.medManagerProvider = medManagerProvider;
	  }

	  public void injectDialog(AdjustNextDueDialog instance) {
	    if (instance == null) {
	      throw new NullPointerException("Cannot inject members into a null reference");
	    }
	    // Fields of the parent type are injected before this class's own field.
	    parentInjector.injectMembers(instance);
	    instance.medicationManager = medManagerProvider.get();
	  }

	  public static MembersInjector<AdjustNextDueDialog> create(
	      MembersInjector<BaseDialogFragment> parentInjector,
	      Provider<MedicationManager> medManagerProvider) {
	      
	    return new AdjustNextDueDialog_MembersInjector(parentInjector, medManagerProvider);
	  }
	}
