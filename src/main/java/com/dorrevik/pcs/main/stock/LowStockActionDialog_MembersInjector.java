/*
 * Fills the injected fields of a LowStockActionDialog. Each injectMembers call first passes the
 * instance to the BaseDialogFragment injector, then sets stockManager and bus from their
 * providers, calling get() once per field on every injection. create is a static factory that
 * takes the same three collaborators as the constructor.
 */
package com.dorrevik.pcs.main.stock;

import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.manager.StockManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the BaseDialogFragment members first, then the manager and bus of LowStockActionDialog.
 */
public final class LowStockActionDialog_MembersInjector implements MembersInjector<LowStockActionDialog> {
  private final MembersInjector<BaseDialogFragment> dialogInjector;
  private final Provider<StockManager> stockManagerProvider;
  private final Provider<Bus> busProvider;

  public LowStockActionDialog_MembersInjector(MembersInjector<BaseDialogFragment> dialogInjector,
      Provider<StockManager> stockManagerProvider,
      Provider<Bus> busProvider) {
    // Assertions only check for null when they are enabled; otherwise a null provider is stored
    // and fails later, when injectMembers calls it.
    assert dialogInjector != null;
    this.dialogInjector = dialogInjector;
    assert stockManagerProvider != null;
    this.stockManagerProvider = stockManagerProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public void injectMembers(LowStockActionDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base class fields are filled before the dialog's own fields.
    dialogInjector.injectMembers(instance);
    instance.stockManager = stockManagerProvider.get();
    instance.bus = busProvider.get();
  }

  public static MembersInjector<LowStockActionDialog> create(
      MembersInjector<BaseDialogFragment> dialogInjector,
      Provider<StockManager> stockManagerProvider,
      Provider<Bus> busProvider) {
    return new LowStockActionDialog_MembersInjector(dialogInjector, stockManagerProvider, busProvider);
  }
}
