package com.google.android.exoplayer2.upstream;

/*
 * Stand-in for ExoPlayer (no registry serves it): only the members the app calls. Media playback
 * is a device, so nothing is decoded or rendered.
 */
public interface TransferListener<S> {
}
