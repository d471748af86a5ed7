/*
 * Immutable Jackson model for a start and end timestamp that copies each Date on the way in and
 * the end Date on the way out, so callers cannot change the stored instants.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public final class DateRange {

    @JsonProperty("startDateTime")
    private final Date mStartDateTime;

    @JsonProperty("endDateTime")
    private final Date mEndDateTime;

    @JsonCreator
    public DateRange(@JsonProperty("startDateTime") Date startDateTime,
        @JsonProperty("endDateTime") Date endDateTime) {
        // Null stays null; only non-null dates are copied.
        mStartDateTime = startDateTime == null ? null : new Date(startDateTime.getTime());
        mEndDateTime = endDateTime == null ? null : new Date(endDateTime.getTime());
    }

    public Date getEndDateTime() {
        return mEndDateTime == null ? null : new Date(mEndDateTime.getTime());
    }
}
