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
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Part P's offers CMS (the Contentful-style offers source) in the stand-in, under /contentful/offers/. Channels,
 * offers and dynamic promo codes come from stubs/server/standin/contentful.json, entries as {"sys", "fields"};
 * the channels a user follows are kept from what the app sends.
 *
 * GET segmentation/users/{user}/channelslist answers {"items": channels, "mychannels": ids the user follows};
 * GET .../promoted-cards the offers of the followed channels; GET .../channels/{channel}/promoted-cards that
 * channel's offers; GET .../cards/{offer} one offer; GET .../channels/{channel}/cards/{offer}/promo-code
 * {"type": "Promocode", "content"} for an offer with a code in "promoCodes"; GET .../daily {"items": []};
 * GET .../content (the invitation offer) 404, the data file has none. POST and DELETE
 * user-interaction/subscription?channelId=...&userId=... follow and unfollow a channel. Admin call for tests:
 * GET /standin/contentful/requests?path=... {"count"}: how many requests the app made for that path.
 */
final class ContentfulRoutes {

    private static final String PREFIX = "/contentful/offers/";

    private final JsonNode data;
    /** User id to the channel ids the user follows. */
    private final Map<String, Set<String>> following = new LinkedHashMap<>();
    /** Request path to the number of requests the app made for it. */
    private final Map<String, Integer> requests = new java.util.concurrent.ConcurrentHashMap<>();

    private ContentfulRoutes(JsonNode data) {
        this.data = data;
    }

    static void register(StandInServer server) throws IOException {
        File file = new File("stubs/server/standin/contentful.json");
        JsonNode data;
        if (file.exists()) {
            data = StandInServer.JSON.readTree(file);
        } else {
            try (InputStream in = ContentfulRoutes.class.getResourceAsStream("contentful.json")) {
                data = in != null ? StandInServer.JSON.readTree(in) : StandInServer.JSON.createObjectNode();
            }
        }
        ContentfulRoutes routes = new ContentfulRoutes(data);
        server.route(PREFIX, routes::handle);
        server.route("/standin/contentful/requests", exchange -> StandInServer.send(exchange, 200,
                Map.of("count", routes.requests.getOrDefault(query(exchange).get("path"), 0))));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        requests.merge(exchange.getRequestURI().getPath(), 1, Integer::sum);
        String[] p = exchange.getRequestURI().getPath().substring(PREFIX.length()).split("/");
        Map<String, String> query = query(exchange);
        if (p.length == 2 && "user-interaction".equals(p[0]) && "subscription".equals(p[1])) {
            subscription(exchange, method, query);
        } else if (p.length >= 4 && "segmentation".equals(p[0]) && "users".equals(p[1]) && "GET".equals(method)) {
            segmentation(exchange, p[2], p);
        } else {
            StandInServer.send(exchange, 404, Map.of("message", "no route"));
        }
    }

    private void segmentation(HttpExchange exchange, String user, String[] p) throws IOException {
        String what = p[3];
        if (p.length == 4 && "channelslist".equals(what)) {
            ObjectNode answer = StandInServer.JSON.createObjectNode();
            answer.set("items", data.path("channels"));
            ArrayNode mine = answer.putArray("mychannels");
            synchronized (following) {
                following.getOrDefault(user, Set.of()).forEach(mine::add);
            }
            StandInServer.send(exchange, 200, answer);
        } else if (p.length == 4 && "promoted-cards".equals(what)) {
            Set<String> mine;
            synchronized (following) {
                mine = new LinkedHashSet<>(following.getOrDefault(user, Set.of()));
            }
            StandInServer.send(exchange, 200, offers(mine));
        } else if (p.length == 4 && "daily".equals(what)) {
            ObjectNode answer = StandInServer.JSON.createObjectNode();
            answer.putArray("items");
            StandInServer.send(exchange, 200, answer);
        } else if (p.length == 6 && "channels".equals(what) && "promoted-cards".equals(p[5])) {
            StandInServer.send(exchange, 200, offers(Set.of(p[4])));
        } else if (p.length == 5 && "cards".equals(what) && offer(p[4]) != null) {
            StandInServer.send(exchange, 200, offer(p[4]));
        } else if (p.length == 8 && "channels".equals(what) && "promo-code".equals(p[7])
                && data.path("promoCodes").hasNonNull(p[6])) {
            ObjectNode answer = StandInServer.JSON.createObjectNode();
            answer.put("type", "Promocode");
            answer.put("content", data.path("promoCodes").path(p[6]).asText());
            StandInServer.send(exchange, 200, answer);
        } else {
            StandInServer.send(exchange, 404, Map.of("message", "not found"));
        }
    }

    private void subscription(HttpExchange exchange, String method, Map<String, String> query) throws IOException {
        String channel = query.get("channelId");
        String user = query.get("userId");
        if (channel == null || user == null || !channelExists(channel)) {
            StandInServer.send(exchange, 404, Map.of("message", "unknown channel"));
            return;
        }
        synchronized (following) {
            Set<String> mine = following.computeIfAbsent(user, k -> new LinkedHashSet<>());
            if ("POST".equals(method)) {
                mine.add(channel);
            } else if ("DELETE".equals(method)) {
                mine.remove(channel);
            } else {
                StandInServer.send(exchange, 405, Map.of("message", "method not allowed"));
                return;
            }
        }
        StandInServer.send(exchange, 200, Map.of("channelId", channel, "subscribed", "POST".equals(method)));
    }

    private ArrayNode offers(Set<String> channels) {
        ArrayNode list = StandInServer.JSON.createArrayNode();
        for (JsonNode offer : data.path("offers")) {
            if (channels.contains(offer.path("fields").path("channel_id").path("sys").path("id").asText())) {
                list.add(offer);
            }
        }
        return list;
    }

    private JsonNode offer(String id) {
        for (JsonNode offer : data.path("offers")) {
            if (id.equals(offer.path("sys").path("id").asText())) return offer;
        }
        return null;
    }

    private boolean channelExists(String id) {
        for (JsonNode channel : data.path("channels")) {
            if (id.equals(channel.path("sys").path("id").asText())) return true;
        }
        return false;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> values = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }
}
