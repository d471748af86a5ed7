package com.google.android.exoplayer2.source;

import android.net.Uri;

/*
 * Stand-in for ExoPlayer (no registry serves it): only the members the app calls. Media playback
 * is a device, so nothing is decoded or rendered.
 */
public interface MediaSource {
    /** The stand-in's own accessor: the uri the source plays (null for a concatenation). */
    Uri getUri();
}
