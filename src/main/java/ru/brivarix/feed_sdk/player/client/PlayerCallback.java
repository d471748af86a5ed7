/*
 * Per-track listener that PlayerClient tells to show playing or paused, matched by getTrackId.
 */
package ru.brivarix.feed_sdk.player.client;

public interface PlayerCallback{
    String getTrackId();
    void onPlay();
    void onPause();
}
