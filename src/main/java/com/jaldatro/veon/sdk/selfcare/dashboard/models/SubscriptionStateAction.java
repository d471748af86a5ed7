/*
 * Action attached to a subscription state, built by Jackson from the caption, offerId and goto
 * keys. caption and goTo must pass checkNotBlank; offerId may be null.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import static com.jaldatro.common.checks.Preconditions.checkNotBlank;

public class SubscriptionStateAction {
    @JsonProperty("caption") private final String mCaption;
    @JsonProperty("offerId") private final String mOfferId;
    @JsonProperty("goto") private final SubscriptionStateActionGoTo mGoTo;

    @JsonCreator
    public SubscriptionStateAction(@JsonProperty("caption") String caption,
                                   @JsonProperty("offerId") String offerId,
                                   @JsonProperty("goto") SubscriptionStateActionGoTo goTo) {
        mCaption = (String) checkNotBlank((Object) caption, "caption");
        mOfferId = offerId;
        // goTo arrives through SubscriptionStateActionGoTo.forValue, which gives null for any
        // string other than "Offers" or "TopUp", so such input reaches checkNotBlank as null.
        mGoTo = checkNotBlank(goTo, "goTo");
    }

    public String getCaption() {
        return mCaption;
    }

    public String getOfferId() {
        return mOfferId;
    }

    public SubscriptionStateActionGoTo getGoTo() {
        return mGoTo;
    }
}
