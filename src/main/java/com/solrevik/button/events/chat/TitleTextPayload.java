/*
 * Title text payload, with its text kept by TextPayload.
 */
package com.solrevik.button.events.chat;

public class TitleTextPayload extends TextPayload {

    public TitleTextPayload(String text) {
        super(text);
    }
}
