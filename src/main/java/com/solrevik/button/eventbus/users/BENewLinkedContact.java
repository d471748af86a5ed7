package com.solrevik.button.eventbus.users;

/**
 * Event is fired when a new internal contact is linked
 */
public class BENewLinkedContact
{
    /**
     * Id of the new associated internal contact
     */

    private final long internalId;


    /**
     * The id is a primitive long, so a missing contact cannot be signaled as null.
     */
    public BENewLinkedContact(long internalId)
    {
        this.internalId = internalId;
    }

    public long getInternalId()
    {
        return this.internalId;
    }
}
