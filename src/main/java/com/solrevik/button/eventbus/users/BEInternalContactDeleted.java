package com.solrevik.button.eventbus.users;

/**
 * Event is fired when some contact is successfully disassociated
 */
public class BEInternalContactDeleted
{
    /**
     * Id of internal contact disassociated from
     */
    private final long id;

    /**
     * The id is a primitive long, so it can never be null.
     */
    public BEInternalContactDeleted(long id)
    {
        this.id = id;
    }

    public long getId()
    {
        return id;
    }


}
