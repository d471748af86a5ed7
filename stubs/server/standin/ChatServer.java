package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.MappingIterator;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.SSLSocketChannel2;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;
import org.msgpack.jackson.dataformat.MessagePackFactory;
import org.spongycastle.asn1.x509.Extension;
import org.spongycastle.asn1.x509.GeneralName;
import org.spongycastle.asn1.x509.GeneralNames;
import org.spongycastle.x509.X509V3CertificateGenerator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.security.auth.x500.X500Principal;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the chat server (the app's websocket, wss://&lt;host&gt;/bud): the real one cannot be had. TLS (wss) on
 * 127.0.0.1, port -Dstandin.chat.port or the HTTP port + 1 (0 with an ephemeral HTTP port).
 * <p>
 * A frame is MessagePack values in pairs, a header {p, request_id, msg_type} and a body. A request gets a reply of
 * type 4 with its request id: {result, response, error, code}; an event goes out with request id 0 and its own type.
 * Everything the server knows comes from what clients sent: an account is made by the onboarding request (72, the
 * app keeps the SHA-256 of the token it gets back as its secret), a login is the two-step PBKDF2 challenge (1), and
 * then messages (5, stored and relayed to the addressees, delivered again in the state reply while they were
 * away), delivery and read status (9, to the author), typing (30), groups (6 create/rename, 7 add, 8 leave or kick),
 * mute (33), profile (15), device info (16), state (66), e-mail verification (70 mails a code, 71 checks it),
 * friends' numbers (67), message deletion (49), SMS out (85, kept in an outbox: {@link #takeSms}), paid-call access
 * numbers (83) and the numbers they and SMS out may reach (87), user lookup (17 by seq, 21 by e-mail or name), contact
 * matching (68, by phone number), pushes to the registered device of a user who is not connected ({@link #takePushes}), friends (23 invite,
 * 53 withdraw an invitation, 24 answer one, 22 a new friend, 25 remove, 26 restore), a new phone number (61 texts a code, 62 checks it),
 * the SMS-out allowance (86), upload and download URLs (52, files kept under the HTTP route /chat-media/),
 * logout (60) and account cancel (63).
 */
public final class ChatServer extends WebSocketServer {

    private static final ObjectMapper PACK = new ObjectMapper(new MessagePackFactory());
    private static final JsonNodeFactory NODES = JsonNodeFactory.instance;
    private static final int ITERATIONS = 1000;
    private static final int KEY_LENGTH = 32;

    private final SecureRandom random = new SecureRandom();
    private final byte[] urlKey = new byte[32];
    private final int httpPort;
    private final Path media;

    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, String> seqByKey = new ConcurrentHashMap<>();
    private final Map<String, Chat> chats = new ConcurrentHashMap<>();
    private final List<Stored> messages = new ArrayList<>();
    private final Map<WebSocket, Session> sessions = new ConcurrentHashMap<>();

    private static final class User {
        String seq;
        String secret;
        String msisdn;
        String email;
        String idmId;
        String emailCode;
        final ObjectNode profile = NODES.objectNode();
        ObjectNode device;
        final Set<String> friends = new LinkedHashSet<>();
        final Set<String> invited = new LinkedHashSet<>();
        final Set<String> invitations = new LinkedHashSet<>();
        String newMsisdn;
        String msisdnCode;
        int smsSent;
        final Map<String, Long> muted = new ConcurrentHashMap<>();
        long updated;
    }

    private static final class Chat {
        String id;
        String name;
        String admin;
        String avatarId;
        String avatarBucket;
        long created;
        final Set<String> members = new LinkedHashSet<>();
    }

    private static final class Stored {
        String id;
        String msgId;
        String chatId;
        String from;
        final List<String> to = new ArrayList<>();
        ObjectNode body;
        long ts;
    }

    private static final class Session {
        String seq;
        String loginSeq;
        String salt;
    }

    private ChatServer(InetSocketAddress address, int httpPort) throws IOException {
        super(address);
        this.httpPort = httpPort;
        this.media = Files.createTempDirectory("standin-chat-media");
        random.nextBytes(urlKey);
    }

    private static final Map<StandInServer, ChatServer> BY_SERVER = new ConcurrentHashMap<>();

    /** Starts the chat server beside the HTTP server and routes its media files there. */
    static void register(StandInServer server) throws IOException {
        int port = Integer.getInteger("standin.chat.port", freePort(server.port() + 1));
        ChatServer chat = new ChatServer(new InetSocketAddress("127.0.0.1", port), server.port());
        server.route("/chat-media/", chat::media);
        chat.setWebSocketFactory(new DefaultSSLWebSocketServerFactory(tls()) {
            @Override
            public ByteChannel wrapChannel(SocketChannel channel, SelectionKey key) throws IOException {
                chat.channels.add(key);
                SSLEngine engine = sslcontext.createSSLEngine();
                engine.setUseClientMode(false);
                return new SSLSocketChannel2(channel, engine, exec, key) {
                    /**
                     * The library's channel empties its encrypted input when the handshake ends; a client's first
                     * request read together with its last handshake message (TLS 1.3) was lost then, and the
                     * connection hung. What is left unread is kept.
                     */
                    @Override
                    protected void createBuffers(SSLSession session) {
                        ByteBuffer unread = inCrypt == null ? null : ByteBuffer.allocate(inCrypt.remaining()).put(inCrypt);
                        super.createBuffers(session);
                        if (unread != null && unread.position() > 0) {
                            inCrypt.clear();
                            inCrypt.put((ByteBuffer) unread.flip());
                            inCrypt.flip();
                        }
                    }
                };
            }
        });
        chat.start();
        chat.port(); // returns once onStart has run: a stop right after the start finds the server open
        BY_SERVER.put(server, chat);
    }

    /** The chat server started with this stand-in server. */
    public static ChatServer of(StandInServer server) {
        return BY_SERVER.get(server);
    }

    static void stop(StandInServer server) {
        ChatServer chat = BY_SERVER.remove(server);
        if (chat != null) {
            chat.shutdown();
        }
    }

    private static SSLContext serverTls;
    private static SSLContext clientTls;

    /**
     * The app opens wss://&lt;server host&gt;/bud with the system's trust: a key pair and a self-signed certificate for
     * 127.0.0.1, made once per process, serve TLS, and this machine's default TLS context trusts that certificate
     * beside the system's own authorities (as a device would once the stand-in's certificate is installed on it).
     */
    private static synchronized SSLContext tls() throws IOException {
        if (serverTls != null) {
            // another stand-in (another class loader) may have put its own in between
            SSLContext.setDefault(clientTls);
            return serverTls;
        }
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
            generator.initialize(2048);
            KeyPair pair = generator.generateKeyPair();
            X509V3CertificateGenerator certificate = new X509V3CertificateGenerator();
            X500Principal name = new X500Principal("CN=127.0.0.1, O=stand-in chat server");
            certificate.setSerialNumber(java.math.BigInteger.valueOf(System.currentTimeMillis()));
            certificate.setIssuerDN(name);
            certificate.setSubjectDN(name);
            certificate.setNotBefore(new java.util.Date(now() - 86_400_000L));
            certificate.setNotAfter(new java.util.Date(now() + 365 * 86_400_000L));
            certificate.setPublicKey(pair.getPublic());
            certificate.setSignatureAlgorithm("SHA256WithRSA");
            certificate.addExtension(Extension.subjectAlternativeName, false,
                    new GeneralNames(new GeneralName(GeneralName.iPAddress, "127.0.0.1")));
            // read back by the JDK's own provider, whichever providers the app put first
            X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509", "SUN").generateCertificate(
                    new java.io.ByteArrayInputStream(certificate.generate(pair.getPrivate(), "SunRsaSign").getEncoded()));
            char[] password = new char[0];
            KeyStore keys = KeyStore.getInstance("JKS", "SUN");
            keys.load(null, null);
            keys.setKeyEntry("chat", pair.getPrivate(), password, new Certificate[]{cert});
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), null, null);

            TrustManagerFactory system = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            system.init((KeyStore) null);
            X509TrustManager systemTrust = (X509TrustManager) system.getTrustManagers()[0];
            SSLContext client = SSLContext.getInstance("TLS");
            client.init(null, new TrustManager[]{new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    systemTrust.checkClientTrusted(chain, authType);
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    if (chain.length != 1 || !chain[0].equals(cert)) systemTrust.checkServerTrusted(chain, authType);
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return systemTrust.getAcceptedIssuers();
                }
            }}, null);
            SSLContext.setDefault(client);
            clientTls = client;
            serverTls = context;
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** The preferred port when it is free, else one the system picks. */
    private static int freePort(int preferred) throws IOException {
        try (java.net.ServerSocket socket = new java.net.ServerSocket(preferred, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            return socket.getLocalPort();
        } catch (IOException busy) {
            try (java.net.ServerSocket socket = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
                return socket.getLocalPort();
            }
        }
    }

    /** The port it listens on; waits until the server has started. */
    public int port() {
        for (int i = 0; i < 1200 && !started; i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return getPort();
    }

    private volatile boolean started;

    /**
     * The websocket library's selector drains a connection's queued frames and then sets its interest back to reading;
     * a frame a worker queued in between (with its own request to write) waited there until the next write on that
     * connection, and a reply (or the handshake's answer) was lost for good. Frames left queued are asked to be
     * written again.
     */
    private final Set<SelectionKey> channels = ConcurrentHashMap.newKeySet();
    private final ScheduledExecutorService writes = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task, "chat stand-in writes");
        thread.setDaemon(true);
        return thread;
    });

    void shutdown() {
        writes.shutdownNow();
        try {
            stop(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onStart() {
        writes.scheduleWithFixedDelay(() -> channels.removeIf(key -> {
            WebSocket conn = (WebSocket) key.attachment();
            if (key.isValid() && conn != null && conn.hasBufferedData()) onWriteDemand(conn);
            return !key.isValid();
        }), 50, 50, TimeUnit.MILLISECONDS);
        started = true;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        sessions.put(conn, new Session());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        sessions.remove(conn);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        conn.close(1003, "binary frames only");
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer bytes) {
        byte[] data = new byte[bytes.remaining()];
        bytes.get(data);
        try (MappingIterator<JsonNode> values = PACK.readValues(PACK.getFactory().createParser(data), JsonNode.class)) {
            while (values.hasNextValue()) {
                JsonNode header = values.nextValue();
                JsonNode body = values.hasNextValue() ? values.nextValue() : NODES.objectNode();
                handle(conn, header.path("request_id").asInt(0), header.path("msg_type").asInt(-1),
                        body.isObject() ? (ObjectNode) body : NODES.objectNode());
            }
        } catch (IOException e) {
            conn.close(1007, "bad frame");
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        System.err.println("chat stand-in: " + ex);
    }

    // --- requests

    private synchronized void handle(WebSocket conn, int requestId, int type, ObjectNode body) {
        Session session = sessions.get(conn);
        if (session == null) {
            return;
        }
        if (type == 72) {
            onboard(conn, requestId, body);
            return;
        }
        if (type == 1) {
            login(conn, session, requestId, body);
            return;
        }
        if (type == 16) {
            deviceInfo(conn, session, requestId, body);
            return;
        }
        if (session.seq == null || !users.containsKey(session.seq)) {
            fail(conn, requestId, "not logged in", 401);
            return;
        }
        User me = users.get(session.seq);
        switch (type) {
            case 5: sendMessage(conn, requestId, me, body); break;
            case 6: setChat(conn, requestId, me, body); break;
            case 7: addUsers(conn, requestId, me, body); break;
            case 8: removeUser(conn, requestId, me, body); break;
            case 9: messageStatus(conn, requestId, me, body); break;
            case 15: setUser(conn, requestId, me, body); break;
            case 17: lookupBySeq(conn, requestId, body); break;
            case 21: lookupByEmail(conn, requestId, body); break;
            case 23: invite(conn, requestId, me, body); break;
            case 53: cancelInvite(conn, requestId, me, body); break;
            case 24: acceptFriend(conn, requestId, me, body); break;
            case 61: changeMsisdn(conn, requestId, me, body); break;
            case 62: checkMsisdnCode(conn, requestId, me, body); break;
            case 86: ok(conn, requestId, NODES.objectNode().put("sms_limit", Math.max(0, SMS_LIMIT - me.smsSent))
                    .put("sms_total", SMS_LIMIT)); break;
            case 25: deleteFriend(conn, requestId, me, body); break;
            case 26: restoreFriends(conn, requestId, me, body); break;
            case 30: typing(conn, requestId, me, body); break;
            case 33: mute(conn, requestId, me, body); break;
            case 52: signUrl(conn, requestId, body); break;
            case 60: logout(conn, requestId, me, session); break;
            case 63: cancelAccount(conn, requestId, me); break;
            case 66: state(conn, requestId, me, body); break;
            case 70: mailCode(conn, requestId, me); break;
            case 67: msisdns(conn, requestId, me, body); break;
            case 49: deleteMessages(conn, requestId, me, body); break;
            case 85: sendSms(conn, requestId, me, body); break;
            case 83: accessNumber(conn, requestId, me, body); break;
            case 87: phoneMasks(conn, requestId, body); break;
            case 71: checkMailCode(conn, requestId, me, body); break;
            case 68: scanContacts(conn, requestId, me, body); break;
            case 32: callTurn(conn, requestId, body); break;
            case 10: case 11: case 12: case 13: case 14: case 28: case 31: case 44: case 48:
                relayCall(conn, requestId, type, me, body); break;
            default: fail(conn, requestId, "unsupported request " + type, 400); break;
        }
    }

    /** Onboarding: the account of this identity (or number, also written otherwise, or device), with a fresh token for this device. */
    private void onboard(WebSocket conn, int requestId, ObjectNode body) {
        String key = firstText(body, "idm_id", "msisdn", "dev_id");
        if (key == null) {
            fail(conn, requestId, "no identity", 400);
            return;
        }
        String seq = seqByKey.get(key);
        for (User known : users.values()) {
            if (seq == null && samePhone(text(body, "msisdn", null), known.msisdn)) seq = known.seq;
        }
        User user = seq == null ? null : users.get(seq);
        if (user == null) {
            user = new User();
            user.seq = "u" + hex(6);
            users.put(user.seq, user);
        }
        seqByKey.put(key, user.seq);
        user.idmId = text(body, "idm_id", user.idmId);
        user.msisdn = text(body, "msisdn", user.msisdn);
        user.email = text(body, "email", user.email);
        ObjectNode base = user.profile.with("base");
        if (body.hasNonNull("fname")) base.put("fname", body.get("fname").asText());
        if (body.hasNonNull("lname")) base.put("lname", body.get("lname").asText());
        user.updated = now();
        String token = hex(32);
        user.secret = sha256Hex(token).toUpperCase();
        ObjectNode response = NODES.objectNode();
        response.put("state", "verified");
        response.put("seq", user.seq);
        response.put("token", token);
        ok(conn, requestId, response);
    }

    /** Device info, also before a login (the onboarding sends it first): the device's id, made here when it has none. */
    private void deviceInfo(WebSocket conn, Session session, int requestId, ObjectNode body) {
        if (!body.hasNonNull("dev_id")) body.put("dev_id", "d" + hex(8));
        if (session.seq != null && users.containsKey(session.seq)) users.get(session.seq).device = body;
        ok(conn, requestId, NODES.objectNode().put("dev_id", body.get("dev_id").asText()));
    }

    /** Step 1 hands out a salt; step 2 proves the secret with PBKDF2-HMAC-SHA256 over it. No step: a heartbeat. */
    private void login(WebSocket conn, Session session, int requestId, ObjectNode body) {
        int step = body.path("step").asInt(0);
        String seq = text(body, "seq", null);
        if (step == 0) {
            ok(conn, requestId, NODES.objectNode().put("ts", now()));
            return;
        }
        User user = seq == null ? null : users.get(seq);
        if (user == null || user.secret == null) {
            fail(conn, requestId, "unknown user", 1001);
            return;
        }
        if (step == 1) {
            session.loginSeq = seq;
            session.salt = hex(16);
            ObjectNode response = NODES.objectNode();
            response.put("salt", session.salt);
            response.put("iterations", ITERATIONS);
            response.put("length", KEY_LENGTH);
            ok(conn, requestId, response);
            return;
        }
        String expected = session.salt == null || !seq.equals(session.loginSeq) ? null
                : pbkdf2Hex(user.secret, session.salt, ITERATIONS, KEY_LENGTH);
        session.salt = null;
        if (expected == null || !expected.equalsIgnoreCase(text(body, "secret", ""))) {
            fail(conn, requestId, "wrong secret", 1002);
            conn.closeConnection(1008, "login failed");
            return;
        }
        session.seq = seq;
        ObjectNode config = NODES.objectNode();
        config.put("ping", 30);
        config.put("cver", Math.max(1, body.path("cver").asInt(0)));
        config.put("media_bucket", "media");
        config.put("offers_timeout", 3600);
        config.put("wind_cws_url", "http://127.0.0.1:" + httpPort + "/support/session");
        ObjectNode response = NODES.objectNode();
        response.put("mode", "push");
        response.put("ts", now());
        response.set("config", config);
        ok(conn, requestId, response);
        List<byte[]> held = heldCalls.remove(seq);
        if (held != null) {
            held.forEach(conn::send);
        }
    }

    private void sendMessage(WebSocket conn, int requestId, User me, ObjectNode body) {
        String chatId = text(body, "chat_id", null);
        String msgId = text(body, "msg_id", null);
        if (chatId == null || msgId == null) {
            fail(conn, requestId, "chat_id and msg_id needed", 400);
            return;
        }
        if (refusedMessages.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
            fail(conn, requestId, "message not stored", 500);
            return;
        }
        Chat chat = chats.get(chatId);
        List<String> to = texts(body.path("to"));
        if (chat == null) {
            chat = newChat(chatId, me.seq);
            chat.members.addAll(to);
            announce(chat, me.seq);
        } else if (!chat.members.contains(me.seq)) {
            fail(conn, requestId, "not a member of " + chatId, 403);
            return;
        }
        Stored stored = new Stored();
        stored.id = "m" + hex(8);
        stored.msgId = msgId;
        stored.chatId = chatId;
        stored.from = me.seq;
        stored.ts = now();
        for (String member : chat.members) {
            if (!member.equals(me.seq)) stored.to.add(member);
        }
        ObjectNode event = body.deepCopy();
        event.put("from", me.seq);
        event.put("ts", stored.ts);
        stored.body = event;
        messages.add(stored);
        for (String seq : stored.to) {
            push(seq, 5, event);
        }
        ObjectNode response = NODES.objectNode();
        response.put("id", stored.id);
        response.put("ts", stored.ts);
        ok(conn, requestId, response);
    }

    private void messageStatus(WebSocket conn, int requestId, User me, ObjectNode body) {
        String msgId = text(body, "msg_id", null);
        Stored stored = null;
        for (Stored candidate : messages) {
            if (candidate.msgId.equals(msgId) && candidate.to.contains(me.seq)) stored = candidate;
        }
        if (stored == null) {
            fail(conn, requestId, "unknown message " + msgId, 404);
            return;
        }
        ObjectNode event = NODES.objectNode();
        event.put("msg_id", msgId);
        event.put("status", text(body, "status", "d"));
        event.put("chat_id", stored.chatId);
        event.put("from", me.seq);
        event.put("ts", now());
        push(stored.from, 9, event);
        ok(conn, requestId, null);
    }

    private void typing(WebSocket conn, int requestId, User me, ObjectNode body) {
        ObjectNode event = NODES.objectNode();
        event.put("chat_id", text(body, "chat_id", null));
        event.put("from", me.seq);
        event.put("ts", now());
        for (String seq : texts(body.path("to"))) {
            push(seq, 30, event);
        }
        ok(conn, requestId, null);
    }

    /** Creates a group chat or renames one / changes its picture. */
    private void setChat(WebSocket conn, int requestId, User me, ObjectNode body) {
        String chatId = text(body, "chat_id", null);
        if (chatId == null) {
            fail(conn, requestId, "chat_id needed", 400);
            return;
        }
        Chat chat = chats.get(chatId);
        if (chat == null) {
            chat = newChat(chatId, me.seq);
        } else if (!chat.members.contains(me.seq)) {
            fail(conn, requestId, "not a member of " + chatId, 403);
            return;
        }
        chat.name = text(body, "chat_name", chat.name);
        chat.avatarId = text(body, "avatar_id", chat.avatarId);
        chat.avatarBucket = text(body, "avatar_bucket", chat.avatarBucket);
        ObjectNode event = chatNode(chat);
        event.put("from", me.seq);
        event.put("ts", now());
        pushToMembers(chat, me.seq, 6, event);
        ok(conn, requestId, null);
    }

    /** A chat that a first message made: its members hear of it (a chat event, 6) before the message. */
    private void announce(Chat chat, String from) {
        ObjectNode event = chatNode(chat);
        event.put("from", from);
        event.put("ts", now());
        pushToMembers(chat, from, 6, event);
    }

    private void addUsers(WebSocket conn, int requestId, User me, ObjectNode body) {
        Chat chat = chats.get(text(body, "chat_id", ""));
        if (chat == null || !chat.members.contains(me.seq)) {
            fail(conn, requestId, "no such chat", 404);
            return;
        }
        List<String> added = texts(body.path("user_id"));
        chat.members.addAll(added);
        ObjectNode event = chatNode(chat);
        event.put("from", me.seq);
        event.put("ts", now());
        pushToMembers(chat, null, 7, event);
        ok(conn, requestId, null);
    }

    /** Leaving (the user id is the sender) or kicking (only the chat's admin may). */
    private void removeUser(WebSocket conn, int requestId, User me, ObjectNode body) {
        Chat chat = chats.get(text(body, "chat_id", ""));
        String userId = text(body, "user_id", me.seq);
        if (chat == null || !chat.members.contains(me.seq) || !chat.members.contains(userId)) {
            fail(conn, requestId, "no such member", 404);
            return;
        }
        if (!userId.equals(me.seq) && !me.seq.equals(chat.admin)) {
            fail(conn, requestId, "only the admin removes others", 403);
            return;
        }
        ObjectNode event = NODES.objectNode();
        event.put("chat_id", chat.id);
        event.put("user_id", userId);
        event.put("from", me.seq);
        event.put("ts", now());
        pushToMembers(chat, null, 8, event);
        chat.members.remove(userId);
        if (userId.equals(chat.admin) && !chat.members.isEmpty()) {
            chat.admin = chat.members.iterator().next();
        }
        ok(conn, requestId, null);
    }

    private void mute(WebSocket conn, int requestId, User me, ObjectNode body) {
        String chatId = text(body, "chat_id", null);
        Chat chat = chatId == null ? null : chats.get(chatId);
        if (chat == null || !chat.members.contains(me.seq)) {
            fail(conn, requestId, "no such chat", 404);
            return;
        }
        if (body.path("mute").asBoolean(false)) {
            long expiry = body.path("mute_exp").asLong(0);
            me.muted.put(chatId, expiry > 0 ? now() + expiry * 1000L : Long.MAX_VALUE);
        } else {
            me.muted.remove(chatId);
        }
        ok(conn, requestId, null);
    }

    /** Profile update: merged into the user's base/state/pref/extra/location and passed to the users who know them. */
    private void setUser(WebSocket conn, int requestId, User me, ObjectNode body) {
        for (String section : new String[]{"base", "state", "pref", "extra", "location"}) {
            JsonNode part = body.path(section);
            if (part.isObject()) {
                me.profile.with(section).setAll((ObjectNode) part);
            }
        }
        if (body.hasNonNull("email") && !body.get("email").asText().equals(me.email)) {
            me.email = body.get("email").asText();
            me.profile.with("pref").remove("email_check");
        }
        me.updated = now();
        ObjectNode event = userNode(me).put("from", me.seq);
        for (String seq : contactsOf(me)) {
            push(seq, 15, event);
        }
        ok(conn, requestId, null);
    }

    /** The phone numbers of the asked users who are the user's friends (67). */
    private void msisdns(WebSocket conn, int requestId, User me, ObjectNode body) {
        ArrayNode found = NODES.arrayNode();
        for (String seq : texts(body.path("seqs"))) {
            User user = users.get(seq);
            if (user != null && user.msisdn != null && me.friends.contains(seq)) {
                found.add(NODES.objectNode().put("seq", seq).put("msisdn", user.msisdn));
            }
        }
        ok(conn, requestId, NODES.objectNode().set("msisdns", found));
    }

    /** Messages a user deleted (49): no longer kept for them; their connections hear of it (an event 49 from them). */
    private void deleteMessages(WebSocket conn, int requestId, User me, ObjectNode body) {
        List<String> ids = texts(body.path("msg_ids"));
        for (Stored stored : messages) {
            if (ids.contains(stored.msgId)) stored.to.remove(me.seq);
        }
        messages.removeIf(stored -> stored.to.isEmpty());
        ObjectNode event = NODES.objectNode();
        event.put("from", me.seq);
        event.set("msg_ids", body.path("msg_ids").deepCopy());
        event.put("ts", now());
        push(me.seq, 49, event);
        ok(conn, requestId, null);
    }

    private final List<JsonNode> smsOutbox = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** SMS out (85): a text from the user's own number to any number, into the SMS gateway's outbox ({@link #takeSms}). */
    private void sendSms(WebSocket conn, int requestId, User me, ObjectNode body) {
        String to = text(body, "msisdn_out", null);
        String text = text(body, "text", null);
        if (to == null || text == null || !samePhone(text(body, "msisdn", ""), me.msisdn)) {
            fail(conn, requestId, "text, the sender's own number and a number to send to needed", 400);
            return;
        }
        if (me.smsSent >= SMS_LIMIT) {
            fail(conn, requestId, "SMS limit reached", 429);
            return;
        }
        me.smsSent++;
        ObjectNode sms = NODES.objectNode();
        sms.put("from", me.msisdn);
        sms.put("to", to);
        sms.put("text", body.hasNonNull("tagline") ? text + "\n" + body.get("tagline").asText() : text);
        sms.put("ts", now());
        smsOutbox.add(sms);
        ok(conn, requestId, NODES.objectNode().put("ts", sms.get("ts").asLong()));
    }

    /** SMS-out messages a user may send (-Dstandin.sms.limit, else 10); the limit request (86) tells what is left. */
    private static final int SMS_LIMIT = Integer.getInteger("standin.sms.limit", 10);

    /** A new number for the user (61): a four-digit code texted to it (the SMS gateway's outbox); refused if in use. */
    private void changeMsisdn(WebSocket conn, int requestId, User me, ObjectNode body) {
        String msisdn = text(body, "msisdn", null);
        for (User user : users.values()) {
            if (msisdn == null || user != me && samePhone(msisdn, user.msisdn)) {
                fail(conn, requestId, msisdn == null ? "msisdn needed" : "number in use", msisdn == null ? 400 : 409);
                return;
            }
        }
        me.newMsisdn = msisdn;
        me.msisdnCode = String.format("%04d", random.nextInt(10_000));
        ObjectNode sms = NODES.objectNode();
        sms.put("to", msisdn);
        sms.put("text", "Your code: " + me.msisdnCode);
        sms.put("ts", now());
        smsOutbox.add(sms);
        ok(conn, requestId, null);
    }

    /** The code typed back (62): right, the new number is the user's (state verified); else state failed. */
    private void checkMsisdnCode(WebSocket conn, int requestId, User me, ObjectNode body) {
        if (me.msisdnCode == null) {
            fail(conn, requestId, "no code sent", 409);
            return;
        }
        boolean right = me.msisdnCode.equals(text(body, "pin", null));
        if (right) {
            me.msisdn = me.newMsisdn;
            me.msisdnCode = null;
            me.updated = now();
        }
        ok(conn, requestId, NODES.objectNode().put("state", right ? "verified" : "failed"));
    }

    /** The texts the SMS gateway has sent since the last call: {from, to, text, ts}. */
    public List<JsonNode> takeSms() {
        List<JsonNode> taken = new ArrayList<>(smsOutbox);
        smsOutbox.removeAll(taken);
        return taken;
    }

    private final Map<String, String> accessNumbers = new ConcurrentHashMap<>();

    /**
     * A paid call's access number (83): the user's own number calls number B through it. One number a caller and
     * callee pair, from the gateway's range (-Dstandin.veonout.prefix, else +390009 and four digits).
     */
    private void accessNumber(WebSocket conn, int requestId, User me, ObjectNode body) {
        String b = text(body, "msisdn_b", "").replaceAll("\\D", "");
        if (b.length() < 6 || !samePhone(text(body, "msisdn_a", me.msisdn), me.msisdn)) {
            fail(conn, requestId, "the caller's own number and a number to call needed", 400);
            return;
        }
        String access = accessNumbers.computeIfAbsent(me.seq + ">" + b, pair ->
                String.format("%s%04d", System.getProperty("standin.veonout.prefix", "+390009"), accessNumbers.size() + 1));
        ok(conn, requestId, NODES.objectNode().put("msisdn", access));
    }

    /**
     * The numbers paid calls ("gsm") and SMS out ("sms") may reach (87), as masks over a number's digits in
     * international form ('X' one digit, a closing '*' any rest), each with the masks it excepts: this network's
     * mobile numbers, and for calls its fixed lines too, less the paid-call access range (83). One country's numbers
     * (the stand-in's), whatever country is named; sent unless the client already holds this version (then an
     * empty answer).
     */
    private void phoneMasks(WebSocket conn, int requestId, ObjectNode body) {
        String access = System.getProperty("standin.veonout.prefix", "+390009").replaceAll("\\D", "");
        ObjectNode masks = NODES.objectNode().put("version", "1-" + access);
        masks.withArray("gsm").addObject().put("mask", "393XXXXXXXXX");
        masks.withArray("gsm").addObject().put("mask", "390*").putArray("except").add(access + "*");
        masks.withArray("sms").addObject().put("mask", "393XXXXXXXXX");
        ok(conn, requestId, masks.path("version").asText().equals(text(body, "version", null)) ? NODES.objectNode() : masks);
    }

    private final Map<String, List<String>> mails = new ConcurrentHashMap<>();

    /** E-mail verification (70): a fresh six-digit code to the user's address (the mails are kept, {@link #takeMails}). */
    private void mailCode(WebSocket conn, int requestId, User me) {
        if (me.email == null) {
            fail(conn, requestId, "no e-mail address", 404);
            return;
        }
        me.emailCode = String.format("%06d", random.nextInt(1_000_000));
        mails.computeIfAbsent(me.email.toLowerCase(), a -> new java.util.concurrent.CopyOnWriteArrayList<>())
                .add("Your verification code: " + me.emailCode);
        ok(conn, requestId, null);
    }

    /** The code typed back (71): the address is verified (pref email_check) or the state says failed. */
    private void checkMailCode(WebSocket conn, int requestId, User me, ObjectNode body) {
        if (me.emailCode == null) {
            fail(conn, requestId, "no code sent", 409);
            return;
        }
        boolean right = me.emailCode.equals(text(body, "pin", null));
        if (right) {
            me.emailCode = null;
            me.profile.with("pref").put("email_check", true);
            me.updated = now();
        }
        ok(conn, requestId, NODES.objectNode().put("state", right ? "verified" : "failed"));
    }

    /** The mails sent to this address since the last call (the mailbox's delivery takes them). */
    public List<String> takeMails(String address) {
        List<String> taken = mails.remove(address.toLowerCase());
        return taken == null ? new ArrayList<>() : taken;
    }

    private void lookupBySeq(WebSocket conn, int requestId, ObjectNode body) {
        ArrayNode found = NODES.arrayNode();
        for (String seq : texts(body.path("seqs"))) {
            User user = users.get(seq);
            if (user != null) found.add(userNode(user));
        }
        ok(conn, requestId, NODES.objectNode().set("users", found));
    }

    private void lookupByEmail(WebSocket conn, int requestId, ObjectNode body) {
        String email = text(body, "email", null);
        String prefix = text(body, "name_prefix", null);
        ArrayNode found = NODES.arrayNode();
        for (User user : users.values()) {
            String name = (user.profile.path("base").path("fname").asText("") + " "
                    + user.profile.path("base").path("lname").asText("")).trim().toLowerCase();
            if ((email != null && email.equalsIgnoreCase(user.email))
                    || (prefix != null && !prefix.isEmpty() && name.startsWith(prefix.toLowerCase()))) {
                found.add(userNode(user));
            }
        }
        ok(conn, requestId, NODES.objectNode().set("users", found));
    }

    /** Matches the phone book's numbers against the numbers users signed up with; matched users become friends. */
    private void scanContacts(WebSocket conn, int requestId, User me, ObjectNode body) {
        ObjectNode matches = NODES.objectNode();
        JsonNode contacts = body.path("contacts");
        Iterator<String> ids = contacts.fieldNames();
        while (ids.hasNext()) {
            String id = ids.next();
            ObjectNode seqs = NODES.objectNode();
            for (String phone : texts(contacts.path(id).path("phones"))) {
                for (User user : users.values()) {
                    if (user != me && samePhone(phone, user.msisdn)) {
                        seqs.put(user.seq, true);
                        me.friends.add(user.seq);
                        user.friends.add(me.seq);
                    }
                }
            }
            if (seqs.size() > 0) matches.set(id, seqs);
        }
        ok(conn, requestId, NODES.objectNode().set("users", matches));
    }

    /**
     * An invitation to another user (23): kept until answered or withdrawn (the state lists it for both); the invitee
     * and the inviter's own connections hear of it.
     */
    private void invite(WebSocket conn, int requestId, User me, ObjectNode body) {
        String seq = text(body, "to", null);
        User other = seq == null ? null : users.get(seq);
        if (other == null || other == me || me.friends.contains(seq)) {
            fail(conn, requestId, other == null ? "no such user" : "already friends", other == null ? 404 : 409);
            return;
        }
        me.invited.add(seq);
        other.invitations.add(me.seq);
        ObjectNode event = NODES.objectNode();
        event.put("from", me.seq);
        event.put("to", seq);
        if (me.msisdn != null) event.put("msisdn", me.msisdn);
        event.put("ts", now());
        push(seq, 23, event);
        push(me.seq, 23, event);
        ok(conn, requestId, null);
    }

    /** Withdraws the user's invitation to another (53); both hear of it. */
    private void cancelInvite(WebSocket conn, int requestId, User me, ObjectNode body) {
        String seq = text(body, "to", null);
        if (seq == null || !me.invited.remove(seq)) {
            fail(conn, requestId, "no such invitation", 404);
            return;
        }
        User other = users.get(seq);
        if (other != null) other.invitations.remove(me.seq);
        ObjectNode event = NODES.objectNode();
        event.put("from", me.seq);
        event.put("to", seq);
        event.put("ts", now());
        push(seq, 53, event);
        push(me.seq, 53, event);
        ok(conn, requestId, null);
    }

    /**
     * Answers another user's invitation: accepted, both become friends and the user is told of the new friend (22,
     * their user info with the relation "fre"); either way the inviter hears of it (24, with the user's info).
     */
    private void acceptFriend(WebSocket conn, int requestId, User me, ObjectNode body) {
        String seq = text(body, "to", null);
        User other = seq == null ? null : users.get(seq);
        if (other == null) {
            fail(conn, requestId, "no such user", 404);
            return;
        }
        boolean accept = body.path("accept").asBoolean(false);
        me.invitations.remove(seq);
        other.invited.remove(me.seq);
        if (accept) {
            me.friends.add(seq);
            other.friends.add(me.seq);
            push(me.seq, 22, userNode(other).put("from", seq).put("type", "fre"));
        }
        ObjectNode event = userNode(me);
        event.put("from", me.seq);
        event.put("accept", accept);
        event.put("ts", now());
        push(seq, 24, event);
        ok(conn, requestId, null);
    }

    /** Friends removed earlier become friends again (the users must still exist); both hear of it (22, "fre"). */
    private void restoreFriends(WebSocket conn, int requestId, User me, ObjectNode body) {
        List<String> seqs = texts(body.path("to"));
        for (String seq : seqs) {
            User other = users.get(seq);
            if (other != null) {
                me.friends.add(seq);
                other.friends.add(me.seq);
                push(me.seq, 22, userNode(other).put("from", seq).put("type", "fre"));
                push(seq, 22, userNode(me).put("from", me.seq).put("type", "fre"));
            }
        }
        ok(conn, requestId, null);
    }

    /** Ends a friendship both ways; the other user hears of it (25), the user's own devices of the blocked one (22, "del"). */
    private void deleteFriend(WebSocket conn, int requestId, User me, ObjectNode body) {
        String seq = text(body, "to", null);
        User other = seq == null ? null : users.get(seq);
        if (other == null || !me.friends.remove(seq)) {
            fail(conn, requestId, "not a friend", 404);
            return;
        }
        other.friends.remove(me.seq);
        ObjectNode event = NODES.objectNode();
        event.put("seq", me.seq);
        event.put("from", me.seq);
        event.put("ts", now());
        push(seq, 25, event);
        push(me.seq, 22, userNode(other).put("from", seq).put("type", "del"));
        ok(conn, requestId, null);
    }

    private void signUrl(WebSocket conn, int requestId, ObjectNode body) {
        String bucket = text(body, "bucket", null);
        String name = text(body, "file_name", null);
        if (bucket == null || name == null || !safe(bucket) || !safe(name)) {
            fail(conn, requestId, "bucket and file_name needed", 400);
            return;
        }
        String path = "/chat-media/" + bucket + "/" + name;
        String url = "http://127.0.0.1:" + httpPort + path + "?sig=" + sign(path);
        ok(conn, requestId, NODES.objectNode().put("signed_url", url));
    }

    private void logout(WebSocket conn, int requestId, User me, Session session) {
        me.device = null;
        session.seq = null;
        ok(conn, requestId, null);
    }

    private void cancelAccount(WebSocket conn, int requestId, User me) {
        users.remove(me.seq);
        seqByKey.values().removeIf(me.seq::equals);
        for (Chat chat : chats.values()) {
            chat.members.remove(me.seq);
        }
        for (User user : users.values()) {
            user.friends.remove(me.seq);
        }
        for (Session session : sessions.values()) {
            if (me.seq.equals(session.seq)) session.seq = null;
        }
        ok(conn, requestId, null);
    }

    /** What changed for this user since the given time: friends, the users they know, their chats and messages to them. */
    private void state(WebSocket conn, int requestId, User me, ObjectNode body) {
        long since = body.path("ts").asLong(0);
        ObjectNode response = NODES.objectNode();
        response.put("ts", now());
        ArrayNode friends = NODES.arrayNode();
        for (String seq : me.friends) {
            User friend = users.get(seq);
            if (friend != null) {
                ObjectNode node = NODES.objectNode();
                node.put("seq", seq);
                if (friend.msisdn != null) node.put("msisdn", friend.msisdn);
                friends.add(node);
            }
        }
        ObjectNode friendsNode = NODES.objectNode();
        friendsNode.set("friends", friends);
        friendsNode.set("invited_friends", seqs(me.invited));
        friendsNode.set("invitations", seqs(me.invitations));
        response.set("friends", friendsNode);
        ArrayNode known = NODES.arrayNode();
        for (String seq : contactsOf(me)) {
            User user = users.get(seq);
            if (user != null && user.updated > since) known.add(userNode(user));
        }
        response.set("users", known);
        ArrayNode chatList = NODES.arrayNode();
        for (Chat chat : chats.values()) {
            if (chat.members.contains(me.seq)) chatList.add(chatNode(chat));
        }
        response.set("chats", chatList);
        ArrayNode pending = NODES.arrayNode();
        for (Stored stored : messages) {
            if (stored.ts > since && stored.to.contains(me.seq)) pending.add(stored.body);
        }
        response.set("messages", pending);
        ok(conn, requestId, response);
    }

    // --- media files (HTTP, on the stand-in's port)

    private void media(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        String sig = query != null && query.startsWith("sig=") ? query.substring(4) : "";
        String[] parts = path.substring("/chat-media/".length()).split("/");
        if (parts.length != 2 || !safe(parts[0]) || !safe(parts[1]) || !MessageDigest.isEqual(
                sign(path).getBytes(StandardCharsets.UTF_8), sig.getBytes(StandardCharsets.UTF_8))) {
            StandInServer.send(exchange, 403, "bad signature");
            return;
        }
        Path file = media.resolve(parts[0]).resolve(parts[1]);
        switch (exchange.getRequestMethod()) {
            case "PUT":
            case "POST":
                Files.createDirectories(file.getParent());
                try (InputStream in = exchange.getRequestBody()) {
                    Files.write(file, readAll(in));
                }
                exchange.sendResponseHeaders(200, -1);
                return;
            case "GET":
                if (!Files.exists(file)) {
                    StandInServer.send(exchange, 404, "no such file");
                    return;
                }
                byte[] bytes = Files.readAllBytes(file);
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
                if (bytes.length > 0) exchange.getResponseBody().write(bytes);
                return;
            default:
                StandInServer.send(exchange, 405, "method not allowed");
        }
    }

    // --- helpers

    private Chat newChat(String chatId, String creator) {
        Chat chat = new Chat();
        chat.id = chatId;
        chat.admin = creator;
        chat.created = now();
        chat.members.add(creator);
        chats.put(chatId, chat);
        return chat;
    }

    private ObjectNode chatNode(Chat chat) {
        ObjectNode node = NODES.objectNode();
        node.put("chat_id", chat.id);
        if (chat.name != null) node.put("chat_name", chat.name);
        if (chat.avatarId != null) node.put("avatar_id", chat.avatarId);
        if (chat.avatarBucket != null) node.put("avatar_bucket", chat.avatarBucket);
        node.put("admin", chat.admin);
        node.put("created_at", chat.created);
        ArrayNode members = node.putArray("users");
        for (String member : chat.members) members.add(member);
        return node;
    }

    /** Users as the state lists them: seq, and the number when the server has one. */
    private ArrayNode seqs(Set<String> seqs) {
        ArrayNode list = NODES.arrayNode();
        for (String seq : seqs) {
            User user = users.get(seq);
            if (user == null) continue;
            ObjectNode node = list.addObject().put("seq", seq);
            if (user.msisdn != null) node.put("msisdn", user.msisdn);
        }
        return list;
    }

    private ObjectNode userNode(User user) {
        ObjectNode node = user.profile.deepCopy();
        node.put("seq", user.seq);
        node.put("ts", user.updated);
        if (user.msisdn != null) node.put("msisdn", user.msisdn);
        return node;
    }

    /** Friends and everyone sharing a chat with the user. */
    private Set<String> contactsOf(User me) {
        Set<String> seqs = new LinkedHashSet<>(me.friends);
        for (Chat chat : chats.values()) {
            if (chat.members.contains(me.seq)) seqs.addAll(chat.members);
        }
        seqs.remove(me.seq);
        return seqs;
    }

    private void pushToMembers(Chat chat, String except, int type, ObjectNode event) {
        for (String member : new ArrayList<>(chat.members)) {
            if (!member.equals(except)) push(member, type, event);
        }
    }

    /**
     * A call's set-up (32): a fresh call id, the relay address (this machine), the two server tokens, the SSRC pair and
     * the SRTP keys, and the callee's registered devices. Refused for a user the server does not know.
     */
    private void callTurn(WebSocket conn, int requestId, ObjectNode body) {
        User callee = users.get(text(body, "to", ""));
        if (callee == null) {
            fail(conn, requestId, "unknown user", 404);
            return;
        }
        ObjectNode response = NODES.objectNode();
        response.put("seq", callee.seq);
        response.put("call_id", "call-" + hex(8));
        response.put("turn_IP", conn.getLocalSocketAddress().getAddress().getHostAddress());
        response.put("server_token_to", hex(16));
        response.put("server_token_from", hex(16));
        response.put("SSRC_A", String.valueOf(random.nextInt(Integer.MAX_VALUE)));
        response.put("SSRC_B", String.valueOf(random.nextInt(Integer.MAX_VALUE)));
        response.put("SSTP_A", hex(30));
        response.put("SSTP_B", hex(30));
        ArrayNode devices = response.putArray("to_devices");
        String device = callee.device == null ? null : text(callee.device, "dev_id", null);
        if (device != null) devices.add(device);
        ok(conn, requestId, response);
    }

    /**
     * Call signalling (INVITE, RINGING, OK, ACK, BYE, ...): relayed as sent to the callee's open connections. An INVITE
     * to a callee with none goes to their device as a call-invite push and waits for their next login.
     */
    private void relayCall(WebSocket conn, int requestId, int type, User me, ObjectNode body) {
        String to = text(body, "to", "");
        boolean online = false;
        for (Map.Entry<WebSocket, Session> entry : sessions.entrySet()) {
            online |= to.equals(entry.getValue().seq) && entry.getKey().isOpen();
        }
        body.put("from", me.seq);
        if (!online && !(type == 10 && pushToDevice(to, type, body))) {
            fail(conn, requestId, "callee not connected", 480);
            return;
        }
        if (online) {
            push(to, type, body);
        } else {
            heldCalls.computeIfAbsent(to, seq -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(frame(0, type, body));
        }
        ok(conn, requestId, null);
    }

    /** The INVITEs waiting for their callee's login, by the callee's sequence. */
    private final Map<String, List<byte[]>> heldCalls = new ConcurrentHashMap<>();

    /** An event to every logged-in connection of the user; an offline user gets it with the next state reply. */
    private void push(String seq, int type, ObjectNode event) {
        boolean online = false;
        for (Map.Entry<WebSocket, Session> entry : sessions.entrySet()) {
            if (seq.equals(entry.getValue().seq) && entry.getKey().isOpen()) {
                entry.getKey().send(frame(0, type, event));
                online = true;
            }
        }
        if (!online) {
            pushToDevice(seq, type, event);
        }
    }

    private final Map<String, List<Map<String, String>>> devicePushes = new ConcurrentHashMap<>();

    /**
     * A message or a call INVITE to a user with no open connection goes to the push id of the device they last
     * registered (device info, 16), as the push service's data: type "message", the text, the chat and message ids;
     * or type "call_invite", the caller and the call id. False when nothing was pushed.
     */
    private boolean pushToDevice(String seq, int type, ObjectNode event) {
        User user = users.get(seq);
        String pushId = user == null || user.device == null ? null : text(user.device, "push_id", null);
        if (type != 5 && type != 10 || pushId == null) {
            return false;
        }
        Map<String, String> data = new java.util.HashMap<>();
        if (type == 10) {
            data.put("type", "call_invite");
            data.put("from", event.path("from").asText());
            data.put("call_id", event.path("id").asText());
        } else {
            data.put("type", "message");
            data.put("message", event.path("message").path("text").asText(event.path("message").path("type").asText("")));
            data.put("chat_id", event.path("chat_id").asText());
            data.put("msg_id", event.path("msg_id").asText());
        }
        devicePushes.computeIfAbsent(pushId, id -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(data);
        return true;
    }

    private final java.util.concurrent.atomic.AtomicInteger refusedMessages = new java.util.concurrent.atomic.AtomicInteger();

    /** A test's own call: the next messages sent (this many) fail as a server error, as a storage failure would. */
    public void refuseMessages(int count) {
        refusedMessages.set(count);
    }

    /** The device info the user's device registered last (16), or null. */
    public JsonNode deviceInfo(String seq) {
        User user = users.get(seq);
        return user == null ? null : user.device;
    }

    /** The pushes waiting for the device with this push id (the push service's delivery takes them). */
    public List<Map<String, String>> takePushes(String pushId) {
        List<Map<String, String>> taken = devicePushes.remove(pushId);
        return taken == null ? new ArrayList<>() : taken;
    }

    private void ok(WebSocket conn, int requestId, JsonNode response) {
        ObjectNode body = NODES.objectNode();
        body.put("result", true);
        body.set("response", response == null ? NODES.objectNode() : response);
        conn.send(frame(requestId, 4, body));
    }

    private void fail(WebSocket conn, int requestId, String error, int code) {
        ObjectNode body = NODES.objectNode();
        body.put("result", false);
        body.put("error", error);
        body.put("code", code);
        conn.send(frame(requestId, 4, body));
    }

    private static byte[] frame(int requestId, int type, JsonNode body) {
        ObjectNode header = NODES.objectNode();
        header.put("p", 1);
        header.put("request_id", requestId);
        header.put("msg_type", type);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(PACK.writeValueAsBytes(header));
            out.write(PACK.writeValueAsBytes(body));
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final java.util.concurrent.atomic.AtomicLong CLOCK = new java.util.concurrent.atomic.AtomicLong();

    /** The server's time; each reading is later than the one before, so times order events (a chat before its first message). */
    private static long now() {
        return CLOCK.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis()));
    }

    private String hex(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        return toHex(data).toLowerCase();
    }

    private String sign(String path) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(urlKey, "HmacSHA256"));
            return toHex(mac.doFinal(path.getBytes(StandardCharsets.UTF_8))).toLowerCase();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String sha256Hex(String text) {
        try {
            return toHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String pbkdf2Hex(String secret, String salt, int iterations, int length) {
        try {
            PBEKeySpec spec = new PBEKeySpec(secret.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), iterations, length * 8);
            return toHex(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] data) {
        StringBuilder out = new StringBuilder(data.length * 2);
        for (byte b : data) out.append(String.format("%02X", b & 0xFF));
        return out.toString();
    }

    private static boolean samePhone(String a, String b) {
        if (a == null || b == null) return false;
        String x = a.replaceAll("\\D", "");
        String y = b.replaceAll("\\D", "");
        int n = Math.min(9, Math.min(x.length(), y.length()));
        return n >= 6 && x.endsWith(y.substring(y.length() - n)) && y.endsWith(x.substring(x.length() - n));
    }

    private static boolean safe(String part) {
        return part.matches("[A-Za-z0-9._=-]+") && !part.startsWith(".");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static String text(JsonNode body, String field, String fallback) {
        JsonNode node = body.path(field);
        return node.isTextual() && !node.asText().isEmpty() ? node.asText() : fallback;
    }

    private static String firstText(JsonNode body, String... fields) {
        for (String field : fields) {
            String value = text(body, field, null);
            if (value != null) return value;
        }
        return null;
    }

    private static List<String> texts(JsonNode array) {
        List<String> out = new ArrayList<>();
        if (array.isArray()) {
            for (JsonNode item : array) {
                if (item.isTextual()) out.add(item.asText());
            }
        } else if (array.isTextual()) {
            out.add(array.asText());
        }
        return out;
    }
}
