/*
 * Holds an ExoPlayer instance, a listener and a saved resume position. release() frees the player
 * and clears the field. resume() tells the listener, saves the player's current position and
 * pauses playback. resume() needs a live player whenever a listener is set, because the player is
 * read without a null check.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.player;

import android.content.Context;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class PlayerController {
    public static final String TAG = PlayerController.class.getSimpleName();

    private final Context context;
    private SimpleExoPlayer player;
    private PlayerListener listener;
    private long resumePosition;

    public PlayerController(Context context) {
        this.context = context;
    }


    /**
     * Clearing the field after release makes a second call do nothing.
     */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void resume() {
        if (listener != null) {
            restorePlayback(listener);
        }
    }

    /**
     * The listener is told first; then the current position is saved and playWhenReady is set to
     * false, which pauses without resetting the position.
     */
    private void restorePlayback(PlayerListener listener) {
        listener.onPlaybackReleased();
        setResumePosition(player.getCurrentPosition());
        setPlayWhenReady(false);
    }

    private void setResumePosition(long resumePosition) {
        this.resumePosition = resumePosition;
    }

    private void setPlayWhenReady(boolean isReady) {
        player.setPlayWhenReady(isReady);
    }
}
