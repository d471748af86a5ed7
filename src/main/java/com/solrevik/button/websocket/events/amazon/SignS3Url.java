/*
 * Builds the type-52 websocket event whose JSON body carries a file name and a bucket name. The
 * Builder collects both values. build then asks ButtonEventHelper for a header with the same type
 * code and the caller's request id, and returns null unless both values were set.
 */
package com.solrevik.button.websocket.events.amazon;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.ButtonEventHelper;

public class SignS3Url extends ButtonEvent {

    public SignS3Url(ObjectNode header, ObjectNode payload) {
        super(header, payload);
        // The type is set after the super call so that the instance reports 52, matching the
        // header code used in build.
        type = 52;
    }

    public static class Builder {

        private String fileName;
        private String bucket;

        public Builder withFileName(final String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder withBucket(final String bucket) {
            this.bucket = bucket;
            return this;
        }

        public SignS3Url build(final int requestId) {
            final ObjectNode header = ButtonEventHelper.generateHeader(52, requestId);
            final ObjectNode body = new ObjectNode(JsonNodeFactory.instance);
            SignS3Url signS3Url = null;

            // Both values are required. For example, if only withBucket("b") was called, build
            // returns null and the header and empty body it built are dropped.
            if (fileName != null && bucket != null) {
                body.put("file_name", fileName);
                body.put("bucket", bucket);
                signS3Url = new SignS3Url(header, body);
            }

            return signS3Url;
        }
    }

}
