/*
 * Holds the payload of one analytics event: which kind it is, and the fields that kind uses.
 * AnalyticsLogger fills it in and stores it, and later reads it back to replay the event.
 */
package com.dorrevik.pcs.analytics;

import com.dorrevik.pcs.model.lookup.Organisation;
import com.dorrevik.pcs.model.lookup.Professional;

import java.util.Map;

public class AnalyticsData {
    /**
     * Which fields are set depends on `type`. `LOGIN_USER` sets `professional` and `organisation`,
     * `LOG_EVENT` sets `eventName`, `LOG_EVENT_WITH_DATA` sets `eventName` and `data`, and
     * `LOGOUT_USER` sets only `type`; the rest stay null.
     */
    private EventType type;
    private Professional professional;
    private Organisation organisation;
    private String eventName;
    private Map<String, Object> data;

    public EventType getType() {
        return type;
    }

    public Professional getProfessional() {
        return professional;
    }

    public Organisation getOrganisation() {
        return organisation;
    }

    public String getEventName() {
        return eventName;
    }

    public Map<String, Object> getData() {
        return data;
    }


    public void setType(EventType type) {
        this.type = type;
    }

    public void setProfessional(Professional professional) {
        this.professional = professional;
    }

    public void setOrganisation(Organisation organisation) {
        this.organisation = organisation;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }


    /**
     * `uploadEvents` switches on these values. A new value falls to its default branch, and that
     * event is deleted without being forwarded.
     */
    public enum EventType {
        LOG_EVENT,
        LOG_EVENT_WITH_DATA,
        LOGIN_USER,
        LOGOUT_USER
    }
}
