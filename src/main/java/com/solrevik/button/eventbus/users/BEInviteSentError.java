package com.solrevik.button.eventbus.users;

/**
 * Event is triggered when error occurs while sending invite
 */
public class BEInviteSentError extends BEInvite
{
    /**
     * Carries no error details, only the seq of the invited user.
     */
    public BEInviteSentError(String userId)
    {
        super(userId);
    }
}
