package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part P's servers in the stand-in: the support chat and the FAQ.
 *
 * Support chat: POST /support/session starts a session and answers with a chat callback (the chat
 * and CometD paths); POST /support/chat starts the chat, /support/chat/refresh sends the client's
 * message (parameter message), /support/chat/startTyping and /stopTyping report typing. The
 * transcript is pushed over a Bayeux long-polling endpoint at /support/cometd on channel /_genesys
 * (connects are answered at once, with an interval advice when nothing is new).
 * The agent side: GET /support/agent lists what clients wrote, POST /support/agent with
 * {"text": "..."} answers as the agent.
 *
 * FAQ: GET /faq (optionally /faq/{locale}) lists the topics of faq.json next to this class.
 */
final class SupportRoutes {

    private static final String CHANNEL = "/_genesys";
    /** How long a client waits before connecting again when nothing was new. */
    private static final int CONNECT_INTERVAL_MS = 1000;

    private final Object lock = new Object();
    /** Transcript entries in the app's array form: event, nickname, text, party id, party type. */
    private final List<List<String>> transcript = new ArrayList<>();
    private final List<String> clientMessages = new ArrayList<>();
    private int clientIds;
    /** Per Bayeux client: the transcript size already pushed to it. */
    private final Map<String, Integer> delivered = new HashMap<>();

    static void register(StandInServer server) {
        SupportRoutes routes = new SupportRoutes();
        server.route("/support/session", routes::session);
        server.route("/support/chat", routes::chat);
        server.route("/support/cometd", routes::cometd);
        server.route("/support/agent", routes::agent);
        server.route("/faq", SupportRoutes::faq);
    }

    private void session(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        ObjectNode dialog = StandInServer.JSON.createObjectNode();
        dialog.put("action", "CHAT");
        dialog.put("label", "Support");
        // absolute addresses, as the app keeps their paths on its own host
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        dialog.put("cometUrl", host + "/support/cometd");
        dialog.put("startChatUrl", host + "/support/chat");
        dialog.putObject("chatParameters").put("subject", form.getOrDefault("Subject", "") .isEmpty() ? "Support" : form.get("Subject"));
        StandInServer.send(exchange, 200, dialog);
    }

    private void chat(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = form(exchange);
        synchronized (lock) {
            if (path.endsWith("/refresh") && form.containsKey("message")) {
                String text = form.get("message");
                clientMessages.add(text);
                add("MESSAGE", "Client", text, "client", "CLIENT");
            } else if (path.endsWith("/startTyping")) {
                add("TYPING_STARTED", "Client", "", "client", "CLIENT");
            } else if (path.endsWith("/stopTyping")) {
                add("TYPING_STOPPED", "Client", "", "client", "CLIENT");
            } else if (path.equals("/support/chat") && transcript.isEmpty()) {
                add("PARTY_JOINED", "Agent", "", "agent", "AGENT");
            }
            StandInServer.send(exchange, 200, response("CONNECTED", 0));
        }
    }

    private void agent(HttpExchange exchange) throws IOException {
        synchronized (lock) {
            if ("POST".equals(exchange.getRequestMethod())) {
                JsonNode body = StandInServer.JSON.readTree(exchange.getRequestBody());
                add("MESSAGE", "Agent", body.path("text").asText(""), "agent", "AGENT");
            }
            StandInServer.send(exchange, 200, new ArrayList<>(clientMessages));
        }
    }

    private void cometd(HttpExchange exchange) throws IOException {
        JsonNode request = StandInServer.JSON.readTree(exchange.getRequestBody());
        ArrayNode reply = StandInServer.JSON.createArrayNode();
        for (JsonNode message : request) {
            String channel = message.path("channel").asText();
            ObjectNode ack = reply.addObject();
            ack.put("channel", channel);
            ack.put("successful", true);
            if ("/meta/handshake".equals(channel)) {
                synchronized (lock) {
                    ack.put("clientId", "client-" + (++clientIds));
                }
                ack.put("version", "1.0");
                ack.putArray("supportedConnectionTypes").add("long-polling");
            } else if ("/meta/subscribe".equals(channel)) {
                ack.put("subscription", message.path("subscription").asText());
                synchronized (lock) {
                    delivered.put(message.path("clientId").asText(), transcript.size());
                }
            } else if ("/meta/connect".equals(channel)) {
                // The stand-in serves one request at a time, so a connect is answered at once
                // rather than held open: what is new for this client since its last connect, or an
                // advice to come back after an interval.
                String clientId = message.path("clientId").asText();
                synchronized (lock) {
                    Integer from = delivered.get(clientId);
                    int start = from == null ? transcript.size() : from;
                    if (hasAgentEntry(start)) {
                        ObjectNode published = reply.addObject();
                        published.put("channel", CHANNEL);
                        published.putObject("data").set("message", StandInServer.JSON.valueToTree(response("TRANSCRIPT", start)));
                    } else {
                        ObjectNode advice = ack.putObject("advice");
                        advice.put("reconnect", "retry");
                        advice.put("interval", CONNECT_INTERVAL_MS);
                    }
                    delivered.put(clientId, transcript.size());
                }
            }
        }
        StandInServer.send(exchange, 200, reply);
    }

    private static void faq(HttpExchange exchange) throws IOException {
        // On the classpath when packaged; read from the source folder when run from the project.
        InputStream resource = SupportRoutes.class.getResourceAsStream("faq.json");
        Path file = Paths.get("stubs", "server", "standin", "faq.json");
        if (resource == null && Files.isRegularFile(file)) resource = Files.newInputStream(file);
        try (InputStream in = resource) {
            JsonNode topics = in == null ? StandInServer.JSON.createArrayNode() : StandInServer.JSON.readTree(in);
            exchange.getResponseHeaders().set("Last-Modified", "Mon, 14 Dec 2026 00:00:00 GMT");
            StandInServer.send(exchange, 200, topics);
        }
    }

    /** The chat state and the transcript entries from index `from` on. */
    private Map<String, Object> response(String state, int from) {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("chatIxnState", state);
        response.put("transcriptPosition", transcript.size());
        response.put("transcriptToShow", new ArrayList<>(transcript.subList(Math.max(0, from), transcript.size())));
        response.put("startedAt", "20261214000000");
        return response;
    }

    private boolean hasAgentEntry(int from) {
        for (int i = Math.max(0, from); i < transcript.size(); i++) {
            if ("AGENT".equals(transcript.get(i).get(4))) return true;
        }
        return false;
    }

    private void add(String event, String nickname, String text, String partyId, String partyType) {
        List<String> entry = new ArrayList<>();
        entry.add(event);
        entry.add(nickname);
        entry.add(text);
        entry.add(partyId);
        entry.add(partyType);
        transcript.add(entry);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        return StandInServer.pairs(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }
}
