/*
 * Drives the playback state of audio message attachments through one shared instance. prepareAudio
 * checks, in order, the player, the file cache (raw and "/unz/" unzipped keys), the media upload
 * directory and the transfer manager, and reports one AudioStateUpdate. playMessage pauses or
 * resumes the current path. For a new path it unzips the cached download, or fetches the file
 * through resolveAudioFile, then plays it through MediaPlayerHelper. Playback progress goes out to
 * AudioProgressListeners, and download events go to per-path AudioDownloadListeners. init must run
 * before anything uses the cache, the downloader or the context.
 */
package com.solrevik.button.stories.conversation.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.solrevik.button.cache.BitmapCache;
import com.solrevik.button.cache.CacheUtils;
import com.solrevik.button.db.model.MediaContentItem;
import com.solrevik.button.network.amazon.button.TransferListener;
import com.solrevik.button.network.amazon.button.TransferManager;
import com.solrevik.button.network.amazon.button.TransferState;
import com.solrevik.button.stories.conversation.widgets.MessageItemAudioProgressView;
import com.solrevik.button.utils.ConnectionState;
import com.solrevik.button.utils.ZipHelper;
import com.solvarel.chat.details.adapter.renderers.AudioProgressRenderer;
import com.solvarel.media.MediaBucketProvider;
import com.jaldatro.common.logging.Logger;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

public class AudioPlaybackManager {

    /**
     * Created eagerly; the constructor is private, so getInstance is the only way to reach it.
     */
    private static final AudioPlaybackManager INSTANCE = new AudioPlaybackManager();
    /**
     * Set only by init. It holds a download under its path key and the unzipped copy under "/unz/"
     * plus the path.
     */
    private BitmapCache fileCache;
    private Context appContext;
    private TransferManager downloader;
    private boolean initialized;
    /**
     * Path named by the latest playback progress item. It is null when nothing plays, after
     * completion, and while a new playback is still being prepared.
     */
    private String currentPath;
    /**
     * Last state sent to progress listeners. Resume and the player's first progress item set 1,
     * pausePlayback sets 2, and completion sets 0. playMessage treats 2 as paused.
     */
    private int playState;
    /**
     * A set, so a listener added twice is kept and notified only once per change.
     */
    private final HashSet<AudioProgressListener> progressListeners = new HashSet<>();
    /**
     * One listener per path, so a second registration for the same path replaces the first.
     * Download callbacks look the listener up when each event arrives, so a listener added after
     * the download started still gets later events.
     */
    private HashMap<String, AudioDownloadListener> downloadListeners = new HashMap<>();
    /**
     * Bound to the main looper, so stopRunnable always runs on the UI thread, whatever thread
     * calls scheduleStop.
     */
    private Handler handler;
    private final MediaPlayerHelper playerHelper;

    private AudioPlaybackManager() {
        playerHelper = new MediaPlayerHelper();
        handler = new Handler(Looper.getMainLooper());
    }

    public static AudioPlaybackManager getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the application context rather than the given one. It initializes the shared transfer
     * manager only if it is not already initialized, then registers this manager with it.
     */
    public void init(Context context) {
        appContext = context.getApplicationContext();
        downloader = TransferManager.getSharedInstance();
        if (!downloader.isInitialized()) {
            downloader.initialize(context);
        }
        fileCache = BitmapCache.getInstance(context);
        downloader.setAudioListener(this);
        initialized = true;
    }

    /**
     * Stopping completes the playback subject. The observer in playMessage then sets playState to
     * 0 and notifies listeners.
     */
    private Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            if (playerHelper != null) {
                playerHelper.stopPlayback();
            }
        }
    };

    /**
     * Stops playback one second later unless cancelStop runs first. Each call posts another
     * delayed stop, and cancelStop removes all pending ones.
     */
    public void scheduleStop() {
        if (handler != null) {
            handler.postDelayed(stopRunnable, 1000);
        }
    }

    /**
     * Runs synchronously on subscribe and emits exactly one AudioStateUpdate followed by
     * completion, or nothing if the subscriber already unsubscribed. Example: a path whose
     * download is cached only under its raw key fails the unzipped-copy check, passes the raw-file
     * check and yields READY_TO_PLAY.
     */
    public Observable<AudioStateUpdate> prepareAudio(final String path) {
        return Observable.create(new Observable.OnSubscribe<AudioStateUpdate>() {
            @Override
            public void call(Subscriber<? super AudioStateUpdate> subscriber) {
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                // Only a player that is actually playing this path counts. A paused one falls
                // through to the file checks.
                if (playerHelper != null && playerHelper.isPlayingPath(path)) {
                    subscriber.onNext(new AudioStateUpdate(MessageItemAudioProgressView.State.PLAYING, path));
                    subscriber.onCompleted();
                } else if (!fileCache.contains(path) && !fileCache.contains("/unz/" + path)) {
                    String mediaUploadDir = CacheUtils.getMediaUploadDir(appContext);
                    File file = new File(mediaUploadDir, path);
                    // isInsideDir rejects a path such as "../x" that resolves outside the upload
                    // directory, so only files under it are cached.
                    if (isInsideDir(mediaUploadDir, file) && file.exists()) {
                        fileCache.putFile(path, file);
                        subscriber.onNext(new AudioStateUpdate(MessageItemAudioProgressView.State.READY_TO_PLAY, path));
                    } else if (downloader.getTransferState(path) != null) {
                        emitDownloadState(path, subscriber);
                    } else {
                        subscriber.onNext(new AudioStateUpdate(MessageItemAudioProgressView.State.NEED_DOWNLOAD, path));
                    }
                    subscriber.onCompleted();
                } else {
                    // "/unz/" keys hold the unzipped copy of a downloaded audio file
                    File unzippedFile = fileCache.getFile("/unz/" + path);
                    if (unzippedFile != null && unzippedFile.exists()) {
                        // Even with an unzipped copy, the transfer state is reported while the
                        // downloader tracks the path, so an active download shows DOWNLOADING
                        // rather than READY_TO_PLAY.
                        if (downloader.getTransferState(path) != null) {
                            emitDownloadState(path, subscriber);
                        } else {
                            subscriber.onNext(new AudioStateUpdate(MessageItemAudioProgressView.State.READY_TO_PLAY, path));
                        }
                        subscriber.onCompleted();
                    } else {
                        // Only the raw download is present; playMessage unzips it when played.
                        File cachedFile = fileCache.getFile(path);
                        if (cachedFile != null && cachedFile.exists()) {
                            subscriber.onNext(new AudioStateUpdate(MessageItemAudioProgressView.State.READY_TO_PLAY, path));
                            subscriber.onCompleted();
                        } else {
                            if (downloader.getTransferState(path) != null) {
                                emitDownloadState(path, subscriber);
                            } else {
                                subscriber.onNext(new AudioStateUpdate(MessageItemAudioProgressView.State.NEED_DOWNLOAD, path));
                            }
                            subscriber.onCompleted();
                        }
                    }
                }
            }
        });
    }

    /**
     * Value emitted by prepareAudio. state is public, while path can be read only within this
     * package.
     */
    public static class AudioStateUpdate {
        public MessageItemAudioProgressView.State state;
        String path;

        AudioStateUpdate(MessageItemAudioProgressView.State state, String path) {

            this.state = state;
            this.path = path;
        }
    }

    /**
     * Re-reads the transfer state and emits one item without completing; callers complete the
     * subscriber. COMPLETED maps to READY_TO_PLAY, and IN_PROGRESS, PAUSED, WAITING and
     * WAITING_FOR_NETWORK map to DOWNLOADING. CANCELED and FAILED map to NEED_DOWNLOAD, and
     * anything else, null included, maps to UNKNOWN.
     */
    private void emitDownloadState(String path, Subscriber<? super AudioStateUpdate> subscriber) {
        TransferState state = downloader.getTransferState(path);
        Logger.debug("DOWNLOAD STATE: %s", state);
        if (state == TransferState.COMPLETED) {
            subscriber.onNext(new AudioStateUpdate(MessageItemAudioProgressView.State.READY_TO_PLAY, path));
        } else if (state == TransferState.IN_PROGRESS || state == TransferState.PAUSED) {
            subscriber.onNext(new AudioStateUpdate(MessageItemAudioProgressView.State.DOWNLOADING, path));
        } else if (state == TransferState.CANCELED || state == TransferState.FAILED) {
            subscriber.onNext(new AudioStateUpdate(MessageItemAudioProgressView.State.NEED_DOWNLOAD, path));
        } else if (state == TransferState.WAITING || state == TransferState.WAITING_FOR_NETWORK) {
            subscriber.onNext(new AudioStateUpdate(MessageItemAudioProgressView.State.DOWNLOADING, path));
        } else {
            subscriber.onNext(new AudioStateUpdate(MessageItemAudioProgressView.State.UNKNOWN, path));
        }
    }

    /**
     * A new listener is told the current path and state at once, so a view bound mid-playback
     * shows it without waiting for the next progress item. A null listener is ignored.
     */
    public void addProgressListener(AudioProgressListener listener) {
        if (listener != null) {
            progressListeners.add(listener);
            listener.onProgress(currentPath, playState);
        }
    }

    public void removeProgressListener(AudioProgressListener listener) {
        progressListeners.remove(listener);
    }

    public void addDownloadListener(String path, AudioDownloadListener listener) {
        if (listener != null) {
            downloadListeners.put(path, listener);
        }
    }

    /**
     * A null path is ignored. Removing a listener does not stop the download; later events for the
     * path simply find no listener.
     */
    public void removeDownloadListener(String path) {
        if (path != null) {
            downloadListeners.remove(path);
        }
    }

    public void cancelStop() {
        if (handler != null) {
            handler.removeCallbacks(stopRunnable);
        }
    }

    /**
     * Null before the first playback and after stopPlayback releases the player.
     */
    public MediaPlayer getPlayer() {
        return playerHelper != null ? playerHelper.getPlayer() : null;
    }

    public String getCurrentPath() {
        return currentPath;
    }

    /**
     * Looks in the file cache first, where a failing lookup is logged and treated as a miss, then
     * in the media upload directory, where a hit is cached and returned. Last it uses a file in
     * the download cache directory. A download into that file starts only when connected, the
     * transfer manager is initialized and a bucket is given, and the returned file may still be
     * empty while it runs. Otherwise the result is null.
     */
    private File resolveAudioFile(final String bucket, final String path) throws IOException {
        File result = null;
        if (fileCache != null) {
            try {
                result = fileCache.getFile(path);
            } catch (Throwable throwable) {
                Logger.debug(throwable);
            }
            if (result != null) {
                return result;
            }
        }
        String mediaUploadDir = CacheUtils.getMediaUploadDir(appContext);
        result = new File(mediaUploadDir, path);
        if (isInsideDir(mediaUploadDir, result) && result.exists()) {
            try {
                fileCache.putFile(path, result);
                return result;
            } catch (Throwable throwable) {
                Logger.debug(throwable);
            }
        }
        File cacheDir = CacheUtils.getCacheFile(appContext, "download", 31457280L);
        if (!cacheDir.exists()) {
            if (!cacheDir.mkdirs()) {
                Logger.warn("Cache dir not exist");
            }
        }
        result = new File(cacheDir.getPath(), path);
        // Checked before createNewFile, so a path with ".." components cannot create a file
        // outside the cache directory.
        if (!isInsideDir(cacheDir.getPath(), result)) {
            Logger.warn("Media file name outside cache dir: %s", path);
            return null;
        }
        if (!result.exists()) {
            if (!result.createNewFile()) {
                Logger.warn("Media file not created: %s", path);
            }
        }
        if (ConnectionState.isConnected() && downloader != null && downloader.isInitialized() && bucket != null) {
            Logger.debug("START LOADING");
            final File finalFile = result;
            downloader.download(bucket, path, result, new TransferListener() {
                @Override
                public void onStateChanged(int id, TransferState state) {
                    // On completion the downloaded file is cached under the path key, so
                    // prepareAudio and playMessage can find it. CANCELED and FAILED both map to
                    // NEED_DOWNLOAD, and other states such as PAUSED are not forwarded. Nothing is
                    // forwarded or cached when no listener is registered for the path.
                    AudioDownloadListener listener = downloadListeners.get(path);
                    if (listener != null) {
                        if (state == TransferState.COMPLETED) {
                            if (finalFile.exists()) {
                                fileCache.putFile(path, finalFile);
                            }
                            listener.onStateChanged(path, MessageItemAudioProgressView.State.READY_TO_PLAY);
                        } else if (state == TransferState.CANCELED) {
                            listener.onStateChanged(path, MessageItemAudioProgressView.State.NEED_DOWNLOAD);
                        } else if (state == TransferState.FAILED) {
                            listener.onStateChanged(path, MessageItemAudioProgressView.State.NEED_DOWNLOAD);
                        } else if (state == TransferState.IN_PROGRESS || state == TransferState.WAITING) {
                            listener.onStateChanged(path, MessageItemAudioProgressView.State.DOWNLOADING);
                        }
                    }
                }

                @Override
                public void onProgress(int id, long bytesCurrent, long bytesTotal) {
                    AudioDownloadListener listener = downloadListeners.get(path);
                    if (listener != null && bytesTotal > 0) {
                        // Multiplying before dividing keeps the long arithmetic from truncating to
                        // 0: 250000 of 1000000 bytes gives 100 * 250000 / 1000000 = 25. The
                        // bytesTotal check avoids dividing by zero.
                        listener.onDownloadProgress((int) (100 * bytesCurrent / bytesTotal));
                    }
                }
            });
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Compares canonical paths, which resolve ".", ".." and symbolic links. The prefix is the
     * directory plus a trailing separator, so "/data/up2/f" does not pass as inside "/data/up". A
     * null dir is treated as "", whose canonical form is the working directory, and an IOException
     * counts as outside.
     */
    private static boolean isInsideDir(String dir, File file) {
        try {
            String base = new File(dir != null ? dir : "").getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            Logger.debug(e);
            return false;
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * If the item is the current path, state 2 resumes and any other state pauses. Otherwise it
     * plays the unzipped copy, unzipping the cached download first if needed; if nothing is cached
     * it calls resolveAudioFile and does not play. The item URL is the download bucket, with the
     * default media bucket used when it is empty.
     */
    public void playMessage(MediaContentItem item, AudioProgressRenderer holder) throws IOException {
        String filename = item.getExtMediaId();
        if (currentPath != null && filename != null && filename.equals(currentPath)) {
            if (playState == 2) {
                resumePlayback(holder);
            } else {
                pausePlayback();
            }
        } else {
            String tempBucket = item.getUrl();
            if (TextUtils.isEmpty(tempBucket)) {
                tempBucket = MediaBucketProvider.getMediaBucket();
            }
            File tempPathFile = null;
            if (!TextUtils.isEmpty(filename)) {
                tempPathFile = fileCache.getFile("/unz/" + filename);
                if (tempPathFile == null || !tempPathFile.exists()) {
                    File zipFile = fileCache.getFile(filename);
                    if (zipFile != null && zipFile.exists()) {
                        // Extracts into an "unz" folder beside the cached file and uses the first
                        // extracted entry. That entry is cached under the "/unz/" key so the next
                        // play skips unzipping. If the entry does not exist the method returns; if
                        // nothing was extracted, playback below is skipped.
                        List<String> unzipped = ZipHelper.unzip(zipFile.getAbsolutePath(), zipFile.getParent() + "/unz");
                        if (unzipped != null && unzipped.size() > 0) {
                            tempPathFile = new File(zipFile.getParent() + "/unz/" + unzipped.get(0));
                            if (tempPathFile.exists()) {
                                fileCache.putFile("/unz/" + filename, tempPathFile);
                            } else {
                                return;
                            }
                        }
                    } else {
                        Logger.debug("Not loaded");
                        // On this branch tempPathFile stays null or nonexistent, so the playback
                        // block below is skipped and the view only waits for download events.
                        holder.getProgressView().registerLoadListener();
                        resolveAudioFile(tempBucket, filename);
                    }
                }
                if (tempPathFile != null && tempPathFile.exists()) {
                    // Switches the view from load mode to playback mode before the player starts.
                    holder.getProgressView().cancelLoad();
                    holder.getProgressView().registerPlaybackListener();
                    // Null when this path was already playing; startPlayback has then stopped it
                    // and nothing is subscribed.
                    Observable<MediaPlayerHelper.AudioProgress> progressObservable = playerHelper.startPlayback(appContext, filename, tempPathFile);
                    if (progressObservable != null) {
                        // Cleared until the first progress item names the new path, so the earlier
                        // path is no longer treated as current.
                        currentPath = null;
                        // subscribeOn moves the subscription, and with it the player creation in
                        // MediaPlayerHelper's doOnSubscribe action, onto an io thread.
                        progressObservable
                                .subscribeOn(rx.schedulers.Schedulers.io())
                                .subscribe(new Observer<MediaPlayerHelper.AudioProgress>() {
                                    @Override
                                    public void onCompleted() {
                                        Logger.debug("COMPLETE AUDIO");
                                        // Listeners receive state 0 together with the path that
                                        // just finished, and only then is currentPath cleared.
                                        playState = 0;
                                        for (AudioProgressListener listener : progressListeners) {
                                            listener.onProgress(currentPath, playState);
                                        }
                                        currentPath = null;
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Logger.debug(e);
                                    }

                                    @Override
                                    public void onNext(MediaPlayerHelper.AudioProgress audioProgress) {
                                        onProgress(audioProgress);
                                    }

                                    void onProgress(MediaPlayerHelper.AudioProgress audioProgress) {
                                        Logger.debug("Progress");
                                        // The player emits progress 1 once prepared, so listeners
                                        // learn the new path and state 1.
                                        playState = audioProgress.progress;
                                        currentPath = audioProgress.path;
                                        for (AudioProgressListener listener : progressListeners) {
                                            listener.onProgress(currentPath, playState);
                                        }
                                    }
                                });
                    }
                }
            }
        }
    }

    /**
     * Setting state 2 is what makes the next playMessage for this path resume rather than pause.
     */
    private void pausePlayback() {
        playerHelper.pausePlayback();
        playState = 2;
        for (AudioProgressListener listener : progressListeners) {
            listener.onProgress(currentPath, playState);
        }
    }

    /**
     * Restarts the player and returns the view to play mode before notifying listeners with state
     * 1.
     */
    private void resumePlayback(AudioProgressRenderer holder) {
        playerHelper.resumePlayback();
        holder.getProgressView().play();
        playState = 1;
        for (AudioProgressListener listener : progressListeners) {
            listener.onProgress(currentPath, playState);
        }
    }

    /**
     * Receives every playback state change with the current path, which can be null.
     */
    public interface AudioProgressListener {
        void onProgress(String currentPath, int state);
    }

    /**
     * Per-path download callbacks. progress is a percentage of transferred bytes over total bytes.
     */
    public interface AudioDownloadListener {
        void onStateChanged(String path, MessageItemAudioProgressView.State state);

        void onDownloadProgress(int progress);
    }

}
