/*
 * Records analytics events in a local store first and passes them to the injected
 * AnalyticsListener later. Each `log*` method wraps its arguments in AnalyticsData inside an
 * AnalyticsEvent and saves it through AnalyticsEventDao. `uploadEvents` then reads every stored
 * event, sends it to the listener by type and deletes it.
 */
package com.dorrevik.pcs.analytics;

import android.util.Log;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.dao3.AnalyticsEventDao;
import com.dorrevik.pcs.model.lookup.Organisation;
import com.dorrevik.pcs.model.lookup.Professional;
import com.dorrevik.pcs.model.transactional.AnalyticsEvent;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class AnalyticsLogger {
    @Inject
    AnalyticsListener listener;

    /**
     * This is the local queue shared by the `log*` methods, which insert into it, and
     * `uploadEvents`, which reads and deletes.
     */
    private AnalyticsEventDao eventStore;

    /**
     * Injection must run before any method that uses `listener`. The event store is created with
     * `new` here rather than injected.
     */
    public AnalyticsLogger(PCSApplication application) {
        PCSApplication.getComponent(application).inject(this);
        eventStore = new AnalyticsEventDao(application);
    }

    public void logLogin(Professional professional, Organisation organisation) {
        AnalyticsData data = new AnalyticsData();
        data.setType(AnalyticsData.EventType.LOGIN_USER);
        data.setProfessional(professional);
        data.setOrganisation(organisation);
        AnalyticsEvent event = new AnalyticsEvent();
        event.setAnaylticsData(data);

        saveEvent(event);
        // Login is the only event that is also passed straight to the listener, besides being
        // stored.
        listener.logLogin(professional, organisation);
    }

    public void logLogout() {
        AnalyticsData data = new AnalyticsData();
        data.setType(AnalyticsData.EventType.LOGOUT_USER);
        AnalyticsEvent event = new AnalyticsEvent();
        event.setAnaylticsData(data);

        saveEvent(event);
    }

    /**
     * This only forwards to the listener; it does not upload or clear stored events.
     */
    public void flush() {
        listener.flush();
    }

    public void logEvent(String type) {
        AnalyticsData data = new AnalyticsData();
        data.setType(AnalyticsData.EventType.LOG_EVENT);
        data.setEventName(type);
        AnalyticsEvent event = new AnalyticsEvent();
        event.setAnaylticsData(data);

        saveEvent(event);
    }

    public void logEventWithData(String type, Map<String, Object> map) {
        AnalyticsData data = new AnalyticsData();
        data.setType(AnalyticsData.EventType.LOG_EVENT_WITH_DATA);
        data.setEventName(type);
        data.setData(map);
        AnalyticsEvent event = new AnalyticsEvent();
        event.setAnaylticsData(data);

        saveEvent(event);
    }

    /**
     * A failed insert is logged under "CareApp" and swallowed, so the caller is not told and that
     * event is never uploaded.
     */
    private void saveEvent(AnalyticsEvent event) {
        try {
            eventStore.insert(event);
        } catch (Exception e) {
            Log.e("CareApp", "Failed to add analytics event", e);
        }
    }

    /**
     * An event is deleted only after its listener call returns. If the listener throws, the delete
     * is skipped, the event stays for the next run, and the loop continues. For example, with
     * three stored events where the second throws, the first and third are deleted and the second
     * remains. Events whose data or type is null are deleted without being forwarded. A null list
     * does nothing.
     */
    public void uploadEvents() {
        List<AnalyticsEvent> events = eventStore.findAll();
        if (events != null) {
            for (AnalyticsEvent event : events) {
                try {
                    AnalyticsData data = event.getAnaylticsData();
                    if (data != null && data.getType() != null) {
                        switch (data.getType()) {
                            case LOGIN_USER:
                                listener.logLogin(data.getProfessional(), data.getOrganisation());
                                break;
                            case LOGOUT_USER:
                                listener.logLogout();
                                break;
                            case LOG_EVENT:
                                listener.logEvent(data.getEventName());
                                break;
                            case LOG_EVENT_WITH_DATA:
                                listener.logEventWithData(data.getEventName(), data.getData());
                                break;
                            default:
                                break;
                        }
                    }
                    eventStore.delete(event);
                } catch (Exception e) {
                    Log.e("CareApp", "Failed to upload analytics event", e);
                }
            }
        }
    }
}
