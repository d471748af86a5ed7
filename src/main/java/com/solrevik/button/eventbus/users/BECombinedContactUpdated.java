package com.solrevik.button.eventbus.users;

/**
 * This event is produced when user's combined contact is updated
 */
public class BECombinedContactUpdated
{
    /**
     * Only the combined contact's id is carried, not its contents.
     */
    private final long id;

    public BECombinedContactUpdated(long id)
    {
        this.id = id;
    }

    public long getId()
    {
        return id;
    }
}
