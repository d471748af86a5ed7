package com.solrevik.button.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.firebase.messaging.RemoteMessage;
import com.solrevik.button.SignedInApp;
import com.solrevik.button.db.model.query.MessageItemStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.List;
import java.util.Map;

import standin.ChatServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * M3 from the start: the push token the app registers (token refresh -> registration -> device info) is where the
 * chat server sends a message for this user while the app is in the background; handed to the app's messaging
 * service as the push service would, it shows the chat notification, and the connection it starts fetches the
 * message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.chatpush")
@LooperMode(LooperMode.Mode.PAUSED)
public class ChatPushTest {

    private SignedInApp program;

    @Before
    public void setUp() throws Exception {
        program = new SignedInApp("390000000201");
    }

    @After
    public void tearDown() {
        program.stop();
    }

    @Test
    public void messageToTheRegisteredDeviceShowsAChatNotification() throws Exception {
        JsonNode friend = program.signUp("device-friend", "390000000202");
        program.launchHome();
        String token = program.registerPush();
        // the app goes to the background: its chat connection closes
        program.toBackground();
        ChatServer chat = ChatServer.of(program.server);

        program.messageFrom(friend, "msg-push-1", "are you there?");
        List<Map<String, String>> pushes = chat.takePushes(token);
        assertEquals(1, pushes.size());

        Robolectric.buildService(VeonFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage("chat-server", pushes.get(0), null));
        NotificationManager notifications = (NotificationManager) program.app.getSystemService(Context.NOTIFICATION_SERVICE);
        program.await("the chat notification", () -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("are you there?", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        program.await("the pushed message fetched", () -> MessageItemStore.getMessageItemByKey(program.app, "msg-push-1") != null);
        assertNotNull(MessageItemStore.getMessageItemByKey(program.app, "msg-push-1"));
    }
}
