/*
 * Serializes as a JSON object whose status key holds accepted, the field's default, since nothing
 * here sets it.
 */
package com.solvarel.mgm.invite;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Invite status
 */
public final class InvitationStatus {

    @SuppressWarnings("unused")
    @JsonProperty("status")
    private String mStatus = "accepted";

}
