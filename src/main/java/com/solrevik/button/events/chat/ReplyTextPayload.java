/*
 * Reply text payload, with its text inherited from TextPayload.
 */
package com.solrevik.button.events.chat;

public class ReplyTextPayload extends TextPayload {

    public ReplyTextPayload(String text) {
        super(text);
    }
}
