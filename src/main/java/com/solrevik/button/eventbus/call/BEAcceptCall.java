/*
 * Immutable event that names a call by its string id. It also carries an integer type and a flag
 * for whether the current call should be held.
 */
package com.solrevik.button.eventbus.call;

public class BEAcceptCall {

    private final String callId;
    private final int type;
    private final boolean holdCurrent;

    public BEAcceptCall(String callId, int type, boolean holdCurrent) {
        this.callId = callId;
        this.type = type;
        this.holdCurrent = holdCurrent;
    }

    public String getCallId() {
        return callId;
    }

    public int getType() {
        return type;
    }

    public boolean isHoldCurrent() {
        return holdCurrent;
    }
}
