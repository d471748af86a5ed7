package com.solrevik.button.eventbus.users;

/**
 * This event is produced when user tries to do something with his avatar (pictures)
 */
public class BEChooseDeleteAvatar
{
    /**
     * Carries no data, so subscribers get no picture or user reference.
     */
    public BEChooseDeleteAvatar()
    {

    }
}
