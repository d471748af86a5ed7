package com.solrevik.button.eventbus.users;

/**
 * Event is triggered when a friend is selected for deletion
 */
public class BEDeleteFriendSelected
{

    /**
     * ID of the internal contact that user wants to delete
     */
    private final long id;

    /**
     * Only records the selection; creating this event deletes nothing by itself.
     */
    public BEDeleteFriendSelected(long id)
    {
        this.id = id;
    }

    public long getId()
    {
        return id;
    }
}
