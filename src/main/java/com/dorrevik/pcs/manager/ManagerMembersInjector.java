/*
 * Fills the six collaborator fields of a SyncManager from providers passed in at construction. The
 * static create method builds the same object as the constructor. Each injectMembers call asks
 * every provider for an instance and writes it straight into the target's fields, so those fields
 * must be visible from this package. Providers are matched to fields by position, so the argument
 * order of the constructor and create must stay in step.
 */
package com.dorrevik.pcs.manager;

import dagger.MembersInjector;
import com.dorrevik.pcs.analytics.AnalyticsLogger;
import com.dorrevik.pcs.database.DatabaseHelperManager;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.squareup.otto.Bus;

import javax.inject.Provider;

public final class ManagerMembersInjector implements MembersInjector<SyncManager> {

    /**
     * Field names don't match what they supply: this feeds dueNowManager, scheduleProvider feeds
     * dictionaryManager, lookupProvider feeds patientManager and dataAccessProvider feeds
     * analyticsLogger.
     */
    private final Provider<DueNowManager>       medicationItemProvider;
    private final Provider<DictionaryManager>   scheduleProvider;
    private final Provider<PatientManager>      lookupProvider;
    private final Provider<Bus>                 eventBusProvider;
    private final Provider<AnalyticsLogger>     dataAccessProvider;
    private final Provider<DatabaseHelperManager>     databaseProvider;

    public ManagerMembersInjector(Provider<DueNowManager> medicationItemProvider,
                                  Provider<DictionaryManager> scheduleProvider,
                                  Provider<PatientManager> lookupProvider,
                                  Provider<Bus> eventBusProvider,
                                  Provider<AnalyticsLogger> dataAccessProvider,
                                  Provider<DatabaseHelperManager> databaseProvider
    ) {
        // These checks run only when assertions are enabled; otherwise a null provider is accepted
        // here and fails later with a NullPointerException when injectMembers calls get on it.
        assert medicationItemProvider != null;
        this.medicationItemProvider = medicationItemProvider;
        assert scheduleProvider != null;
        this.scheduleProvider = scheduleProvider;
        assert lookupProvider != null;
        this.lookupProvider = lookupProvider;
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
        assert dataAccessProvider != null;
        this.dataAccessProvider = dataAccessProvider;
        assert databaseProvider != null;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public void injectMembers(SyncManager syncManager) {
        // Rejecting null up front gives a clear message instead of a failure on the first field
        // write.
        if (syncManager == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // get is called again on every injection, so whether two SyncManagers share an instance
        // depends on each provider.
        syncManager.dueNowManager = medicationItemProvider.get();
        syncManager.dictionaryManager = scheduleProvider.get();
        syncManager.patientManager = lookupProvider.get();
        syncManager.eventBus = eventBusProvider.get();
        syncManager.analyticsLogger = dataAccessProvider.get();
        syncManager.databaseHelperManager = databaseProvider.get();
    }

    public static MembersInjector<SyncManager> create(Provider<DueNowManager> medicationItemProvider,
                                          Provider<DictionaryManager> scheduleProvider,
                                          Provider<PatientManager> lookupProvider,
                                          Provider<Bus> eventBusProvider,
                                          Provider<AnalyticsLogger> dataAccessProvider,
                                          Provider<DatabaseHelperManager> databaseProvider
    ) {
        return new ManagerMembersInjector(medicationItemProvider,
                scheduleProvider,
                lookupProvider,
                eventBusProvider,
                dataAccessProvider,
                databaseProvider
        );
    }

}
