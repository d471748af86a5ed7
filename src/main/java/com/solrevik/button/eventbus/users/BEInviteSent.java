package com.solrevik.button.eventbus.users;

/**
 * Event is triggered when an invite is sent
 */
public class BEInviteSent extends BEInvite
{
    /**
     * Subscribers tell sent apart from sent-error only by the event class.
     */
    public BEInviteSent(String userId)
    {
        super(userId);
    }
}
