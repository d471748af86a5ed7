package com.solrevik.button.eventbus.users;

/**
 * Event is triggered when error occurs accepting or
 * declining invite of some user
 */
public class BEInviteError extends BEInvite
{
    /**
     * Does not say whether accepting or declining failed; only the seq is kept.
     */
    public BEInviteError(String userId)
    {
        super(userId);
    }
}
