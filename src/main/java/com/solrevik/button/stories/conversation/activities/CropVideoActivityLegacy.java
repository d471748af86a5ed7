/*
 * Plays the video whose URI is the launching intent's data and lets the user add a caption,
 * returning the URI and the trimmed caption as the result. onCreate cancels at once if there is no
 * URI; otherwise it binds the views, wires touch and key input to the media controller, and calls
 * loadVideo to start playback. The mediaController field is created in playVideo and shared by the
 * touch toggle, the key listener and a global layout listener that hides the controls on every
 * layout pass. onResume adds that listener and onPause removes it, and onPause also stops or
 * pauses playback depending on whether the activity is finishing.
 */
package com.solrevik.button.stories.conversation.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.exoplayer.util.Util;
import com.solrevik.button.BaseActivity;
import com.solrevik.button.R;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.stories.common.AnalyticsHolder;
import com.solrevik.button.stories.common.widget.ButtonVideoView;
import com.solrevik.button.utils.ViewHelper;

@SuppressWarnings("deprecation")
public class CropVideoActivityLegacy extends BaseActivity {

    private ButtonVideoView videoView;
    /**
     * Assigned in onCreate only once a URI is known; doneButtonClicked returns it as the result
     * data.
     */
    private Uri contentUri;
    private MediaController mediaController;
    private boolean playerNeedsPrepare;
    private long playerPosition;
    private SurfaceView surfaceView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.root)
    View root;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.preview)
    ImageView preview;

    @BindView(R.id.caption)
    EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_video_legacy);

        Intent intent = getIntent();
        Uri contentUri = null;
        if (intent != null) {
            contentUri = intent.getData();
        }

        // With no URI, ButterKnife is never bound, so the bound view fields stay null; this is why
        // the later methods check them for null.
        if (contentUri == null) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
        } else {
            ButterKnife.bind(this);

            toolbar.setNavigationIcon(R.drawable.ic_action_arrow);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            root.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // ACTION_DOWN toggles the controls and ACTION_UP runs the view's click
                    // handling. Returning true consumes every touch on the root.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        toggleControlsVisibility();
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        view.performClick();
                    }
                    return true;
                }
            });
            root.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    // Back, Escape and Menu return false so the activity handles them. Other keys
                    // go to the controller, but return false while no controller exists; the null
                    // check must come before dispatchKeyEvent.
                    return keyCode != KeyEvent.KEYCODE_BACK
                                && keyCode != KeyEvent.KEYCODE_ESCAPE
                                && keyCode != KeyEvent.KEYCODE_MENU
                                && mediaController != null
                                && mediaController.dispatchKeyEvent(keyEvent);
                }
            });

            videoView = (ButtonVideoView) findViewById(R.id.video_view);

            this.contentUri = contentUri;

            loadVideo(contentUri);

            if(editText != null) {
                // Hides the soft keyboard again one second after creation, on top of the hide done
                // in onResume.
                editText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewHelper.setKeyboardVisibility(editText, false);
                    }
                }, 1000l);
            }

        }
    }

    /**
     * Handles the fast-forward and rewind media keys by seeking relative to the current position.
     * playerControl is set only through setMediaPlayer, so that call must come before
     * dispatchKeyEvent.
     */
    private static final class KeyCompatibleMediaController extends MediaController {

        private MediaController.MediaPlayerControl playerControl;

        public KeyCompatibleMediaController(Context context) {
            super(context);
        }

        @Override
        public void setMediaPlayer(MediaController.MediaPlayerControl playerControl) {
            super.setMediaPlayer(playerControl);
            this.playerControl = playerControl;
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            int keyCode = event.getKeyCode();
            // Only ACTION_DOWN seeks, but both down and up return true so the base class never
            // sees them. For example, from 30000 ms fast-forward goes to 45000 and rewind to
            // 25000. If seeking in that direction is not allowed, the key falls through to the
            // base class.
            if (playerControl.canSeekForward() && keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    playerControl.seekTo(playerControl.getCurrentPosition() + 15000); // milliseconds
                    show();
                }
                return true;
            } else if (playerControl.canSeekBackward() && keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    playerControl.seekTo(playerControl.getCurrentPosition() - 5000); // milliseconds
                    show();
                }
                return true;
            }
            return super.dispatchKeyEvent(event);
        }

    }

    /**
     * Hides the controls if they are showing and shows them otherwise; an exception from hide is
     * logged, not rethrown.
     */
    private void toggleControlsVisibility() {
        if (mediaController != null && mediaController.isShowing()) {
            try {
                mediaController.hide();
            } catch (Throwable throwable) {
                ButtonLogger.exception(throwable);
            }
        } else {
            showControls();
        }
    }

    private void showControls() {
        if (mediaController != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // show(0) keeps the controls visible with no timeout until hide is called.
                        mediaController.show(0);
                    } catch (Throwable throwable) {
                        ButtonLogger.exception(throwable);
                    }
                }
            });
        }
    }

    private void hideControls() {
        if (mediaController != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mediaController.hide();
                    } catch (Throwable throwable) {
                        ButtonLogger.exception(throwable);
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(editText != null) {
            ViewHelper.setKeyboardVisibility(editText, false);
        }
        if(root != null) {
            // The listener is added on each resume and removed in onPause, so at most one
            // registration is active while resumed. After that, any layout pass hides the
            // controls.
            root.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        }
    }

    @TargetApi(23)
    private boolean maybeRequestPermission() {
        if (requiresPermission()) {
            requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            return true;
        } else {
            return false;
        }
    }

    @TargetApi(23)
    private boolean requiresPermission() {
        // The && short-circuits, so checkSelfPermission, which exists only from API 23, is not
        // called on older versions.
        return Util.SDK_INT >= 23
                && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // When finishing, playback is stopped; otherwise it is only paused. In both cases this
        // happens only if the video is currently playing.
        if (isFinishing()) {
            if (videoView != null && videoView.isPlaying()) {
                videoView.stopPlayback();
            }
        } else {
            if (videoView != null && videoView.isPlaying()) {
                videoView.pause();
            }
        }

        if (root != null) {
            // removeOnGlobalLayoutListener exists from API 16; older versions need the deprecated
            // name, which the class-level warning suppression covers.
            if (android.os.Build.VERSION.SDK_INT > 15) {
                root.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
            } else {
                root.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
            }
        }
    }

    private void playVideo(Uri contentUri) {
        // The controller attached to the view is also the mediaController field used by the key
        // and touch handlers.
        mediaController = new KeyCompatibleMediaController(CropVideoActivityLegacy.this);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(contentUri);
        videoView.start();

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
            }
        });

        // Returning false leaves error handling to the video view itself.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showProgress(){
        if(progressBar != null) {
            // The visibility change is posted to the UI thread, and progressBar is checked again
            // when the runnable runs.
            progressBar.post(new Runnable() {
                @Override
                public void run() {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    private void hideProgress(){
        if(progressBar != null) {
            progressBar.post(new Runnable() {
                @Override
                public void run() {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Hides the progress bar and the still preview before playback starts, then reports the
     * preview screen to analytics.
     */
    private void loadVideo(Uri uri){
        hideProgress();
        hidePreview();
        playVideo(uri);
        AnalyticsHolder.getInstance().showScreen("screen6", "chat", "chat-video-preview");
    }

    private void hidePreview(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(preview != null){
                    preview.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick(R.id.done_button)
    public void doneButtonClicked(){
        // The caption is trimmed, so text like "  hi " is returned as "hi", and an empty field
        // gives "".
        Intent intent = new Intent().setData(contentUri);
        if(editText.getText() != null){
            String caption = editText.getText().toString().trim();
            intent.putExtra("EXTRA_OUTPUT_CAPTION", caption);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.cancel_button)
    public void cancelClicked(){
        // Unlike the no-URI case in onCreate, no data intent is attached here.
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * This is set by a field initializer, so it is already non-null by the time onResume adds it.
     */
    private ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            hideControls();
        }
    };

}
