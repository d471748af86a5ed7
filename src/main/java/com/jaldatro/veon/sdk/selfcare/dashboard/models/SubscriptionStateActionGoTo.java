/*
 * Maps the JSON strings "Offers" and "TopUp" to constants and back through one static lookup
 * table.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.HashMap;
import java.util.Map;

public enum SubscriptionStateActionGoTo {
    OFFERS, TOP_UP;


    private static final Map<String, SubscriptionStateActionGoTo> valueLookup = new HashMap<String, SubscriptionStateActionGoTo>();

    static {
        valueLookup.put("Offers", OFFERS);
        valueLookup.put("TopUp", TOP_UP);
    }

    @JsonCreator
    public static SubscriptionStateActionGoTo forValue(String value) {
        // Exact, case-sensitive map lookup: "TopUp" gives TOP_UP, while "topup" or an unknown
        // string gives null.
        return valueLookup.get(value);
    }

    @JsonValue
    public String toValue() {
        // Scans the table in reverse of forValue; a constant added without a table entry would be
        // written as null.
        for (Map.Entry<String, SubscriptionStateActionGoTo> entry : valueLookup.entrySet()) {
            if (entry.getValue() == this)
                return entry.getKey();
        }

        return null;
    }
}
