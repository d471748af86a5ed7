/*
 * Builds a code-52 message naming a file and a bucket; create returns a message only when both are
 * set.
 */
package com.solrevik.button.websocket.request.upload;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.core.Message2;
import com.solrevik.button.websocket.core.MessageFactory;

public class UploadRequest extends Message2 {

    private UploadRequest(ObjectNode header, ObjectNode body) {
        super(header, body, 52);
    }

    public static class Builder {
        private String fileName = null;
        private String bucket = null;

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setBucket(String bucket) {
            this.bucket = bucket;
            return this;
        }

        public UploadRequest create(int requestId) {
            UploadRequest result = null;
            // Header and body are made before the check, so an unset field just discards them.
            ObjectNode head = MessageFactory.newHeader(52, requestId);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);
            // A null file name or bucket makes create return null; empty strings still pass, since
            // only null is tested.
            if (this.fileName != null && this.bucket != null) {
                body.put("file_name", fileName);
                body.put("bucket", bucket);
                result = new UploadRequest(head, body);
            }
            return result;
        }
    }
}
