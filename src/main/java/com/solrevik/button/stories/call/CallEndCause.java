/*
 * Holds public int codes giving why a call ended. NONE is 0, endings that are not errors run from
 * 200 to 207, and the error codes defined here run from 400 to 409. A range check can therefore
 * tell an error from an ordinary ending.
 */
package com.solrevik.button.stories.call;

public class CallEndCause {

    public static final int NONE = 0;

    /**
     * The codes from 200 to 207 cover hangups, answers, declines, no answer, busy, a cross call
     * and an audio interruption that lasted too long.
     */
    public static final int NORMAL_HANGUP = 200;
    public static final int CALL_ANSWERED = 201;
    public static final int CALL_DECLINED = 202;

    public static final int USER_NOT_ANSWER = 203;
    public static final int USER_BUSY = 204;
    public static final int USER_DECLINED = 205;

    public static final int CROSS_CALL = 206;
    public static final int AUDIO_INTERRUPTED_TOO_LONG = 207;

    // Errors range [400 : 499]
    public static final int INTERNAL_ERROR = 400;
    public static final int CONNECTION_LOST = 401;
    public static final int MALFORMED_PACKET = 402;
    public static final int INTERNAL_TIMER = 403;
    public static final int INCORRECT_SERVER_RESPONSE = 404;
    public static final int AUDIO_CHANNEL_BLOCKED = 405;
    public static final int THERE_IS_NO_SUCH_CALL = 406;
    public static final int SIGNALLING_TO_SERVER_LOST = 407;
    public static final int SIGNALLING_TO_PARTICIPANT_LOST = 408;
    public static final int INVITE_LOST = 409;
}
