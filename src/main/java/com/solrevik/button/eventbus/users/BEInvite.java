package com.solrevik.button.eventbus.users;

/**
 * This is a base class for Invite events
 */
abstract class BEInvite
{

    /**
     * Seq of the user that was invited
     */
    private final String seq;

    /**
     * Package-private, so only subclasses in this package can create invite events.
     */
    BEInvite(String seq)
    {
        this.seq = seq;
    }

    public String getSeq()
    {
        return this.seq;
    }

}
