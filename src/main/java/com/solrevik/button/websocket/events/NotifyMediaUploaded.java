/*
 * Message of type NOTIFY_MEDIA_UPLOADED; the base constructor reads the request id and packs both
 * nodes.
 */
package com.solrevik.button.websocket.events;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class NotifyMediaUploaded extends ButtonEvent {
    public NotifyMediaUploaded(ObjectNode headerNode, ObjectNode bodyNode) {
        super(headerNode, bodyNode);

        type = EventTypes.NOTIFY_MEDIA_UPLOADED;
    }
}
