/*
 * Carries out client requests, decoded by MusicService.IncomingHandler, against the service, its
 * PlaybackQueue and PlaybackControls. Connects and disconnects edit the service's client map. A
 * state request or a new connection sends the current PlaybackState to all clients. Play-or-pause
 * either toggles the current track or switches tracks, and a playlist replaces the queue's tracks.
 */
package ru.brivarix.feed_sdk.player.service;

import timber.log.Timber;
import android.os.Bundle;
import android.os.Messenger;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.brivarix.feed_sdk.player.model.Track;
import ru.brivarix.feed_sdk.player.playback.PlaybackQueue;
import ru.brivarix.feed_sdk.player.playback.PlaybackState;
import ru.brivarix.feed_sdk.utils.LogTagUtils;

public class ServiceClientCallback implements MusicService.ClientCallback {

    private static final String logTag = LogTagUtils.buildClassTag("Music.",
            ServiceClientCallback.class);

    private final MusicService service;
    private final PlaybackQueue player;
    private final PlaybackControls controls;

    public ServiceClientCallback(@NonNull MusicService service,
                                 @NonNull PlaybackQueue player,
                                 @NonNull PlaybackControls controls) {
        this.service = service;
        this.player = player;
        this.controls = controls;
    }

    @Override
    public void onClientConnected(String clientId, Messenger messenger) {
        Timber.tag(logTag).d(
                "onClientConnected() called with: clientId = [" + clientId + "]");

        // A connect both registers the messenger and sends the current state, so the new client
        // starts in sync. Every other client gets the same state again, and the idle timer
        // restarts.
        service.addClient(clientId, messenger);
        PlaybackState state = player.getPlaybackState();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ru.brivarix.feed_sdk.player.messages.extra.playbackstate", state);
        service.sendToClients(101, bundle);
        service.resetDelayedStop();
    }

    @Override
    public void onClientDisconnected(String clientId) {
        Timber.tag(logTag).d(
                "onClientDisconnected() called with: clientId = [" + clientId + "]");
        service.removeClient(clientId);
    }

    @Override
    public void onCustomAction(String action) {
        Timber.tag(logTag).d(
                "onCustomAction() called with: action = [" + action + "]");

        if (action == null) {
            return;
        }
        switch (action) {
            // Only the request-playback-state action is handled; other actions, and null, are
            // logged and ignored.
            case "ru.brivarix.feed_sdk.player.messages.action.request_playback_state":
                PlaybackState state = player.getPlaybackState();
                Bundle bundle = new Bundle();
                bundle.putParcelable("ru.brivarix.feed_sdk.player.messages.extra.playbackstate", state);
                service.sendToClients(101, bundle);
                break;
        }
    }

    @Override
    public void onPlayOrPause(@Nullable Track track) {

        Timber.tag(logTag).d(
                "onPlayOrPause() called with: trackId = [" + track + "]");

        PlaybackState state = player.getPlaybackState();

        Track currentTrack = state.getTrack();

        // Toggle playback if the track is the same
        if (currentTrack != null && track != null && currentTrack.equals(track)) {
            // For the same track, buffering or playing pauses it, while paused, idle or stopped
            // resumes it; any other state leaves playback alone. For example, tapping track A
            // while A plays pauses it, and tapping A again plays it.
            if (state.isBuffering() || state.isPlaying()) {
                controls.pause();
            } else if (state.isPaused() || state.isIdle() || state.isStopped()) {
                controls.play(currentTrack);
            }
        } else {
            // A different track, or a null on either side, starts the requested track, which may
            // itself be null.
            controls.play(track);
        }

        // Every play-or-pause request restarts the idle countdown.
        service.resetDelayedStop();
    }

    @Override
    public void onPlaylistSet(Track[] tracks) {
        Timber.tag(logTag).d("onPlaylistSet() called with: tracks = [" +
                (tracks != null ? String.valueOf(tracks.length) : "null") + "]");
        List<Track> trackList = new ArrayList<>();
        // A null array becomes an empty list, so the queue is always given a list.
        if (tracks != null) {
            Collections.addAll(trackList, tracks);
        }
        player.setTracks(trackList);
    }
}
