/*
 * Turns the media part of an incoming message into database records and cached previews. It needs
 * a non-empty text id and a MessageItem as the first extra argument, and maps message type 1, 2 or
 * 3 to image, video or audio; any other type stops processing. The MediaContentItem is found by
 * external id or created, and its id is set on the passed message, which this method does not
 * save. Audio gets one preview MediaItem whose bytes are written through a temporary file into the
 * disk cache. Images and videos get normal and full-preview items, plus a micro preview decoded to
 * a bitmap when bin_preview is present.
 */
package com.solrevik.button.websocket.modelprocessors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.solrevik.button.cache.Cache;
import com.solrevik.button.db.model.MediaContentItem;
import com.solrevik.button.db.model.MediaItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.repository.MediaContentItemRepository;
import com.solrevik.button.db.model.repository.MediaItemRepository;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.preferencehelper.com.solrevik.button.utils.Values;
import com.solrevik.button.websocket.LoginResponseHelper;
import com.solrevik.button.websocket.events.ButtonEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MediaContentProcessor implements Processor {

    /**
     * May be null; a null cache skips only the preview steps, and the other media items are still
     * created.
     */
    private final Cache cacheImpl;

    public MediaContentProcessor(Cache cacheImpl) {
        this.cacheImpl = cacheImpl;
    }

    /**
     * The separator is appended so a sibling like /cache/media2 does not count as inside
     * /cache/media, and canonical paths resolve "..", so an id of "../x" lands outside and fails.
     */
    private static boolean isInsideDirectory(File directory, File child) throws IOException {
        String directoryPath = directory.getCanonicalPath() + File.separator;
        return child.getCanonicalPath().startsWith(directoryPath);
    }

    @Override
    public void process(Context context, ButtonEvent currentEvent, JsonNode node, Object... additional) {
        JsonNode mediaIdNode = node.path("id");
        if (mediaIdNode.isMissingNode() || !mediaIdNode.isTextual()) {
            return;
        }

        String mediaId = mediaIdNode.textValue();
        // Returns quietly on an empty id, no extra arguments, or a first extra argument that is
        // not a MessageItem.
        if (TextUtils.isEmpty(mediaId) || additional == null || additional.length <= 0 || !(additional[0] instanceof MessageItem)) {
            return;
        }

        MessageItem messageItem = (MessageItem) additional[0];

        int mediaType;
        int type = messageItem.getType();
        if (type == 1) {
            mediaType = MediaContentItem.IMAGE;
        } else if (type == 2) {
            mediaType = MediaContentItem.VIDEO;
        } else if (type == 3) {
            mediaType = MediaContentItem.AUDIO;
        } else {
            return;
        }


        // Defaults of 1.0 and 0.0 apply when the fields are missing or not numeric.
        float aspectRatio = 1.0f;
        float duration = 0.0f;

        JsonNode tempNode = node.path("aspect_ratio");
        if (!tempNode.isMissingNode() && tempNode.isNumber()) {
            aspectRatio = tempNode.floatValue();
        }

        tempNode = node.path("duration");
        if (!tempNode.isMissingNode() && tempNode.isNumber()) {
            duration = tempNode.floatValue();
        }

        // An existing content row keeps its stored aspect ratio, duration and type; this payload's
        // values are used only when the row is created, with state 4, the login media bucket and
        // the message date.
        MediaContentItem mediaContentItem = MediaContentItemRepository.getMediaContentItemWithExtId(context, mediaId);

        if (mediaContentItem == null) {
            mediaContentItem = new MediaContentItem();
            mediaContentItem.setAspectRatio(aspectRatio);
            mediaContentItem.setDuration(duration);
            mediaContentItem.setState(4);
            mediaContentItem.setType(mediaType);
            mediaContentItem.setExtMediaId(mediaId);
            mediaContentItem.setBucket(LoginResponseHelper.getInstance().getMediaBucket());
            mediaContentItem.setCreationDate(messageItem.getDate());
            MediaContentItemRepository.insert(context, mediaContentItem);
        }

        messageItem.setMediaContentItemId(mediaContentItem.getId());

        //get preview
        JsonNode previewNode = node.path("bin_preview");

        //create media items
        String mediaFileName = mediaId;
        // Audio gets no normal or full item, only a preview item, and only when bin_preview is
        // present and a cache exists.
        if (mediaType == MediaContentItem.AUDIO) {
            if (!previewNode.isMissingNode() && cacheImpl != null) {
                MediaItem mediaItemPreview = new MediaItem();
                mediaItemPreview.setStaticLocation(false);
                mediaItemPreview.setType(MediaItem.AUDIO);
                mediaItemPreview.setState(5);
                mediaItemPreview.setMediaContentId(mediaContentItem.getId());
                mediaItemPreview.setMediaFile(mediaFileName);

                try {
                    // binaryValue decodes base64 text; a decode failure or any write error is
                    // logged by the catch, and the preview item is still inserted after the catch
                    // even if nothing was cached.
                    byte[] bytes = previewNode.binaryValue();
                    if (cacheImpl != null) {
                        File file = cacheImpl.getDiskCacheDir();
                        if (file != null && file.isDirectory()) {
                            if(!file.mkdirs()){
                                ButtonLogger.debug("File not created" + file.getName());
                            }
                            // The temporary file uses an "_s" suffix; it is handed to the cache
                            // under the plain media id and then deleted.
                            File fileWithName = new File(file, (mediaFileName + "_s"));
                            if (!isInsideDirectory(file, fileWithName)) {
                                throw new IOException("Invalid media file name: " + mediaFileName);
                            }
                            FileOutputStream outputStream = new FileOutputStream(fileWithName);
                            try {
                                outputStream.write(bytes);
                                outputStream.flush();
                            } finally {
                                outputStream.close();
                            }
                            cacheImpl.saveFile(mediaFileName, fileWithName);
                            if (!fileWithName.delete()) {
                                ButtonLogger.debug("Audio preview not deleted");
                            }
                        }
                    }
                } catch (Throwable e) {
                    ButtonLogger.exception(e);
                }
                MediaItemRepository.insert(context, mediaItemPreview);
            }
        } else {
            // File names derive from the id: for id "abc" these are "abc", "abc_preview" and
            // "abc_m_preview".
            String mediaFileNameNormal = mediaId;
            String mediaFileNameFull = mediaId + "_preview";
            String mediaFileNameMicro = mediaId + "_m_preview";

            // Only the normal item's type depends on image or video; the full item below is
            // IMAGE_PREVIEW for both.
            MediaItem mediaItemNormal = new MediaItem();
            if (mediaType == MediaContentItem.IMAGE) {
                mediaItemNormal.setType(MediaItem.IMAGE_NORMAL);
            } else if (mediaType == MediaContentItem.VIDEO) {
                mediaItemNormal.setType(MediaItem.VIDEO_NORMAL);
            }
            mediaItemNormal.setStaticLocation(false);
            // Normal and full items start in state 0 with no file written here, unlike the preview
            // items, which use state 5.
            mediaItemNormal.setState(0);
            mediaItemNormal.setMediaContentId(mediaContentItem.getId());
            mediaItemNormal.setMediaFile(mediaFileNameNormal);
            MediaItemRepository.insert(context, mediaItemNormal);

            MediaItem mediaItemFull = new MediaItem();
            mediaItemFull.setStaticLocation(false);
            mediaItemFull.setType(MediaItem.IMAGE_PREVIEW);
            mediaItemFull.setState(0);
            mediaItemFull.setMediaContentId(mediaContentItem.getId());
            mediaItemFull.setMediaFile(mediaFileNameFull);
            MediaItemRepository.insert(context, mediaItemFull);

            //Media item for micro preview
            if (!previewNode.isMissingNode() && cacheImpl != null && Values.in(mediaType, MediaContentItem.IMAGE, MediaContentItem.VIDEO)) {
                MediaItem mediaItemPreview = new MediaItem();
                mediaItemPreview.setStaticLocation(false);
                mediaItemPreview.setType(MediaItem.IMAGE_MICRO_PREVIEW);
                mediaItemPreview.setState(5);
                mediaItemPreview.setMediaContentId(mediaContentItem.getId());
                mediaItemPreview.setMediaFile(mediaFileNameMicro);

                try {
                    byte[] bytes = previewNode.binaryValue();
                    // An undecodable preview gives a null bitmap, so nothing is cached, but the
                    // micro-preview item is still inserted.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (bitmap != null) {
                        cacheImpl.saveBitmap(mediaFileNameMicro, bitmap);
                    }
                } catch (Throwable e) {
                    ButtonLogger.exception(e);
                }
                MediaItemRepository.insert(context, mediaItemPreview);
            }
        }
    }
}
