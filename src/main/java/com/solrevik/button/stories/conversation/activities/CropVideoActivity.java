/*
 * Previews a video passed as the intent's data, takes an optional caption and returns the video
 * URI plus caption to the caller as the activity result. onCreate cancels at once when no URI
 * arrives; otherwise it binds views, hooks the toolbar's back navigation and loads the video
 * without auto-play. Player controls are forced visible on every resume, on the first layout pass
 * after it, and whenever the player reports state 3. Done finishes with RESULT_OK and the
 * inherited videoUri; cancel finishes with RESULT_CANCELED and no data.
 */
package com.solrevik.button.stories.conversation.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrevik.button.stories.common.viewer.VideoPlayerActivity;
import com.solrevik.button.utils.ViewUtils;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;

public class CropVideoActivity extends VideoPlayerActivity {

    @BindView(R.id.caption)
    EditText editText;

    /**
     * Runs once per registration: it shows the controls after the next layout pass, then
     * unregisters itself, which is why onResume adds it again each time.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            showPlayerControls();

            if (rootView != null) {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_video);

        final Intent intent = getIntent();
        final Uri uri = (intent == null) ? null : intent.getData();
        if (uri == null) {
            Logger.warn("No uri");
            // Views are never bound on this path, so nothing else in onCreate runs before finish.
            setResult(RESULT_CANCELED, new Intent());
            finish();
        } else {
            unbinder = ButterKnife.bind(this);

            subscription = ViewUtils.subscribeBackNavigation(veonToolbar);

            findPlayerViews();

            // Cleared before setupVideo so the setting is in place when playback is started,
            // leaving the video loaded but paused.
            playWhenReady = false;

            setupVideo(uri);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Hides the soft keyboard for the caption field each time the screen comes back.
        if (editText != null) {
            ViewUtils.setKeyboardVisible(editText, false);
        }

        if (rootView != null) {
            // Re-added on every resume because the listener removes itself after one layout pass;
            // onPause removes it too in case no layout happened meanwhile.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }

        showPlayerControls();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (rootView != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        super.onPlayerStateChanged(playWhenReady, playbackState);

        // 3 is the player's ready state
        if (playbackState == 3) {
            showPlayerControls();
        }
    }

    //region Private methods

    private void setupVideo(final Uri uri) {
        hidePreview();
        startPlayingVideo(uri);
    }


    //endregion

    @OnClick
    public void onClickDone() {
        // Caption is trimmed and only attached when something is left, so a caption of "   "
        // returns the URI with no EXTRA_OUTPUT_CAPTION extra.
        final Intent intent = new Intent().setData(videoUri);
        if (editText.getText() != null) {
            final String caption = editText.getText().toString().trim();
            if (!TextUtils.isEmpty(caption)) {
                intent.putExtra("EXTRA_OUTPUT_CAPTION", caption);
            }
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick
    public void onClickCancel() {
        // Unlike the missing-URI path in onCreate, no result Intent is attached here.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void toggleControlsVisibility() {
        Logger.debug("toggleControlsVisibility: %b", controlsVisible);
        // Controls are shown only when a player view exists and controlsVisible is unset. Every
        // other case hides them.
        if (playerView != null && !controlsVisible) {
            showPlayerControls();
        } else {
            isChatsShown();
        }
    }
}
