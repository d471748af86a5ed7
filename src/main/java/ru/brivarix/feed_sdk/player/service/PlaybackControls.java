/*
 * Forwards each playback command unchanged to the ControlListener given at construction, so
 * callers depend on these four commands rather than on the player itself. A null listener fails on
 * the first call.
 */
package ru.brivarix.feed_sdk.player.service;

import ru.brivarix.feed_sdk.player.model.Track;

public class PlaybackControls {

    private ControlListener listener;

    public PlaybackControls(ControlListener listener) {
        this.listener = listener;
    }

    public void play(Track track) {
        listener.play(track);
    }

    public void pause() {
        listener.pause();
    }

    public void previous() {
        listener.previous();
    }

    public void next() {
        listener.next();
    }


    public interface ControlListener {

        void play(Track track);

        void pause();

        void previous();

        void next();
    }
}
