package com.solrevik.button.stories.conversation;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.MappingIterator;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.Button;
import com.solrevik.button.SignedInApp;
import com.solrevik.button.db.PreferencesHolder;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.network.WebsocketConnectionHolder;
import com.solrevik.button.network.services.NetworkService;
import com.solrevik.button.utils.Sha256Hasher;
import com.solrevik.button.websocket.WebsocketConfig;
import com.solvarel.identity.model.Identity;
import com.solvarel.launch.LaunchActivity;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.msgpack.jackson.dataformat.MessagePackFactory;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.net.ssl.SSLContext;

import standin.ChatServer;
import standin.StandInServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the chat tests share: the stand-in server with its chat server, this device's app signed in as a user of it
 * (started at the launcher, its chat service run as the system runs a started service), and other users' devices
 * ({@link Peer}). The app reaches the chat server at its wss address (the remote-config host set to the stand-in).
 */
final class ChatStand {

    /**
     * OkHttp picks its platform once per sandbox; after the app puts its Bouncy Castle provider first it would take the
     * JDK 9 platform, which refuses the socket factory the app's websocket client hands it. Call from @BeforeClass:
     * the platform Robolectric's own provider gives is asked for before the app starts.
     */
    static void beforeClass() {
        System.setProperty("okhttp.platform", "conscrypt");
    }

    static void afterClass() {
        System.clearProperty("okhttp.platform");
    }

    final Application app = RuntimeEnvironment.getApplication();
    StandInServer server;
    ChatServer chat;
    ServiceController<NetworkService> network;
    ActivityController<Button> home;
    UserItem me;

    /** Starts the stand-in and points the app at it (after the application's first-start wipe). */
    void start() throws Exception {
        SignedInApp.awaitStart(app);
        server = StandInServer.start(0);
        chat = ChatServer.of(server);
        WebsocketConfig.getInstance().setHost("127.0.0.1:" + chat.port());
    }

    void stop() throws Exception {
        if (network != null) {
            network.get().onStartCommand(new Intent("DISCONNECT_ACTION"), 0, 0);
        }
        if (server != null) {
            server.stop();
        }
    }

    /** A user's device signed up at the chat server. */
    Peer signUp(String msisdn) throws Exception {
        Peer peer = new Peer(chat.port());
        // the stand-in's websocket library now and then stalls a TLS handshake for good: a new connection is made then
        for (int tries = 0; !peer.isOpen() && tries < 5; tries++) {
            peer.close();
            peer = new Peer(chat.port());
        }
        assertTrue("not connected: " + peer.error, peer.isOpen());
        JsonNode account = peer.request(72, object().put("dev_id", "device-" + msisdn).put("msisdn", msisdn));
        peer.seq = account.path("seq").asText();
        peer.token = account.path("token").asText();
        return peer;
    }

    /** This device as the given signed-up user, known to the app (what sign-up leaves behind), with the others stored. */
    void signIn(Peer user, Peer... others) {
        PreferencesHolder.get().putString("SEQ", user.seq);
        PreferencesHolder.get().putString("T1", Sha256Hasher.sha256Hex(user.token).toUpperCase());
        PreferencesHolder.get().putString("DEV_ID", "device-" + user.seq);
        me = new UserItem();
        me.setSeq(user.seq);
        SignedInApp.signIn(app, me, new Identity().toBuilder().setVeonId("veon-" + user.seq).setMsisdn("3330000001"));
        for (Peer other : others) {
            UserItem item = new UserItem();
            item.setSeq(other.seq);
            item.setFirstName(other.name);
            UserStore.insertUser(app, item);
            other.item = item;
        }
    }

    /** The launcher opens the home, whose start connects the app to the chat server; waits for its login. */
    void launch() throws InterruptedException {
        // the chat service runs from here (what the app asked of it before it had an account is dropped)
        shadowOf(app).clearStartedServices();
        network = Robolectric.buildService(NetworkService.class).create();
        Robolectric.buildActivity(LaunchActivity.class).setup();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            settle(1);
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("LaunchActivity started nothing", next);
        home = Robolectric.buildActivity(Button.class, next).setup();
        await(() -> WebsocketConnectionHolder.getInstance().isConnected());
    }

    /** Runs the main looper and the chat service's started commands until the condition holds. */
    void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            settle(1);
        }
        assertTrue(condition.getAsBoolean());
    }

    void settle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(50);
            // the app's clock moves with the time waited (the database thread's delayed work runs on it)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Intent started;
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                if (network != null && NetworkService.class.getName().equals(started.getComponent().getClassName())) {
                    network.withIntent(started).startCommand(0, 0);
                }
            }
        }
    }

    static ObjectNode object() {
        return JsonNodeFactory.instance.objectNode();
    }

    /**
     * Another user's device: the chat protocol spoken directly (MessagePack header and body over the websocket), the
     * two-step login, requests with their replies, and the events the server pushes.
     */
    static final class Peer extends WebSocketClient {
        private static final ObjectMapper PACK = new ObjectMapper(new MessagePackFactory());
        private final Map<Integer, CompletableFuture<JsonNode>> replies = new ConcurrentHashMap<>();
        private final AtomicInteger ids = new AtomicInteger();
        final List<JsonNode> events = new CopyOnWriteArrayList<>();
        String seq;
        String token;
        String name = "Bea";
        UserItem item;
        private volatile Exception error;

        Peer(int port) throws InterruptedException {
            super(URI.create("wss://127.0.0.1:" + port + "/bud"));
            try {
                setSocket(SSLContext.getDefault().getSocketFactory().createSocket());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            connect();
            for (int i = 0; i < 200 && !isOpen() && error == null; i++) {
                Thread.sleep(50);
            }
        }

        /** The two-step login with the token's hash as the secret. */
        Peer login() throws Exception {
            JsonNode challenge = request(1, object().put("step", 1).put("seq", seq));
            String secret = Sha256Hasher.sha256Hex(token).toUpperCase();
            PBEKeySpec spec = new PBEKeySpec(secret.toCharArray(), challenge.path("salt").asText().getBytes(StandardCharsets.UTF_8),
                    challenge.path("iterations").asInt(), challenge.path("length").asInt() * 8);
            StringBuilder key = new StringBuilder();
            for (byte b : SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded()) {
                key.append(String.format("%02x", b & 0xFF));
            }
            request(1, object().put("step", 2).put("seq", seq).put("secret", key.toString()).put("dev_id", "device-" + seq));
            return this;
        }

        /** Sends a request and returns the response of its successful reply. */
        JsonNode request(int type, ObjectNode body) throws Exception {
            int id = ids.incrementAndGet();
            CompletableFuture<JsonNode> reply = new CompletableFuture<>();
            replies.put(id, reply);
            ObjectNode header = object().put("p", 1).put("request_id", id).put("msg_type", type);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(PACK.writeValueAsBytes(header));
            out.write(PACK.writeValueAsBytes(body));
            send(out.toByteArray());
            JsonNode answer = reply.get(20, TimeUnit.SECONDS);
            assertTrue("reply to " + type + ": " + answer, answer.path("result").asBoolean());
            return answer.path("response");
        }

        /** The first pushed event of this type whose body mentions the text, or null. */
        JsonNode event(int type, String text) {
            for (JsonNode event : events) {
                if (event.path("msg_type").asInt() == type && event.toString().contains(text)) return event;
            }
            return null;
        }

        @Override
        public void onMessage(ByteBuffer bytes) {
            byte[] data = new byte[bytes.remaining()];
            bytes.get(data);
            try (MappingIterator<JsonNode> values = PACK.readValues(PACK.getFactory().createParser(data), JsonNode.class)) {
                while (values.hasNextValue()) {
                    JsonNode header = values.nextValue();
                    JsonNode body = values.hasNextValue() ? values.nextValue() : object();
                    int id = header.path("request_id").asInt();
                    if (id > 0 && replies.containsKey(id)) {
                        replies.remove(id).complete(body);
                    } else {
                        ((ObjectNode) body).put("msg_type", header.path("msg_type").asInt());
                        events.add(body);
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onMessage(String message) {
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            error = new IllegalStateException("closed " + code + " " + reason + " " + remote);
        }

        @Override
        public void onError(Exception ex) {
            error = ex;
        }
    }
}
