/*
 * Injects dependencies into a CareListFragmentHost: it first runs the injector for
 * CareListFragment, then fills eight manager, bus, logger and database fields on the host from the
 * providers it was built with. Each provider is paired with a host field by type rather than by
 * name, so listManagerProvider supplies patientManager and patientManagerProvider supplies
 * stockManager. Its fields are final and are set once, through create or the constructor.
 */
package com.dorrevik.pcs.main;

import dagger.MembersInjector;
import com.dorrevik.pcs.analytics.AnalyticsLogger;
import com.dorrevik.pcs.database.DatabaseHelperManager;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.OrderManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.StockManager;
import com.squareup.otto.Bus;
import javax.inject.Provider;

/**
 * The base injector accepts this host type, so a CareListFragmentHost is a CareListFragment.
 */
public final class CareListFragmentMembersInjector implements MembersInjector<CareListFragmentHost> {
  private final MembersInjector<CareListFragment> baseInjector;
  private final Provider<PatientManager> listManagerProvider;
  private final Provider<DictionaryManager> settingsManagerProvider;
  private final Provider<StockManager> patientManagerProvider;
  private final Provider<OrderManager> sessionManagerProvider;
  private final Provider<MedicationManager> dueNowManagerProvider;
  private final Provider<Bus> busProvider;
  private final Provider<AnalyticsLogger> dataStoreProvider;
  private final Provider<DatabaseHelperManager> databaseProvider;

  /**
   * The null checks are Java assert statements and run only when assertions are enabled; otherwise
   * a null provider surfaces as a NullPointerException at its get call during injection.
   */
  public CareListFragmentMembersInjector(MembersInjector<CareListFragment> baseInjector, Provider<PatientManager> listManagerProvider, Provider<DictionaryManager> settingsManagerProvider, Provider<StockManager> patientManagerProvider, Provider<OrderManager> sessionManagerProvider, Provider<MedicationManager> dueNowManagerProvider, Provider<Bus> busProvider, Provider<AnalyticsLogger> dataStoreProvider, Provider<DatabaseHelperManager> databaseProvider) {
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert listManagerProvider != null;
    this.listManagerProvider = listManagerProvider;
    assert settingsManagerProvider != null;
    this.settingsManagerProvider = settingsManagerProvider;
    assert patientManagerProvider != null;
    this.patientManagerProvider = patientManagerProvider;
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
    assert dueNowManagerProvider != null;
    this.dueNowManagerProvider = dueNowManagerProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert dataStoreProvider != null;
    this.dataStoreProvider = dataStoreProvider;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
  }

  /**
   * A null instance throws NullPointerException before any provider is consulted.
   */
  @Override public void injectMembers(CareListFragmentHost instance) {
	  if (instance == null) {
		  throw new NullPointerException("Cannot inject members into a null reference");
	  } else {
		  // Base injection runs first, so fields inherited from CareListFragment are set before
		  // the host's own.
		  baseInjector.injectMembers(instance);
		  // Pairing by type: settingsManagerProvider gives dictionaryManager,
		  // sessionManagerProvider gives orderManager, dueNowManagerProvider gives
		  // medicationManager, dataStoreProvider gives analyticsLogger and databaseProvider gives
		  // databaseHelperManager.
		  instance.patientManager = listManagerProvider.get();
		  instance.dictionaryManager = settingsManagerProvider.get();
		  instance.stockManager = patientManagerProvider.get();
		  instance.orderManager = sessionManagerProvider.get();
		  instance.medicationManager = dueNowManagerProvider.get();
		  instance.bus = busProvider.get();
		  instance.analyticsLogger = dataStoreProvider.get();
		  instance.databaseHelperManager = databaseProvider.get();
	  }
  }

  /**
   * Static factory that forwards its nine arguments to the constructor in the same order.
   */
  public static MembersInjector<CareListFragmentHost> create(MembersInjector<CareListFragment> baseInjector, Provider<PatientManager> listManagerProvider, Provider<DictionaryManager> settingsManagerProvider, Provider<StockManager> patientManagerProvider, Provider<OrderManager> sessionManagerProvider, Provider<MedicationManager> dueNowManagerProvider, Provider<Bus> busProvider, Provider<AnalyticsLogger> dataStoreProvider, Provider<DatabaseHelperManager> databaseProvider) {  
    return new CareListFragmentMembersInjector(baseInjector, listManagerProvider, settingsManagerProvider, patientManagerProvider, sessionManagerProvider, dueNowManagerProvider, busProvider, dataStoreProvider, databaseProvider);
  }
}
