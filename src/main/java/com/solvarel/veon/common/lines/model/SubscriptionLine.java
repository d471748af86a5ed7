/*
 * Minimal JSON model of a subscription line, holding an id, a display name and a LineType. Jackson
 * reads it through a constructor that checks every argument before storing it, and toString prints
 * all three fields.
 */
package com.solvarel.veon.common.lines.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.solvarel.common.Preconditions;

/**
 * Basic subscription line.
 *
 */
public final class SubscriptionLine {

    @JsonProperty("id") private final String mId;
    @JsonProperty("name") private final String mName;
    @JsonProperty("type") private final LineType mType;

    @JsonCreator
    public SubscriptionLine(@JsonProperty("id") String id,
                            @JsonProperty("name") String name,
                            @JsonProperty("type") LineType type) {
        // Each argument goes through Preconditions.checkNotBlank, and the value it returns is what
        // gets stored. A failing check aborts construction, so deserializing that JSON fails.
        mId = Preconditions.checkNotBlank(id, "id");
        mName = Preconditions.checkNotBlank(name, "name");
        // An unrecognized type string arrives here as UNKNOWN, not null, because
        // LineType.fromValue maps it that way.
        mType = Preconditions.checkNotBlank(type, "type");
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public LineType getType() {
        return mType;
    }

    @Override
    public String toString() {
        // The type prints as its lower-case string through LineType.toString.
        return "SubscriptionLine{" +
                "mId='" + mId + '\'' +
                ", mName='" + mName + '\'' +
                ", mType=" + mType +
                '}';
    }
}
