/*
 * Dagger members injector for StockNoControlFragment. The constructor stores the
 * BaseDialogFragment injector and three providers. Each injectMembers call first fills the
 * inherited members, then sets repeatMedicationManager, lowStockManager and dueNowManager from
 * their providers.
 */
package com.dorrevik.pcs.main.stock;

import dagger.MembersInjector;

import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.StockManager;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;

import javax.inject.Provider;

public final class StockNoControlFragmentMembersInjector implements MembersInjector<StockNoControlFragment> {
  private final MembersInjector<BaseDialogFragment> baseMembersInjector;

  private final Provider<PatientManager> repeatMedicationManagerProvider;

  private final Provider<StockManager> lowStockManagerProvider;

  private final Provider<DueNowManager> dueNowManagerProvider;

  public StockNoControlFragmentMembersInjector(
      MembersInjector<BaseDialogFragment> baseMembersInjector,
      Provider<PatientManager> repeatMedicationManagerProvider,
      Provider<StockManager> lowStockManagerProvider,
      Provider<DueNowManager> dueNowManagerProvider) {
    // These null checks run only when assertions are enabled.
    assert baseMembersInjector != null;
    this.baseMembersInjector = baseMembersInjector;
    assert repeatMedicationManagerProvider != null;
    this.repeatMedicationManagerProvider = repeatMedicationManagerProvider;
    assert lowStockManagerProvider != null;
    this.lowStockManagerProvider = lowStockManagerProvider;
    assert dueNowManagerProvider != null;
    this.dueNowManagerProvider = dueNowManagerProvider;
  }

  @Override
  public void injectMembers(StockNoControlFragment instance) {
    // A null fragment is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base members first, then the three fields in declaration order, each from its own get call
    // on the matching provider.
    baseMembersInjector.injectMembers(instance);
    instance.repeatMedicationManager = repeatMedicationManagerProvider.get();
    instance.lowStockManager = lowStockManagerProvider.get();
    instance.dueNowManager = dueNowManagerProvider.get();
  }

  /**
   * A static factory taking the same arguments in the same order as the constructor, which it
   * forwards them to.
   */
  public static MembersInjector<StockNoControlFragment> create(
      MembersInjector<BaseDialogFragment> baseMembersInjector,
      Provider<PatientManager> repeatMedicationManagerProvider,
      Provider<StockManager> lowStockManagerProvider,
      Provider<DueNowManager> dueNowManagerProvider) {
    return new StockNoControlFragmentMembersInjector(
        baseMembersInjector,
        repeatMedicationManagerProvider,
        lowStockManagerProvider,
        dueNowManagerProvider);
  }
}
