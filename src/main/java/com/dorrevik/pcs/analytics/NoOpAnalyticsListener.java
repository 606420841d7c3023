/*
 * Implements AnalyticsListener by ignoring every call.
 */
package com.dorrevik.pcs.analytics;

import com.dorrevik.pcs.model.lookup.Organisation;
import com.dorrevik.pcs.model.lookup.Professional;

import java.util.Map;

public class NoOpAnalyticsListener implements AnalyticsListener {


    @Override
    public void logLogin(Professional professional, Organisation organisation) {
        //nothing
    }

    @Override
    public void logLogout() {
        //nothing
    }

    @Override
    public void flush() {
        // do nothing
    }

    /**
     * Because nothing here throws, `uploadEvents` with this listener deletes every stored event
     * after its empty replay.
     */
    @Override
    public void logEvent(String event) {
        // do nothing
    }

    @Override
    public void logEventWithData(String event, Map<String, Object> data) {
        // do nothing
    }
}
