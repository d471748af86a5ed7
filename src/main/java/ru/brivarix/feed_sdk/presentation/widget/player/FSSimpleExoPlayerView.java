package ru.brivarix.feed_sdk.presentation.widget.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.callback.OfferItemCallback;

/**
 * The offer video's player view: the player surface with a fullscreen toggle button
 * (sdk_exo_fullscreen) and a notice image over the video. The player change listener hears
 * onPlaybackStarted() when playback starts and onPlaybackPaused() when it pauses.
 */
public class FSSimpleExoPlayerView extends SimpleExoPlayerView {

    private final ImageView fullscreenButton;
    private final ImageView noticeImageView;
    private OfferItemCallback playerChangeListener;
    private SimpleExoPlayer player;
    private boolean fullscreen;
    private boolean playing;

    private final ExoPlayer.EventListener playerListener = new ExoPlayer.EventListener() {
        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest) {
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            boolean nowPlaying = playWhenReady && playbackState == ExoPlayer.STATE_READY;
            if (nowPlaying == playing) {
                return;
            }
            playing = nowPlaying;
            if (playerChangeListener != null) {
                if (nowPlaying) {
                    playerChangeListener.onPlaybackStarted();
                } else {
                    playerChangeListener.onPlaybackPaused();
                }
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
        }

        @Override
        public void onPositionDiscontinuity() {
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }
    };

    public FSSimpleExoPlayerView(Context context) {
        this(context, null);
    }

    public FSSimpleExoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FSSimpleExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        noticeImageView = new ImageView(context);
        noticeImageView.setVisibility(View.GONE);
        addView(noticeImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        fullscreenButton = new ImageView(context);
        fullscreenButton.setId(R.id.sdk_exo_fullscreen);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        fullscreenButton.setContentDescription("fullscreen");
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    @Override
    public void setPlayer(SimpleExoPlayer player) {
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.removeListener(playerListener);
        }
        this.player = player;
        playing = false;
        super.setPlayer(player);
        if (player != null) {
            player.addListener(playerListener);
        }
    }

    public void setPlayerChangeListener(OfferItemCallback listener) {
        this.playerChangeListener = listener;
    }

    /** Marks the view as the fullscreen one; the button then shows the leave-fullscreen state. */
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        fullscreenButton.setSelected(fullscreen);
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public ImageView getNoticeImageView() {
        return noticeImageView;
    }

    public void setNoticeViewVisibility(boolean visible) {
        noticeImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
