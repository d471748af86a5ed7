/*
 * Gson model pairing a full-size "gif" rendition with a smaller "tinygif" one.
 */
package com.solrevik.button.stories.conversation.gif;

import com.google.gson.annotations.SerializedName;

public class MediaCollection {
    @SerializedName("gif")
    private GifFormat gif;

    @SerializedName("tinygif")
    private GifFormat tinyGif;

    public GifFormat getDefaultFormat() {
        return selectFormat(false);
    }

    /**
     * Picks tinygif when it is preferred and present, or when gif is missing; if both are missing
     * the result is null.
     */
    public GifFormat selectFormat(boolean perferTiny) {
        return (perferTiny && tinyGif != null) || gif == null ? tinyGif : gif;
    }
}
