package com.solvarel.partners.audio;

import com.google.android.exoplayer2.q;

/**
 * Empty defaults, so subclasses only handle errors and the end of playback.
 */
abstract class PlayerEventListener implements com.google.android.exoplayer2.e.a_2 {

    @Override public void a(boolean isLoading) {

    }

    @Override public void a() {

    }

    @Override
    public void a(boolean playWhenReady, int playbackState) {
        // state 4: playback has reached the end
        if (playbackState == 4) {
            onPlaybackEnded();
        }
    }

    /**
     * Fires on every report of state 4, whatever playWhenReady is, so it may run more than once.
     */
    abstract void onPlaybackEnded();

    @Override
    public void a(com.google.android.exoplayer2.k playbackParameters) {

    }

    @Override public void a(q timeline, Object manifest) {

    }

    @Override public void a(com.google.android.exoplayer2.source.n trackGroups,
                            com.google.android.exoplayer2.b.g trackSelections) {

    }
}
