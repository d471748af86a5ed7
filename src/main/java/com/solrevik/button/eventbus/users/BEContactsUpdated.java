package com.solrevik.button.eventbus.users;

/**
 * This event is produced when contacts are updated
 */
public class BEContactsUpdated
{
    /**
     * Has no payload, so subscribers cannot tell which contacts changed.
     */
    public BEContactsUpdated()
    {

    }
}
