/*
 * Holds public int codes for call states, numbered consecutively from NONE at 0 to
 * PREPARE_STATE_CONNECTING at 10. They are plain constants, and no transition rules are enforced
 * here.
 */
package com.solrevik.button.stories.call;

public class CallState {
    public static final int NONE = 0;
    public static final int HAVE_OFFER = 1;
    public static final int HAVE_OFFER_ACCEPTED = 2;
    public static final int HAVE_OFFER_SENT_ANSWER = 3;
    public static final int SENT_OFFER = 4;
    public static final int RINGING = 5;
    public static final int SENT_OFFER_HAVE_ANSWER = 6;
    public static final int TALK = 7;
    public static final int TALK_TEMPORARY_RTP_FAIL = 8;
    public static final int INTERRUPTION = 9;
    public static final int PREPARE_STATE_CONNECTING = 10;
}
