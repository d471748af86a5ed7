package com.solrevik.button.stories.assistance.client;

import static org.junit.Assert.assertTrue;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/**
 * The support chat's transcript arrives over the stand-in's Bayeux long-polling endpoint: what the
 * agent writes reaches the tracker's listener on the chat channel.
 */
public class TranscriptTrackerTest {

    private StandInServer server;
    private TranscriptTracker tracker;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
    }

    @After
    public void tearDown() {
        if (tracker != null) tracker.stop();
        server.stop();
    }

    @Test
    public void agentMessageReachesListener() throws Exception {
        final CountDownLatch connected = new CountDownLatch(1);
        final BlockingQueue<String> messages = new LinkedBlockingQueue<>();
        tracker = new TranscriptTracker(new CometListener() {
            @Override public void onConnect() { connected.countDown(); }
            @Override public void onError() { }
            @Override public void onDisconnect() { }
            @Override public void onMessage(ClientSessionChannel channel, Message message) {
                if (GenesysVocabulary.GENESYS_CHANNEL.equals(channel.getId())) messages.add(message.getJSON());
            }
        }, 0);
        tracker.start(base() + "/support/cometd", "user-1");
        assertTrue("handshake and subscribe", connected.await(10, TimeUnit.SECONDS));

        // The long poll waits for agent entries newer than those it saw when it arrived; the agent
        // writes until one reaches the listener.
        String received = null;
        for (int i = 0; i < 10 && received == null; i++) {
            post("/support/agent", "{\"text\":\"How can I help?\"}");
            received = messages.poll(1, TimeUnit.SECONDS);
        }
        assertTrue(String.valueOf(received), received != null && received.contains("How can I help?"));
    }

    private String base() {
        return "http://127.0.0.1:" + server.port();
    }

    private void post(String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(base() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        connection.getInputStream().close();
        connection.disconnect();
    }
}
