package ru.brivarix.feed_sdk.player.service;

import android.support.annotation.NonNull;

import ru.brivarix.feed_sdk.player.playback.Playback;
import ru.brivarix.feed_sdk.player.playback.PlaybackState;

/**
 * Relays player events to the service: state changes refresh the notification and clients, and a
 * stop also leaves the foreground and restarts the idle countdown.
 */
public class ServicePlaybackListener implements Playback.PlaybackCallback {

    private final MusicService service;
    private final MediaNotificationManager notificationManager;

    public ServicePlaybackListener(@NonNull MusicService service,
                                   @NonNull MediaNotificationManager notificationManager) {
        this.service = service;
        this.notificationManager = notificationManager;
    }

    @Override
    public void onPlaybackEnded() {
        // The media player finished playing the current song, so we go ahead
        // and start the next.
        service.getPlayer().skipToNext();
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // Forward the current playback state to the service, which updates
        // the notification and its clients.

        PlaybackState playbackState = service.getPlayer().getPlaybackState();
        // The int argument is ignored, and the state is reread from the queue.
        service.notifyPlaybackState(playbackState);
    }

    /**
     * Errors reach neither clients nor the notification.
     */
    @Override
    public void onError(String error) {

    }

    @Override
    public void onStopped() {
        PlaybackState playbackState = service.getPlayer().getPlaybackState();
        service.notifyPlaybackState(playbackState);
        // Runs after notifyPlaybackState, so leaving the foreground follows any foreground start
        // that the final state triggered. The reset then lets the service stop 30 s later unless
        // playback resumes.
        notificationManager.stopNotification();
        service.resetDelayedStop();
    }
}
