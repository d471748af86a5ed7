/*
 * Immutable pair of whether audio is playing and which track it concerns; the track is null after
 * a stop.
 */
package com.solvarel.partners.audio;

/* package */ class PlaybackState2 {

    private final boolean playing;
    private final PlaylistTrack track;

    PlaybackState2(boolean playing, PlaylistTrack track) {
        this.playing = playing;
        this.track = track;
    }

    boolean getPlaying() {
        return playing;
    }

    PlaylistTrack getTrack() {
        return track;
    }
}
