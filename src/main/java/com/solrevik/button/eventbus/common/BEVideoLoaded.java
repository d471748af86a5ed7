/*
 * Event holding a primitive media id. A null Long argument becomes -1, so unboxing never sees
 * null.
 */
package com.solrevik.button.eventbus.common;

public class BEVideoLoaded {

    private final long mediaId;

    public BEVideoLoaded(Long mediaId) {
        if (mediaId == null) {
            this.mediaId = -1L;
        } else {
            this.mediaId = mediaId;
        }
    }

    public long getMediaId() {
        return mediaId;
    }
}
