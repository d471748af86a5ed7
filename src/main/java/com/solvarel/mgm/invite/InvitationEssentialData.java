package com.solvarel.mgm.invite;

/**
 * What a created invitation is made of: the server's invitation id, the reward id it was created
 * for, and the share link built from it.
 */
public class InvitationEssentialData {

    private final String invitationId;
    private final String rewardId;
    private final String link;

    public InvitationEssentialData(String invitationId, String rewardId, String link) {
        this.invitationId = invitationId;
        this.rewardId = rewardId;
        this.link = link;
    }

    public String getInvitationId() {
        return invitationId;
    }

    public String getRewardId() {
        return rewardId;
    }

    public String getLink() {
        return link;
    }

    @Override
    public String toString() {
        return "InvitationEssentialData{invitationId=" + invitationId + ", rewardId=" + rewardId + ", link=" + link + "}";
    }
}
