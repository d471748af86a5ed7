/*
 * Jackson builds this immutable request through the annotated constructor, reading the JSON keys
 * MSISDN and countOfContacts; only the msisdn value has a getter.
 */
package com.solvarel.mgm.contacts;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ContactCountRequest {

    private final String msisdn;
    private final Integer contactCount;

    @JsonCreator
    public ContactCountRequest(@JsonProperty("MSISDN") String msisdn,
                               @JsonProperty("countOfContacts") Integer contactCount) {
        this.msisdn = msisdn;
        this.contactCount = contactCount;
    }

    public String getMsisdn() {
        return msisdn;
    }
}
