package com.solrevik.button.emoji.emoji;

import java.io.Serializable;

/**
 * One emoji of the keyboard tables: its text form, "[name]", which EmojiSpanHelper draws with the
 * drawable custom_smile_name.
 */
public class Emojicon implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public static Emojicon fromText(String text) {
        return new Emojicon(text);
    }

    public String getEmoji() {
        return emoji;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Emojicon && emoji.equals(((Emojicon) o).emoji);
    }

    @Override
    public int hashCode() {
        return emoji.hashCode();
    }
}
