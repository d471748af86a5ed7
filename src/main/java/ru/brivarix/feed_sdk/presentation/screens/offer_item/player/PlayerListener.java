package ru.brivarix.feed_sdk.presentation.screens.offer_item.player;

/**
 * Callback that PlayerController's resume() calls before it saves the position and pauses.
 */
public interface PlayerListener {
    void onPlaybackReleased();
}
