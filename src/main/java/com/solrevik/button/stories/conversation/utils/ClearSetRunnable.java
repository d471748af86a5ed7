/*
 * Wraps clearing a set in a Runnable so MessageStatusUpdater can post it to the main handler and
 * clear its pending set on that thread.
 */
package com.solrevik.button.stories.conversation.utils;

import java.util.HashSet;

final class ClearSetRunnable implements Runnable
{
    private final HashSet conversations;

    private ClearSetRunnable(HashSet conversations)
    {
        this.conversations = conversations;
    }

    static Runnable create(HashSet conversations)
    {
        return new ClearSetRunnable(conversations);
    }

    @Override
    public void run()
    {
        conversations.clear();
    }
}
