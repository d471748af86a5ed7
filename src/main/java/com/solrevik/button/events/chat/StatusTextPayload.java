/*
 * Status text payload whose storage comes from TextPayload.
 */
package com.solrevik.button.events.chat;

public class StatusTextPayload extends TextPayload {

    public StatusTextPayload(String text) {
        super(text);
    }
}
