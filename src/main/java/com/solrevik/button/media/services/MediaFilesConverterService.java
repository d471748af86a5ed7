/*
 * Turns incoming media into stored media content, upload files and, for conversation media,
 * outgoing messages. The media arrives either as a content URI, which is first copied into the
 * cache, or as a file already in the upload directory. onHandleIntent checks the extras each
 * action needs and reports every early failure through the caller's ResultReceiver with a numeric
 * code. It then passes the file path to convertAndSendMedia, or to convertAudioFile for audio.
 * Those methods insert a MediaContentItem, write scaled or copied files named by random UUIDs into
 * the upload directory, and register each file through MediaItemHelper. For message paths they
 * call sendMessage, which inserts the message, refreshes the conversation and starts
 * MediaSenderService. IntentService runs each intent on its worker thread, one at a time.
 */
package com.solrevik.button.media.services;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.solrevik.button.cache.CacheUtils;
import com.solrevik.button.db.ServerTime;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.MediaContentItem;
import com.solrevik.button.db.model.MediaItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.db.model.query.MediaContentHelper;
import com.solrevik.button.db.model.query.MediaItemHelper;
import com.solrevik.button.db.model.query.MessageItemStore;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.network.services.MediaSenderService;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.utils.EmptyResultReceiver;
import com.solrevik.button.utils.GeneralUtils;
import com.solrevik.button.utils.ImageUtils;
import com.solrevik.button.utils.MediaCopier;
import com.solvarel.common.Strings;
import com.solvarel.media.MediaBucketProvider;
import com.jaldatro.common.logging.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.UUID;

public class MediaFilesConverterService extends IntentService {

    /**
     * The system creates services through a public no-argument constructor; the simple class name
     * becomes the worker thread's name.
     */
    public MediaFilesConverterService() {
        super(MediaFilesConverterService.class.getSimpleName());
    }

    /**
     * Falls back to EmptyResultReceiver.EMPTY when the extras are null or hold no
     * "RESULT_RECEIVER", so every later send call works without null checks.
     */
    private ResultReceiver getResultReceiver(Bundle bundle) {
        if (bundle == null) return EmptyResultReceiver.EMPTY;
        ResultReceiver resultReceiver = bundle.getParcelable("RESULT_RECEIVER");
        if (resultReceiver == null)
            resultReceiver = EmptyResultReceiver.EMPTY;
        return resultReceiver;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // An intent without an action is dropped without sending any result code.
        String action = intent.getAction();
        if (action == null) return;
        Uri data = intent.getData();
        String cameraMediaFileName = intent.getStringExtra("CAPTURED_MEDIA_FILE_NAME");
        // -1 is the "no conversation" sentinel; every branch below compares against it, and it
        // also decides whether avatar and cover requests go to a conversation.
        long conversationId = intent.getLongExtra("CONVERSATION_ID", -1L);
        String messageText = intent.getStringExtra("MEDIA_CAPTION");
        SharedPreferences preferences = PrefUtils.getPreferences(getApplicationContext());
        // Stays -1 when the preferences are null or hold no main user id, and the avatar and cover
        // checks then fail with code 6.
        long userId = -1L;
        if (preferences != null) {
            userId = preferences.getLong("com.solrevik.button.pref.MAIN_USER_ID", -1L);
        }
        // Resolved before any validation so that each failure below can be reported to the caller.
        final ResultReceiver resultReceiver = getResultReceiver(intent.getExtras());

        // The three image URI actions share one path. Only the plain action requires a
        // conversation id, while the avatar and cover actions require a user id instead.
        if (action.equals("REQUEST_CONVERT_FROM_URI") ||
                action.equals("REQUEST_CONVERT_TO_AVATAR_FROM_URI") ||
                action.equals("REQUEST_CONVERT_TO_COVER_FROM_URI")) {
            if (data == null) {
                Logger.error("NO DATA");
                resultReceiver.send(3, null);
                return;
            }
            if (action.equals("REQUEST_CONVERT_FROM_URI")) {
                if (conversationId == -1L) {
                    Logger.error("NO CONVERSATION ID");
                    resultReceiver.send(4, null);
                    return;
                }
            } else {
                if (userId == -1L) {
                    Logger.error("NO USER ID");
                    resultReceiver.send(6, null);
                    return;
                }
            }
            // The upload directory is checked here as well as in convertAndSendMedia because only
            // this check reports a blank directory (code 12); the callee just returns.
            final String mediaUploadDir = CacheUtils.getMediaUploadDir(this);
            if (Strings.isBlank(mediaUploadDir)) {
                resultReceiver.send(12, null);
                return;
            }

            InputStream in = null;
            try {
                in = getContentResolver().openInputStream(data);
                // The content is copied into the cache under a fresh UUID name; a null result or a
                // file that does not exist ends the request with code 12.
                File mediaImageFile = copyStreamToFile(in);
                if (mediaImageFile != null && mediaImageFile.exists()) {
                    final String cameraMediaFilePath = mediaImageFile.getAbsolutePath();
                    // Routing example: REQUEST_CONVERT_TO_COVER_FROM_URI without a CONVERSATION_ID
                    // extra falls to position 4, KIND_IMAGE, with id = userId. The same action
                    // with a conversation id goes to position 2, KIND_AUDIO, against the
                    // conversation.
                    if (action.equals("REQUEST_CONVERT_FROM_URI")) {
                        convertAndSendMedia(new String[]{cameraMediaFilePath}, 1, MediaContentItem.KIND_IMAGE, conversationId, resultReceiver, messageText);
                    } else {
                        if (conversationId != -1L) {
                            convertAndSendMedia(new String[]{cameraMediaFilePath}, 2, MediaContentItem.KIND_AUDIO, conversationId, resultReceiver, messageText);
                        } else {
                            if (action.equals("REQUEST_CONVERT_TO_AVATAR_FROM_URI"))
                                convertAndSendMedia(new String[]{cameraMediaFilePath}, 3, MediaContentItem.KIND_AUDIO, userId, resultReceiver, messageText);
                            else
                                convertAndSendMedia(new String[]{cameraMediaFilePath}, 4, MediaContentItem.KIND_IMAGE, userId, resultReceiver, messageText);
                        }
                    }
                } else {
                    resultReceiver.send(12, null);
                }
            } catch (final FileNotFoundException e) {
                Logger.error(e);
                resultReceiver.send(8, null);
            } finally {
                // The stream is closed only after convertAndSendMedia returns, so it stays open
                // for the whole conversion.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        Logger.error(e);
                    }
                }
            }
        } else if (action.equals("REQUEST_CONVERT_FROM_FILE") ||
                action.equals("REQUEST_CONVERT_TO_AVATAR_FROM_FILE")) {
            // The file name is checked before the ids, so a request missing both reports code 5,
            // not 4 or 6.
            if (TextUtils.isEmpty(cameraMediaFileName)) {
                Logger.error("NO CAPTURED FILE NAME");
                resultReceiver.send(5, null);
                return;
            }
            if (action.equals("REQUEST_CONVERT_FROM_FILE")) {
                if (conversationId == -1L) {
                    Logger.error("NO CONVERSATION_ID");
                    resultReceiver.send(4, null);
                    return;
                }
            } else {
                if (userId == -1L) {
                    Logger.error("NO USER ID");
                    resultReceiver.send(6, null);
                    return;
                }
            }
            final String mediaUploadDir = CacheUtils.getMediaUploadDir(this);
            if (Strings.isBlank(mediaUploadDir)) {
                resultReceiver.send(12, null);
                return;
            }

            // The extra is used as a name relative to the upload directory; an absent file reports
            // code 12.
            File capturedMediaFile = new File(mediaUploadDir, cameraMediaFileName);
            if (capturedMediaFile.exists()) {
                final String cameraMediaFilePath = capturedMediaFile.getAbsolutePath();
                if (action.equals("REQUEST_CONVERT_FROM_FILE"))
                    convertAndSendMedia(new String[]{cameraMediaFilePath}, 1, MediaContentItem.KIND_IMAGE, conversationId, resultReceiver, messageText);
                else {
                    // Even on the avatar file action, a supplied conversation id sends the media
                    // to that conversation at position 2 instead of to the user.
                    if (conversationId != -1L) {
                        convertAndSendMedia(new String[]{cameraMediaFilePath}, 2, MediaContentItem.KIND_AUDIO, conversationId, resultReceiver, messageText);
                    } else {
                        if (action.equals("REQUEST_CONVERT_TO_AVATAR_FROM_FILE"))
                            convertAndSendMedia(new String[]{cameraMediaFilePath}, 3, MediaContentItem.KIND_AUDIO, userId, resultReceiver, messageText);
                        else
                            convertAndSendMedia(new String[]{cameraMediaFilePath}, 4, MediaContentItem.KIND_IMAGE, userId, resultReceiver, messageText);
                    }
                }
            } else {
                resultReceiver.send(12, null);
            }
        } else if (action.equals("REQUEST_VIDEO_CONVERT_FROM_URI")) {
            if (data == null) {
                Logger.error("ERROR NO DATA");
                resultReceiver.send(3, null);
                return;
            }
            if (conversationId == -1L) {
                resultReceiver.send(4, null);
                return;
            }
            final String mediaUploadDir = CacheUtils.getMediaUploadDir(this);

            if (Strings.isBlank(mediaUploadDir)) {
                resultReceiver.send(12, null);
                return;
            }

            InputStream in = null;
            try {
                in = getContentResolver().openInputStream(data);
                File cameraMediaFile = copyStreamToFile(in);
                if (cameraMediaFile != null && cameraMediaFile.exists()) {
                    final String cameraMediaFilePath = cameraMediaFile.getAbsolutePath();
                    convertAndSendMedia(new String[]{cameraMediaFilePath}, 1, MediaContentItem.KIND_VIDEO, conversationId, resultReceiver, messageText);
                } else {
                    resultReceiver.send(12, null);
                }
            } catch (final FileNotFoundException e) {
                // As in the image URI branch, an unopenable URI is reported with code 8.
                Logger.error(e);
                resultReceiver.send(8, null);
            } finally {
                // Closes the stream after conversion, as the image URI branch does in its finally
                // block.
                GeneralUtils.closeQuietly(in);
            }
        } else if (action.equals("REQUEST_VIDEO_CONVERT_FROM_FILE")) {
            if (conversationId == -1L) {
                Logger.error("NO CAPTURED NO CONVERSATION_ID");
                resultReceiver.send(4, null);
                return;
            }
            if (TextUtils.isEmpty(cameraMediaFileName)) {
                Logger.error("NO CAPTURED FILE NAME");
                resultReceiver.send(5, null);
                return;
            }
            final String mediaUploadDir = CacheUtils.getMediaUploadDir(this);
            if (Strings.isBlank(mediaUploadDir)) {
                resultReceiver.send(12, null);
                return;
            }
            File capturedMediaFile = new File(mediaUploadDir, cameraMediaFileName);
            if (capturedMediaFile.exists()) {
                final String cameraMediaFilePath = capturedMediaFile.getAbsolutePath();
                convertAndSendMedia(new String[]{cameraMediaFilePath}, 1, MediaContentItem.KIND_VIDEO, conversationId, resultReceiver, messageText);
            } else {
                resultReceiver.send(12, null);
            }
        } else if (action.equals("REQUEST_AUDIO_CONVERT_FROM_FILE")) {
            if (conversationId == -1L) {
                Logger.error("AUDIO NO CONVERSATION_ID");
                resultReceiver.send(4, null);
                return;
            }
            if (TextUtils.isEmpty(cameraMediaFileName)) {
                Logger.error("AUDIO NO CAPTURED FILE NAME");
                resultReceiver.send(5, null);
                return;
            }

            final String mediaUploadDir = CacheUtils.getMediaUploadDir(this);
            if (Strings.isBlank(mediaUploadDir)) {
                resultReceiver.send(12, null);
                return;
            }
            File capturedMediaFile = new File(mediaUploadDir, cameraMediaFileName);
            if (capturedMediaFile.exists()) {
                final String audioCapturedMediaFilePath = capturedMediaFile.getAbsolutePath();
                convertAudioFile(new String[]{audioCapturedMediaFilePath}, 1, MediaContentItem.KIND_FILE, conversationId, resultReceiver);
            } else {
                resultReceiver.send(12, null);
            }

        }
    }

    /**
     * Each path is handled only when position is 1 and kind is KIND_FILE, which is exactly what
     * onHandleIntent passes; other combinations do nothing per path. A blank upload directory
     * returns with no result code, and a missing current user reports code 10.
     */
    private void convertAudioFile(String[] path, int position, int kind, long conversationId, ResultReceiver resultReceiver) {
        final String mediaUploadDir = CacheUtils.getMediaUploadDir(this);
        if (Strings.isBlank(mediaUploadDir)) {
            return;
        }

        UserItem currentUser = UserStore.getCurrentUser();

        if (currentUser == null) {
            resultReceiver.send(10, null);
            return;
        }
        for (String filePath : path) {
            if (position == 1 && kind == MediaContentItem.KIND_FILE) {
                File originalFile = new File(filePath);
                // A missing file reports code 8 and moves on to the next path.
                if (!originalFile.exists()) {
                    resultReceiver.send(8, null);
                    continue;
                }
                String contentId = UUID.randomUUID().toString();
                // The zip is written to the upload directory under contentId. On failure, code 8
                // is sent and the method returns before any database row exists, leaving the
                // remaining paths unprocessed.
                if (!CacheUtils.zipFile(filePath, contentId, new File(mediaUploadDir, contentId))) {
                    resultReceiver.send(8, null);
                    return;
                }
                // -1 marks an unknown duration. It stays -1 when setDataSource or prepare throws
                // IOException, and the duration is then not stored.
                float duration = -1;

                MediaPlayer mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(filePath);
                    mediaPlayer.prepare();
                    duration = mediaPlayer.getDuration();
                } catch (IOException e) {
                    Logger.error(e);
                } finally {
                    // reset and release run in finally, and any Throwable is caught, so a failed
                    // cleanup never stops the insert below.
                    try {
                        mediaPlayer.reset();
                        mediaPlayer.release();
                    } catch (Throwable e) {
                        Logger.error(e);
                    }
                }
                // The same server-time instant is used for the content item and the message, so
                // the conversation's last-message check in sendMessage compares matching times.
                final Date capturedAt = new Date(ServerTime.currentServerTime());

                MediaContentItem mediaContentItem = new MediaContentItem();
                mediaContentItem.setExtMediaId(contentId);
                mediaContentItem.setBucket(MediaBucketProvider.getMediaBucket());
                mediaContentItem.setCapturedAt(capturedAt);
                mediaContentItem.setState(0);
                // MediaPlayer.getDuration returns milliseconds; for example, 4500 ms is stored as
                // 4.5.
                if (duration != -1)
                    mediaContentItem.setDuration(duration/1000); //ms

                mediaContentItem.setKind(kind);
                // The content row is inserted before the MediaItem is built because the item
                // stores the content item's id through setCreatedAt.
                MediaContentHelper.insert(this, mediaContentItem);

                // Registers the zip under contentId with position 2 and duration 5. addMediaPart
                // uses position 1 and puts the caller's value in duration instead.
                MediaItem mediaItem = new MediaItem();
                mediaItem.setPosition(2);
                mediaItem.setDuration(5);
                mediaItem.setTitle(contentId);
                mediaItem.setFavorite(true);
                mediaItem.setCreatedAt(mediaContentItem.getId());

                MediaItemHelper.upsert(this, mediaItem);

                // Type code 3 with no caption text; sendMessage also moves the content item to
                // state 1.
                sendMessage(3, conversationId, currentUser, capturedAt, mediaContentItem, null);

                // Code 9 is sent once for each path that completes.
                resultReceiver.send(9, null);
            }
        }
    }

    /**
     * A random UUID name keeps repeated copies from overwriting each other in the cache; the
     * result may be null, which the callers check.
     */
    private File copyStreamToFile(InputStream inputStream) {
        String generatedCameraId = UUID.randomUUID().toString();
        return CacheUtils.saveStreamToCache(getApplicationContext(), inputStream, generatedCameraId);
    }

    /**
     * id is a conversation id for positions 1 and 2 and a user id for positions 3 and 4. Position
     * and kind select one of three branches: image to conversation, video, or the
     * audio/avatar/cover path.
     */
    private void convertAndSendMedia(String[] path, int position, int kind, long id, ResultReceiver resultReceiver, String messageText) {
        final String mediaUploadDir = CacheUtils.getMediaUploadDir(this);
        if (Strings.isBlank(mediaUploadDir)) {
            return;
        }
        UserItem currentUser = UserStore.getCurrentUser();
        if (currentUser == null) {
            resultReceiver.send(10, null);
            return;
        }

        for (String filePath : path) {
            // The main file is named contentId and the preview contentId + "_preview"; both live
            // in the upload directory.
            String contentId = UUID.randomUUID().toString();
            String previewIdPart = contentId + "_preview";
            final Date capturedAt = new Date(ServerTime.currentServerTime());
            MediaContentItem mediaContentItem = new MediaContentItem();
            mediaContentItem.setBucket(MediaBucketProvider.getMediaBucket());
            mediaContentItem.setExtMediaId(contentId);
            mediaContentItem.setCapturedAt(capturedAt);
            mediaContentItem.setState(0);
            mediaContentItem.setKind(kind);

            // Inserted in state 0 before any file work, so its id is available to addMediaPart and
            // to the result bundles.
            MediaContentHelper.insert(this, mediaContentItem);

            if (position == 1 && kind == MediaContentItem.KIND_IMAGE) {

                File originalFile = new File(filePath);
                if (!originalFile.exists()) {
                    resultReceiver.send(8, null);
                    continue;
                }
                // The full image is scaled to at most 2000; any value above 0 counts as success
                // and is stored as the item's size.
                float mediaSize = resizeMediaDefault(mediaUploadDir, contentId, originalFile);
                if (mediaSize > 0f) {
                    mediaContentItem.setSize(mediaSize);
                    addMediaPart(contentId, mediaContentItem, 3);
                } else {
                    deleteFileInDirectory(mediaUploadDir, contentId);
                    MediaContentHelper.delete(this, mediaContentItem);
                    resultReceiver.send(11, null);
                    return;
                }
                // The preview is capped at 960. A failed preview only deletes its file; the
                // message is still sent with the main part.
                mediaSize = resizeMediaToMaxSize(mediaUploadDir, previewIdPart, originalFile, 960);
                if (mediaSize > 0) {
                    addMediaPart(previewIdPart, mediaContentItem, 2);
                } else {
                    deleteFileInDirectory(mediaUploadDir, previewIdPart);
                }
                sendMessage(1, id, currentUser, capturedAt, mediaContentItem, messageText);
                resultReceiver.send(9, null);
            } else if (kind == MediaContentItem.KIND_VIDEO) {
                File originalFile = new File(filePath);
                if (!originalFile.exists()) {
                    resultReceiver.send(8, null);
                    continue;
                }
                boolean isCopied = copyFileToDirectory(mediaUploadDir, contentId, originalFile);
                // A failed copy is only logged: no message is sent and no result code reaches the
                // caller.
                if (!isCopied) {
                    Logger.error("CANT COPY VIDEO");
                } else {
                    addMediaPart(contentId, mediaContentItem, 4);
                    Bitmap bitmap = null;
                    try {
                        // createVideoThumbnail can return null, and any Throwable is caught, so a
                        // thumbnail failure never blocks sending the video.
                        bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);
                    } catch (Throwable e) {
                        Logger.error(e);
                    }

                    if (bitmap != null) {
                        // The size is set only when the thumbnail is saved. If the bitmap is null
                        // or saving fails, no size is stored.
                        float mediaSize = 1.33f;
                        String videoThumbnailName = UUID.randomUUID().toString();
                        if (saveBitmapToFile(mediaUploadDir, videoThumbnailName, bitmap)) {
                            // The thumbnail is first written under its own UUID name, then scaled
                            // from that file into the preview name.
                            mediaSize = resizeMediaToMaxSize(mediaUploadDir, previewIdPart, new File(mediaUploadDir + File.separator + videoThumbnailName), 960);
                            if (mediaSize > 0) {
                                addMediaPart(previewIdPart, mediaContentItem, 2);
                            } else {
                                deleteFileInDirectory(mediaUploadDir, previewIdPart);
                            }
                            // Example: if scaling the thumbnail returns 0, the stored size becomes
                            // 1.33.
                            if (!(mediaSize > 0))
                                mediaSize = 1.33f;
                            mediaContentItem.setSize(mediaSize);
                        }
                    }
                    // Type code 2 marks a video message; it is sent whether or not a preview was
                    // produced.
                    sendMessage(2, id, currentUser, capturedAt, mediaContentItem, messageText);
                    resultReceiver.send(9, null);
                }
            } else if (kind == MediaContentItem.KIND_AUDIO || kind == MediaContentItem.KIND_IMAGE && position == 4) {
                File originalFile = new File(filePath);
                if (!originalFile.exists()) {
                    resultReceiver.send(8, null);
                    continue;
                }
                // The file is passed through the same 2000 cap image scaling as in the first
                // branch, even when the kind is KIND_AUDIO.
                float mediaSize = resizeMediaDefault(mediaUploadDir, contentId, originalFile);
                if (mediaSize > 0f) {
                    mediaContentItem.setSize(mediaSize);
                    addMediaPart(contentId, mediaContentItem, 3);
                } else {
                    deleteFileInDirectory(mediaUploadDir, contentId);
                    MediaContentHelper.delete(this, mediaContentItem);
                    // The bundle carries the content id (read after the delete) and, only for
                    // positive ids, CONVERSATION_ID. The code depends on position: 3 sends 19, 4
                    // sends 17, 2 sends 31, and any other position sends nothing.
                    Bundle bundle = new Bundle();
                    bundle.putLong("MEDIA_CONTENT_ID", mediaContentItem.getId());
                    if (id > 0) {
                        bundle.putLong("CONVERSATION_ID", id);
                    }
                    if (position == 3) {
                        resultReceiver.send(19, bundle);
                    } else if (position == 4) {
                        resultReceiver.send(17, bundle);
                    } else if (position == 2) {
                        resultReceiver.send(31, bundle);
                    }
                    return;
                }
                // isPreview records whether the preview part was registered; only the position 3
                // result uses it.
                boolean isPreview = true;
                mediaSize = resizeMediaToMaxSize(mediaUploadDir, previewIdPart, originalFile, 960);
                if (mediaSize > 0) {
                    addMediaPart(previewIdPart, mediaContentItem, 2);
                } else {
                    deleteFileInDirectory(mediaUploadDir, previewIdPart);
                    isPreview = false;
                }
                // This branch sends no message, so it sets state 1 and updates the row itself,
                // which sendMessage does on the other paths.
                mediaContentItem.setState(1);
                MediaContentHelper.update(this, mediaContentItem);
                Bundle bundle = new Bundle();
                bundle.putLong("MEDIA_CONTENT_ID", mediaContentItem.getId());
                if (id > 0) {
                    bundle.putLong("CONVERSATION_ID", id);
                }
                // Position 3 sends 18 with a preview and 19 without one; position 4 sends 16.
                // Position 2 sends 30 when the conversation is found locally and 31 otherwise.
                if (position == 3) {
                    if (isPreview)
                        resultReceiver.send(18, bundle);
                    else
                        resultReceiver.send(19, bundle);
                } else if (position == 4) {
                    resultReceiver.send(16, bundle);
                } else if (position == 2) {
                    ConversationItem conversationItem = ConversationStore.getConversationById(getApplicationContext(), id);
                    if (conversationItem != null)
                        resultReceiver.send(30, bundle);
                    else {
                        resultReceiver.send(31, bundle);
                    }
                }
            }
        }
    }

    /**
     * createNewFile returning false only logs a warning and the copy still runs. Returns true only
     * when MediaCopier.copyFile completes; a null source returns false and leaves the empty file
     * in place.
     */
    private boolean copyFileToDirectory(String dirPath, String fileName, File sourceFile) {
        File dest = new File(dirPath + File.separator + fileName);
        try {
            if (!dest.createNewFile()) Logger.warn("Video file not created");
        } catch (IOException e) {
            Logger.error(e);
            return false;
        }
        if (sourceFile != null) {
            try {
                MediaCopier.copyFile(sourceFile, dest);
                return true;
            } catch (IOException e) {
                Logger.error(e);
                // After a failed copy, the partial file is removed so that no broken video stays
                // in the upload directory.
                if (dest.exists() && !dest.delete()) {
                    Logger.warn("Video file not deleted: %s", dest.getName());
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Deletes only an existing regular file; a missing name does nothing, and a failed delete just
     * logs a warning.
     */
    private void deleteFileInDirectory(String dirPath, String fileName) {
        File file = new File(dirPath + File.separator + fileName);
        if (file.exists() && file.isFile() && !file.delete()) {
            Logger.warn("File not deleted: %s", file.getName());
        }
    }

    /**
     * The steps run in a set order: state 1 is persisted, then the message is inserted and
     * published, then the conversation is updated, and the upload starts last. The conversation is
     * unhidden and saved even when its last message is kept.
     */
    private void sendMessage(int fileTypeCode, long conversationId, UserItem currentUser, Date capturedAt, MediaContentItem mediaContentItem, String messageString) {
        mediaContentItem.setState(1);
        MediaContentHelper.update(this, mediaContentItem);

        MessageItem messageItem = buildMessageItem(fileTypeCode, conversationId, currentUser, capturedAt, mediaContentItem, messageString);
        MessageItemStore.insertAndPublish(getApplicationContext(), messageItem);
        ConversationItem conversationItem = ConversationStore.getConversationById(getApplicationContext(), conversationId);
        if (conversationItem != null) {
            Date lastMessageDate = conversationItem.getLastMessageDate();
            // Example: with a stored last date of 10:00:05 and capturedAt of 10:00:03, the last
            // message and unread flag stay unchanged.
            if (lastMessageDate == null || capturedAt.after(lastMessageDate)) {
                conversationItem.setLastMessageDate(capturedAt);
                conversationItem.setUnread(true);
                conversationItem.setLastMessage(messageItem);
            }
            conversationItem.setHidden(false);
            ConversationStore.updateAndNotify(getApplicationContext(), conversationItem);
        }

        // The upload starts, keyed by the content item's id, only when the inserted message has a
        // positive id.
        if (messageItem.getId() != null && messageItem.getId() > 0) {
            MediaSenderService.startSendingItem(getApplicationContext(), mediaContentItem.getId());
        }
    }

    /**
     * A null capturedAt falls back to the current server time. The sender is a fresh random UUID,
     * the contact is the current user, the kind is fixed at 1, and the content item's id goes into
     * the timestamp field when an item is given.
     */
    private MessageItem buildMessageItem(int fileTypeCode, long conversationId, UserItem currentUser, Date capturedAt, MediaContentItem mediaContentItem, String messageText) {
        MessageItem messageItem = new MessageItem();
        messageItem.setDate(capturedAt == null ? new Date(ServerTime.currentServerTime()) : capturedAt);
        messageItem.setTypeCode(fileTypeCode);
        messageItem.setSender(UUID.randomUUID().toString());
        messageItem.setChatId(conversationId);
        messageItem.setKind(1);
        messageItem.setContactId(currentUser.getId());
        if (mediaContentItem != null)
            messageItem.setTimestamp(mediaContentItem.getId());
        messageItem.setText(messageText);
        return messageItem;
    }

    /**
     * The value named position is stored through setDuration, while setPosition is always 1.
     * Callers pass 2 for previews, 3 for scaled full images and 4 for video copies. The title is
     * the file's name in the upload directory and createdAt holds the content item's id.
     */
    private void addMediaPart(String contentId, MediaContentItem mediaContentItem, int position) {
        MediaItem mediaItem = new MediaItem();
        mediaItem.setPosition(1);
        mediaItem.setDuration(position);
        mediaItem.setTitle(contentId);
        mediaItem.setFavorite(true);
        mediaItem.setCreatedAt(mediaContentItem.getId());

        MediaItemHelper.upsert(this, mediaItem);
    }


    /**
     * The cap is fixed at 2000. 0 is returned if scaleImage throws FileNotFoundException.
     */
    private float resizeMediaDefault(String mediaUploadDir, String previewIdPart, File originalFile) {
        // Callers pass contentId as previewIdPart, so this writes the main file. A failed
        // createNewFile is only logged and scaling is still tried; the starting value of 1 is
        // always replaced by the scaleImage result or 0.
        File mediaFile = new File(mediaUploadDir + File.separator + previewIdPart);
        float mediaSize = 1f;
        try {
            mediaFile.createNewFile();
        } catch (IOException e) {
            Logger.error(e);
        }
        try {
            mediaSize = ImageUtils.scaleImage(originalFile, mediaFile, 2000);
        } catch (FileNotFoundException e) {
            Logger.error(e);
            mediaSize = 0f;
        }
        return mediaSize;
    }

    /**
     * Works like resizeMediaDefault but takes the cap as a parameter; every call in this service
     * passes 960 and a preview name.
     */
    private float resizeMediaToMaxSize(String mediaUploadDir, String previewIdPart, File originalFile, int maxSize) {
        File mediaFile = new File(mediaUploadDir + File.separator + previewIdPart);
        float mediaSize = 1f;
        try {
            mediaFile.createNewFile();
        } catch (IOException e) {
            Logger.error(e);
        }
        try {
            mediaSize = ImageUtils.scaleImage(originalFile, mediaFile, maxSize);
        } catch (FileNotFoundException e) {
            Logger.error(e);
            mediaSize = 0f;
        }
        return mediaSize;
    }

    /**
     * Writes the bitmap as a JPEG at quality 75 and returns compress's result. It returns false
     * when the output stream cannot be opened, and the stream is closed in finally.
     */
    private boolean saveBitmapToFile(String dirPath, String fileName, Bitmap bitmap) {
        FileOutputStream fos = null;
        boolean isSuccess = false;
        try {
            File file = new File(dirPath + File.separator + fileName);
            try {
                file.createNewFile();
            } catch (IOException e) {
                Logger.error(e);
            }
            fos = new FileOutputStream(file);
            isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
        } catch (FileNotFoundException e) {
            Logger.error(e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Logger.error(e);
                }
            }
        }
        return isSuccess;
    }
}
