/*
 * One SMS recipient, serialized as its msisdn plus a status field that getStatus reports as sent
 * for every instance.
 */
package com.solvarel.mgm.invite.sms;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.solvarel.common.Preconditions;

public class Invitee {

    @JsonProperty("msisdn")
    private final String mMsisdn;

    public Invitee(String msisdn) {
        mMsisdn = Preconditions.checkNotNull(msisdn);
    }

    @JsonProperty("status")
    public String getStatus() {
        return "sent";
    }
}
