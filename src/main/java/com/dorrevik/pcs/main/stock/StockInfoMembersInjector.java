/*
 * Dagger members injector for StockInfo: it runs the RelativeLayout base injector, then sets the
 * stockManager field from a DueNowManager provider on each injectMembers call.
 */
package com.dorrevik.pcs.main.stock;

import android.widget.RelativeLayout;

import dagger.MembersInjector;

import com.dorrevik.pcs.manager.dueNow.DueNowManager;

import javax.inject.Provider;

public final class StockInfoMembersInjector implements MembersInjector<StockInfo> {
  private final MembersInjector<RelativeLayout> baseMembersInjector;

  private final Provider<DueNowManager> dueNowManagerProvider;

  public StockInfoMembersInjector(
      MembersInjector<RelativeLayout> baseMembersInjector,
      Provider<DueNowManager> dueNowManagerProvider) {
    // The null checks take effect only when assertions are enabled.
    assert baseMembersInjector != null;
    this.baseMembersInjector = baseMembersInjector;
    assert dueNowManagerProvider != null;
    this.dueNowManagerProvider = dueNowManagerProvider;
  }

  @Override
  public void injectMembers(StockInfo instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseMembersInjector.injectMembers(instance);
    // The stockManager field receives the DueNowManager that the provider returns.
    instance.stockManager = dueNowManagerProvider.get();
  }

  public static MembersInjector<StockInfo> create(
      MembersInjector<RelativeLayout> baseMembersInjector,
      Provider<DueNowManager> dueNowManagerProvider) {
    return new StockInfoMembersInjector(
        baseMembersInjector, dueNowManagerProvider);
  }
}
