package com.dorrevik.pcs;

import android.app.Application;
import android.content.Context;

/**
 * The application: builds the injection graph once at start and hands it to every class that
 * injects itself.
 */
public class PCSApplication extends Application {

    private ApplicationComponent component;

    @Override
    public void onCreate() {
        super.onCreate();
        // Every class that injects itself reads this field through getComponent, which returns
        // null until this assignment has run.
        component = ApplicationComponent.ComponentFactory.create(this);
    }

    /**
     * The graph of the application the context belongs to; any context of the app will do.
     */
    public static ApplicationComponent getComponent(Context context) {
        return ((PCSApplication) context.getApplicationContext()).component;
    }
}
