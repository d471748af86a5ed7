package com.solrevik.button.fcm;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.firebase.messaging.RemoteMessage;
import com.solrevik.button.SignedInApp;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.stories.call.CallManager;
import com.solrevik.button.voice.engine.CallStatistics;
import com.solrevik.button.voice.engine.tiVoiceEngine;
import com.solrevik.button.voice.engine.tiVoiceEngineCallbackInterface;
import com.solrevik.button.websocket.WebsocketManager;
import com.solrevik.button.websocket.core.ReplyMessage;
import com.solrevik.button.websocket.request.call.CallEvent;
import com.solrevik.button.websocket.request.call.CallToRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.ChatServer;

import static org.junit.Assert.assertEquals;

/**
 * M3, a call invite: a friend calls this user while the app is in the background (its chat connection closed), and
 * the chat server sends a call-invite push to the push id the app registered. Handed to the app's messaging service
 * as the push service would, it starts the chat connection, whose login receives the waiting INVITE: the call
 * rings here, and the caller hears it ring.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.callinvitepush")
@LooperMode(LooperMode.Mode.PAUSED)
public class CallInvitePushTest {

    private SignedInApp program;
    private final Caller caller = new Caller();

    /** The caller's phone: its voice engine, whose call messages go through the chat server. */
    private static final class Caller implements tiVoiceEngineCallbackInterface {
        final tiVoiceEngine engine = new tiVoiceEngine(this);
        WebsocketManager socket;
        String seq;
        volatile boolean ringing;

        @Override
        public void onSigMessageSend(String callId, String toSeq, String[] devices, int type, int order, String data) {
            UserItem me = new UserItem();
            me.setSeq(seq);
            socket.sendEvent(new CallEvent.Builder(type).setFrom(me).setTo(toSeq).setId(callId)
                    .setOrder(String.valueOf(order)).setBinData(data.getBytes()).create(socket.nextRequestId()), reply -> { });
        }

        void onMessage(CallEvent event) {
            engine.sigMessageReceived(event.getId(), event.getFrom(), event.getTo(), "SEQ", seq, event.getToDevices(),
                    "SEQ", event.getType(), Integer.parseInt(event.getOrder()), new String(event.getBinData()));
        }

        @Override public void onRinging(String callid) { ringing = true; }
        @Override public void onIncomingCall(String from, String callId, String ua) { }
        @Override public void onBye(String callid, int reason) { }
        @Override public void onMedia(String callid, int payload, int count) { }
        @Override public void onStatistics(CallStatistics statistics) { }
        @Override public void onVoeWarning(int warning) { }
        @Override public void onVoeError(int error) { }
        @Override public void onAudioInterruption(int interruption, int media) { }
    }

    @After
    public void tearDown() {
        if (caller.socket != null) {
            caller.socket.suppressReconnect();
            caller.socket.disconnect();
        }
        program.stop();
    }

    @Test
    public void callInvitePushWakesTheConnectionAndTheCallRings() throws Exception {
        program = new SignedInApp("390000000301");
        JsonNode account = program.signUp("device-caller", "390000000302");
        program.launchHome();
        String token = program.registerPush();
        program.toBackground();
        ChatServer chat = ChatServer.of(program.server);
        caller.seq = account.path("seq").asText();
        caller.socket = program.connectAs(account, caller::onMessage);

        // the caller asks the chat server for the call (its id, relay and keys); its engine sends the INVITE
        BlockingQueue<Object> replies = new ArrayBlockingQueue<>(1);
        caller.socket.sendEvent(new CallToRequest.Builder().setTo(program.me.getSeq())
                .create(caller.socket.nextRequestId()), replies::offer);
        JsonNode call = ((ReplyMessage) replies.poll(20, TimeUnit.SECONDS)).getResponse();
        String callId = call.path("call_id").asText();
        caller.engine.startCall(program.me.getSeq(), "0", call.path("turn_IP").asText(), "sha", callId,
                call.path("server_token_to").asText(), call.path("server_token_from").asText(), callId, null,
                call.path("SSRC_A").asText(), call.path("SSRC_B").asText(), call.path("SSTP_A").asText(), call.path("SSTP_B").asText());
        List<Map<String, String>>[] pushes = new List[1];
        program.await("the call-invite push", () -> !(pushes[0] = chat.takePushes(token)).isEmpty());
        assertEquals("call_invite", pushes[0].get(0).get("type"));

        Robolectric.buildService(VeonFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage("chat-server", pushes[0].get(0), null));
        CallManager calls = CallManager.getInstance(program.app);
        program.await("the call ringing here", () -> calls.getCurrentCallState() == 1);
        program.await("the caller hearing it ring", () -> caller.ringing);
    }
}
