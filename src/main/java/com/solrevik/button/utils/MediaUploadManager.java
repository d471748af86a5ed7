/*
 * Uploads the media files attached to a content item to a storage bucket through a shared transfer
 * manager, and tracks each upload's state in the database. queueUpload runs on a private handler
 * thread: it registers status listeners, picks a bucket and schedules startUpload for every item
 * that still needs sending. startUpload finds the local file, starts the transfer and records it
 * by media id. Transfer listener callbacks save the item's new position, move finished files into
 * the cache and call checkContentUploaded, which marks the content finished or reports failure.
 * Most map state is touched only on the handler thread, and getInstance with a non-null context
 * must run first.
 */
package com.solrevik.button.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.solrevik.button.NetworkServiceController;
import com.solrevik.button.cache.BitmapCache;
import com.solrevik.button.cache.CacheUtils;
import com.solrevik.button.db.model.MediaContentItem;
import com.solrevik.button.db.model.MediaItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.query.MediaContentHelper;
import com.solrevik.button.db.model.query.MediaItemHelper;
import com.solrevik.button.db.model.query.MessageItemStore;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.network.amazon.button.Transfer;
import com.solrevik.button.network.amazon.button.TransferListener;
import com.solrevik.button.network.amazon.button.TransferManager;
import com.solrevik.button.network.amazon.button.TransferState;
import com.solrevik.button.prefs.PrefUtils;
import com.solvarel.common.Nullables;
import com.solvarel.media.MediaBucketProvider;
import com.jaldatro.common.logging.Logger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * This class uploads media content to an Amazon bucket.
 */
public class MediaUploadManager {

    // Interface definitions -------------------------------------------------------------------------------------------

    public interface UploadCallback {
        /**
         * Receives a whole percentage computed in onProgress, delivered through
         * Threads.mainHandler rather than the upload thread.
         */
        void onProgress(int progress);
        /**
         * Called right after onProgress(100) for each live callback registered on the transfer id.
         */
        void onComplete();
    }

    public interface ProgressListener{
        /**
         * Receives the content status saved by queueUpload or checkContentUploaded, such as 2 or
         * 3, or -1 when a failure is reported; it runs on the handler thread.
         */
        void onStatusChanged(int status);
    }

    // Fields ----------------------------------------------------------------------------------------------------------

    @SuppressLint("StaticFieldLeak")
    private static final MediaUploadManager instance = new MediaUploadManager();
    private TransferManager transferManager;
    /**
     * Keyed by media id. updateMediaState drops the entry on every state change it records except
     * position 3, so an item with no entry gets scheduled again by queueUpload.
     */
    private android.support.v4.util.ArrayMap<Long, Transfer> uploadTasks = new android.support.v4.util.ArrayMap<>();
    /**
     * Keyed by media id and filled together with uploadTasks, but state changes leave it alone.
     * onProgress drops an entry only at 100 percent when a live callback is listening, so
     * getUploadTask can still return a finished or failed transfer.
     */
    private android.support.v4.util.ArrayMap<Long, Transfer> uploadTaskCache = new android.support.v4.util.ArrayMap<>();
    /**
     * Application context, replaced on every getInstance call that passes a non-null context.
     */
    private Context context;

    /**
     * Status listeners keyed by the content item's media key; adding the same listener twice makes
     * notifyCallbacks call it twice.
     */
    private HashMap<String,List<ProgressListener>> uploadCallbacks = new HashMap<>();
    /**
     * Progress callbacks keyed by transfer id, held weakly so that a callback no longer referenced
     * elsewhere is skipped in onProgress.
     */
    private android.support.v4.util.LongSparseArray<HashSet<WeakReference<UploadCallback>>> progressListeners = new android.support.v4.util.LongSparseArray<>();
    /**
     * Callbacks registered by media id before a transfer exists; startUpload moves each one into
     * progressListeners once the transfer id is known. Guarded by its own lock because add and
     * remove run on the caller's thread.
     */
    private WeakHashMap<Long, UploadCallback> pendingListeners = new WeakHashMap<>();
    /**
     * Cache that receives each uploaded file before deleteAudio, deleteImage or deleteVideo
     * removes the local copy.
     */
    private BitmapCache mediaStorage;

    private boolean initialized;
    /**
     * Looper of a dedicated thread; posting work here serializes access to every map except
     * pendingListeners.
     */
    private Handler handler;

    // Construction ------------------------------------------------------------------------------------------------------

    /**
     * Always call this method first.
     */
    public static MediaUploadManager getInstance(Context context) {
        // A null context keeps the previous one, so the first call must pass a real context,
        // because init hands it to the cache and the transfer manager.
        if (context != null) {
            instance.context = context.getApplicationContext();
        }
        if (!instance.initialized) {
            instance.init();
        }
        return instance;
    }

    private void init() {
        initialized = true;
        mediaStorage = BitmapCache.getInstance(context);
        transferManager = TransferManager.getSharedInstance();
        transferManager.initialize(context);
        // The handler thread is started here, and every later post in this class lands on it.
        HandlerThread thread = new HandlerThread(getClass().getSimpleName());
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    // Public methods ----------------------------------------------------------------------------------------------------

    public void addCallback(final MediaContentItem contentItem, final ProgressListener listener){
        // Posted so the listener lists are changed only on the handler thread; a null listener or
        // null content is dropped without notice.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && contentItem != null) {
                    List<ProgressListener> listenerList = uploadCallbacks.get(contentItem.getMediaKey());
                    if(listenerList == null){
                        listenerList = new ArrayList<>();
                    }
                    listenerList.add(listener);
                    uploadCallbacks.put(contentItem.getMediaKey(),listenerList);
                }
            }
        });
    }

    public Transfer getUploadTask(MediaItem uploading){
        // Looks up uploadTaskCache by media id, so it returns null before startUpload records the
        // transfer and after onProgress drops it at 100 percent. The item must not be null.
        return uploadTaskCache.get(uploading.getMediaId());
    }

    public void addProgressListener(final int transferId,final  UploadCallback callback){
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Each call wraps the callback in a new WeakReference, which keeps identity
                // equality, so registering the same callback twice stores two entries and it gets
                // every progress update twice.
                HashSet<WeakReference<UploadCallback>> listeners = progressListeners.get(transferId);
                if (listeners == null) {
                    listeners = new HashSet<>();
                }
                listeners.add(new WeakReference<>(callback));
                progressListeners.put(transferId, listeners);
            }
        });
    }

    public void removeProgressListener(final int transferId, final UploadCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                HashSet<WeakReference<UploadCallback>> weakRef = progressListeners.get(transferId);
                if (weakRef != null) {
                    Iterator<WeakReference<UploadCallback>> iterator = weakRef.iterator();
                    while (iterator.hasNext()) {
                        WeakReference<UploadCallback> ref = iterator.next();
                        // Compares referents, so every reference to this callback is removed;
                        // passing null also removes references whose callback has been collected.
                        // An emptied set stays in the map.
                        if (Objects.equals(ref.get(), callback)) {
                            iterator.remove();
                        }
                    }
                }
            }
        });
    }

    /**
     * One callback per media id: a later call replaces the earlier one, and null is ignored.
     */
    public void addPendingListener(long mediaID, UploadCallback callback) {
        if(callback != null){
            synchronized (pendingListeners) {
                pendingListeners.put(mediaID, callback);
            }
        }
    }

    public void removePendingListener(long mediaID){
        synchronized (pendingListeners) {
            pendingListeners.remove(mediaID);
        }
    }

    /**
     * Queues upload of the media items of the submitted {@link MediaContentItem}
     */
    public void queueUpload(final MediaContentItem content, final ProgressListener listener, final boolean avatar){
        Logger.debug("addToUploadQueue: %s", content);

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Status 3 means the content is fully uploaded, so nothing is queued again.
                if (content == null || content.getStatus() == 3) {
                    return;
                }

                // check if a callback for this media item exist
                if(listener != null){
                    // Same registration as addCallback, done inline on the handler thread.
                    List<ProgressListener> listenerList = uploadCallbacks.get(content.getMediaKey());
                    if (listenerList == null) {
                        listenerList = new ArrayList<>();
                    }
                    listenerList.add(listener);
                    uploadCallbacks.put(content.getMediaKey(), listenerList);
                }

                String bucket = content.getBucket();
                // Falls back to the default bucket; if that is empty too, the content keeps its
                // status and no listener is notified.
                if (TextUtils.isEmpty(bucket)) {
                    bucket = MediaBucketProvider.getMediaBucket();
                }

                if (TextUtils.isEmpty(bucket)) {
                    return;
                } else {
                    boolean maybeChange = false;
                    List<MediaItem> attachments = content.getMediaItems();
                    // uploadCount counts items that need no upload. With no attachments both
                    // counts are 0, so the content is marked status 3 at once.
                    int mediaCount = attachments != null ? attachments.size() : 0;
                    int uploadCount = 0;
                    if (attachments != null) {
                        for (MediaItem item : attachments) {
                            // Skips null items, items already at position 4 and items rejected by
                            // the duration check; only the rest are looked up in uploadTasks.
                            if (item != null && item.getPosition() != 4 && Nullables.isIntNotEqualToOrNull(item.getDuration(), 1)) {
                                Transfer transfer = uploadTasks.get(item.getMediaId());
                                // No entry means the item was never started or a state change
                                // dropped it, so it is scheduled again.
                                if (transfer == null) {
                                    scheduleUpload(bucket, item, avatar);
                                    maybeChange = true;
                                } else {
                                    switch (transfer.getState()) {
                                        // A completed transfer whose entry is still present is
                                        // finished here by moving the item to position 4.
                                        case COMPLETED:
                                            Logger.info("Media UPLOAD completed");
                                            updateMediaState(item, 4);
                                            break;
                                        case CANCELED:
                                        case FAILED:
                                            scheduleUpload(bucket, item, avatar);
                                            maybeChange = true;
                                            break;
                                        // Running or waiting transfers are left alone.
                                        default:
                                            break;
                                    }
                                }
                            } else {
                                uploadCount++;
                            }
                        }
                    }

                    // Example: three items, one already at position 4 and two with no transfer.
                    // Both get scheduled and uploadCount is 1, so the status becomes 2 and the
                    // status 3 branch is skipped.
                    if (maybeChange) {
                        content.setStatus(2);
                        MediaContentHelper.update(context, content);
                    }

                    // True only when every item was skipped, because the completed and scheduled
                    // branches do not add to uploadCount.
                    if (mediaCount == uploadCount) {
                        content.setStatus(3);
                        MediaContentHelper.update(context, content);
                    }

                    // Notifies listeners with the saved status; at status 3 it also sends the
                    // linked message.
                    onContentStateChanged(content);
                }
            }
        });
    }

    private void scheduleUpload(final String bucket, final MediaItem media, final boolean isAvatar) {
        // Posted rather than called, so startUpload runs after the current queueUpload pass has
        // saved the status and notified listeners.
        handler.post(new Runnable() {
            @Override
            public void run() {
                startUpload(bucket, media, isAvatar);
            }
        });
    }

    private void startUpload(final String bucket, final MediaItem media, final boolean isAvatar) {
        String mediaUploadDir = CacheUtils.getMediaUploadDir(context);
        // The file is named by the item's title inside the upload directory; a missing file is
        // reported as a failure below.
        File file = new File(mediaUploadDir, media.getTitle());
        Logger.info("File for upload %s", file.getPath());
        if (file.exists() && file.isFile()) {

            Logger.info("File for upload exists");

            // Being offline, a missing file and a null transfer all take the same failure path.
            if(!ConnectionState.isConnected()){
                Logger.debug("Not connected");
                checkContentUploaded(media, isAvatar, true);
                return;
            }

            // The listener built here drives every later state change of this item.
            Transfer task = transferManager.upload(bucket, media.getTitle(), file, createTransferListener(media, isAvatar));

            Logger.debug("newUpload: %s", task);

            if (task == null) {
                checkContentUploaded(media, isAvatar, true);
            } else {
                // Recorded in a further post to the handler thread, so a transfer is briefly
                // running before uploadTasks holds it.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Long mediaId = media.getMediaId();
                        // Only positive media ids are tracked; an untracked item has no entry, so
                        // a later queueUpload schedules it again.
                        if (mediaId != null && mediaId > 0) {
                            uploadTasks.put(mediaId, task);
                            uploadTaskCache.put(mediaId, task);
                            UploadCallback listener;
                            synchronized (pendingListeners) {
                                // Taking the pending callback out under the lock attaches it to
                                // the new transfer id once.
                                listener = pendingListeners.remove(mediaId);
                            }
                            if (listener != null) {
                                addProgressListener(task.getId(), listener);
                            }
                        }
                    }

                });
            }
        } else {
            checkContentUploaded(media, isAvatar, true);
        }
    }

    private TransferListener createTransferListener(final MediaItem mediaItem, final boolean isAvatar) {
        return new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                switch (state) {
                    case COMPLETED:
                        Logger.info("Media UPLOAD completed %s", mediaItem);
                        // Position 4 caches and deletes the local file before the content check
                        // counts this item.
                        updateMediaState(mediaItem, 4);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                checkContentUploaded(mediaItem, isAvatar, false);
                            }
                        });
                        break;
                    case CANCELED:
                        Logger.info("Media UPLOAD Canceled %s", mediaItem);
                        // A canceled upload goes back to position 2 with no content check, so the
                        // content stays pending until queueUpload retries it.
                        updateMediaState(mediaItem, 2);
                        break;
                    case FAILED:
                        Logger.info("Media UPLOAD Failed %s", mediaItem);
                        // A failure also reports -1 and marks the linked message, unless every
                        // item already counts as done.
                        updateMediaState(mediaItem, 2);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                checkContentUploaded(mediaItem, isAvatar, true);
                            }

                        });
                        break;
                    case IN_PROGRESS:
                        Logger.info("Media UPLOAD Started: %s", mediaItem);
                        // Position 3 keeps the uploadTasks entry, which stops queueUpload from
                        // starting a second transfer.
                        updateMediaState(mediaItem, 3);
                        break;
                    default:
                        Logger.info("Media UPLOAD: %s, %s", state, mediaItem);
                        break;
                }

            }

            @Override
            public void onProgress(final int id, final long current, final long total) {
                Logger.info("Progress: %d of %d", current, total);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressListeners.size() > 0) {
                            Set<WeakReference<UploadCallback>> weakRef = progressListeners.get(id);
                            if (weakRef != null) {
                                // Whole percent by float division, truncated: 512 of 2048 gives
                                // 25, and 2047 of 2048 gives 99. A total of 0 gives NaN or
                                // infinity, which the cast turns into 0 or Integer.MAX_VALUE.
                                final int progress = (int) ((float) current / total * 100);
                                // Live callbacks are copied on the handler thread, so the
                                // main-thread post never reads the shared set.
                                final List<UploadCallback> callbacks = new ArrayList<>();
                                for (WeakReference<UploadCallback> ref : weakRef) {
                                    UploadCallback callback = ref == null ? null : ref.get();
                                    if (callback != null) {
                                        callbacks.add(callback);
                                    }
                                }
                                if (progress == 100 && !callbacks.isEmpty()) {
                                    uploadTaskCache.remove(mediaItem.getMediaId());
                                }
                                Threads.mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (UploadCallback callback : callbacks) {
                                            callback.onProgress(progress);
                                            if (progress == 100) {
                                                callback.onComplete();
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * Returns true only when every item counts as done; it then saves status 3, records the avatar
     * flag when asked and notifies. Example: two items at positions 4 and 5 give progressCount 2
     * on the second pass.
     */
    private boolean checkContentUploaded(MediaItem mediaItem, boolean isAvatar, boolean isFailure) {
        // Finds the content whose id equals the item's getCreatedAt value.
        MediaContentItem content = MediaContentHelper.findById(context, mediaItem.getCreatedAt());
        if (content != null) {
            List<MediaItem> items = content.getMediaItems();
            if (items != null) {
                int itemsCount = items.size();
                int progressCount = 0;
                for (MediaItem item : items) {
                    if (Nullables.isIntIn(item.getPosition(), 4, 5)) {
                        progressCount++;
                    }
                    // Tested inside the loop, so it can only be true on the last item. A failure
                    // sends one -1 and one message update, after the loop.
                    if (progressCount == itemsCount) {
                        content.setStatus(3);
                        Logger.info("Media Content Item become UPLOADED");
                        MediaContentHelper.update(context, content);
                        // SENT_AVATAR is set only when the upload that finished was queued as an
                        // avatar.
                        if(isAvatar) {
                            PrefUtils.getPreferences(context).edit().putBoolean("SENT_AVATAR", true).apply();
                        }
                        onContentStateChanged(content);
                        return true;
                    }
                }
                // Reached on a failure while some item is still unfinished: listeners get -1 and
                // the message is marked.
                if (isFailure && itemsCount > 0) {
                    notifyCallbacks(content, -1);
                    updateMessageState(content.getId());     // Message is connected with MediaContentItem by ID
                }
            }
        }
        return false;
    }

    private void notifyCallbacks(MediaContentItem item, int state){
        // Listeners are called in registration order on the current thread, which is the handler
        // thread for every caller here; a content without a media key notifies nobody.
        String key = item.getMediaKey();
        if(key != null) {
            List<ProgressListener> listenerList = uploadCallbacks.get(key);
            if(listenerList != null){
                for(ProgressListener callback : listenerList){
                    callback.onStatusChanged(state);
                }
            }
        }
    }

    private void updateMessageState(Long mediaContentItemId) {
        // Finds the message that links the main user to this content id, sets its state to 3, then
        // saves and publishes it; a missing message is ignored.
        Long user_id = UserStore.getMainUserId();
        MessageItem messageItem = MessageItemStore.findMessageItemByIds(context, mediaContentItemId, user_id);
        if(messageItem != null){
            messageItem.setState(3);
            MessageItemStore.updateAndPublish(context, messageItem);
        }
    }

    private void updateMediaState(MediaItem item, int mediaPosition) {
        // Changes the passed object, so callers holding the same item see the new position.
        item.setPosition(mediaPosition);
        // once uploaded, the local file is moved into the cache and deleted
        if (mediaPosition == 4) {
            item.setFavorite(false);
            if(item.getDuration() != null){
                // Duration picks the cache path: 5 goes to deleteAudio, 2 and 3 to deleteImage, 4
                // to deleteVideo; other values leave the file in place.
                switch (item.getDuration()) {
                    case 5:
                        deleteAudio(item.getTitle());
                        break;
                    case 3:
                    case 2:
                        deleteImage(item.getTitle());
                        break;
                    case 4:
                        deleteVideo(item.getTitle());
                        break;
                    default:
                        break;
                }
            }
        }
        // Saved only after the file has gone to the cache. Removing the uploadTasks entry
        // afterwards, except at position 3 while running, lets the next queueUpload retry any
        // item not at position 4.
        MediaItemHelper.update(context,item);
        if (mediaPosition != 3) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Posted so uploadTasks is changed only on the handler thread, since transfer
                    // callbacks can reach this method from other threads.
                    Transfer remove = uploadTasks.remove(item.getMediaId());
                }
            });
        }
    }

    private void deleteAudio(String audioFileName) {
        String mediaUploadDir = CacheUtils.getMediaUploadDir(context);
        File audioFile = new File(mediaUploadDir, audioFileName);

        try {
            // The finally block deletes the file even if caching threw, so a failed copy still
            // loses the local file.
            if (audioFile.exists()) {
                mediaStorage.putFile(audioFileName, audioFile);
            }
        } catch (Throwable throwable) {
            Logger.logThrowable(throwable);
        } finally {
            if (audioFile.exists()) {
                if (!audioFile.delete()) {
                    Logger.debug("Audio file not deleted");
                }
            }
        }
    }

    private void deleteImage(String imageFileName) {
        String mediaUploadDir = CacheUtils.getMediaUploadDir(context);
        File imageFile = new File(mediaUploadDir, imageFileName);

        try {
            if (imageFile.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());       // nullable
                // A file that cannot be decoded caches nothing but is still deleted below.
                if (bitmap != null) {
                    mediaStorage.putBitmap(imageFileName, bitmap);
                }
            }
        } catch (Throwable throwable) {
            Logger.logThrowable(throwable);
        } finally {
            if (imageFile.exists()) {
                if (!imageFile.delete()) {
                    Logger.debug("Image file not deleted");
                }
            }
        }
    }

    private void deleteVideo(String videoFileName) {
        String mediaUploadDir = CacheUtils.getMediaUploadDir(context);
        File videoFile = new File(mediaUploadDir, videoFileName);
        // There is no catch here, unlike the audio and image paths, so an exception from putFile
        // leaves the file in place and propagates to the caller.
        if (videoFile.exists()) {
            mediaStorage.putFile(videoFileName, videoFile);
            if (!videoFile.delete()) {
                Logger.debug("Video file not deleted");
            }
        }
    }

    private void onContentStateChanged(MediaContentItem content) {
        // Status 3 sends the linked message first; after that, every status reaches the listeners.
        int state = content.getStatus();
        if (state == 3) {
            sendMessageNotification(content);
        }
        notifyCallbacks(content, state);
    }

    private void sendMessageNotification(MediaContentItem content) {
        Long userId = UserStore.getMainUserId();
        // Only the main user's message for this content id is sent; without one, nothing is sent.
        MessageItem messageItem = MessageItemStore.findMessageItemByIds(context, content.getId(), userId);
        if (messageItem != null) {
            NetworkServiceController.sendMessages(context, messageItem.getId());
        }
    }
}
