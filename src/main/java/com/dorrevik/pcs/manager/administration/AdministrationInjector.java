/*
 * Dagger members injector that fills the four dependency fields of an AdministrationManager from
 * providers supplied at construction. create is a static factory for the constructor.
 * injectMembers then pulls one value from each provider per call and assigns it straight to the
 * manager's fields, which must therefore be visible from this package. Whether repeated injections
 * share instances depends on the providers, not on this class.
 */
package com.dorrevik.pcs.manager.administration;

import com.dorrevik.pcs.database.DatabaseHelperManager;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.dorrevik.pcs.manager.StockManager;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AdministrationInjector implements MembersInjector<AdministrationManager> {
    private final Provider<StockManager> careHomeProvider;
    private final Provider<DueNowManager> dueNowManagerProvider;
    private final Provider<ProfessionalManager> uploadRequestProvider;
    private final Provider<DatabaseHelperManager> databaseProvider;

    public AdministrationInjector(Provider<StockManager> careHomeProvider, Provider<DueNowManager> dueNowManagerProvider, Provider<ProfessionalManager> uploadRequestProvider, Provider<DatabaseHelperManager> databaseProvider) {
        // These asserts only run when the JVM has assertions enabled; otherwise a null provider is
        // stored and fails later with NullPointerException in injectMembers.
        assert careHomeProvider != null;

        this.careHomeProvider = careHomeProvider;
        assert dueNowManagerProvider != null;

        this.dueNowManagerProvider = dueNowManagerProvider;
        assert uploadRequestProvider != null;

        this.uploadRequestProvider = uploadRequestProvider;
        assert databaseProvider != null;

        this.databaseProvider = databaseProvider;
    }

    @Override public void injectMembers(AdministrationManager instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Provider names do not match their types: careHomeProvider yields the StockManager
            // and uploadRequestProvider the ProfessionalManager.
            instance.stockManager = careHomeProvider.get();
            instance.dueNowManager = dueNowManagerProvider.get();
            instance.professionalManager = uploadRequestProvider.get();
            instance.databaseHelperManager = databaseProvider.get();
        }
    }

    public static MembersInjector<AdministrationManager> create(Provider<StockManager> careHomeProvider, Provider<DueNowManager> dueNowManagerProvider, Provider<ProfessionalManager> uploadRequestProvider, Provider<DatabaseHelperManager> databaseProvider) {
        return new AdministrationInjector(careHomeProvider, dueNowManagerProvider, uploadRequestProvider, databaseProvider);
    }
}
