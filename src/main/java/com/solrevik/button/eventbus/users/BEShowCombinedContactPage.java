package com.solrevik.button.eventbus.users;

/**
 * Event to fire to switch to combined contact page
 */
public class BEShowCombinedContactPage
{
    private final Long id;

    public BEShowCombinedContactPage(Long id)
    {
        this.id = id;
    }

    /**
     * Unboxes the Long, so a null id throws NullPointerException here.
     */
    public long getId()
    {
        return id;
    }
}
