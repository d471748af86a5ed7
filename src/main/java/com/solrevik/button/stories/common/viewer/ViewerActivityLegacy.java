/*
 * Shows one media container full-screen: an image, or a video played from a local file or
 * downloaded first. onCreate reads the container id from the intent, finishes at once when it is
 * missing, and builds a Picasso instance that fetches through the app's caches and S3 helper. It
 * then starts a loader for the container's media items. onLoadFinished puts preview images into
 * the preview view and hands full images and videos to showContent, which inflates the matching
 * layout. Videos come from the LRU cache, from the persistent media cache, or from a presenter
 * download that reports progress through onProgress and completion as a BEVideoLoaded event.
 */
package com.solrevik.button.stories.common.viewer;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.solrevik.button.BaseActivity;
import com.solrevik.button.ButtonPresentersHolder;
import com.solrevik.button.R;
import com.solrevik.button.cache.Cache;
import com.solrevik.button.cache.LruCacheImpl;
import com.solrevik.button.cache.MediaPersistCacheImpl;
import com.solrevik.button.database.loaders.ModelLoader;
import com.solrevik.button.db.model.MediaContentItem;
import com.solrevik.button.db.model.MediaItem;
import com.solrevik.button.db.model.repository.MediaContentItemRepository;
import com.solrevik.button.db.model.repository.MediaItemRepository;
import com.solrevik.button.eventbus.common.BEVideoLoadError;
import com.solrevik.button.eventbus.common.BEVideoLoaded;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.network.amazon.button.S3TransferHelper;
import com.solrevik.button.stories.common.dialogs.InfoDialog;
import com.solrevik.button.stories.common.widget.ButtonVideoView;
import com.solrevik.button.utils.ButtonUriHelper;
import com.solrevik.button.utils.VideoDownloader;
import com.solrevik.button.utils.picasso.ButtonImageRequestHandler;
import com.solrevik.button.utils.picasso.DummyPicassoCache;
import com.solrevik.button.websocket.LoginResponseHelper;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.senab.photoview.PhotoView;

public class ViewerActivityLegacy extends BaseActivity implements ViewerViewInteface, LoaderManager.LoaderCallbacks<List<MediaItem>>{

    /**
     * Loader id for the media items of the container; onCreateLoader returns null for any other
     * id.
     */
    private static final int MEDIA_CONTAINER_LOAD = 0x1;
    @BindView(R.id.media_placeholder)
    ViewGroup mediaPlaceholder;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.preview)
    ImageView preview;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.progress_bar_video)
    ProgressBar progressBarVideo;
    /**
     * Stays -1 when the intent or its extra is missing, and onCreate then finishes the activity.
     */
    private long mediaContainerId;
    private List<MediaItem> mediaItems;
    private ButtonVideoView videoView;
    private S3TransferHelper s3TransferHelper;
    private Picasso picasso;
    /**
     * Id of the video being downloaded, set only when a download is requested. videoLoaded ignores
     * events for other ids, and onPause cancels the load while it is above 0.
     */
    private long currentMediaItemId;
    private int currentState;
    private VideoDownloader videoDownloader;
    private ViewerPresenterInterface presenter;
    /**
     * Set in onCreate so the first onResume skips restarting the loader it has just initialised.
     * Every later resume restarts it and so reloads the items.
     */
    private boolean loadersInitCalled;
    private ExecutorService singleThreadExecutor;
    /**
     * The stream backing the playing video, kept open because the player reads through its file
     * descriptor; closeVideoStream releases it.
     */
    private FileInputStream videoInputStream;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewer);

        mediaContainerId = -1;
        Intent intent = getIntent();
        if(intent != null) {
            Bundle bundle = intent.getExtras();
            if(bundle != null) {
                mediaContainerId = bundle.getLong("EXTRA_MEDIA_CONTAINER_ID", -1);
            }
        }

        // Returning here skips ButterKnife binding, which is why later view helpers check their
        // fields for null.
        if(mediaContainerId == -1) {
            finish();
            return;
        }

        ButterKnife.bind(this);
        s3TransferHelper = S3TransferHelper.getInstance();
        Picasso.Builder builder = new Picasso.Builder(this);
        builder.memoryCache(new DummyPicassoCache());
        // Image URIs are resolved by ButtonImageRequestHandler, which is given the LRU cache, the
        // persistent media cache and the S3 helper.
        builder.addRequestHandler(new ButtonImageRequestHandler(getApplicationContext(),
                LruCacheImpl.getInstance(getApplicationContext()), MediaPersistCacheImpl.getInstance(getApplicationContext()),
                s3TransferHelper));
        picasso = builder.build();
        loadersInitCalled = true;
        getSupportLoaderManager().initLoader(MEDIA_CONTAINER_LOAD, null, this);

        toolbar.setNavigationIcon(R.drawable.ic_action_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The presenter may be null; every use checks for that. It is attached in onResume and
        // detached in onPause, so it calls back only while the screen is in front.
        presenter = ButtonPresentersHolder.getInstance().getViewerPresenter(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(presenter != null) presenter.attach(this, this);

        if(!loadersInitCalled) {
            getSupportLoaderManager().restartLoader(MEDIA_CONTAINER_LOAD, null, this);
        }
        loadersInitCalled = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When finishing, a pending download is cancelled, playback stopped and the stream closed;
        // when only pausing, playback is paused so it can continue later.
        if(isFinishing()) {
            if (currentMediaItemId > 0) {
                cancelLoad(currentMediaItemId);
            }
            if (videoView != null && videoView.isPlaying()) {
                videoView.stopPlayback();
            }
            closeVideoStream();
        }
        else {
            if (videoView != null && videoView.isPlaying()) {
                videoView.pause();
            }
        }

        if(presenter != null) presenter.detach();

    }

    @Override
    public Loader<List<MediaItem>> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case MEDIA_CONTAINER_LOAD: {
                return new ModelLoader<List<MediaItem>>(this) {
                    @Override
                    public List<MediaItem> loadInBackground() {
                        // Runs off the main thread and fetches every media item whose content id
                        // matches the container.
                        return MediaItemRepository.getMediaItemsWithContentId(getContext(), mediaContainerId);
                    }
                };
            }
            default:
                return null;
        }
    }

    @Override
    public void onLoadFinished(Loader<List<MediaItem>> loader, List<MediaItem> data) {
        // A null result leaves the screen unchanged, with only the layout's own views showing.
        if(data != null) {
            String bucket = null;
            MediaContentItem mediaContentItem = MediaContentItemRepository.getMediaContentItemWithId(getApplicationContext(), mediaContainerId);
            if(mediaContentItem != null) {
                bucket = mediaContentItem.getBucket();
            }
            // Falls back to the login response's default media bucket when the container is not
            // found or has no bucket.
            if(bucket == null) {
                bucket = LoginResponseHelper.getInstance().getMediaBucket();
            }

            mediaItems = data;
            // Once an IMAGE_PREVIEW has been met, later micro previews are skipped. For items
            // [PREVIEW, MICRO] only the preview loads; for [MICRO, PREVIEW] both load into the
            // same view and the later request replaces the first.
            boolean previewShowed = false;
            for (MediaItem mediaItem : mediaItems) {
                int type = mediaItem.getType();
                // Each full image or video calls showContent, which clears the placeholder first,
                // so when several are present the last one posted is what remains.
                if (type == MediaItem.IMAGE_NORMAL) {
                    showContent(bucket, mediaItem);
                    currentState = MediaItem.IMAGE_NORMAL;
                }
                else if (type == MediaItem.VIDEO_NORMAL) {
                    showContent(bucket, mediaItem);
                    currentState = MediaItem.VIDEO_NORMAL;
                }
                else if (type == MediaItem.IMAGE_PREVIEW || type == MediaItem.IMAGE_MICRO_PREVIEW) {
                    if(type == MediaItem.IMAGE_PREVIEW) {
                        previewShowed = true;
                    }
                    if(type == MediaItem.IMAGE_MICRO_PREVIEW && previewShowed) continue;

                    Uri uri = ButtonUriHelper.createUri(bucket, mediaItem.getMediaFile());
                    picasso.load(uri).
                            noFade().
                            into(preview, new Callback() {
                                @Override
                                public void onSuccess() {
                                    hideProgress();
                                }

                                @Override
                                public void onError() {
                                    hideProgress();
                                }
                            });
                }
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<List<MediaItem>> loader) {

    }

    /**
     * These helpers post to the view's queue, so they can be called from the background event
     * thread. The re-check inside the runnable covers views that were never bound.
     */
    private void showProgress() {
        if(progressBar != null) {
            progressBar.post(new Runnable() {
                @Override
                public void run() {
                    if(progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    private void showProgressVideo() {
        if(progressBarVideo != null) {
            progressBarVideo.post(new Runnable() {
                @Override
                public void run() {
                    if(progressBarVideo != null) {
                        // onProgress values are shown on this 0 to 100 scale.
                        progressBarVideo.setMax(100);
                        progressBarVideo.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    private void hideProgress() {
        if(progressBar != null) {
            progressBar.post(new Runnable() {
                @Override
                public void run() {
                    if(progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    private void hideProgressVideo() {
        if(progressBarVideo != null) {
            progressBarVideo.post(new Runnable() {
                @Override
                public void run() {
                    if(progressBar != null) {
                        progressBarVideo.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    public void showContent(final String bucket, final MediaItem mediaItem) {
        if(mediaItem != null) {
            // Posting makes the inflation run on the UI thread. removeAllViews ensures the
            // placeholder holds only the newest content.
            mediaPlaceholder.post(new Runnable() {
                @Override
                public void run() {
                    if (mediaPlaceholder != null) {
                        mediaPlaceholder.removeAllViews();

                        int type = mediaItem.getType();

                        LayoutInflater layoutInflater = LayoutInflater.from(ViewerActivityLegacy.this);
                        if (type == MediaItem.IMAGE_NORMAL) {
                            showProgress();
                            layoutInflater.inflate(R.layout.image_preview, mediaPlaceholder);

                            // The lookup searches the whole activity and finds the PhotoView just
                            // inflated into the placeholder.
                            PhotoView photoView = ButterKnife.findById(ViewerActivityLegacy.this, R.id.image_preview);

                            Uri uri = ButtonUriHelper.createUri(bucket, mediaItem.getMediaFile());
                            picasso.load(uri).
                                    noFade().
                                    into(photoView, new Callback() {
                                        @Override
                                        public void onSuccess() {
                                            // The low-resolution preview is hidden only after the
                                            // full image has loaded; on error the preview stays
                                            // visible.
                                            hideProgress();
                                            hidePreview();
                                        }

                                        @Override
                                        public void onError() {
                                            hideProgress();
                                        }
                                    });

                        } else if (type == MediaItem.VIDEO_NORMAL) {
                            layoutInflater.inflate(R.layout.video_preview_legacy, mediaPlaceholder);
                            showProgressVideo();
                            loadVideo(bucket, mediaItem);
                        }
                    }
                }
            });
        }
    }

    public void cancelLoad(long mediaItemId) {
        if(videoDownloader != null) {
            videoDownloader.cancel(mediaItemId);
        }
    }

    /**
     * The file is searched in order: the LRU cache, then the persistent cache directory joined
     * with the media file name, then a presenter download. When no LRU cache instance is
     * available, nothing is done at all.
     */
    private void loadVideo(String bucket, MediaItem mediaItem) {
        Cache cache = LruCacheImpl.getInstance(this);
        if(cache != null) {
            // The video view exists only after showContent has inflated the video layout, so it is
            // looked up here rather than in onCreate.
            videoView = ButterKnife.findById(this, R.id.video_view);

            File file = cache.getFile(mediaItem.getMediaFile());

            if (file != null && file.exists()) {
                hideProgressVideo();
                hidePreview();
                startPlayingVideo(file);
            } else {
                MediaPersistCacheImpl cache1 = MediaPersistCacheImpl.getInstance(this);
                File file1 = new File(cache1.getCacheDirectoryPath() + File.separator + mediaItem.getMediaFile());
                if (file1.exists()) {
                    hideProgressVideo();
                    hidePreview();
                    startPlayingVideo(file1);
                } else {
                    showProgressVideo();
                    // Recorded so videoLoaded can match the finished download to this item.
                    currentMediaItemId = mediaItem.getId();
                    if (presenter != null) {
                        presenter.download(bucket, mediaItem);
                    }
                }
            }
        }
    }

    /**
     * Uses runOnUiThread because callers include videoLoaded, which runs on a background thread.
     */
    private void hidePreview() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(preview != null) {
                    preview.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * ASYNC delivery keeps the repository lookup off the main thread. The progress and preview are
     * hidden for any event, but playback starts only when the id matches the pending item and the
     * file is in the LRU cache.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void videoLoaded(BEVideoLoaded videoLoaded) {
        hideProgressVideo();
        hidePreview();
        final long mediaId  = videoLoaded.getMediaId();
        if(currentMediaItemId == mediaId) {
            MediaItem mediaItem = MediaItemRepository.getMediaItemWithId(getApplicationContext(), mediaId);
            if(mediaItem != null) {
                Cache cache = LruCacheImpl.getInstance(getApplicationContext());
                final File file = cache.getFile(mediaItem.getMediaFile());
                if(file != null && file.exists()) {
                    // Playback must start on the UI thread, so the file is handed over via
                    // runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startPlayingVideo(file);
                        }
                    });
                }
            }
        }
    }

    /**
     * The stream stays open while the video plays. playVideo's listeners close it on completion or
     * error; it is also closed when the next video starts or the viewer finishes, and here if
     * opening or starting fails.
     */
    private void startPlayingVideo(File file) {
        FileInputStream fileInputStream = null;
        FileDescriptor fileDescriptor;
        try {
            closeVideoStream();
            fileInputStream = new FileInputStream(file);
            // Stored before getFD and playVideo, so a stream that starts playing can later be
            // closed by closeVideoStream.
            videoInputStream = fileInputStream;
            fileDescriptor = fileInputStream.getFD();
            playVideo(fileInputStream, fileDescriptor);
        } catch (Throwable e) {
            ButtonLogger.exception(e);
            if(fileInputStream != null) {
                try {
                    fileInputStream.close();
                }
                catch (IOException e2) {
                    ButtonLogger.exception(e2);
                }
            }
        }
    }

    /**
     * The stream may already have been closed by a completion or error listener; closing a
     * FileInputStream again has no effect, and the field is cleared either way.
     */
    private void closeVideoStream() {
        if(videoInputStream != null) {
            try {
                videoInputStream.close();
            }
            catch (IOException e) {
                ButtonLogger.exception(e);
            }
            videoInputStream = null;
        }
    }

    /**
     * Delivered on the main thread because it shows a dialog. The dialog has an empty title and
     * the not-ready message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void videoLoadError(BEVideoLoadError videoLoaded) {
        hideProgressVideo();
        InfoDialog infoDialog = InfoDialog.newInstance("", getString(R.string.video_not_ready));
        infoDialog.show(getSupportFragmentManager(), "VIDEO_NOT_READY");
    }

    private void playVideo(final FileInputStream fileInputStream, FileDescriptor fileDescriptor) {
        // A fresh MediaController is attached for each video that starts.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoFd(fileDescriptor);
        videoView.start();
        // The file descriptor belongs to fileInputStream, so the stream is closed only once
        // playback ends, fails or is replaced, or the viewer finishes.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                try {
                    fileInputStream.close();
                }
                catch (IOException e) {
                    ButtonLogger.exception(e);
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                try {
                    fileInputStream.close();
                }
                catch (IOException e) {
                    ButtonLogger.exception(e);
                }
                // Returning false reports the error as not handled by this listener.
                return false;
            }
        });
    }

    /**
     * The presenter may call this from any thread, so the bar is updated on the UI thread. The
     * value is used as given on the bar's 0 to 100 scale.
     */
    @Override
    public void onProgress(final int progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(progressBarVideo != null) {
                    progressBarVideo.setProgress(progress);
                }
            }
        });
    }
}
