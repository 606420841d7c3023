/*
 * Fills the @Inject fields of a StockDetailsFragment from one Provider per field, after first
 * running the injector for BaseDialogFragment. The constructor and the static create method take
 * the same eight arguments in the same order. injectMembers calls get on every provider each time
 * it injects, so the fragment receives whatever instances the providers hand out at that moment.
 */
package com.dorrevik.pcs.main.stock;

import dagger.MembersInjector;

import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.OrderManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.StockManager;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.squareup.otto.Bus;

import javax.inject.Provider;

public final class StockDetailsFragmentMembersInjector implements MembersInjector<StockDetailsFragment> {
  /**
   * Applied before the field assignments so that the inherited members are filled first.
   */
  private final MembersInjector<BaseDialogFragment> baseMembersInjector;

  /**
   * Supplies the residentManager field; each other provider feeds the field whose name it starts
   * with, for example lowStockManagerProvider feeds lowStockManager.
   */
  private final Provider<MedicationManager> residentManagerProvider;

  private final Provider<PatientManager> repeatMedicationManagerProvider;

  private final Provider<OrderManager> ignoredStockManagerProvider;

  private final Provider<StockManager> lowStockManagerProvider;

  private final Provider<DictionaryManager> stockManagerProvider;

  private final Provider<DueNowManager> dueNowManagerProvider;

  private final Provider<Bus> busProvider;

  public StockDetailsFragmentMembersInjector(
      MembersInjector<BaseDialogFragment> baseMembersInjector,
      Provider<MedicationManager> residentManagerProvider,
      Provider<PatientManager> repeatMedicationManagerProvider,
      Provider<OrderManager> ignoredStockManagerProvider,
      Provider<StockManager> lowStockManagerProvider,
      Provider<DictionaryManager> stockManagerProvider,
      Provider<DueNowManager> dueNowManagerProvider,
      Provider<Bus> busProvider) {
    // These null checks run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and the NullPointerException comes at the first get call.
    assert baseMembersInjector != null;
    this.baseMembersInjector = baseMembersInjector;
    assert residentManagerProvider != null;
    this.residentManagerProvider = residentManagerProvider;
    assert repeatMedicationManagerProvider != null;
    this.repeatMedicationManagerProvider = repeatMedicationManagerProvider;
    assert ignoredStockManagerProvider != null;
    this.ignoredStockManagerProvider = ignoredStockManagerProvider;
    assert lowStockManagerProvider != null;
    this.lowStockManagerProvider = lowStockManagerProvider;
    assert stockManagerProvider != null;
    this.stockManagerProvider = stockManagerProvider;
    assert dueNowManagerProvider != null;
    this.dueNowManagerProvider = dueNowManagerProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public void injectMembers(StockDetailsFragment instance) {
    // A null instance is rejected before anything is injected, so no provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base members first, then each field in declaration order, each assigned directly from its
    // provider's get result.
    baseMembersInjector.injectMembers(instance);
    instance.residentManager = residentManagerProvider.get();
    instance.repeatMedicationManager = repeatMedicationManagerProvider.get();
    instance.ignoredStockManager = ignoredStockManagerProvider.get();
    instance.lowStockManager = lowStockManagerProvider.get();
    instance.stockManager = stockManagerProvider.get();
    instance.dueNowManager = dueNowManagerProvider.get();
    instance.bus = busProvider.get();
  }

  /**
   * A static factory that only forwards its arguments to the constructor and returns the result as
   * the MembersInjector interface.
   */
  public static MembersInjector<StockDetailsFragment> create(
      MembersInjector<BaseDialogFragment> baseMembersInjector,
      Provider<MedicationManager> residentManagerProvider,
      Provider<PatientManager> repeatMedicationManagerProvider,
      Provider<OrderManager> ignoredStockManagerProvider,
      Provider<StockManager> lowStockManagerProvider,
      Provider<DictionaryManager> stockManagerProvider,
      Provider<DueNowManager> dueNowManagerProvider,
      Provider<Bus> busProvider) {
    return new StockDetailsFragmentMembersInjector(
        baseMembersInjector,
        residentManagerProvider,
        repeatMedicationManagerProvider,
        ignoredStockManagerProvider,
        lowStockManagerProvider,
        stockManagerProvider,
        dueNowManagerProvider,
        busProvider);
  }
}
