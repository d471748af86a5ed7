package ru.brivarix.feed_sdk.presentation.screens.offer_item.video;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.b.c;
import com.google.android.exoplayer2.d;
import com.google.android.exoplayer2.extractor.c_2;
import com.google.android.exoplayer2.f;
import com.google.android.exoplayer2.p;
import com.google.android.exoplayer2.source.h;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.e;
import com.google.android.exoplayer2.upstream.i;
import com.google.android.exoplayer2.upstream.k;
import com.google.android.exoplayer2.upstream.m;
import com.google.android.exoplayer2.util.u;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.OfferItemCallback;
import ru.brivarix.feed_sdk.presentation.widget.player.FSSimpleExoPlayerView;
import ru.brivarix.feed_sdk.utils.Preconditions;

/**
 * Keeps at most one player, reused across playVideo calls until release(). Viewing progress is
 * polled once a second and reported in 10% steps.
 */
public class VideoPlayerController {

    private static final String TAG = VideoPlayerController.class.getSimpleName();

    /**
     * Shared by all instances and installed as the process-wide default cookie handler.
     * ACCEPT_ORIGINAL_SERVER accepts cookies only from the host that set them.
     */
    private static final CookieManager cookieManager = new CookieManager();

    private p player;

    private e.a_2 dataSourceFactory;

    private Handler handler;
    private OfferItemCallback progressListener;

    private int previousPercent;
    private int reportedPercent;
    private Runnable noticeRunnable;

    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Runs once a second until release() removes it. handler exists only after the first
     * startPlayback.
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
            startPlayback(playerView, videoInfo.getVideoUrl(), videoInfo.getProgress(), videoInfo.isPlayWhenReady());
            // Must follow startPlayback: showNotice posts on handler, which startPlayback creates.
            showNotice(playerView, videoInfo.getNoticeInfo());
        }
    }

    /**
     * Can be called repeatedly. Percent counters and the listener are reset, so the next playVideo
     * reports from its own start and needs setProgressListener again.
     */
    public void release() {
        if (player != null) {
            player.d();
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

    public long getCurrentPosition() {
        return ((player != null) ? player.j() : 0);
    }

    public boolean isPlaying() {
        return ((player != null) && player.b());
    }

    /*
     * PRIVATE
     */
    private void startPlayback(FSSimpleExoPlayerView playerView, String videoUrl, long progress, boolean playWhenReady) {
        Preconditions.requireNonNull(playerView);
        Preconditions.requireNonNull(videoUrl);

        final boolean needNewPlayer = (player == null);
        if (needNewPlayer) {
            dataSourceFactory = createDataSourceFactory(playerView.getContext(), true);
            handler = new Handler();
            // Replaces any other default handler for the whole process, only when it is not
            // already this one.
            if (CookieHandler.getDefault() != cookieManager) {
                CookieHandler.setDefault(cookieManager);
            }
            //Init player
            player = f.a(new d(playerView.getContext(), null, 0), new c());

            //PlayerView setup
            playerView.setPlayer(player);

            player.a(progress);
            player.a(playWhenReady);

            h mediaSource = createMediaSource(Uri.parse(videoUrl), playerView.getContext());
            player.a(mediaSource, true, false);

        } else {
            player.m();
            final View surface = playerView.getVideoSurfaceView();
            // A kept player is pointed at the new view's surface; other view types are left
            // unattached.
            if (surface instanceof SurfaceView) {
                player.a((SurfaceView) surface);
            } else if (surface instanceof TextureView) {
                player.a((TextureView) surface);
            }
            player.a(player.j() + 1);
            playerView.setPlayer(player);
            player.a(playWhenReady);
        }

        //Load notify progress
        final int currentPercent = getProgressPercent();
        // Sets the baseline to the start position rounded down to tens, so resuming does not
        // repeat earlier steps. Starting at 47% gives 40, so the first event is 50.
        if (currentPercent - reportedPercent >= 10) {
            reportedPercent = (currentPercent / 10) * 10;
        }
        previousPercent = reportedPercent;
        handler.post(progressRunnable);
    }

    private void reportProgress() {
        // 100 is final: no more events until release() resets the counters.
        if (reportedPercent != 100) {
            final int currentPercent = getProgressPercent();
            // A jump reports every step in between. previous 20 and current 45 gives reported 40,
            // with events for 30 and 40.
            if (currentPercent - reportedPercent >= 10) {
                reportedPercent = (currentPercent / 10) * 10;

                //Триггер нотифи
                if (reportedPercent != 0) {
                    for (int progress = (previousPercent + 10); progress <= reportedPercent; progress = progress + 10) {
                        //notify for each 10%
                        if (progressListener != null)
                            progressListener.onAction(progress);
                    }
                }
            }
            previousPercent = reportedPercent;
        }
    }

    /**
     * useNetwork only decides whether a new i is passed as listener to both the outer and the HTTP
     * factory.
     */
    private e.a_2 createDataSourceFactory(Context context, boolean useNetwork) {
        Preconditions.requireNonNull(context);

        i listener = (useNetwork) ? new i() : null;
        return createDataSourceFactory(context, listener);
    }

    private e.a_2 createDataSourceFactory(Context context, i listener) {
        Preconditions.requireNonNull(context);

        return new k(context, listener, createHttpDataSourceFactory(listener));
    }

    private HttpDataSource.b_2 createHttpDataSourceFactory(i listener) {
        // Uses the platform's http.agent property as the user agent.
        return new m(System.getProperty("http.agent"), listener);
    }

    // The source type is chosen from the type inferred for the uri
    private h createMediaSource(Uri uri, Context context) {
        int type = u.b(uri);
        h mediaSource;
        // Only values 0 to 3 are handled; any other type throws IllegalStateException out of
        // playVideo. Cases 0 and 1 pass a listener-less factory first and the shared factory
        // second.
        switch (type) {
            case 0:
                mediaSource = new com.google.android.exoplayer2.source.b.c(uri, createDataSourceFactory(context, false),
                        new com.google.android.exoplayer2.source.b.f.a_2(dataSourceFactory), handler, null);
                break;
            case 1:
                mediaSource = new com.google.android.exoplayer2.source.smoothstreaming.d(uri, createDataSourceFactory(context, false),
                        new com.google.android.exoplayer2.source.smoothstreaming.a_2.a_3(dataSourceFactory), handler, null);
                break;
            case 2:
                mediaSource = new com.google.android.exoplayer2.source.c.h(uri, dataSourceFactory, handler, null);
                break;
            case 3:
                mediaSource = new com.google.android.exoplayer2.source.f(uri, dataSourceFactory,
                        new c_2(), handler, null);
                break;
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
        return mediaSource;
    }

    private int getProgressPercent() {
        // Integer division truncates: j 45_500 and i 100_000 give 45.
        return (player != null) ? (int) (player.j() * 100 / player.i()) : 0;
    }

    private void showNotice(FSSimpleExoPlayerView playerView, NoticeInfo noticeInfo) {
        // isShown is set on the same NoticeInfo held by VideoInfo, so it survives being returned
        // or saved. If release() removes the runnable first, the notice is shown again next time.
        if (noticeInfo == null || noticeInfo.isShown()) {
            playerView.setNoticeViewVisibility(false);
        } else {
            final ImageView noticeImageView = playerView.getNoticeImageView();
            if (noticeImageView != null) {
                Glide.with(noticeImageView.getContext())
                        .load(noticeInfo.getUrl())
                        .into(noticeImageView);
                playerView.setNoticeViewVisibility(true);

                noticeRunnable = new Runnable() {
                    @Override
                    public void run() {
                        noticeInfo.setShown(true);
                        playerView.setNoticeViewVisibility(false);
                    }
                };
                // Seconds to milliseconds: the default 3 gives 3000.
                handler.postDelayed(noticeRunnable, noticeInfo.getDuration() * 1000);
            }
        }
    }
}
