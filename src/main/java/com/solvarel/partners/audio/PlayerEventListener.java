/*
 * Gives ExoPlayer's event listener empty bodies for most callbacks and turns the ended state into
 * one abstract onPlaybackEnded hook, so subclasses implement only what they need. onPlayerError is
 * not implemented here, so each concrete subclass must supply it.
 */
package com.solvarel.partners.audio;

import com.google.android.exoplayer2.Timeline;

abstract class PlayerEventListener implements com.google.android.exoplayer2.ExoPlayer.EventListener {

    @Override public void onLoadingChanged(boolean isLoading) {

    }

    @Override public void onPositionDiscontinuity() {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // state 4: playback has reached the end
        if (playbackState == 4) {
            // This fires on every state-change callback while the state is ended, including
            // callbacks caused only by a playWhenReady change.
            onPlaybackEnded();
        }
    }

    abstract void onPlaybackEnded();

    @Override
    public void onPlaybackParametersChanged(com.google.android.exoplayer2.PlaybackParameters playbackParameters) {

    }

    @Override public void onTimelineChanged(Timeline timeline, Object manifest) {

    }

    @Override public void onTracksChanged(com.google.android.exoplayer2.source.TrackGroupArray trackGroups,
                            com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {

    }
}
