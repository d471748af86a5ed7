/*
 * Immutable snapshot of a playback position and the track duration, both in milliseconds as
 * ExoAudioPlayer fills them from ExoPlayer.
 */
package com.solvarel.partners.audio;

/* package */ class PlaybackProgress {

    private final long position;
    private final long duration;

    PlaybackProgress(long position, long duration) {
        this.position = position;
        this.duration = duration;
    }

    long getPosition() {
        return position;
    }

    long getDuration() {
        return duration;
    }
}
