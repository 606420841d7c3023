/*
 * Fills the dialog's injected fields. The base injector runs first for the BaseDialogFragment
 * members, then each of the five fields is set from a get() call on its Provider. The constructor
 * asserts that every dependency is non-null, a check that runs only when Java assertions are
 * enabled. injectMembers rejects a null target with a NullPointerException, and create is a plain
 * factory over the constructor.
 */
package com.dorrevik.pcs.main.manualitem;

import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.StockManager;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ManualStockDialogInjector implements MembersInjector<ManualStockDialog> {
  private final MembersInjector<BaseDialogFragment> baseInjector;
  private final Provider<PatientManager> residentManager;
  private final Provider<DueNowManager> dueNowManager;
  private final Provider<StockManager> stockManager;
  private final Provider<Bus> eventBus;
  private final Provider<DictionaryManager> returnReasonManager;

  public ManualStockDialogInjector(
      MembersInjector<BaseDialogFragment> baseInjector,
      Provider<PatientManager> residentManager,
      Provider<DueNowManager> dueNowManager,
      Provider<StockManager> stockManager,
      Provider<Bus> eventBus,
      Provider<DictionaryManager> returnReasonManager) {
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert residentManager != null;
    this.residentManager = residentManager;
    assert dueNowManager != null;
    this.dueNowManager = dueNowManager;
    assert stockManager != null;
    this.stockManager = stockManager;
    assert eventBus != null;
    this.eventBus = eventBus;
    assert returnReasonManager != null;
    this.returnReasonManager = returnReasonManager;
  }

  @Override
  public void injectMembers(ManualStockDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base class members are injected before this class's own fields.
    baseInjector.injectMembers(instance);
    // A fresh get() is taken on every injection, so whether instances are shared depends on each
    // provider's scope.
    instance.residentManager = residentManager.get();
    instance.dueNowManager = dueNowManager.get();
    instance.stockManager = stockManager.get();
    instance.eventBus = eventBus.get();
    instance.returnReasonManager = returnReasonManager.get();
  }

  public static MembersInjector<ManualStockDialog> create(
      MembersInjector<BaseDialogFragment> baseInjector,
      Provider<PatientManager> residentManager,
      Provider<DueNowManager> dueNowManager,
      Provider<StockManager> stockManager,
      Provider<Bus> eventBus,
      Provider<DictionaryManager> returnReasonManager) {
    return new ManualStockDialogInjector(
        baseInjector, residentManager, dueNowManager, stockManager, eventBus, returnReasonManager);
  }
}
