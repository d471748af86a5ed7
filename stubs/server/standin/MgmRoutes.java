package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * Part P's invitation server ("member gets member") in the stand-in, under /mgm2/api/.
 *
 * POST v02/invitations {"rewardId"} opens an invitation and answers {"invitationId"}; PUT
 * v02/invitations/{id} {"rewardId", "invitationText", "invitees": [{"msisdn"}]} sends it by SMS to
 * each invitee, each one taking one from the invitation limit (a request for more than is left is
 * refused with 403); PATCH v02/invitations?invitationId=... {"status": "accepted"} marks an
 * invitation accepted. GET v02/invitation-limit answers {"limit", "available"}; GET v01/top-contacts
 * lists the numbers invited so far, most invited first, as {"MSISDN", "countOfContacts"}.
 * POST /standin/mgm/limit {"limit"} sets a new limit (all of it available again), for tests; tests read an
 * invitation's status with {@link #status}.
 */
public final class MgmRoutes {

    /** Invitations a user may send by SMS until the limit is set anew. */
    private static final int DEFAULT_LIMIT = 10;

    private final Object lock = new Object();
    /** Invitation id to its status: created, sent or accepted. */
    private final Map<String, String> invitations = new LinkedHashMap<>();
    /** Invited number to how often it was invited. */
    private final Map<String, Integer> invited = new LinkedHashMap<>();
    private int limit = DEFAULT_LIMIT;
    private int used;

    private static final Map<StandInServer, MgmRoutes> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    static void register(StandInServer server) {
        MgmRoutes routes = new MgmRoutes();
        BY_SERVER.put(server, routes);
        server.route("/mgm2/api/v02/invitations", routes::invitations);
        server.route("/mgm2/api/v02/invitation-limit", routes::invitationLimit);
        server.route("/mgm2/api/v01/top-contacts", routes::topContacts);
        server.route("/standin/mgm/limit", routes::setLimit);
    }

    private void invitations(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        JsonNode body = body(exchange);
        synchronized (lock) {
            if ("POST".equals(method)) {
                String id = UUID.randomUUID().toString();
                invitations.put(id, "created");
                ObjectNode answer = StandInServer.JSON.createObjectNode();
                answer.put("invitationId", id);
                answer.put("rewardId", body.path("rewardId").asText(""));
                StandInServer.send(exchange, 200, answer);
            } else if ("PATCH".equals(method)) {
                String id = StandInServer.pairs(exchange.getRequestURI().getRawQuery()).get("invitationId");
                if (id == null || !invitations.containsKey(id)) {
                    StandInServer.send(exchange, 404, error("unknown invitation"));
                    return;
                }
                invitations.put(id, body.path("status").asText("accepted"));
                StandInServer.send(exchange, 204, "");
            } else if ("PUT".equals(method)) {
                String id = path.substring(path.lastIndexOf('/') + 1);
                JsonNode invitees = body.path("invitees");
                if (!invitations.containsKey(id)) {
                    StandInServer.send(exchange, 404, error("unknown invitation"));
                } else if (!invitees.isArray() || invitees.size() == 0) {
                    StandInServer.send(exchange, 400, error("no invitees"));
                } else if (invitees.size() > limit - used) {
                    StandInServer.send(exchange, 403, error("invitation limit reached"));
                } else {
                    ArrayNode sent = StandInServer.JSON.createArrayNode();
                    for (JsonNode invitee : invitees) {
                        String msisdn = invitee.path("msisdn").asText();
                        invited.merge(msisdn, 1, Integer::sum);
                        used++;
                        sent.addObject().put("msisdn", msisdn).put("status", "sent");
                    }
                    invitations.put(id, "sent");
                    ObjectNode answer = StandInServer.JSON.createObjectNode();
                    answer.set("invitees", sent);
                    StandInServer.send(exchange, 200, answer);
                }
            } else {
                StandInServer.send(exchange, 405, error("method not allowed"));
            }
        }
    }

    /** An invitation's status at this stand-in server (created, sent or accepted; null if unknown), for tests. */
    public static String status(StandInServer server, String invitationId) {
        MgmRoutes routes = BY_SERVER.get(server);
        synchronized (routes.lock) {
            return routes.invitations.get(invitationId);
        }
    }

    private void invitationLimit(HttpExchange exchange) throws IOException {
        synchronized (lock) {
            StandInServer.send(exchange, 200, limitBody());
        }
    }

    private void topContacts(HttpExchange exchange) throws IOException {
        ArrayNode contacts = StandInServer.JSON.createArrayNode();
        synchronized (lock) {
            invited.entrySet().stream()
                    .sorted((a, b) -> b.getValue() - a.getValue())
                    .forEach(e -> contacts.addObject().put("MSISDN", e.getKey()).put("countOfContacts", e.getValue()));
        }
        StandInServer.send(exchange, 200, contacts);
    }

    private void setLimit(HttpExchange exchange) throws IOException {
        JsonNode body = body(exchange);
        synchronized (lock) {
            limit = body.path("limit").asInt(DEFAULT_LIMIT);
            used = 0;
            StandInServer.send(exchange, 200, limitBody());
        }
    }

    private ObjectNode limitBody() {
        ObjectNode answer = StandInServer.JSON.createObjectNode();
        answer.put("limit", limit);
        answer.put("available", limit - used);
        return answer;
    }

    private static ObjectNode error(String message) {
        ObjectNode answer = StandInServer.JSON.createObjectNode();
        answer.put("message", message);
        return answer;
    }

    private static JsonNode body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            byte[] bytes = in.readAllBytes();
            return bytes.length == 0 ? StandInServer.JSON.createObjectNode() : StandInServer.JSON.readTree(bytes);
        }
    }
}
