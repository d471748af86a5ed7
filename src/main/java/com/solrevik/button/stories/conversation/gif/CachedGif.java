/*
 * Holds a decoded GIF drawable together with the search item it came from and a scale factor, all
 * fixed by the constructor and only read afterwards.
 */
package com.solrevik.button.stories.conversation.gif;

import pl.droidsonroids.gif.GifDrawable;

public class CachedGif {
    private GifDrawable drawable;
    private GifItem media;
    private float scale;

    public CachedGif(GifItem media, GifDrawable drawable, float scale) {
        this.drawable = drawable;
        this.media = media;
        this.scale = scale;
    }

    public GifDrawable getDrawable() {
        return drawable;
    }

    public GifItem getMedia() {
        return media;
    }

    public float getScale() {
        return scale;
    }
}
