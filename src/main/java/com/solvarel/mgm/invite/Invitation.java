/*
 * Jackson fills the private invitation id field from the JSON key invitationId, and the getter
 * returns it unchanged.
 */
package com.solvarel.mgm.invite;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Invitation
 */
public class Invitation {

    @JsonProperty("invitationId")
    private String mInvitationId;

    public String getInvitationId() {
        return mInvitationId;
    }
}
