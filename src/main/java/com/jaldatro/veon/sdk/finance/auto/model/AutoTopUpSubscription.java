/*
 * Immutable model of one subscription inside a subscription strategy, holding its id, name and
 * renewal date as plain strings. Only newInstance builds it, from a JSON tree node passed down by
 * SubscriptionStrategy.
 */
package com.jaldatro.veon.sdk.finance.auto.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

import static com.solvarel.common.Preconditions.checkNotBlank;

public final class AutoTopUpSubscription {

    private static final String ID = "id";
    private static final String NAME = "name";
    private static final String RENEWAL_DATE = "renewalDate";

    @JsonProperty(ID)
    private final String mId;
    @JsonProperty(NAME)
    private final String mName;
    @JsonProperty(RENEWAL_DATE)
    private final String mRenewalDate;

    private AutoTopUpSubscription(String id, String name, String renewalDate) {
        mId = id;
        mName = name;
        mRenewalDate = renewalDate;
    }

    public static AutoTopUpSubscription newInstance(JsonNode jsonNode) {
        checkNotBlank(jsonNode, "jsonNode");
        // Each child node passes checkNotBlank before asText reads it. The date stays raw text and
        // is not parsed, so its format is whatever the JSON sent.
        return new AutoTopUpSubscription(checkNotBlank(jsonNode.get(ID), "id").asText(),
                checkNotBlank(jsonNode.get(NAME), "name").asText(),
                checkNotBlank(jsonNode.get(RENEWAL_DATE), "renewalDate").asText());
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getRenewalDate() {
        return mRenewalDate;
    }
}
