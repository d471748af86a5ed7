/*
 * Immutable event carrying a single emoji string, set once at construction and only read
 * afterwards; a null argument is stored as given.
 */
package com.solrevik.button.eventbus.emoji;

public class BEEmojiPressed
{
    /**
     * Emoji that was pressed
     */
    private final String emoji;


    public BEEmojiPressed(String emoji)
    {
        this.emoji = emoji;
    }

    public String getEmoji()
    {
        return this.emoji;
    }

}
