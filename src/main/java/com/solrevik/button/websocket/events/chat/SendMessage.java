/*
 * Builds the outgoing chat-message event. A fluent Builder collects the sender, the recipients,
 * the conversation, the message and optional media. build turns them into a JSON header and body
 * wrapped in a SendMessage. Users are reduced to their seq strings when they are set, so later
 * changes to the UserItem objects do not reach the builder. build returns null unless the sender,
 * a non-empty recipient list, the message and the conversation are all present, or when the
 * message type has no branch; buildEmpty skips every check. For message types 1, 2 and 3, small
 * preview files are read whole from the media cache directory and embedded as binary fields.
 */
package com.solrevik.button.websocket.events.chat;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.cache.MediaPersistCacheImpl;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.MediaContentItem;
import com.solrevik.button.db.model.MediaItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.ButtonEventHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SendMessage extends ButtonEvent {

    /**
     * Exclusive upper bound on the duration for which an audio preview file is embedded; the
     * duration is compared with it directly, so 6.9 attaches the file and 7.0 does not.
     */
    private static final int AUDIO_BIN_LIMIT = 7;

    public SendMessage(ObjectNode header, ObjectNode payload) {
        super(header, payload);
        // Event type code, the same value that build and buildEmpty pass to generateHeader.
        type = 5;
    }

    /**
     * Each with-method overwrites its field and returns this, and build reads all fields at once,
     * so the setters may be called in any order.
     */
    public static class Builder {

        /**
         * Chunk size for copying preview files; the whole file still ends up in memory.
         */
        static final int BUFFER_SIZE = 8192;

        /**
         * Recipient seqs in the order given; null when withToUsers got null or was never called.
         */
        private List<String> toUsersSeq;

        private String fromUserSeq;

        /**
         * Used only for its directory path when locating preview files; it is set together with a
         * non-null media item.
         */
        private MediaPersistCacheImpl cache;
        private MessageItem messageItem;
        private MediaContentItem mediaContentItem;

        private ConversationItem conversationItem;

        public Builder() {
        }

        /**
         * A null user clears the sender, which makes build return null.
         */
        public Builder withFromUser(UserItem user) {
            if (user == null) {
                fromUserSeq = null;
            } else {
                fromUserSeq = user.getSeq();
            }
            return this;
        }

        /**
         * Null entries are skipped with a debug log, so a list holding only nulls yields an empty
         * list and build then returns null; duplicates are kept.
         */
        public Builder withToUsers(List<UserItem> users) {
            if (users == null) {
                toUsersSeq = null;
            } else {
                toUsersSeq = new ArrayList<String>();
                for (UserItem user : users) {
                    if (user != null) {
                        toUsersSeq.add(user.getSeq());
                    } else {
                        ButtonLogger.debug("SendMessage: null user");
                    }
                }
            }
            return this;
        }

        /**
         * With a null item only the item is cleared and any earlier cache stays; every media
         * branch checks the item first.
         */
        public Builder withMediaContentItem(MediaPersistCacheImpl cache, MediaContentItem mediaContentItem) {
            if (mediaContentItem == null) {
                this.mediaContentItem = null;
            } else {
                this.mediaContentItem = mediaContentItem;
                this.cache = cache;
            }
            return this;
        }

        public Builder withConversationItem(ConversationItem conversationItem) {
            this.conversationItem = conversationItem;
            return this;
        }

        public Builder withMesssageItem(MessageItem messsageItem) {
            this.messageItem = messsageItem;
            return this;
        }

        /**
         * Builds a header with an empty body and checks no fields; unlike build it never returns
         * null.
         */
        public SendMessage buildEmpty(int transactionId) {
            ObjectNode header = ButtonEventHelper.generateHeader(5, transactionId);

            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

            return new SendMessage(header, body);
        }

        /**
         * Checks the required fields, then fills the body's message object according to the
         * message type. Returns null when a required field is missing or the type matches no
         * branch; with a null type the body is sent without a message object.
         */
        @Nullable
        public SendMessage build(int transactionId) {
            SendMessage sendMessage = null;

            if (!TextUtils.isEmpty(fromUserSeq) &&
                    toUsersSeq != null && toUsersSeq.size() != 0 &&
                    messageItem != null &&
                    conversationItem != null) {

                ObjectNode header = ButtonEventHelper.generateHeader(5, transactionId);

                ObjectNode body = new ObjectNode(JsonNodeFactory.instance);
                ObjectNode message = new ObjectNode(JsonNodeFactory.instance);

                Integer msgType = messageItem.getType();
                if (msgType != null) {

                    // The numeric type indexes the enum's constants by ordinal, and that
                    // constant's name is sent as the type string.
                    String msgTypeString = MessageItem.TYPE_STRINGS.values()[msgType].name();
                    message.put("type", msgTypeString);

                    if (msgType == 0) {
                        message.put("text", messageItem.getText());

                    } else if (msgType == 4) {
                        String contacts = messageItem.getAdditionalInfo();

                        if (!TextUtils.isEmpty(contacts)) {
                            // Contacts are stored as one comma-separated string; each piece goes
                            // into the array untrimmed, so "a, b" yields "a" and " b".
                            String[] contactsArray = contacts.split(",");
                            ArrayNode contactsArrayNode = new ArrayNode(JsonNodeFactory.instance);

                            for (String contact : contactsArray) {
                                contactsArrayNode.add(contact);
                            }
                            message.set("contacts", contactsArrayNode);
                        }

                    } else if (msgType == 3) {

                        // Without a media item, a cache or an external media id, no media fields
                        // are written, yet the message still goes out with only its type.
                        if (mediaContentItem != null && cache != null && !TextUtils.isEmpty(mediaContentItem.getExtMediaId())) {

                            Float duration = mediaContentItem.getDuration();

                            // Only short recordings get an inline preview; a null, zero or
                            // negative duration also skips it.
                            if (duration != null && duration < AUDIO_BIN_LIMIT && duration > 0) {

                                List<MediaItem> mediaItems = mediaContentItem.getMediaItemList();
                                if (mediaItems != null) {
                                    // Every matching audio item is read; when several are readable
                                    // each put replaces bin_preview, so the last one wins.
                                    for (MediaItem mediaItem : mediaItems) {
                                        Integer type = mediaItem.getType();
                                        if (type != null && type.equals(MediaItem.AUDIO) && !TextUtils.isEmpty(mediaItem.getMediaFile())) {
                                            // Media file names are relative to the cache
                                            // directory.
                                            File mediaFile = new File(cache.getCacheDirectoryPath() + File.separator + mediaItem.getMediaFile());
                                            if (mediaFile.exists() && mediaFile.isFile()) {

                                                ByteArrayOutputStream out = null;
                                                FileInputStream in = null;
                                                try {
                                                    out = new ByteArrayOutputStream();
                                                    in = new FileInputStream(mediaFile);

                                                    byte[] buffer = new byte[BUFFER_SIZE];
                                                    int len;
                                                    // read returns -1 at the end of the stream; any
                                                    // other count, including zero, is appended.
                                                    while ((len = in.read(buffer)) > -1) {
                                                        out.write(buffer, 0, len);
                                                    }

                                                    // Jackson stores the bytes as a binary node, which
                                                    // is written as base64 text when the JSON is
                                                    // serialized.
                                                    message.put("bin_preview", out.toByteArray());

                                                } catch (Throwable t) {
                                                    // A read failure is only logged; the event is still
                                                    // built, without this file's preview.
                                                    ButtonLogger.exception(t);
                                                } finally {
                                                    // Each stream is closed in its own try, so a failure
                                                    // closing one does not skip the other.
                                                    if (out != null) {
                                                        try {
                                                            out.close();
                                                        } catch (IOException e) {
                                                            ButtonLogger.exception(e);
                                                        }
                                                    }
                                                    if (in != null) {
                                                        try {
                                                            in.close();
                                                        } catch (IOException e) {
                                                            ButtonLogger.exception(e);
                                                        }
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }
                            }

                            //add duration (or 0.0 if missing or invalid)
                            message.put("duration", (duration != null && duration > -1.0f) ? duration : 0.0f);

                            // Duration, bucket and id are written even when no preview was
                            // attached. For example, with duration 12.5 the message carries
                            // duration 12.5 and the id but no bin_preview.
                            String bucket = mediaContentItem.getBucket();
                            if (bucket != null) {
                                message.put("bucket", bucket);
                            }

                            message.put("id", mediaContentItem.getExtMediaId());
                        }

                    } else if (msgType == 1 || msgType == 2) {

                        // Same guard as for type 3, but here micro-preview items are embedded with
                        // no duration limit.
                        if (mediaContentItem != null && cache != null && !TextUtils.isEmpty(mediaContentItem.getExtMediaId())) {
                            List<MediaItem> mediaItems = mediaContentItem.getMediaItemList();

                            if (mediaItems != null) {
                                for (MediaItem mediaItem : mediaItems) {
                                    Integer type = mediaItem.getType();
                                    if (type != null && type.equals(MediaItem.IMAGE_MICRO_PREVIEW) && !TextUtils.isEmpty(mediaItem.getMediaFile())) {

                                        File mediaFile = new File(cache.getCacheDirectoryPath() + File.separator + mediaItem.getMediaFile());
                                        if (mediaFile.exists() && mediaFile.isFile()) {

                                            ByteArrayOutputStream out = null;
                                            FileInputStream in = null;
                                            try {
                                                out = new ByteArrayOutputStream();
                                                in = new FileInputStream(mediaFile);

                                                byte[] buffer = new byte[BUFFER_SIZE];
                                                int len;
                                                // Same copy loop as the audio branch, with the same
                                                // rule that the last readable file wins.
                                                while ((len = in.read(buffer)) > -1) {
                                                    out.write(buffer, 0, len);
                                                }

                                                message.put("bin_preview", out.toByteArray());

                                            } catch (Throwable t) {
                                                ButtonLogger.exception(t);
                                            } finally {
                                                if (out != null) {
                                                    try {
                                                        out.close();
                                                    } catch (IOException e) {
                                                        ButtonLogger.exception(e);
                                                    }
                                                }
                                                if (in != null) {
                                                    try {
                                                        in.close();
                                                    } catch (IOException e) {
                                                        ButtonLogger.exception(e);
                                                    }
                                                }
                                            }
                                        }

                                    }
                                }
                            }

                            if (mediaContentItem.getBucket() != null) {
                                message.put("bucket", mediaContentItem.getBucket());
                            }

                            // The aspect ratio is optional and is omitted when null.
                            Float aspectRatio = mediaContentItem.getAspectRatio();
                            if (aspectRatio != null) {
                                message.put("aspect_ratio", aspectRatio);
                            }

                            message.put("id", mediaContentItem.getExtMediaId());
                        }

                        // Types 1 and 2 may carry text; it is sent even when the media fields were
                        // skipped.
                        if (!TextUtils.isEmpty(messageItem.getText())) {
                            message.put("text", messageItem.getText());
                        }

                    } else {
                        // An unknown type code aborts the whole build, not just the message part.
                        return null;
                    }

                    body.set("message", message);
                }

                // The top-level routing fields are added for every accepted type and also when the
                // type is null.
                body.put("msg_id", messageItem.getExtMessageId());
                body.put("chat_id", conversationItem.getExtConversationId());
                body.put("from", fromUserSeq);

                ArrayNode toUserSeqArrayNode = new ArrayNode(JsonNodeFactory.instance);
                // Recipients are copied in builder order; the guard above makes sure the list is
                // non-empty here.
                for (String toUserSeq : toUsersSeq) {
                    toUserSeqArrayNode.add(toUserSeq);
                }
                body.set("to", toUserSeqArrayNode);

                sendMessage = new SendMessage(header, body);
            }
            return sendMessage;
        }
    }

}
