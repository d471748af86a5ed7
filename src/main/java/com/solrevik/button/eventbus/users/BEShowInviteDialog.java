package com.solrevik.button.eventbus.users;

/**
 * Event is triggered to show the invite dialog for an internal contact
 */
public class BEShowInviteDialog
{
    private final long internalContactId;

    /**
     * Takes an internal contact id, unlike the invite events, which use seqs.
     */
    public BEShowInviteDialog(long internalContactId)
    {
        this.internalContactId = internalContactId;
    }

    public long getInternalContactId()
    {
        return internalContactId;
    }
}
