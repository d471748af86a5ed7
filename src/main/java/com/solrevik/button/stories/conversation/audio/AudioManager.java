/*
 * Process-wide singleton that resolves, downloads and plays voice-message audio. requestState
 * reports for a media id whether it is playing, ready in a cache, downloading or needs a download.
 * It checks the player, the LRU cache's raw and "/unz/" unzipped entries, the persistent media
 * cache directory and the S3 transfer state, in that order. toggleMusic pauses or resumes the
 * current track, unzips a cached file and starts playback, or starts a download through load;
 * state and progress go to the registered play and download listeners. init must run before
 * requestState, toggleMusic or load, since these use the caches and transfer helper it sets.
 */
package com.solrevik.button.stories.conversation.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.solrevik.button.cache.LruCacheImpl;
import com.solrevik.button.cache.MediaPersistCacheImpl;
import com.solrevik.button.cache.Utils;
import com.solrevik.button.db.model.MediaContentItem;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.network.amazon.button.S3TransferHelper;
import com.solrevik.button.network.amazon.button.TransferListener;
import com.solrevik.button.network.amazon.button.TransferObserver;
import com.solrevik.button.network.amazon.button.TransferState;
import com.solrevik.button.stories.conversation.adapters.ConversationMessageAdapter;
import com.solrevik.button.stories.conversation.widgets.MessageItemAudioProgressView;
import com.solrevik.button.utils.ConnectionState;
import com.solrevik.button.utils.ZipHelper;
import com.solrevik.button.websocket.LoginResponseHelper;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executor;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class AudioManager {

    /**
     * LRU key prefix and folder for unzipped copies: key "/unz/abc" holds the extracted audio for
     * media id "abc".
     */
    private static final String UNZ = "/unz/";
    /**
     * 1024 * 1024 * 30 = 31,457,280 bytes, passed as the size of the download cache directory.
     */
    private final static int DISK_CACHE_SIZE = 1024 * 1024 * 30;
    private final static AudioManager audioManager = new AudioManager();
    private final MediaPlayerHelper mediaPlayerHelper;
    private S3TransferHelper transferHelper;
    private Context appContext;
    private MediaPersistCacheImpl staticCache;
    private LruCacheImpl lruCache;
    private boolean inited;
    /**
     * Holds one of OnPlayListener's STOP, PLAY or PAUSE values; starts at 0, which is STOP.
     */
    private int mediaPlayerState;
    /**
     * Media id last reported by the player's emissions; null before the first emission and after
     * completion.
     */
    private String currentPlaying;
    private final HashSet<OnPlayListener> playListeners = new HashSet<>();
    /**
     * One listener per media id; adding another for the same id replaces the first.
     */
    private HashMap<String, OnDownloadListener> downloadListeners = new HashMap<>();
    private Handler handler;
    /**
     * Posts each task to the main-looper handler; used as the Rx scheduler, so playback callbacks
     * and listener updates run on the UI thread.
     */
    private final Executor mainThreadExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };
    /**
     * Posted with a delay by detach and removed again by continuePlayingIfNeed.
     */
    private Runnable stopPlaying = new Runnable() {
        @Override
        public void run() {
            if(mediaPlayerHelper != null) {
                mediaPlayerHelper.stopPlaying();
            }
        }
    };

    private AudioManager() {
        mediaPlayerHelper = new MediaPlayerHelper();
        handler = new Handler(Looper.getMainLooper());
    }

    public static AudioManager getInstance () {
        return audioManager;
    }

    /**
     * The transfer helper is initialised only if needed, then given this instance as its download
     * listener.
     */
    public void init(Context context){
        appContext = context.getApplicationContext();
        transferHelper = S3TransferHelper.getInstance();
        if(!transferHelper.isInited()) {
            transferHelper.init(context);
        }
        staticCache = MediaPersistCacheImpl.getInstance(context);
        lruCache = LruCacheImpl.getInstance(context);

        transferHelper.setDownloadListener(this);
        inited = true;
    }

    public void stop() {
        if(mediaPlayerHelper != null) {
            mediaPlayerHelper.stopPlaying();
        }
    }

    public void detach() {
        if(handler != null) {
            // Stopping is deferred by one second, so a continuePlayingIfNeed call within that time
            // removes the task and playback goes on.
            handler.postDelayed(stopPlaying, 1000);
        }
    }

    /**
     * The checks run on each subscription, not at this call; every path emits exactly one item,
     * then completes.
     */
    public Observable<AudioManagerData> requestState(final String extMediaId) {

         return Observable.create(new Observable.OnSubscribe<AudioManagerData>() {
             @Override
             public void call(Subscriber<? super AudioManagerData> subscriber) {
                 if (!subscriber.isUnsubscribed()) {
                     // A track that is playing wins over any cache or download state.
                     if(mediaPlayerHelper != null && mediaPlayerHelper.isPlaying(extMediaId)) {
                         subscriber.onNext(new AudioManagerData(MessageItemAudioProgressView.State.PLAYING, extMediaId));
                         subscriber.onCompleted();
                         return;
                     }

                     // With neither the raw nor the unzipped entry in the LRU, the persistent
                     // cache directory and then the transfer state are checked.
                     if ((!lruCache.containsKey(extMediaId) && !lruCache.containsKey(UNZ + extMediaId))) {
                         //Build cache path
                         File file = new File(staticCache.getCacheDirectoryPath()+ File.separator+extMediaId);
                         // The canonical-path check rejects ids such as "../x" that resolve
                         // outside the cache directory; a found file is put in the LRU, so later
                         // calls hit the cache.
                         if(file != null
                                 && isInsideDirectory(new File(staticCache.getCacheDirectoryPath() + File.separator), file)
                                 && file.exists()) {
                             lruCache.saveFile(extMediaId, file);
                             subscriber.onNext(new AudioManagerData(MessageItemAudioProgressView.State.READY_TO_PLAY, extMediaId));
                             subscriber.onCompleted();
                             return;
                         }

                         //Check to download
                         if(transferHelper.getDownloadingState(extMediaId) != null) {
                             checkAndSetDownloadState(extMediaId, subscriber);
                             subscriber.onCompleted();
                         } else {
                             subscriber.onNext(new AudioManagerData(MessageItemAudioProgressView.State.NEED_DOWNLOAD, extMediaId));
                             subscriber.onCompleted();
                         }
                         return;
                     }

                     // An unzipped copy means playable unless a transfer record exists; then the
                     // transfer decides, so FAILED gives NEED_DOWNLOAD and COMPLETED gives
                     // READY_TO_PLAY.
                     File unz = lruCache.getFile(UNZ + extMediaId);
                     if(unz != null && unz.exists()) {
                         if(transferHelper.getDownloadingState(extMediaId) != null) {
                             checkAndSetDownloadState(extMediaId, subscriber);
                         } else {
                             subscriber.onNext(new AudioManagerData(MessageItemAudioProgressView.State.READY_TO_PLAY, extMediaId));
                         }
                         subscriber.onCompleted();
                         return;
                     }

                     // An LRU key whose file is missing on disk is treated like a cache miss.
                     File file = lruCache.getFile(extMediaId);
                     if(file == null || !file.exists()) {
                         if(transferHelper.getDownloadingState(extMediaId) != null) {
                             checkAndSetDownloadState(extMediaId, subscriber);
                         } else {
                             subscriber.onNext(new AudioManagerData(MessageItemAudioProgressView.State.NEED_DOWNLOAD, extMediaId));
                         }
                         subscriber.onCompleted();
                         return;
                     }

                     // The raw, still-zipped file counts as READY_TO_PLAY; toggleMusic unzips it
                     // when playback starts.
                     subscriber.onNext(new AudioManagerData(MessageItemAudioProgressView.State.READY_TO_PLAY, extMediaId));
                     subscriber.onCompleted();
                 }
             }
         });
    }

    /**
     * Maps the transfer state to a view state: COMPLETED to READY_TO_PLAY; IN_PROGRESS, PAUSED,
     * WAITING and WAITING_FOR_NETWORK to DOWNLOADING; CANCELED and FAILED to NEED_DOWNLOAD;
     * anything else, null included, to UNKNOWN. It emits one item but never completes, so callers
     * must call onCompleted.
     */
    private void checkAndSetDownloadState(String extMediaId, Subscriber<? super AudioManagerData> subscriber) {
        TransferState state = transferHelper.getDownloadingState(extMediaId);
        ButtonLogger.info("DOWNLOAD STATE : "+state);
        if(state == TransferState.COMPLETED) {
            subscriber.onNext(new AudioManagerData(MessageItemAudioProgressView.State.READY_TO_PLAY, extMediaId));
        } else if(state == TransferState.IN_PROGRESS || state == TransferState.PAUSED) {
            subscriber.onNext(new AudioManagerData(MessageItemAudioProgressView.State.DOWNLOADING, extMediaId));
        } else if(state == TransferState.CANCELED || state == TransferState.FAILED) {
            subscriber.onNext(new AudioManagerData(MessageItemAudioProgressView.State.NEED_DOWNLOAD, extMediaId));
        } else if(state == TransferState.WAITING || state == TransferState.WAITING_FOR_NETWORK || state == TransferState.PAUSED) {
            subscriber.onNext(new AudioManagerData(MessageItemAudioProgressView.State.DOWNLOADING, extMediaId));
        } else {
            subscriber.onNext(new AudioManagerData(MessageItemAudioProgressView.State.UNKNOWN, extMediaId));
        }
    }

    /**
     * The value emitted by requestState; the media id field is package-private.
     */
    public static class AudioManagerData {
        public MessageItemAudioProgressView.State state;
        String extMediaId;

        AudioManagerData (MessageItemAudioProgressView.State state, String extMediaId) {
            this.state = state;
            this.extMediaId = extMediaId;
        }
    }

    public static class AudioManagerPlayData {
        public int progress;
        String extMediaId;

        public AudioManagerPlayData (int progress, String extMediaId) {
            this.progress = progress;
            this.extMediaId = extMediaId;
        }
    }

    public static class AudioManagerDownloadData {
        public int progress;
        String extMediaId;

        public AudioManagerDownloadData (int progress, String extMediaId) {
            this.progress = progress;
            this.extMediaId = extMediaId;
        }
    }

    /**
     * A new listener is told the current id and state at once, so a view bound mid-playback shows
     * it; the HashSet prevents adding the same listener twice.
     */
    public void addPlayListener (OnPlayListener listener) {
        if (listener != null) {
            playListeners.add(listener);
            listener.onStateChanged(currentPlaying, mediaPlayerState);
        }
    }

    public void removePlayListener (OnPlayListener listener) {
        playListeners.remove(listener);
    }

    public TransferObserver getTransferObserver(String extMediaId) {
        return transferHelper.getDownloading(extMediaId);
    }

    /**
     * A null listener is ignored.
     */
    public void addLoadListener(String extMediaId, OnDownloadListener listener) {
        if(listener != null) {
            downloadListeners.put(extMediaId, listener);
        }
    }

    public void removeLoadListener(String extMediaId) {
        if(extMediaId != null) {
            downloadListeners.remove(extMediaId);
        }
    }

    public void stopPlaying() {
        if(mediaPlayerHelper != null) {
            mediaPlayerHelper.stopPlaying();
        }
    }

    /**
     * Cancels a stop still pending from detach.
     */
    public void continuePlayingIfNeed() {
        if(handler != null) {
            handler.removeCallbacks(stopPlaying);
        }
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayerHelper != null ? mediaPlayerHelper.getMediaPlayer() : null;
    }

    public String getCurrentPlaying() {
        return currentPlaying;
    }

    /**
     * Resolution order is the LRU, then the persistent cache directory, then a new download into
     * the download cache. Returns the file, or null when the path escapes the directory or the
     * download cannot start.
     */
    private File load(String bucket, final String extMediaId) throws IOException {
        File requestedCache = null;
        if (lruCache != null) {
            // Any LRU failure is logged and treated as a miss.
            try {
                requestedCache = lruCache.getFile(extMediaId);
            } catch (Throwable throwable) {
                ButtonLogger.exception(throwable);
            }
            if (requestedCache != null) {
                return requestedCache;
            }
        }

        //Build cache path
        File cachedFile = new File(staticCache.getCacheDirectoryPath() + File.separator+extMediaId);
        if(isInsideDirectory(new File(staticCache.getCacheDirectoryPath() + File.separator), cachedFile)
                && cachedFile.exists()) {
            try {
                // If promoting to the LRU fails, the method falls through to the download path.
                lruCache.saveFile(extMediaId, cachedFile);
                return cachedFile;
            } catch (Throwable throwable) {
                ButtonLogger.exception(throwable);
            }
        }

        File dir = Utils.getDiskCacheDir(appContext, "download", DISK_CACHE_SIZE);
        if (!dir.exists()) {
            // A mkdirs failure is only logged; createNewFile below will then throw IOException.
            if (!dir.mkdirs()) {
                ButtonLogger.debug("Cache dir not exist");
            }
        }

        final File mediaFile = new File(dir.getPath(), extMediaId);
        // Rejects ids whose canonical path lands outside the download directory.
        if (!isInsideDirectory(dir, mediaFile)) {
            ButtonLogger.debug("Media file outside cache dir:" + extMediaId);
            return null;
        }

        if (!mediaFile.exists()) {
            // The target file is created up front, so it exists before any bytes arrive.
            if(!mediaFile.createNewFile()) {
                ButtonLogger.debug("Media file not created:" + extMediaId);
            }
        }

        // The download starts only with a connection, an initialised helper and a bucket;
        // otherwise null is returned and the empty file stays on disk.
        if (ConnectionState.isConnected() && transferHelper != null
                && transferHelper.isInited() && bucket != null) {
            ButtonLogger.info("START LOADING");
            transferHelper.fileDownload(bucket, extMediaId, mediaFile, new TransferListener() {
                @Override
                public void onStateChanged(int id, TransferState state) {
                    // The listener is looked up by id on each callback, so one added or replaced
                    // mid-download still gets updates, and a removed one gets none.
                    OnDownloadListener downloadListener = downloadListeners.get(extMediaId);
                    // The file is put in the LRU before the listener hears READY_TO_PLAY, so a
                    // requestState triggered by it finds the file.
                    if (state == TransferState.COMPLETED && mediaFile.exists()) {
                        lruCache.saveFile(extMediaId, mediaFile);
                    }
                    // States such as PAUSED or WAITING_FOR_NETWORK are not forwarded.
                    if (downloadListener != null) {
                        if (state == TransferState.COMPLETED) {
                            //Play
                            downloadListener.onStateChanged(extMediaId, MessageItemAudioProgressView.State.READY_TO_PLAY);
                        } else if(state == TransferState.CANCELED) {
                            //NEED DOWNLOAD
                            downloadListener.onStateChanged(extMediaId, MessageItemAudioProgressView.State.NEED_DOWNLOAD);
                        } else if(state == TransferState.FAILED) {
                            //NEED DOWNLOAD
                            downloadListener.onStateChanged(extMediaId, MessageItemAudioProgressView.State.NEED_DOWNLOAD);
                        } else if(state == TransferState.IN_PROGRESS) {
                            //DOWNLOADING
                            downloadListener.onStateChanged(extMediaId, MessageItemAudioProgressView.State.DOWNLOADING);
                        } else if(state == TransferState.WAITING) {
                            //DOWNLOADING
                            downloadListener.onStateChanged(extMediaId, MessageItemAudioProgressView.State.DOWNLOADING);
                        }
                    }
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                    OnDownloadListener downloadListener = downloadListeners.get(extMediaId);
                    if (downloadListener != null) {
                        // Percent done, multiplied before dividing to keep integer precision: 512
                        // of 2048 bytes gives 100 * 512 / 2048 = 25.
                        int progress = (int) ((100 * bytesCurrent) / bytesTotal);
                        downloadListener.progressChanged(progress);
                    }
                }

                @Override
                public void onError(int id, Exception ex) {
                    OnDownloadListener downloadListener = downloadListeners.get(extMediaId);
                    if (downloadListener != null) {
                        // Errors are reported as NEED_DOWNLOAD, the same as CANCELED and FAILED.
                        downloadListener.onStateChanged(extMediaId, MessageItemAudioProgressView.State.NEED_DOWNLOAD);
                    }
                }
            });
            return mediaFile;
        }

        return null;
    }

    public boolean isInited() {
        return inited;
    }

    /**
     * Canonical paths resolve ".." and symlinks; the separator is appended so "/cache/dl" does not
     * match "/cache/dl2/x". An IOException counts as outside.
     */
    private static boolean isInsideDirectory(File directory, File file) {
        try {
            String directoryPath = directory.getCanonicalPath();
            if (!directoryPath.endsWith(File.separator)) {
                directoryPath = directoryPath + File.separator;
            }
            return file.getCanonicalPath().startsWith(directoryPath);
        } catch (IOException e) {
            return false;
        }
    }

    public interface OnDownloadListener {
        void progressChanged(int progress);
        void onStateChanged(String extMediaId, MessageItemAudioProgressView.State state);
    }

    /**
     * These int states are the values stored in mediaPlayerState.
     */
    public interface OnPlayListener {
        int STOP = 0;
        int PLAY = 1;
        int PAUSE = 2;
        void onStateChanged(String extMediaId, int state);
    }

    /**
     * The same id as the current track toggles pause and resume; any other id plays from the
     * unzipped copy, unzipping the raw file first, or shows loading and starts a download.
     */
    public void toggleMusic(MediaContentItem mediaContentItem, final ConversationMessageAdapter.AudioContentViewHolder viewHolder) throws IOException {
        String extMediaId = mediaContentItem.getExtMediaId();
        // currentPlaying is set only by onNext, so it stays null until the player first emits.
        if(currentPlaying != null && extMediaId != null && extMediaId.equals(currentPlaying)) {
            if(mediaPlayerState == OnPlayListener.PAUSE) {
                resumeAudio(viewHolder);
            } else {
                pauseAudio();
            }
        } else {
            String bucket = mediaContentItem.getBucket();
            // An empty bucket falls back to the media bucket from the login response.
            if(TextUtils.isEmpty(bucket)) {
                bucket = LoginResponseHelper.getInstance().getMediaBucket();
            }
            if (TextUtils.isEmpty(extMediaId)) {
                return;
            } else {
                File unz = lruCache.getFile(UNZ + extMediaId);
                if (unz == null || !unz.exists()) {
                    File file = lruCache.getFile(extMediaId);
                    if(file != null && file.exists()) {
                        // unzip
                        List<String> list = ZipHelper.unzip(file.getAbsolutePath(), file.getParent() + "/unz");
                        if (list != null && list.size() > 0) {
                            unz = new File(file.getParent() + "/unz/" + list.get(0));
                            // An entry resolving outside "unz" aborts playback.
                            if (isInsideDirectory(new File(file.getParent() + "/unz"), unz) && unz.exists()) {
                                lruCache.saveFile("/unz/" + extMediaId, unz);
                            } else {
                                return;
                            }
                        }
                    } else {
                        ButtonLogger.info("Not loaded");
                        viewHolder.progressView.startLoadingState();
                        // unz stays null on this path, so nothing plays now; playback needs
                        // another toggle once the download is ready.
                        load(bucket, extMediaId);
                    }
                }

                if(unz != null && unz.exists()) {
                    viewHolder.progressView.stopLoadingState();
                    viewHolder.progressView.initPlayListener();
                    Observable<MediaPlayerHelper.Media> playingObservable = mediaPlayerHelper.startPlaying(appContext, extMediaId, unz);
                    if (playingObservable != null) {
                        // Cleared before subscribing; the first emission sets it again.
                        currentPlaying = null;
                        // Subscription work runs on the io scheduler; callbacks are delivered on
                        // the main thread.
                        playingObservable.subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.from(mainThreadExecutor))
                                .subscribe(new Observer<MediaPlayerHelper.Media>() {
                                    @Override
                                    public void onCompleted() {
                                        ButtonLogger.info("COMPLETE AUDIO");

                                        // 0 is STOP; listeners get the finished id before it is
                                        // cleared.
                                        mediaPlayerState = 0;
                                        for(OnPlayListener listener : playListeners) {
                                            listener.onStateChanged(currentPlaying, mediaPlayerState);
                                        }
                                        currentPlaying = null;
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        ButtonLogger.exception(e);
                                    }

                                    @Override
                                    public void onNext(MediaPlayerHelper.Media media) {
                                        ButtonLogger.info("Progress");
                                        // State and id come from each player emission and are
                                        // broadcast to every play listener.
                                        mediaPlayerState = media.state;
                                        currentPlaying = media.extMediaId;
                                        for(OnPlayListener listener : playListeners) {
                                            listener.onStateChanged(currentPlaying, mediaPlayerState);
                                        }
                                    }
                                });
                    }
                }
            }
        }
    }

    /**
     * Listeners are told PAUSE with the current id, so toggleMusic's next call on this id resumes.
     */
    private void pauseAudio() {
        mediaPlayerHelper.pause();
        mediaPlayerState = OnPlayListener.PAUSE;
        for(OnPlayListener listener : playListeners) {
            listener.onStateChanged(currentPlaying, mediaPlayerState);
        }
    }

    private void resumeAudio(ConversationMessageAdapter.AudioContentViewHolder viewHolder) {
        mediaPlayerHelper.resumePlaying();
        // The view's progress display is restarted along with the player.
        viewHolder.progressView.resume();
        mediaPlayerState = OnPlayListener.PLAY;
        for(OnPlayListener listener : playListeners) {
            listener.onStateChanged(currentPlaying, mediaPlayerState);
        }
    }
}
