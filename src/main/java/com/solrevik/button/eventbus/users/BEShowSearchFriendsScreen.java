package com.solrevik.button.eventbus.users;

/**
 * Show search friends screen event
 */
public class BEShowSearchFriendsScreen
{
    /**
     * A navigation request with no payload; the event type alone is enough.
     */
    public BEShowSearchFriendsScreen()
    {

    }
}
