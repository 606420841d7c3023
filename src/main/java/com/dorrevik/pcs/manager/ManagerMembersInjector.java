package com.dorrevik.pcs.manager;

import a.a_2;
import com.dorrevik.pcs.analytics.AnalyticsLogger;
import com.dorrevik.pcs.database.DatabaseHelperManager;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.squareup.a.b_2;

import javax.a.c_2;

/**
 * Fills the injectable fields of a SyncManager from the six providers given at construction. Field
 * names on the providers do not match the types they supply; go by the generic type.
 */
public final class ManagerMembersInjector implements a_2<SyncManager> {

    private final c_2<DueNowManager>       medicationItemProvider;
    private final c_2<DictionaryManager>   scheduleProvider;
    private final c_2<PatientManager>      lookupProvider;
    private final c_2<b_2>                 eventBusProvider;
    private final c_2<AnalyticsLogger>     dataAccessProvider;
    private final c_2<DatabaseHelperManager>     databaseProvider;

    public ManagerMembersInjector(c_2<DueNowManager> medicationItemProvider,
                                  c_2<DictionaryManager> scheduleProvider,
                                  c_2<PatientManager> lookupProvider,
                                  c_2<b_2> eventBusProvider,
                                  c_2<AnalyticsLogger> dataAccessProvider,
                                  c_2<DatabaseHelperManager> databaseProvider
    ) {
        // Asserts only run with assertions enabled, so a null provider otherwise surfaces later as
        // a NullPointerException inside injectMembers.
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
        // Fails fast on a null target, before any provider is called.
        if (syncManager == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each provider's b() is called once per injection, in this order, and the result goes
        // straight into the matching SyncManager field.
        syncManager.dueNowManager = medicationItemProvider.b();
        syncManager.dictionaryManager = scheduleProvider.b();
        syncManager.patientManager = lookupProvider.b();
        syncManager.eventBus = eventBusProvider.b();
        syncManager.analyticsLogger = dataAccessProvider.b();
        syncManager.databaseHelperManager = databaseProvider.b();
    }

    /**
     * Static factory; equivalent to calling the constructor with the same six providers in the
     * same order.
     */
    public static a_2<SyncManager> create(c_2<DueNowManager> medicationItemProvider,
                                          c_2<DictionaryManager> scheduleProvider,
                                          c_2<PatientManager> lookupProvider,
                                          c_2<b_2> eventBusProvider,
                                          c_2<AnalyticsLogger> dataAccessProvider,
                                          c_2<DatabaseHelperManager> databaseProvider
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
