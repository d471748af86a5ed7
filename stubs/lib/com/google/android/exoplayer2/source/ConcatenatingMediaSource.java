package com.google.android.exoplayer2.source;

import android.net.Uri;

/*
 * Stand-in for ExoPlayer (no registry serves it): only the members the app calls. Media playback
 * is a device, so nothing is decoded or rendered.
 */
public final class ConcatenatingMediaSource implements MediaSource {
    private final MediaSource[] mediaSources;

    public ConcatenatingMediaSource(MediaSource... mediaSources) {
        this.mediaSources = mediaSources;
    }

    @Override public Uri getUri() {
        return mediaSources.length > 0 ? mediaSources[0].getUri() : null;
    }
}
