package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The feed server (part R) under /feed/: the v1.2 API of channels, their feeds and block feeds,
 * offers, favorites, comments, feedback, tracking, promo codes and member invitations. Channels
 * and offers come from stubs/server/standin/feed.json ({base} in it stands for this server's /feed/);
 * subscriptions, favorites, comments and feedback are kept from what the app sends.
 */
public final class FeedServer {

    private final ObjectNode data;
    private final Map<String, Set<String>> subscriptions = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> favorites = new ConcurrentHashMap<>();
    private final Map<String, List<ObjectNode>> comments = new ConcurrentHashMap<>();
    private final List<JsonNode> feedback = new CopyOnWriteArrayList<>();
    private final List<JsonNode> tracks = new CopyOnWriteArrayList<>();
    private final AtomicLong ids = new AtomicLong();

    private FeedServer(ObjectNode data) {
        this.data = data;
    }

    public static void register(StandInServer server) throws IOException {
        File file = new File("stubs/server/standin/feed.json");
        ObjectNode data;
        if (file.exists()) {
            data = (ObjectNode) StandInServer.JSON.readTree(file);
        } else {
            try (InputStream in = FeedServer.class.getResourceAsStream("feed.json")) {
                data = in != null ? (ObjectNode) StandInServer.JSON.readTree(in) : StandInServer.JSON.createObjectNode();
            }
        }
        // media links in feed.json name this server as {base}
        data = (ObjectNode) StandInServer.JSON.readTree(StandInServer.JSON.writeValueAsString(data)
                .replace("{base}", "http://127.0.0.1:" + server.port() + "/feed/"));
        FeedServer feed = new FeedServer(data);
        current = feed;
        server.route("/feed/", feed::handle);
    }

    private static volatile FeedServer current;

    /** The feed server of the stand-in server started last. */
    public static FeedServer current() {
        return current;
    }

    /** What the app sent as feedback, for tests. */
    public List<JsonNode> feedbackReceived() {
        return feedback;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().substring("/feed/".length());
        if (path.endsWith("/")) path = path.substring(0, path.length() - 1);
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        byte[] bodyBytes = exchange.getRequestBody().readAllBytes();
        String[] p = path.split("/");
        if (p.length < 2 || !"v1.2".equals(p[0])) {
            StandInServer.send(exchange, 404, Map.of("error", "no route for " + path));
            return;
        }
        switch (p[1]) {
            case "channels":
                channels(exchange, method, p, query);
                return;
            case "feed":
                if (p.length == 3) {
                    ObjectNode offer = offer(p[2]);
                    if (offer == null) StandInServer.send(exchange, 404, Map.of("error", "no offer " + p[2]));
                    else StandInServer.send(exchange, 200, offer);
                } else {
                    StandInServer.send(exchange, 200, offers(null));
                }
                return;
            case "favorites":
                favorites(exchange, method, p);
                return;
            case "comment":
                comment(exchange, method, query, bodyBytes);
                return;
            case "user":
                if (p.length == 4 && "feedback".equals(p[3])) {
                    feedback.add(StandInServer.JSON.readTree(bodyBytes));
                    StandInServer.send(exchange, 200, "");
                } else {
                    StandInServer.send(exchange, 200, p.length > 2 ? p[2] : "");
                }
                return;
            case "track":
                tracks.add(StandInServer.JSON.readTree(bodyBytes));
                StandInServer.send(exchange, 200, "");
                return;
            case "promocode": {
                Map<String, Object> code = new LinkedHashMap<>();
                code.put("id", "pc-" + ids.incrementAndGet());
                code.put("code", "CODE-" + ids.get());
                code.put("packageId", query.get("packageId"));
                code.put("createdDate", Instant.now().toString());
                code.put("dateOfIssue", Instant.now().toString());
                code.put("isUsed", false);
                StandInServer.send(exchange, 200, code);
                return;
            }
            case "mgm":
                if (p.length == 4 && "invitation".equals(p[3])) {
                    JsonNode body = StandInServer.JSON.readTree(bodyBytes);
                    ObjectNode offer = offer(body.path("offerId").asText());
                    if (offer == null) StandInServer.send(exchange, 404, Map.of("error", "no offer"));
                    else StandInServer.send(exchange, 200, offer);
                } else if (p.length == 4 && "msisdn".equals(p[3])) {
                    StandInServer.send(exchange, 200, List.of());
                } else {
                    StandInServer.send(exchange, 200, "");
                }
                return;
            case "geo":
                StandInServer.send(exchange, 200, Map.of());
                return;
            default:
                StandInServer.send(exchange, 404, Map.of("error", "no route for " + path));
        }
    }

    private void channels(HttpExchange exchange, String method, String[] p, Map<String, String> query) throws IOException {
        if (p.length == 2) {
            ArrayNode list = StandInServer.JSON.createArrayNode();
            for (JsonNode channel : data.withArray("channels")) list.add(channel(channel.path("id").asText()));
            StandInServer.send(exchange, 200, list);
            return;
        }
        String id = p[2];
        ObjectNode channel = channel(id);
        if (channel == null) {
            StandInServer.send(exchange, 404, Map.of("error", "no channel " + id));
            return;
        }
        if (p.length == 3) {
            StandInServer.send(exchange, 200, channel);
        } else if ("feed".equals(p[3])) {
            StandInServer.send(exchange, 200, offers(id));
        } else if ("blockFeed".equals(p[3])) {
            ObjectNode block = StandInServer.JSON.createObjectNode();
            block.put("type", "slider");
            block.put("title", channel.path("title").asText());
            block.set("channel", channel);
            block.set("items", offers(id));
            StandInServer.send(exchange, 200, StandInServer.JSON.createArrayNode().add(block));
        } else if ("subscribers".equals(p[3])) {
            StandInServer.send(exchange, 200, channel.path("subscribersCount").asLong());
        } else if ("subscriptions".equals(p[3]) && p.length == 5) {
            Set<String> users = subscriptions.computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet());
            if ("DELETE".equals(method)) users.remove(p[4]);
            else users.add(p[4]);
            StandInServer.send(exchange, 200, "");
        } else {
            StandInServer.send(exchange, 404, Map.of("error", "no route"));
        }
    }

    private void favorites(HttpExchange exchange, String method, String[] p) throws IOException {
        // v1.2/favorites/user/{userId}[/item/{itemId}]
        String user = p.length > 3 ? p[3] : "";
        Set<String> saved = favorites.computeIfAbsent(user, k -> ConcurrentHashMap.newKeySet());
        if (p.length == 6) {
            if ("DELETE".equals(method)) saved.remove(p[5]);
            else saved.add(p[5]);
            StandInServer.send(exchange, 200, "");
        } else {
            ArrayNode list = StandInServer.JSON.createArrayNode();
            for (String id : saved) {
                ObjectNode offer = offer(id);
                if (offer != null) list.add(offer);
            }
            StandInServer.send(exchange, 200, list);
        }
    }

    private void comment(HttpExchange exchange, String method, Map<String, String> query, byte[] body) throws IOException {
        String offerId = query.getOrDefault("offerId", "");
        List<ObjectNode> list = comments.computeIfAbsent(offerId, k -> new CopyOnWriteArrayList<>());
        if ("POST".equals(method)) {
            String text = parse(new String(body, StandardCharsets.UTF_8)).getOrDefault("comment", "").trim();
            if (text.isEmpty()) {
                StandInServer.send(exchange, 400, Map.of("error", "empty comment"));
                return;
            }
            ObjectNode comment = StandInServer.JSON.createObjectNode();
            comment.put("id", "cm-" + ids.incrementAndGet());
            comment.put("userName", "You");
            comment.put("userProfileId", "me");
            comment.put("date", Instant.now().toString());
            comment.put("isHidden", false);
            comment.put("comment", text);
            list.add(comment);
            StandInServer.send(exchange, 200, comment);
        } else {
            ArrayNode out = StandInServer.JSON.createArrayNode();
            String fromTime = query.get("fromTime");
            int count = Integer.parseInt(query.getOrDefault("count", "30"));
            // a page of the newest comments older than fromTime, newest first: the app asks for the next page from the
            // date of a page's last comment
            for (int i = list.size() - 1; i >= 0 && out.size() < count; i--) {
                ObjectNode comment = list.get(i);
                if (fromTime == null || Instant.parse(comment.path("date").asText()).isBefore(Instant.parse(fromTime))) out.add(comment);
            }
            StandInServer.send(exchange, 200, out);
        }
    }

    /** A channel with its subscription state and subscriber count as the app's users set them. */
    private ObjectNode channel(String id) {
        for (JsonNode channel : data.withArray("channels")) {
            if (id.equals(channel.path("id").asText())) {
                ObjectNode copy = channel.deepCopy();
                Set<String> users = subscriptions.getOrDefault(id, Set.of());
                copy.put("subscribed", !users.isEmpty());
                copy.put("subscribersCount", channel.path("subscribersCount").asLong() + users.size());
                return copy;
            }
        }
        return null;
    }

    /** An offer with its channel, saved flag and comment count filled in. */
    private ObjectNode offer(String id) {
        for (JsonNode offer : data.withArray("offers")) {
            if (id.equals(offer.path("innerId").asText()) || id.equals(offer.path("id").asText())) {
                ObjectNode copy = offer.deepCopy();
                String channelId = copy.path("channel").asText();
                copy.remove("channel");
                ObjectNode offerData = copy.with("data");
                ObjectNode channel = channel(channelId);
                if (channel != null) offerData.set("channel", channel);
                boolean saved = false;
                for (Set<String> set : favorites.values()) saved |= set.contains(id);
                offerData.put("saved", saved);
                List<ObjectNode> list = comments.getOrDefault(id, List.of());
                offerData.put("commentsCount", list.size());
                offerData.set("comments", StandInServer.JSON.valueToTree(list.size() > 3 ? list.subList(list.size() - 3, list.size()) : list));
                return copy;
            }
        }
        return null;
    }

    private ArrayNode offers(String channelId) {
        ArrayNode list = StandInServer.JSON.createArrayNode();
        for (JsonNode offer : data.withArray("offers")) {
            if (channelId == null || channelId.equals(offer.path("channel").asText())) {
                list.add(offer(offer.path("innerId").asText()));
            }
        }
        return list;
    }

    private static Map<String, String> parse(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String key = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String value = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            out.put(key, value);
        }
        return out;
    }
}
