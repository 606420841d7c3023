/*
 * Sets the two injected fields of ReportsFragment. The DictionaryManager from
 * reportTypeManagerProvider goes into faxBackTypeManager and the FaxBackManager into
 * reportManager. injectMembers runs the MainFragment injector first, then asks each provider for a
 * value.
 */
package com.dorrevik.pcs.main.resident.profile.reports;

import com.dorrevik.pcs.main.MainFragment;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.manager.FaxBackManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportsFragment_MembersInjector implements MembersInjector<ReportsFragment> {
  private final MembersInjector<MainFragment> parentMembersInjector;
  private final Provider<DictionaryManager> reportTypeManagerProvider;
  private final Provider<FaxBackManager> reportManagerProvider;

  public ReportsFragment_MembersInjector(
      MembersInjector<MainFragment> parentMembersInjector, 
      Provider<DictionaryManager> reportTypeManagerProvider, 
      Provider<FaxBackManager> reportManagerProvider) {
    // These null checks take effect only when Java assertions are enabled.
    assert parentMembersInjector != null;
    this.parentMembersInjector = parentMembersInjector;
    assert reportTypeManagerProvider != null;
    this.reportTypeManagerProvider = reportTypeManagerProvider;
    assert reportManagerProvider != null;
    this.reportManagerProvider = reportManagerProvider;
  }

  @Override
  public void injectMembers(ReportsFragment instance) {
    // A null target fails fast with an explicit NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentMembersInjector.injectMembers(instance);
    instance.faxBackTypeManager = reportTypeManagerProvider.get();
    instance.reportManager = reportManagerProvider.get();
  }

  /**
   * Static factory returning a new injector over the same three dependencies.
   */
  public static MembersInjector<ReportsFragment> create(MembersInjector<MainFragment> parentMembersInjector, Provider<DictionaryManager> reportTypeManagerProvider, Provider<FaxBackManager> reportManagerProvider) {  
      return new ReportsFragment_MembersInjector(parentMembersInjector, reportTypeManagerProvider, reportManagerProvider);
  }
}
