package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

/*
 * Stand-in for ExoPlayer (no registry serves it): only the members the app calls. Media playback
 * is a device, so nothing is decoded or rendered.
 */
public final class HlsMediaSource implements MediaSource {
    private final Uri uri;

    public HlsMediaSource(Uri manifestUri, DataSource.Factory dataSourceFactory, Handler eventHandler,
            AdaptiveMediaSourceEventListener eventListener) {
        this.uri = manifestUri;
    }

    @Override public Uri getUri() {
        return uri;
    }
}
