package com.solrevik.button.eventbus.users;

/**
 * Event is fired when assistance is added or removed
 */
public class BEAssistanceChanged
{
    /**
     * True when assistance was added, false when it was removed.
     */
    private final boolean added;

    public BEAssistanceChanged(boolean added)
    {
        this.added = added;
    }

    public boolean isAdded()
    {
        return added;
    }
}
