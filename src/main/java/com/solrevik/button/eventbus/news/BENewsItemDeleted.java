/*
 * Carries one news item id, exposed both as a public field and through the getter.
 */
package com.solrevik.button.eventbus.news;

public class BENewsItemDeleted
{
    public long id;

    public BENewsItemDeleted(long id)
    {
        this.id = id;
    }

    public long getId()
    {
        return id;
    }
}
