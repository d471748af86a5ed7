/*
 * Immutable event that identifies, by its string id, the call to decline.
 */
package com.solrevik.button.eventbus.call;

public class BEDeclineCall {

    private final String callId;

    public BEDeclineCall(String callId) {
        this.callId = callId;
    }

    public String getCallId() {
        return callId;
    }
}
