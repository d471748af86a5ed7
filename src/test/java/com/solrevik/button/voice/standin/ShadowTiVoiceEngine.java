package com.solrevik.button.voice.standin;

import android.content.Context;

import com.solrevik.button.voice.engine.tiVoiceEngine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native voice engine (libvoice_engine), which is a device that can't be had
 * here. It carries no audio. It keeps each call's state and does the engine's signalling: the
 * INVITE, RINGING, OK, ACK and BYE messages leave through onSigMessageSend (CallManager sends
 * them through the chat server), and the ones the server delivers come in through
 * sigMessageReceived and end in the engine's callbacks (onIncomingCall, onRinging, onMedia, onBye).
 * Media counts as up once the OK/ACK exchange is done. Registered in robolectric.properties, which
 * also has Robolectric instrument com.solrevik.button.voice.engine so that its native methods land here.
 */
@Implements(tiVoiceEngine.class)
public class ShadowTiVoiceEngine {

    static final int INVITE = 10;
    static final int RINGING = 11;
    static final int OK = 12;
    static final int ACK = 13;
    static final int BYE = 14;

    private static final class Call {
        final String callId;
        final String peerSeq;
        final boolean incoming;
        String[] devices;
        int order;
        boolean held;
        final long createdAt = System.currentTimeMillis();
        long answeredAt;
        long endedAt;
        int endCause;

        Call(String callId, String peerSeq, boolean incoming, String[] devices) {
            this.callId = callId;
            this.peerSeq = peerSeq;
            this.incoming = incoming;
            this.devices = devices;
        }
    }

    @RealObject
    private tiVoiceEngine engine;

    private final Map<String, Call> calls = Collections.synchronizedMap(new HashMap<>());
    private final Map<String, Call> ended = Collections.synchronizedMap(new HashMap<>());
    private String appVersion = "";
    private String deviceId;
    private int networkType;
    private boolean micMuted;

    /** The native library is not loaded: this class stands in for it. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void JniInit(Context context) {
    }

    @Implementation
    protected void JniRelease() {
        calls.clear();
    }

    @Implementation
    protected void setApplicationInfo(String applicationName, String applicationVersion, boolean auth,
            boolean telephoneNumberAuth) {
        appVersion = applicationVersion;
    }

    @Implementation
    protected void setDeviceId(String deviceid) {
        deviceId = deviceid;
    }

    @Implementation
    protected void setNetworkType(int network_type) {
        networkType = network_type;
    }

    @Implementation
    protected void voeMicMute(int state, String payload) {
        micMuted = state != 0;
    }

    /**
     * Outgoing call, with the arguments in the order CallManager's DelayedCallRinging passes them:
     * the callee's seq, the network type, the TURN address, this user's hash, the call id, the two
     * tokens, the call id again, the callee's devices and the SSRC and crypto pairs.
     */
    @Implementation
    protected void startCall(String seq, String networkType, String turnIp, String mainUserSha,
            String callId, String tokenTo, String tokenFrom, String callIdAgain, String[] devices,
            String ssrcA, String ssrcB, String cryptoA, String cryptoB) {
        Call call = new Call(callId, seq, false, devices);
        calls.put(callId, call);
        send(call, INVITE, "ssrc=" + ssrcA + ";crypto=" + cryptoA + ";turn=" + turnIp);
    }

    /**
     * A signalling message from the server, with the arguments in CallManager's order: call id,
     * sender seq, receiver seq, "SEQ", this user's seq, the sender's devices, "SEQ", type, order
     * and body.
     */
    @Implementation
    protected void sigMessageReceived(String callid, String from, String to, String pushId, String user,
            String[] devices, String contentType, int type, int order, String body) {
        Call call = calls.get(callid);
        if (type == INVITE) {
            // A repeated INVITE, or one for a call that already ended, changes nothing.
            if (call == null && !ended.containsKey(callid)) {
                // devices are the ones this message went to (ours); replies go to all of the caller's.
                call = new Call(callid, from, true, null);
                calls.put(callid, call);
                send(call, RINGING, "");
                engine.onIncomingCall(from, callid, pushId);
            }
            return;
        }
        if (call == null) {
            return;
        }
        switch (type) {
            case RINGING:
                engine.onRinging(callid);
                break;
            case OK:
                if (!call.incoming) {
                    call.answeredAt = System.currentTimeMillis();
                    send(call, ACK, "");
                    engine.onMedia(callid, tiVoiceEngine.MEDIA_STATE_STREAM_UP, 1);
                }
                break;
            case ACK:
                if (call.incoming) {
                    engine.onMedia(callid, tiVoiceEngine.MEDIA_STATE_STREAM_UP, 1);
                }
                break;
            case BYE:
                end(call, parseCause(body));
                engine.onBye(callid, call.endCause);
                break;
            default:
                break;
        }
    }

    @Implementation
    protected void sigMessageSendResult(String callid, int result) {
        Call call = calls.get(callid);
        if (result != 0 && call != null) {
            end(call, 408);
            engine.onBye(callid, 408);
        }
    }

    @Implementation
    protected void acceptIncomingCall(String callId, String type, String appid) {
        Call call = calls.get(callId);
        if (call != null && call.incoming && call.answeredAt == 0) {
            call.answeredAt = System.currentTimeMillis();
            send(call, OK, "");
        }
    }

    @Implementation
    protected void declineIncomingCall(String callid) {
        Call call = calls.get(callid);
        if (call != null) {
            send(call, BYE, "cause=603");
            end(call, 603);
        }
    }

    @Implementation
    protected void bye(String callid, int reason) {
        Call call = calls.get(callid);
        if (call != null) {
            send(call, BYE, "cause=" + reason);
            end(call, reason);
        }
    }

    @Implementation
    protected void holdCall(String callid) {
        Call call = calls.get(callid);
        if (call != null) {
            call.held = true;
        }
    }

    @Implementation
    protected void resumeCall(String callid) {
        Call call = calls.get(callid);
        if (call != null) {
            call.held = false;
        }
    }

    /** The figures CallManager sends with a call rating, as "name:value" pairs. */
    @Implementation
    protected String[] statistics(String callid) {
        Call call = calls.containsKey(callid) ? calls.get(callid) : ended.get(callid);
        if (call == null) {
            return null;
        }
        long end = call.endedAt != 0 ? call.endedAt : System.currentTimeMillis();
        List<String> out = new ArrayList<>();
        out.add("value:" + (call.answeredAt == 0 ? 0 : (end - call.answeredAt) / 1000));
        out.add("call_app_version:" + appVersion);
        out.add("call_setup_sec:" + (call.answeredAt == 0 ? 0 : (call.answeredAt - call.createdAt) / 1000));
        out.add("call_end_of_call:" + call.endCause);
        out.add("call_reconnects:0");
        out.add("call_p2p:" + (call.incoming ? 0 : 1));
        return out.toArray(new String[0]);
    }

    /** Checks a dialled number the way the engine's Russian-number rule does. */
    @Implementation
    protected int isRussianNumber(String dialed) {
        String digits = dialed == null ? "" : dialed.trim();
        if (digits.startsWith("+")) {
            digits = digits.substring(1);
        }
        for (int i = 0; i < digits.length(); i++) {
            if (!Character.isDigit(digits.charAt(i))) {
                return tiVoiceEngine.NUMBER_BAD_CHARACTER;
            }
        }
        if (digits.isEmpty() || (digits.charAt(0) != '7' && digits.charAt(0) != '8')) {
            return tiVoiceEngine.NUMBER_NOT_RUSSIAN;
        }
        if (digits.length() < 11) {
            return tiVoiceEngine.NUMBER_TOO_SHORT;
        }
        if (digits.length() > 11) {
            return tiVoiceEngine.NUMBER_TOO_LONG;
        }
        return "3489".indexOf(digits.charAt(1)) < 0 ? tiVoiceEngine.NUMBER_BAD_PREFIX : tiVoiceEngine.NUMBER_IS_RUSSIAN;
    }

    /** No audio passes here, so a recording has no length this engine can read. */
    @Implementation
    protected int getFileDuration(String FileName) {
        return 0;
    }

    private void send(Call call, int type, String body) {
        call.order++;
        engine.onSigMessageSend(call.callId, call.peerSeq, call.devices, type, call.order, body);
    }

    private void end(Call call, int cause) {
        call.endCause = cause;
        call.endedAt = System.currentTimeMillis();
        calls.remove(call.callId);
        ended.put(call.callId, call);
        int talk = call.answeredAt == 0 ? 0 : (int) ((call.endedAt - call.answeredAt) / 1000);
        int setup = call.answeredAt == 0 ? 0 : (int) ((call.answeredAt - call.createdAt) / 1000);
        engine.onSigStatisticsSend(appVersion, setup, 0, 0, talk, 0, cause, 0, 0, 0, 0f, 0f, 0, 0,
                call.incoming ? 0 : 1, networkType);
    }

    private static int parseCause(String body) {
        if (body != null) {
            for (String part : body.split(";")) {
                if (part.startsWith("cause=")) {
                    try {
                        return Integer.parseInt(part.substring(6));
                    } catch (NumberFormatException e) {
                        return 0;
                    }
                }
            }
        }
        return 0;
    }
}
