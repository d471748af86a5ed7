package com.solrevik.button.eventbus.users;

/**
 * Event is triggered when an invite is accepted
 */
public class BEInviteAccept extends BEInvite
{
    /**
     * The userId argument is stored as the seq returned by getSeq().
     */
    public BEInviteAccept(String userId)
    {
        super(userId);
    }
}
