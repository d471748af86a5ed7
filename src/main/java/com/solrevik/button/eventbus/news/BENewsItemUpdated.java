/*
 * Carries one news item id, exposed both as a public field and through the getter.
 */
package com.solrevik.button.eventbus.news;

public class BENewsItemUpdated
{
    public long id;

    public BENewsItemUpdated(long id)
    {
        this.id = id;
    }

    public long getId()
    {
        return id;
    }
}
