package com.solrevik.button.eventbus.users;

/**
 * This event is produced when user tries to do something with his cover (pictures)
 */
public class BEChooseDeleteCover
{
    /**
     * Carries no data, so no picture or user reference is attached.
     */
    public BEChooseDeleteCover()
    {

    }
}
