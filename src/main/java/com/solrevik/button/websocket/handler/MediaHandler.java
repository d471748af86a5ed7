/*
 * Turns a message's media id into stored media records. It expects params[0] to be the MessageItem
 * and params[1] the media id string. It maps the message type code to a media kind, then finds or
 * inserts a MediaContentItem keyed by that id and writes its id into the message's timestamp
 * field. For image and video kinds it also upserts two MediaItem rows, one titled with the id and
 * one with "_preview" appended.
 */
package com.solrevik.button.websocket.handler;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.solrevik.button.db.model.MediaContentItem;
import com.solrevik.button.db.model.MediaItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.query.MediaContentHelper;
import com.solrevik.button.db.model.query.MediaItemHelper;
import com.solrevik.button.websocket.core.Message2;
import com.solvarel.PrefsModule;
import com.solvarel.common.Nullables;

class MediaHandler implements EventProcessor {
    @Override
    public void process(Context context, Message2 hookEvent, JsonNode node, Object ... params) {
        // Missing or wrongly typed params end processing silently; hookEvent is never read, so
        // callers may pass null.
        if (params == null
                || params.length < 2 || (!(params[0] instanceof MessageItem))
                || (!(params[1] instanceof String))) {
            return;
        }

        MessageItem messageItem = (MessageItem) params[0];
        int kind = mapMediaType(messageItem.getTypeCode());
        // Type codes other than 1, 2, 3 and 15 map to -1, and nothing is stored.
        if (kind == -1) {
            return;
        }

        JsonNode aspectNode = node.path("aspect_ratio");
        // Aspect ratio defaults to 1 and duration to 0 when absent or not numeric; both only apply
        // when a new content record is created.
        float aspect = aspectNode.isNumber() ? aspectNode.floatValue() : 1;

        JsonNode durationNode = node.path("duration");
        float duration = durationNode.isNumber() ? durationNode.floatValue() : 0;

        String content = (String) params[1];
        MediaContentItem mci = null;

        // A stored record for the same id is reused as is, so aspect, duration and bucket from
        // later messages do not change it.
        mci = MediaContentHelper.findByExtMediaId(context, content);
        if (mci == null) {
            mci = new MediaContentItem();
            mci.setAspectRatio(aspect);
            mci.setDuration(duration);
            mci.setState(4);
            mci.setKind(kind);
            mci.setUrl(content);
            mci.setCapturedAt(messageItem.getDate());

            // Link content gets no bucket; other kinds take the "MEDIA_BUCKET" preference, which
            // is null when unset.
            if (kind != MediaContentItem.KIND_LINK) {
                mci.setBucket(PrefsModule.getPrefs().getString("MEDIA_BUCKET", null));
            }

            MediaContentHelper.insert(context, mci);
        }
        // The message itself is not saved here; the caller stores it afterwards with this value
        // set.
        messageItem.setTimestamp(mci.getId());

        if (Nullables.isIntIn(Integer.valueOf(kind), MediaContentItem.KIND_IMAGE, MediaContentItem.KIND_VIDEO)) {
            // For example, id "abc" gives the preview title "abc_preview".
            String previewContent = content + "_preview";

            MediaItem mediaItem = new MediaItem();
            // Duration values are 3 for an image row, 4 for a video row and 2 for the preview row.
            if (kind == MediaContentItem.KIND_IMAGE) {
                mediaItem.setDuration(3);
            }
            else if (kind == MediaContentItem.KIND_VIDEO) {
                mediaItem.setDuration(4);
            }
            mediaItem.setFavorite(false);
            mediaItem.setPosition(0);
            mediaItem.setCreatedAt(mci.getId());
            mediaItem.setTitle(content);
            MediaItemHelper.upsert(context, mediaItem);

            MediaItem previewItem = new MediaItem();
            previewItem.setFavorite(false);
            previewItem.setDuration(2);
            previewItem.setPosition(0);
            previewItem.setCreatedAt(mci.getId());
            previewItem.setTitle(previewContent);
            MediaItemHelper.upsert(context, previewItem);
        }
    }

    /**
     * Codes 1, 2, 3 and 15 are the ones MessageHandler.applyMessageType sets for image, video,
     * audio and gif.
     */
    private int mapMediaType(Integer type) {
        switch (type) {
            case 1:
                return MediaContentItem.KIND_IMAGE;
            case 2:
                return MediaContentItem.KIND_VIDEO;
            case 3:
                return MediaContentItem.KIND_FILE;
            case 15:
                return MediaContentItem.KIND_LINK;
            default:
                return -1;
        }
    }
}
