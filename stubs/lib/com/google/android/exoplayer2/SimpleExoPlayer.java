package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;
import android.view.TextureView;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import java.util.concurrent.CopyOnWriteArraySet;

/*
 * Stand-in for ExoPlayer's SimpleExoPlayer (no registry serves it). Media playback is a device: this
 * keeps the player's state machine (idle, buffering, ready, ended), play/pause, seeking and a position
 * that advances with the clock while playing, and reports each change to the listeners on the
 * player's looper. Nothing is decoded or rendered; the duration is unknown (C.TIME_UNSET).
 */
public class SimpleExoPlayer implements ExoPlayer {

    public interface VideoListener {
        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        void onRenderedFirstFrame();
    }

    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private final Handler handler;
    private final TrackSelector trackSelector;
    private VideoListener videoListener;
    private MediaSource mediaSource;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private long positionMs;
    private long positionSetAt;
    private int windowIndex;
    private float volume = 1f;
    private boolean released;
    private Object videoSurface;

    protected SimpleExoPlayer(RenderersFactory renderersFactory, TrackSelector trackSelector, LoadControl loadControl) {
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        this.handler = new Handler(looper);
        this.trackSelector = trackSelector;
    }

    @Override public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    public void clearVideoListener(VideoListener listener) {
        if (videoListener == listener) videoListener = null;
    }

    @Override public int getPlaybackState() {
        return playbackState;
    }

    @Override public void prepare(MediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    @Override public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        if (released) return;
        this.mediaSource = mediaSource;
        if (resetPosition) {
            positionMs = 0;
            windowIndex = 0;
            positionSetAt = SystemClock.elapsedRealtime();
        }
        setState(STATE_BUFFERING);
        handler.post(() -> {
            if (released || this.mediaSource != mediaSource) return;
            for (EventListener l : listeners) l.onTimelineChanged(Timeline.EMPTY, null);
            for (EventListener l : listeners) l.onTracksChanged(TrackGroupArray.EMPTY, new TrackSelectionArray());
            positionSetAt = SystemClock.elapsedRealtime();
            setState(STATE_READY);
            if (videoSurface != null && videoListener != null) videoListener.onRenderedFirstFrame();
        });
    }

    @Override public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        positionMs = getCurrentPosition();
        positionSetAt = SystemClock.elapsedRealtime();
        this.playWhenReady = playWhenReady;
        notifyState();
    }

    @Override public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override public void seekTo(long positionMs) {
        seekTo(windowIndex, positionMs);
    }

    @Override public void seekTo(int windowIndex, long positionMs) {
        this.windowIndex = windowIndex;
        this.positionMs = Math.max(0, positionMs);
        this.positionSetAt = SystemClock.elapsedRealtime();
        for (EventListener l : listeners) l.onPositionDiscontinuity();
    }

    @Override public void stop() {
        positionMs = getCurrentPosition();
        mediaSource = null;
        setState(STATE_IDLE);
    }

    @Override public void release() {
        stop();
        released = true;
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
    }

    @Override public int getCurrentWindowIndex() {
        return windowIndex;
    }

    @Override public long getDuration() {
        return C.TIME_UNSET;
    }

    @Override public long getCurrentPosition() {
        if (playbackState == STATE_READY && playWhenReady) {
            return positionMs + (SystemClock.elapsedRealtime() - positionSetAt);
        }
        return positionMs;
    }

    @Override public boolean isCurrentWindowSeekable() {
        return mediaSource != null && playbackState != STATE_IDLE;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    public void clearVideoSurface() {
        videoSurface = null;
    }

    public void setVideoSurfaceView(SurfaceView surfaceView) {
        videoSurface = surfaceView;
    }

    public void setVideoTextureView(TextureView textureView) {
        videoSurface = textureView;
    }

    public TrackSelector getTrackSelector() {
        return trackSelector;
    }

    private void setState(int state) {
        if (playbackState == state) return;
        if (playWhenReady && playbackState == STATE_READY) {
            positionMs = getCurrentPosition();
        }
        positionSetAt = SystemClock.elapsedRealtime();
        playbackState = state;
        notifyState();
    }

    private void notifyState() {
        for (EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, playbackState);
    }
}
