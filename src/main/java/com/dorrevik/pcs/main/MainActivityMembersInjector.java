/*
 * Injects MainActivity's dependencies: it runs the BaseActivity injector, then assigns twelve
 * fields on the activity, each from the provider whose type matches that field. The constructor
 * only stores the base injector and the providers, and create forwards to it. Nothing is resolved
 * until injectMembers calls each provider's get.
 */
package com.dorrevik.pcs.main;

import dagger.MembersInjector;
import com.dorrevik.pcs.analytics.AnalyticsLogger;
import com.dorrevik.pcs.database.DatabaseHelperManager;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.dorrevik.pcs.manager.SessionManager;
import com.dorrevik.pcs.manager.StockManager;
import com.dorrevik.pcs.manager.SurveyManager;
import com.dorrevik.pcs.manager.SyncManager;
import com.dorrevik.pcs.manager.UserNotificationManager;
import com.squareup.otto.Bus;
import javax.inject.Provider;

public final class MainActivityMembersInjector implements MembersInjector<MainActivity> {
	  /**
	   * Fills the fields MainActivity inherits from BaseActivity; it runs before any field of this
	   * class is set.
	   */
	  private final MembersInjector<BaseActivity> baseInjector;
	  private final Provider<MedicationManager> dataManagerProvider;
	  private final Provider<PatientManager> listManagerProvider;
	  private final Provider<ProfessionalManager> navigationManagerProvider;
	  private final Provider<StockManager> hospitalManagerProvider;
	  private final Provider<DictionaryManager> settingsManagerProvider;
	  private final Provider<Bus> busProvider;
	  private final Provider<SyncManager> sessionManagerProvider;
	  private final Provider<SessionManager> patientManagerProvider;
	  private final Provider<SurveyManager> dataStoreProvider;
	  private final Provider<AnalyticsLogger> medicationManagerProvider;
	  private final Provider<UserNotificationManager> databaseProvider;
	  private final Provider<DatabaseHelperManager> databaseHelperProvider;

	  /**
	   * Each argument is stored after an assert that it is non-null; asserts run only when
	   * assertions are enabled, so otherwise a null provider surfaces as a NullPointerException at
	   * its get call during injection.
	   */
	  public MainActivityMembersInjector(MembersInjector<BaseActivity> baseInjector, Provider<MedicationManager> dataManagerProvider, Provider<PatientManager> listManagerProvider, Provider<ProfessionalManager> navigationManagerProvider, Provider<StockManager> hospitalManagerProvider, Provider<DictionaryManager> settingsManagerProvider, Provider<Bus> busProvider, Provider<SyncManager> sessionManagerProvider, Provider<SessionManager> patientManagerProvider, Provider<SurveyManager> dataStoreProvider, Provider<AnalyticsLogger> medicationManagerProvider, Provider<UserNotificationManager> databaseProvider, Provider<DatabaseHelperManager> databaseHelperProvider) {
	    assert baseInjector != null;
	    this.baseInjector = baseInjector;
	    assert dataManagerProvider != null;
	    this.dataManagerProvider = dataManagerProvider;
	    assert listManagerProvider != null;
	    this.listManagerProvider = listManagerProvider;
	    assert navigationManagerProvider != null;
	    this.navigationManagerProvider = navigationManagerProvider;
	    assert hospitalManagerProvider != null;
	    this.hospitalManagerProvider = hospitalManagerProvider;
	    assert settingsManagerProvider != null;
	    this.settingsManagerProvider = settingsManagerProvider;
	    assert busProvider != null;
	    this.busProvider = busProvider;
	    assert sessionManagerProvider != null;
	    this.sessionManagerProvider = sessionManagerProvider;
	    assert patientManagerProvider != null;
	    this.patientManagerProvider = patientManagerProvider;
	    assert dataStoreProvider != null;
	    this.dataStoreProvider = dataStoreProvider;
	    assert medicationManagerProvider != null;
	    this.medicationManagerProvider = medicationManagerProvider;
	    assert databaseProvider != null;
	    this.databaseProvider = databaseProvider;
	    assert databaseHelperProvider != null;
	    this.databaseHelperProvider = databaseHelperProvider;
	  }

	  @Override
	  public void injectMembers(MainActivity instance) {
	    if (instance == null) {
	      throw new NullPointerException("Cannot inject members into a null reference");
	    } else {
	      // Base injection runs first, so BaseActivity state is in place before MainActivity's own
	      // twelve fields are assigned.
	      baseInjector.injectMembers(instance);
	      // Pairing by type: dataManagerProvider gives medicationManager, listManagerProvider
	      // gives patientManager, navigationManagerProvider gives professionalManager,
	      // hospitalManagerProvider gives stockManager and settingsManagerProvider gives
	      // dictionaryManager.
	      instance.medicationManager = dataManagerProvider.get();
	      instance.patientManager = listManagerProvider.get();
	      instance.professionalManager = navigationManagerProvider.get();
	      instance.stockManager = hospitalManagerProvider.get();
	      instance.dictionaryManager = settingsManagerProvider.get();
	      instance.bus = busProvider.get();
	      // Continuing the pairing: sessionManagerProvider gives syncManager,
	      // patientManagerProvider gives sessionManager, dataStoreProvider gives surveyManager,
	      // medicationManagerProvider gives analyticsLogger, databaseProvider gives
	      // userNotificationManager and databaseHelperProvider gives databaseHelperManager.
	      instance.syncManager = sessionManagerProvider.get();
	      instance.sessionManager = patientManagerProvider.get();
	      instance.surveyManager = dataStoreProvider.get();
	      instance.analyticsLogger = medicationManagerProvider.get();
	      instance.userNotificationManager = databaseProvider.get();
	      instance.databaseHelperManager = databaseHelperProvider.get();
	    }
	  }

	  /**
	   * Static factory with the constructor's thirteen parameters, passed through in the same
	   * order.
	   */
	  public static MembersInjector<MainActivity> create(MembersInjector<BaseActivity> baseInjector, Provider<MedicationManager> dataManagerProvider, Provider<PatientManager> listManagerProvider, Provider<ProfessionalManager> navigationManagerProvider, Provider<StockManager> hospitalManagerProvider, Provider<DictionaryManager> settingsManagerProvider, Provider<Bus> busProvider, Provider<SyncManager> sessionManagerProvider, Provider<SessionManager> patientManagerProvider, Provider<SurveyManager> dataStoreProvider, Provider<AnalyticsLogger> medicationManagerProvider, Provider<UserNotificationManager> databaseProvider, Provider<DatabaseHelperManager> databaseHelperProvider) {  
	    return new MainActivityMembersInjector(baseInjector, dataManagerProvider, listManagerProvider, navigationManagerProvider, hospitalManagerProvider, settingsManagerProvider, busProvider, sessionManagerProvider, patientManagerProvider, dataStoreProvider, medicationManagerProvider, databaseProvider, databaseHelperProvider);
	  }
	}
