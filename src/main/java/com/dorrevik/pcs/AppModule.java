/*
 * Builds the objects the component hands out. The one application instance passed to the
 * constructor is returned both as PCSApplication and as Context, and every manager is built from
 * that Context alone. AnalyticsLogger is built from the PCSApplication argument it is given, and
 * the Bus accepts posts from any thread. Apart from the two methods that return the stored
 * application, each method builds a new object on every call, so it is the calling component that
 * keeps one of each.
 */
package com.dorrevik.pcs;

import android.content.Context;

import com.dorrevik.pcs.analytics.AnalyticsListener;
import com.dorrevik.pcs.analytics.AnalyticsLogger;
import com.dorrevik.pcs.analytics.NoOpAnalyticsListener;
import com.dorrevik.pcs.database.DatabaseHelperManager;
import com.dorrevik.pcs.help.wizard.WizardStepFactory;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.manager.FaxBackManager;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.OrderManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.dorrevik.pcs.manager.SessionManager;
import com.dorrevik.pcs.manager.StockManager;
import com.dorrevik.pcs.manager.SurveyManager;
import com.dorrevik.pcs.manager.SyncManager;
import com.dorrevik.pcs.manager.UserNotificationManager;
import com.dorrevik.pcs.manager.administration.AdministrationManager;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the application, the bus, analytics, the database helpers and the managers.
 * DaggerApplicationComponent keeps one of each, except WizardStepFactory, which is made anew for
 * every injection.
 */
@Module
public class AppModule {

    /**
     * The one reference handed out under both the PCSApplication and the Context type; it is set
     * in the constructor and never reassigned.
     */
    private final PCSApplication application;

    public AppModule(PCSApplication application) {
        // Stored as given, so both application methods return exactly this reference.
        this.application = application;
    }

    @Provides @Singleton
    PCSApplication provideApplication() {
        return application;
    }

    @Provides @Singleton
    Context provideContext() {
        // Same object as provideApplication returns, so code asking for Context and code asking
        // for PCSApplication share one instance.
        return application;
    }

    /**
     * Events are posted from background work as well as from the main thread.
     */
    @Provides @Singleton
    Bus provideBus() {
        return new Bus(ThreadEnforcer.ANY);
    }

    /**
     * No analytics service is set, so replayed events go nowhere.
     */
    @Provides @Singleton
    AnalyticsListener provideAnalyticsListener() {
        return new NoOpAnalyticsListener();
    }

    @Provides @Singleton
    AnalyticsLogger provideAnalyticsLogger(PCSApplication application) {
        // Takes the application as a parameter rather than reading the field; the component passes
        // the value of its scoped PCSApplication provider, which is this module's application.
        return new AnalyticsLogger(application);
    }

    @Provides @Singleton
    DatabaseHelperManager provideDatabaseHelperManager() {
        // Takes no arguments, unlike the managers; the component's baseDaoMembersInjector gives
        // this one scoped instance to every DAO.
        return new DatabaseHelperManager();
    }

    @Provides @Singleton
    PatientManager providePatientManager(Context context) {
        // Each manager constructor gets only the Context; collaborators such as DueNowManager,
        // ProfessionalManager or the helper manager are supplied separately, through the
        // component's inject overload for that manager.
        return new PatientManager(context);
    }

    @Provides @Singleton
    MedicationManager provideMedicationManager(Context context) {
        return new MedicationManager(context);
    }

    @Provides @Singleton
    SessionManager provideSessionManager(Context context) {
        return new SessionManager(context);
    }

    @Provides @Singleton
    DueNowManager provideDueNowManager(Context context) {
        // Built from the Context alone; in the component its only other injected dependency is the
        // Bus.
        return new DueNowManager(context);
    }

    @Provides @Singleton
    StockManager provideStockManager(Context context) {
        return new StockManager(context);
    }

    @Provides @Singleton
    OrderManager provideOrderManager(Context context) {
        return new OrderManager(context);
    }

    @Provides @Singleton
    AdministrationManager provideAdministrationManager(Context context) {
        return new AdministrationManager(context);
    }

    @Provides @Singleton
    SyncManager provideSyncManager(Context context) {
        return new SyncManager(context);
    }

    @Provides @Singleton
    ProfessionalManager provideProfessionalManager(Context context) {
        return new ProfessionalManager(context);
    }

    @Provides @Singleton
    SurveyManager provideSurveyManager(Context context) {
        return new SurveyManager(context);
    }

    @Provides @Singleton
    DictionaryManager provideDictionaryManager(Context context) {
        return new DictionaryManager(context);
    }

    @Provides @Singleton
    FaxBackManager provideFaxBackManager(Context context) {
        return new FaxBackManager(context);
    }

    @Provides @Singleton
    UserNotificationManager provideUserNotificationManager(Context context) {
        return new UserNotificationManager(context);
    }

    @Provides
    WizardStepFactory provideWizardStepFactory(Context context) {
        // Not annotated @Singleton, so each call builds a new factory; the Context passed in is
        // still the shared application.
        return new WizardStepFactory(context);
    }
}
