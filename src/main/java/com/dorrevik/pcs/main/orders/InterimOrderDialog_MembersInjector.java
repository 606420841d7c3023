/*
 * Fills InterimOrderDialog's injected fields for Dagger. The base class's injector runs first,
 * then each of the six fields is set from its Provider. create builds the injector from the parent
 * injector and the providers. The constructor keeps them in final fields and checks them for null
 * only through assertions.
 */
package com.dorrevik.pcs.main.orders;

import dagger.MembersInjector;

import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.dorrevik.pcs.manager.OrderManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.dorrevik.pcs.manager.StockManager;
import com.squareup.otto.Bus;

import javax.inject.Provider;

public final class InterimOrderDialog_MembersInjector implements MembersInjector<InterimOrderDialog> {
  private final MembersInjector<BaseDialogFragment> parentInjector;
  private final Provider<PatientManager> patientManagerProvider;
  private final Provider<DueNowManager> dueNowManagerProvider;
  private final Provider<OrderManager> interimOrderManagerProvider;
  private final Provider<StockManager> stockManagerProvider;
  private final Provider<Bus> eventBusProvider;
  private final Provider<ProfessionalManager> permissionManagerProvider;

  public InterimOrderDialog_MembersInjector(
      MembersInjector<BaseDialogFragment> parentInjector,
      Provider<PatientManager> patientManagerProvider,
      Provider<DueNowManager> dueNowManagerProvider,
      Provider<OrderManager> interimOrderManagerProvider,
      Provider<StockManager> stockManagerProvider,
      Provider<Bus> eventBusProvider,
      Provider<ProfessionalManager> permissionManagerProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails later on get.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert patientManagerProvider != null;
    this.patientManagerProvider = patientManagerProvider;
    assert dueNowManagerProvider != null;
    this.dueNowManagerProvider = dueNowManagerProvider;
    assert interimOrderManagerProvider != null;
    this.interimOrderManagerProvider = interimOrderManagerProvider;
    assert stockManagerProvider != null;
    this.stockManagerProvider = stockManagerProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert permissionManagerProvider != null;
    this.permissionManagerProvider = permissionManagerProvider;
  }

  @Override
  public void injectMembers(InterimOrderDialog instance) {
    // A null dialog fails at once with a message, instead of partway through setting fields.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent runs first, so BaseDialogFragment's fields are set before the dialog's own.
    parentInjector.injectMembers(instance);
    // get is called on every injection; whether each call returns a shared or a new manager
    // depends on the provider's binding.
    instance.patientManager = patientManagerProvider.get();
    instance.dueNowManager = dueNowManagerProvider.get();
    instance.interimOrderManager = interimOrderManagerProvider.get();
    instance.stockManager = stockManagerProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.permissionManager = permissionManagerProvider.get();
  }

  /**
   * Static factory with the constructor's argument order. The provider for OrderManager ends up in
   * the interimOrderManager field.
   */
  public static MembersInjector<InterimOrderDialog> create(
      MembersInjector<BaseDialogFragment> parentInjector,
      Provider<PatientManager> patientManagerProvider,
      Provider<DueNowManager> dueNowManagerProvider,
      Provider<OrderManager> interimOrderManagerProvider,
      Provider<StockManager> stockManagerProvider,
      Provider<Bus> eventBusProvider,
      Provider<ProfessionalManager> permissionManagerProvider) {  
      return new InterimOrderDialog_MembersInjector(parentInjector, patientManagerProvider, dueNowManagerProvider, interimOrderManagerProvider, stockManagerProvider, eventBusProvider, permissionManagerProvider);
  }
}
