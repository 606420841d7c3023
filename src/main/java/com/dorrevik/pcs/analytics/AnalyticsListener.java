/*
 * Receives analytics events from AnalyticsLogger, including stored events replayed by
 * `uploadEvents`; NoOpAnalyticsListener ignores every call.
 */
package com.dorrevik.pcs.analytics;

import com.dorrevik.pcs.model.lookup.Organisation;
import com.dorrevik.pcs.model.lookup.Professional;

import java.util.Map;

public interface AnalyticsListener {
    void logLogin(Professional professional, Organisation organisation);
    void logLogout();
    void flush();

    void logEvent(String event);
    void logEventWithData(String event, Map<String, Object> data);
}
