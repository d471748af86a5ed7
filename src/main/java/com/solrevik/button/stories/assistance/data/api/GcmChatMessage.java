package com.solrevik.button.stories.assistance.data.api;

/**
 * The payload of a support-chat push message.
 */
public class GcmChatMessage {
    private String message;

    public String getMessage() {
        return message;
    }
}
