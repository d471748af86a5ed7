package com.solrevik.button.eventbus.users;

/**
 * Event is triggered when an invite is declined
 */
public class BEInviteDecline extends BEInvite
{
    /**
     * Has the same payload as accept; only the event class tells them apart.
     */
    public BEInviteDecline(String userId)
    {
        super(userId);
    }
}
