/*
 * Implements the control commands by calling the matching PlaybackQueue methods: play goes to
 * playTrack, pause to pause, previous to skipToPrevious and next to skipToNext. It makes no checks
 * of its own, so a null track reaches playTrack unchanged.
 */
package ru.brivarix.feed_sdk.player.service;

import android.support.annotation.NonNull;

import ru.brivarix.feed_sdk.player.model.Track;
import ru.brivarix.feed_sdk.player.playback.PlaybackQueue;

public class PlaybackControlsAdapter implements PlaybackControls.ControlListener {

    private final PlaybackQueue player;

    public PlaybackControlsAdapter(@NonNull PlaybackQueue player) {

        this.player = player;
    }

    @Override
    public void play(Track track) {
        player.playTrack(track);
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void previous() {
        player.skipToPrevious();
    }

    @Override
    public void next() {
        player.skipToNext();
    }
}
