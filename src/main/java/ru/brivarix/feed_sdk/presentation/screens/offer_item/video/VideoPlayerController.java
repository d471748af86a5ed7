/*
 * Owns a single ExoPlayer and drives playback into an FSSimpleExoPlayerView, reporting watched
 * progress in 10% steps to an OfferItemCallback. On first use playVideo builds the player, its
 * data sources and the media source; otherwise it moves the existing player to the new view, then
 * shows the optional notice overlay. A self-reposting task on the handler polls the position every
 * second, and release tears down the player and every posted task. Calls must come from a thread
 * with a Looper, because the handler is bound to the creating thread.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.video;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.callback.OfferItemCallback;
import ru.brivarix.feed_sdk.presentation.widget.player.FSSimpleExoPlayerView;
import ru.brivarix.feed_sdk.utils.Preconditions;

public class VideoPlayerController {

    private static final String TAG = VideoPlayerController.class.getSimpleName();

    /**
     * It is static and process-wide: startPlayback installs it as the default CookieHandler, so it
     * also serves other HttpURLConnection traffic in the process.
     */
    private static final CookieManager cookieManager = new CookieManager();

    /**
     * Null when no player exists; startPlayback uses this to choose between building a new player
     * and reusing the current one.
     */
    private SimpleExoPlayer player;

    private DataSource.Factory dataSourceFactory;

    /**
     * Replaced each time a new player is built and bound to the caller's Looper; release removes
     * its posted tasks but keeps the object.
     */
    private Handler handler;
    private OfferItemCallback progressListener;

    /**
     * reportedPercent is the current percent rounded down to a multiple of ten, and
     * previousPercent is the step reached at the last check; release resets both to 0.
     */
    private int previousPercent;
    private int reportedPercent;
    private Runnable noticeRunnable;

    static {
        // Cookies are accepted only from the server that set them.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Runs reportProgress, then reposts itself every 1000 ms; only release stops it, by removing
     * it from the handler.
     */
    private final Runnable progressRunnable = new Runnable() {

        @Override
        public void run() {
            reportProgress();
            handler.postDelayed(this, 1000L);
        }
    };

    public void setProgressListener(OfferItemCallback progressListener) {
        this.progressListener = progressListener;
    }

    public void playVideo(FSSimpleExoPlayerView playerView, VideoInfo videoInfo) {
        if (videoInfo != null) {
            // startPlayback must run before showNotice, because showNotice posts to the handler
            // that startPlayback creates; a null videoInfo does nothing.
            startPlayback(playerView, videoInfo.getVideoUrl(), videoInfo.getProgress(), videoInfo.isPlayWhenReady());
            showNotice(playerView, videoInfo.getNoticeInfo());
        }
    }

    /**
     * Each step checks for null, so a release with no player only clears the listener and
     * counters; the next playVideo then builds a new player.
     */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (handler != null) {
            handler.removeCallbacks(progressRunnable);
            if (noticeRunnable != null) {
                handler.removeCallbacks(noticeRunnable);
            }
        }
        progressListener = null;
        previousPercent = reportedPercent = 0;
    }

    /**
     * Returns 0 once the player is released, so callers read the position before calling release.
     */
    public long getCurrentPosition() {
        return ((player != null) ? player.getCurrentPosition() : 0);
    }

    /**
     * Reflects the play flag, not actual rendering: a buffering player with playWhenReady set also
     * returns true.
     */
    public boolean isPlaying() {
        return ((player != null) && player.getPlayWhenReady());
    }

    /*
     * PRIVATE
     */
    private void startPlayback(FSSimpleExoPlayerView playerView, String videoUrl, long progress, boolean playWhenReady) {
        Preconditions.requireNonNull(playerView);
        Preconditions.requireNonNull(videoUrl);

        // A new player gets a new data source factory and handler and is prepared from the URL; an
        // existing player is only moved onto playerView's surface and keeps its media.
        final boolean needNewPlayer = (player == null);
        if (needNewPlayer) {
            dataSourceFactory = createDataSourceFactory(playerView.getContext(), true);
            handler = new Handler();
            if (CookieHandler.getDefault() != cookieManager) {
                CookieHandler.setDefault(cookieManager);
            }
            //Init player
            player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(playerView.getContext(), null, 0), new DefaultTrackSelector());

            //PlayerView setup
            playerView.setPlayer(player);

            player.seekTo(progress);
            player.setPlayWhenReady(playWhenReady);

            MediaSource mediaSource = createMediaSource(Uri.parse(videoUrl), playerView.getContext());
            player.prepare(mediaSource, true, false);

        } else {
            // Clearing the old surface first detaches the player from the previous view before it
            // renders into this view's SurfaceView or TextureView; any other surface type is left
            // unset.
            player.clearVideoSurface();
            final View surface = playerView.getVideoSurfaceView();
            if (surface instanceof SurfaceView) {
                player.setVideoSurfaceView((SurfaceView) surface);
            } else if (surface instanceof TextureView) {
                player.setVideoTextureView((TextureView) surface);
            }
            player.seekTo(player.getCurrentPosition() + 1);
            playerView.setPlayer(player);
            player.setPlayWhenReady(playWhenReady);
        }

        //Load notify progress
        final int currentPercent = getProgressPercent();
        // Seeds the counters from the current position so that steps already passed are not
        // reported again; at 37% with both counters at 0, both become 30 and the next report is
        // 40.
        if (currentPercent - reportedPercent >= 10) {
            reportedPercent = (currentPercent / 10) * 10;
        }
        previousPercent = reportedPercent;
        // Posted once for each startPlayback, after which the task keeps reposting itself.
        handler.post(progressRunnable);
    }

    private void reportProgress() {
        // Once reportedPercent reaches 100, no further steps are checked, though the task keeps
        // running.
        if (reportedPercent != 100) {
            final int currentPercent = getProgressPercent();
            if (currentPercent - reportedPercent >= 10) {
                reportedPercent = (currentPercent / 10) * 10;

                //Триггер нотифи
                if (reportedPercent != 0) {
                    // A jump over several steps reports each one: with previous at 40 and the
                    // current percent at 75, reportedPercent becomes 70 and onProgress gets 50, 60
                    // and 70.
                    for (int progress = (previousPercent + 10); progress <= reportedPercent; progress = progress + 10) {
                        //notify for each 10%
                        if (progressListener != null)
                            progressListener.onProgress(progress);
                    }
                }
            }
            previousPercent = reportedPercent;
        }
    }

    /**
     * useNetwork only decides whether a new DefaultBandwidthMeter is passed as listener to both the outer and the HTTP
     * factory.
     */
    private DataSource.Factory createDataSourceFactory(Context context, boolean useNetwork) {
        Preconditions.requireNonNull(context);

        DefaultBandwidthMeter listener = (useNetwork) ? new DefaultBandwidthMeter() : null;
        return createDataSourceFactory(context, listener);
    }

    private DataSource.Factory createDataSourceFactory(Context context, DefaultBandwidthMeter listener) {
        Preconditions.requireNonNull(context);

        return new DefaultDataSourceFactory(context, listener, createHttpDataSourceFactory(listener));
    }

    private HttpDataSource.Factory createHttpDataSourceFactory(DefaultBandwidthMeter listener) {
        // The user agent is the http.agent system property.
        return new DefaultHttpDataSourceFactory(System.getProperty("http.agent"), listener);
    }

    // The source type is chosen from the type inferred for the uri
    private MediaSource createMediaSource(Uri uri, Context context) {
        int type = Util.inferContentType(uri);
        MediaSource mediaSource;
        switch (type) {
            case 0:
                // DASH and SmoothStreaming load their manifests through a separate factory with no
                // bandwidth meter and their chunks through dataSourceFactory. HLS and progressive
                // sources use dataSourceFactory for everything, and every source gets the handler
                // with a null event listener.
                mediaSource = new com.google.android.exoplayer2.source.dash.DashMediaSource(uri, createDataSourceFactory(context, false),
                        new com.google.android.exoplayer2.source.dash.DefaultDashChunkSource.Factory(dataSourceFactory), handler, null);
                break;
            case 1:
                mediaSource = new com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource(uri, createDataSourceFactory(context, false),
                        new com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource.Factory(dataSourceFactory), handler, null);
                break;
            case 2:
                mediaSource = new com.google.android.exoplayer2.source.hls.HlsMediaSource(uri, dataSourceFactory, handler, null);
                break;
            case 3:
                mediaSource = new com.google.android.exoplayer2.source.ExtractorMediaSource(uri, dataSourceFactory,
                        new DefaultExtractorsFactory(), handler, null);
                break;
            default: {
                // Any other inferred type throws, and the exception propagates out of playVideo.
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
        return mediaSource;
    }

    private int getProgressPercent() {
        // Integer division truncates: j 45_500 and DefaultBandwidthMeter 100_000 give 45.
        return (player != null) ? (int) (player.getCurrentPosition() * 100 / player.getDuration()) : 0;
    }

    /**
     * If there is no image view, visibility is left unchanged and nothing is posted; otherwise the
     * overlay hides after getDuration seconds, for example 3000 ms when the stored duration is 0.
     */
    private void showNotice(FSSimpleExoPlayerView playerView, NoticeInfo noticeInfo) {
        if (noticeInfo == null || noticeInfo.isShown()) {
            playerView.setNoticeViewVisibility(false);
        } else {
            final ImageView noticeImageView = playerView.getNoticeImageView();
            if (noticeImageView != null) {
                Glide.with(noticeImageView.getContext())
                        .load(noticeInfo.getUrl())
                        .into(noticeImageView);
                playerView.setNoticeViewVisibility(true);

                // Marking the notice shown changes the NoticeInfo held by the VideoInfo, so a
                // later playVideo with the same object hides the overlay at once.
                noticeRunnable = new Runnable() {
                    @Override
                    public void run() {
                        noticeInfo.setShown(true);
                        playerView.setNoticeViewVisibility(false);
                    }
                };
                handler.postDelayed(noticeRunnable, noticeInfo.getDuration() * 1000);
            }
        }
    }
}
