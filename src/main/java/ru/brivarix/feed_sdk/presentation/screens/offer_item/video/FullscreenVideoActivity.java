/*
 * Plays one offer video in a full-screen, screen-on window and hands the updated playback state
 * back to the caller. createIntent packs a VideoInfo, the offer model and its source, and onCreate
 * reads them back, taking the VideoInfo from saved state when there is one. The injected
 * VideoPlayerController is attached in onStart or onResume and released in onPause or onStop,
 * depending on API level. Each release writes the position and play flag back into videoInfo. Back
 * or the fullscreen button returns that state in a RESULT_OK intent, and the OfferItemCallback
 * methods turn player events into analytics events.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.google.android.exoplayer2.util.Util;

import javax.inject.Inject;

import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.BaseActivity;
import ru.brivarix.feed_sdk.presentation.analytics.AnalyticsTracker;
import ru.brivarix.feed_sdk.presentation.analytics.EventContext;
import ru.brivarix.feed_sdk.presentation.analytics.mapping.OfferAnalyticsMapper;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.OfferItemExtras;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.callback.OfferItemCallback;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.di.DaggerFullscreenVideoComponent;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;
import ru.brivarix.feed_sdk.presentation.widget.player.FSSimpleExoPlayerView;

public class FullscreenVideoActivity extends BaseActivity implements OfferItemCallback {

    /**
     * Both injected fields are package-private so FullscreenVideoActivityMembersInjector, in the
     * same package, can assign them; they stay null until init has run, and every lifecycle method
     * checks for that.
     */
    @Inject
    VideoPlayerController videoPlayer;

    @Inject
    AnalyticsTracker analytics;

    /**
     * Mutable playback state for this screen: each release writes into it, onSaveInstanceState
     * stores it and onBackPressed returns it to the caller.
     */
    private VideoInfo videoInfo;
    private FSSimpleExoPlayerView playerView;
    private View decorView;

    private OfferViewModel offerModel;
    private OfferSDK.OfferSource offerSource;

    //Флаг действий пользователя
    private boolean userClosed;

    /**
     * The three extras keys must match the ones onCreate checks; if any one is missing, onCreate
     * calls finish.
     */
    public static Intent createIntent(Context context, VideoInfo videoInfo, OfferViewModel itemOffer, OfferSDK.OfferSource offerSource) {
        Intent intent = new Intent(context, FullscreenVideoActivity.class);
        intent.putExtra(VideoInfo.KEY_VIDEO_INFO, videoInfo);
        intent.putExtra(OfferItemExtras.KEY_OFFER_ITEM, itemOffer);
        intent.putExtra("source", offerSource);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Only videoInfo prefers savedInstanceState, so the position saved before a recreation
        // wins over the starting values in the intent; the offer and its source always come from
        // the intent.
        if (getIntent().hasExtra(VideoInfo.KEY_VIDEO_INFO) && getIntent().hasExtra(OfferItemExtras.KEY_OFFER_ITEM) && getIntent().hasExtra("source")) {
            Bundle bundle = getIntent().getExtras();
            if (savedInstanceState != null) {
                videoInfo = (VideoInfo) savedInstanceState.getSerializable(VideoInfo.KEY_VIDEO_INFO);
            } else {
                videoInfo = (VideoInfo) bundle.getSerializable(VideoInfo.KEY_VIDEO_INFO);
            }
            offerModel = (OfferViewModel) bundle.getSerializable(OfferItemExtras.KEY_OFFER_ITEM);
            offerSource = (OfferSDK.OfferSource) bundle.getSerializable("source");
        } else {
            finish();
        }

        decorView = getWindow().getDecorView();
        playerView = (FSSimpleExoPlayerView) findViewById(R.id.view_fs_simple_exo_player);
        playerView.setFullscreen(true);
        playerView.findViewById(R.id.sdk_exo_fullscreen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        playerView.setPlayerChangeListener(this);
    }

    @Override
    protected void init() {
        DaggerFullscreenVideoComponent.builder()
                .appComponent(getAppComponent())
                .build()
                .inject(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The Util.SDK_INT checks here and in onResume are complementary (> 23 versus <= 23), so
        // attachPlayer runs in only one of the two callbacks.
        if ((videoPlayer != null) && (videoInfo != null) && (Util.SDK_INT > 23)) {
            attachPlayer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if ((videoPlayer != null) && (videoInfo != null) && (Util.SDK_INT <= 23)) {
            attachPlayer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A closing screen lets the shared player go here, before the offer screen below takes it back.
        if (Util.SDK_INT <= 23 || isFinishing()) {
            releasePlayer();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // On API above 23 a screen that is only stopped, not finishing, releases here, so the
        // player keeps running between onPause and onStop.
        if (Util.SDK_INT > 23 && !isFinishing()) {
            releasePlayer();
        }
    }

    /**
     * The position must be read before release, because release drops the player and
     * getCurrentPosition then returns 0. playWhenReady stays true only if the user closed the
     * screen while it was playing; for example, a screen sent to the background while playing
     * stores false and resumes paused.
     */
    private void releasePlayer() {
        if (videoPlayer != null) {
            if (videoInfo != null) {
                videoInfo.setProgress(videoPlayer.getCurrentPosition());
                videoInfo.setPlayWhenReady((userClosed && videoPlayer.isPlaying()));
            }
            videoPlayer.release();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The state is stored only when both are set, and onCreate reads it back on recreation.
        if ((videoPlayer != null) && (videoInfo != null)) {
            outState.putSerializable(VideoInfo.KEY_VIDEO_INFO, videoInfo);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // The caller gets the current position and play flag in the result intent; setting
        // userClosed makes the releasePlayer that follows finish keep the play flag instead of
        // clearing it.
        if ((videoPlayer != null) && (videoInfo != null)) {
            userClosed = true;
            videoInfo.setProgress(videoPlayer.getCurrentPosition());
            videoInfo.setPlayWhenReady(videoPlayer.isPlaying());
            Intent intent = new Intent();
            intent.putExtra(VideoInfo.KEY_VIDEO_INFO, videoInfo);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flags are reapplied on every focus gain, because the system can show the bars again
        // after another window has taken focus.
        if (hasFocus) {
            applyFullscreenFlags();
        }
    }

    /**
     * Each analytics callback fires only when the offer, its source, the tracker and the
     * controller are all present, and builds its EventContext from the mapped offer and the
     * source.
     */
    @Override
    public void onPlaybackStarted() {
        //Trigger Notify
        if (offerModel != null && analytics != null && videoPlayer != null && offerSource != null)
            analytics.track("VIDEO_PLAY", new EventContext(OfferAnalyticsMapper.map(offerModel), offerSource));
    }

    @Override
    public void onPlaybackPaused() {
        //Trigger Notify
        if (offerModel != null && analytics != null && videoPlayer != null && offerSource != null)
            analytics.track("VIDEO_PAUSE", new EventContext(OfferAnalyticsMapper.map(offerModel), offerSource));
    }

    /**
     * VideoPlayerController calls this once for each 10% step, so the percent is a multiple of ten
     * starting at 10.
     */
    @Override
    public void onProgress(int currentPercent) {
        //Trigger Notify
        if (offerModel != null && analytics != null && videoPlayer != null && offerSource != null) {
            EventContext context = new EventContext(OfferAnalyticsMapper.map(offerModel), offerSource);
            context.setPercent(currentPercent);
            analytics.track("VIDEO_VIEW", context);
        }
    }

    /**
     * Registering after playVideo still catches the first report, because playVideo only posts the
     * progress task to the handler and that task runs later on this thread.
     */
    private void attachPlayer() {
        if ((videoPlayer != null) && (videoInfo != null)) {
            videoPlayer.playVideo(playerView, videoInfo);
            videoPlayer.setProgressListener(this);
        }
    }

    @SuppressLint("InlinedApi")
    private void applyFullscreenFlags() {
        // API 19 and up get sticky immersive mode, which hides the status and navigation bars
        // while the layout keeps full size. API 16 to 18 only hide the status bar and dim the
        // rest, and older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }
}
