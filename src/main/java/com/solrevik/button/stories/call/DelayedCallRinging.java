/*
 * Takes a snapshot of one call's setup values at construction and, when run, passes them to
 * tiVoiceEngine.startCall. As a Runnable it can be handed to any executor or handler, which calls
 * run without arguments.
 */
package com.solrevik.button.stories.call;

import com.solrevik.button.voice.engine.tiVoiceEngine;

class DelayedCallRinging implements Runnable {

    private final tiVoiceEngine engine;
    private final String seq;
    private final String turnIp;
    private final String mainUserSha;
    private final String callId;
    private final String tokenTo;
    private final String tokenFrom;
    private final String[] devices;
    private final String ssrcA;
    private final String ssrcB;
    private final String cryptoA;
    private final String cryptoB;

    DelayedCallRinging(tiVoiceEngine engine,
                       String seq,
                       String turnIp,
                       String mainUserSha,
                       String callId,
                       String tokenTo,
                       String tokenFrom,
                       String[] devices,
                       String ssrc_A,
                       String ssrc_B,
                       String crypto_A,
                       String crypto_B)
    {
        this.engine = engine;
        this.seq = seq;
        this.turnIp = turnIp;
        this.mainUserSha = mainUserSha;
        this.callId = callId;
        this.tokenTo = tokenTo;
        this.tokenFrom = tokenFrom;
        // Only the array reference is stored, so changes the caller makes to its elements before
        // run will reach startCall.
        this.devices = devices;
        this.ssrcA = ssrc_A;
        this.ssrcB = ssrc_B;
        this.cryptoA = crypto_A;
        this.cryptoB = crypto_B;
    }

    @Override
    public void run() {
        // A null engine turns run into a no-op instead of throwing.
        if (engine != null) {
            // The second argument is always the literal "0", and callId is passed twice, in the
            // fifth and eighth positions of the thirteen arguments.
            engine.startCall(seq, "0", turnIp, mainUserSha, callId, tokenTo, tokenFrom,
                    callId, devices, ssrcA, ssrcB, cryptoA, cryptoB);
        }
    }
}
