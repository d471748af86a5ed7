/*
 * Carries no data; the event's type alone is the whole message.
 */
package com.solrevik.button.eventbus.emoji;

public class BEAdditionalKeyboardClosed
{
    /**
     * Keyboard close event
     */
    public BEAdditionalKeyboardClosed()
    {
    }
}
