/*
 * Dagger members injector that fills the four @Inject fields of MonthlyOrderActionDialog. The
 * base-class fields are injected first through the parent injector, then each field takes a value
 * from its own provider on every call. The static create method only forwards to the constructor.
 */
package com.dorrevik.pcs.main.orders;

import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.manager.OrderManager;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MonthlyOrderActionDialogMembersInjector implements MembersInjector<MonthlyOrderActionDialog> {
  private final MembersInjector<BaseDialogFragment> parentInjector;
  private final Provider<OrderManager> orderManagerProvider;
  private final Provider<DictionaryManager> cycleManagerProvider;
  private final Provider<DueNowManager> dueNowManagerProvider;
  private final Provider<Bus> eventBusProvider;

  public MonthlyOrderActionDialogMembersInjector(MembersInjector<BaseDialogFragment> parentInjector,
      Provider<OrderManager> orderManagerProvider,
      Provider<DictionaryManager> cycleManagerProvider,
      Provider<DueNowManager> dueNowManagerProvider,
      Provider<Bus> eventBusProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // throws NullPointerException only when injectMembers calls it.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert orderManagerProvider != null;
    this.orderManagerProvider = orderManagerProvider;
    assert cycleManagerProvider != null;
    this.cycleManagerProvider = cycleManagerProvider;
    assert dueNowManagerProvider != null;
    this.dueNowManagerProvider = dueNowManagerProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public void injectMembers(MonthlyOrderActionDialog instance) {
    // A null instance is rejected before any injector or provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent injection runs first, so BaseDialogFragment's fields are set before this class's own
    // fields.
    parentInjector.injectMembers(instance);
    // Provider.get is called on every injection; whether it returns a shared instance depends on
    // the component's bindings.
    instance.orderManager = orderManagerProvider.get();
    instance.cycleManager = cycleManagerProvider.get();
    instance.dueNowManager = dueNowManagerProvider.get();
    instance.eventBus = eventBusProvider.get();
  }

  public static MembersInjector<MonthlyOrderActionDialog> create(
      MembersInjector<BaseDialogFragment> parentInjector,
      Provider<OrderManager> orderManagerProvider,
      Provider<DictionaryManager> cycleManagerProvider,
      Provider<DueNowManager> dueNowManagerProvider,
      Provider<Bus> eventBusProvider) {  
      return new MonthlyOrderActionDialogMembersInjector(parentInjector, orderManagerProvider, cycleManagerProvider, dueNowManagerProvider, eventBusProvider);
  }
}
