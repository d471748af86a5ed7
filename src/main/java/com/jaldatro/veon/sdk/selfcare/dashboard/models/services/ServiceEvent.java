/*
 * Immutable JSON model for an event on a service: its type and its date. The date is kept as the
 * raw string from the JSON and is not parsed, so callers must format or parse it themselves.
 * Neither field is checked, and either may be null.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.models.services;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class ServiceEvent {

    @JsonProperty("date")
    private final String mDate;

    @JsonProperty("eventType")
    private final EventType mEventType;

    @JsonCreator
    public ServiceEvent(@JsonProperty("date") String date, @JsonProperty("eventType") EventType eventType) {
        mDate = date;
        mEventType = eventType;
    }

    public String getDate() {
        return mDate;
    }

    public EventType getEventType() {
        return mEventType;
    }
}
