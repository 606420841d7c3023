/*
 * Lists the four managers an administration needs as package-visible injected fields; constructing
 * the object keeps the app-wide context and fills them at once.
 */
package com.dorrevik.pcs.manager.administration;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelperManager;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.dorrevik.pcs.manager.StockManager;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;

import javax.inject.Inject;

/**
 * Holds the collaborators for recording administrations; the graph builds it and sets them.
 */
public class AdministrationManager {

    @Inject
    StockManager stockManager;
    @Inject
    DueNowManager dueNowManager;
    @Inject
    ProfessionalManager professionalManager;
    @Inject
    DatabaseHelperManager databaseHelperManager;

    private Context context;

    public AdministrationManager(Context context) {
        // Keeping the application context instead of the one passed stops this object from holding
        // a screen's context alive.
        this.context = context.getApplicationContext();
        // The four injected fields stay null until this call fills them.
        PCSApplication.getComponent(context).inject(this);
    }
}
