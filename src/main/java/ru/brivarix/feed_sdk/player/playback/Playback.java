/*
 * Contract for a single-track player driven by PlaybackQueue, plus the callback through which an
 * implementation reports state changes, track end, errors and stop.
 */
package ru.brivarix.feed_sdk.player.playback;

import ru.brivarix.feed_sdk.player.model.Track;

public interface Playback {
    void play(Track track);
    void pause();
    void stop(boolean notifyListeners);
    boolean isPlaying();
    long getPosition();
    int getState();
    interface PlaybackCallback {
        void onPlaybackStateChanged(int state);
        void onPlaybackEnded();
        void onError(String error);
        void onStopped();
    }
}
