/*
 * Dagger members injector for the wizard activity. Each call first runs the base activity's
 * injector and then fills the step factory, bus, sync manager and database manager fields from
 * their providers. Instances come from create or the constructor, and each one is then used
 * through injectMembers.
 */
package com.dorrevik.pcs.help.wizard;

import com.dorrevik.pcs.database.DatabaseHelperManager;
import com.dorrevik.pcs.main.BaseActivity;
import com.dorrevik.pcs.manager.SyncManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HelpWizardActivityMembersInjector
    implements MembersInjector<HelpWizardActivity> {
  private final MembersInjector<BaseActivity> parentInjector;
  private final Provider<WizardStepFactory> stepLoaderProvider;
  private final Provider<Bus> busProvider;
  private final Provider<SyncManager> updateManagerProvider;
  private final Provider<DatabaseHelperManager> databaseManagerProvider;

  public HelpWizardActivityMembersInjector(
      MembersInjector<BaseActivity> parentInjector,
      Provider<WizardStepFactory> stepLoaderProvider,
      Provider<Bus> busProvider,
      Provider<SyncManager> updateManagerProvider,
      Provider<DatabaseHelperManager> databaseManagerProvider) {  
    // These asserts only run when Java assertions are enabled; without them a null provider is
    // stored here and throws at the first injectMembers call.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert stepLoaderProvider != null;
    this.stepLoaderProvider = stepLoaderProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert updateManagerProvider != null;
    this.updateManagerProvider = updateManagerProvider;
    assert databaseManagerProvider != null;
    this.databaseManagerProvider = databaseManagerProvider;
  }

  @Override
  public void injectMembers(HelpWizardActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent injector runs first, so BaseActivity's fields are set before this class's; get()
    // is called on each provider once per injected activity.
    parentInjector.injectMembers(instance);
    instance.stepLoader = stepLoaderProvider.get();
    instance.bus = busProvider.get();
    instance.updateManager = updateManagerProvider.get();
    instance.databaseManager = databaseManagerProvider.get();
  }

  /**
   * Static factory that simply wraps the constructor.
   */
  public static MembersInjector<HelpWizardActivity> create(
      MembersInjector<BaseActivity> parentInjector,
      Provider<WizardStepFactory> stepLoaderProvider,
      Provider<Bus> busProvider,
      Provider<SyncManager> updateManagerProvider,
      Provider<DatabaseHelperManager> databaseManagerProvider) {
    return new HelpWizardActivityMembersInjector(parentInjector, stepLoaderProvider, busProvider, updateManagerProvider, databaseManagerProvider);
  }
}
