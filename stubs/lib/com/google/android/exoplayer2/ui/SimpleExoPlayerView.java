package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

/*
 * Stand-in for ExoPlayer's SimpleExoPlayerView (no registry serves it): a frame holding a content
 * frame with a TextureView surface and a shutter view (under the app's exo_content_frame and
 * exo_shutter ids when the app declares them), and the controller's shown/hidden state. Nothing is
 * rendered.
 */
public class SimpleExoPlayerView extends FrameLayout {
    private final AspectRatioFrameLayout contentFrame;
    private final TextureView surfaceView;
    private final View shutterView;
    private SimpleExoPlayer player;
    private PlaybackControlView.VisibilityListener visibilityListener;
    private boolean controllerVisible;

    public SimpleExoPlayerView(Context context) {
        this(context, null);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        contentFrame = new AspectRatioFrameLayout(context);
        contentFrame.setId(appId(context, "exo_content_frame"));
        surfaceView = new TextureView(context);
        contentFrame.addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        shutterView = new View(context);
        shutterView.setId(appId(context, "exo_shutter"));
        shutterView.setBackgroundColor(0xFF000000);
        contentFrame.addView(shutterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private static int appId(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id != 0 ? id : View.NO_ID;
    }

    public void setPlayer(SimpleExoPlayer player) {
        if (this.player == player) return;
        if (this.player != null) this.player.clearVideoSurface();
        this.player = player;
        if (player != null) player.setVideoTextureView(surfaceView);
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public View getVideoSurfaceView() {
        return surfaceView;
    }

    public void setControllerVisibilityListener(PlaybackControlView.VisibilityListener listener) {
        this.visibilityListener = listener;
    }

    public void showController() {
        setControllerVisible(true);
    }

    public void hideController() {
        setControllerVisible(false);
    }

    public boolean isControllerVisible() {
        return controllerVisible;
    }

    public boolean dispatchMediaKeyEvent(KeyEvent event) {
        if (player == null || event.getAction() != KeyEvent.ACTION_DOWN) return false;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                player.setPlayWhenReady(!player.getPlayWhenReady());
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                player.setPlayWhenReady(true);
                return true;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                player.setPlayWhenReady(false);
                return true;
            default:
                return false;
        }
    }

    private void setControllerVisible(boolean visible) {
        if (controllerVisible == visible) return;
        controllerVisible = visible;
        if (visibilityListener != null) visibilityListener.onVisibilityChange(visible ? View.VISIBLE : View.GONE);
    }
}
