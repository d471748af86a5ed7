/*
 * Request body for sending SMS invites. Jackson serializes it as rewardId, invitationText and an
 * invitees list, and it is built only through its Builder.
 */
package com.solvarel.mgm.invite.sms;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.solvarel.common.Preconditions;

import java.util.ArrayList;
import java.util.List;

public final class InviteRequest {

    @JsonProperty("rewardId")
    private final String mRewardId;

    @JsonProperty("invitationText")
    private final String mInvitationText;

    @JsonProperty("invitees")
    private final List<Invitee> mInvitees;

    public List<Invitee> getInvitees() {
        return mInvitees;
    }

    private InviteRequest(Builder builder) {
        mRewardId = builder.rewardId;
        mInvitationText = builder.invitationText;
        // The builder's list is kept by reference, so later addInvitee calls on the same builder
        // also change requests already built from it.
        mInvitees = builder.invitees;
    }

    public static final class Builder {
        private final String rewardId;
        private String invitationText;
        private List<Invitee> invitees;

        public Builder(String rewardId) {
            this.rewardId = rewardId;
        }

        public Builder withInvitationText(String invitationText) {
            this.invitationText = invitationText;
            return this;
        }

        public Builder addInvitee(String msisdn) {
            Preconditions.checkNotNull(msisdn);
            // The list is created with the first invitee, so a builder that never gets one keeps
            // invitees null.
            if (invitees == null)
                invitees = new ArrayList<>();

            invitees.add(new Invitee(msisdn));
            return this;
        }

        public InviteRequest build() {
            // build passes invitees and invitationText to checkNotNull but never checks rewardId.
            // Example: new Builder(id).withInvitationText(t) with no addInvitee call reaches build
            // with invitees null.
            Preconditions.checkNotNull(invitees);
            Preconditions.checkNotNull(invitationText);
            return new InviteRequest(this);
        }
    }
}
