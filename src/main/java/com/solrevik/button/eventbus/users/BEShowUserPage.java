package com.solrevik.button.eventbus.users;

/**
 * Event is fired when it is requested to navigate to specific user page
 *
 */
public class BEShowUserPage
{
    /**
     * Seq of the user that should be displayed
     */

    private final String seq;


    /**
     * Identifies the user by seq, not by a numeric id like the contact events.
     */
    public BEShowUserPage(String seq)
    {
        this.seq = seq;
    }

    public String getSeq()
    {
        return this.seq;
    }
}
