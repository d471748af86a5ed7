package standin;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in server program: the servers the app talks to (identity, chat, self-care, payments, feed, ...) cannot be
 * had, so this one program answers for them on this machine (127.0.0.1; HTTP port 8080 unless -Dstandin.port says
 * otherwise). Each part registers its routes in {@link #start}. State comes from what clients sent.
 * Run alone: java -cp ... standin.StandInServer; the start command and the tests start it in-process.
 */
public final class StandInServer {

    public static final ObjectMapper JSON = new ObjectMapper();

    private final HttpServer http;
    private final Map<String, HttpHandler> routes = new ConcurrentHashMap<>();

    private StandInServer(HttpServer http) {
        this.http = http;
    }

    public static StandInServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StandInServer server = new StandInServer(http);
        http.createContext("/", server::dispatch);
        SupportRoutes.register(server);
        FeedServer.register(server); // part R: the feed server (/feed/)
        IdentityRoutes.register(server); // part O: discovery, onboarding, sign-in, consents, association (/wayf/, /idm/v02/)
        PaymentRoutes.register(server); // part $: wallet backend (/wallet/v02/, /opco/v02/topup-history), unpaid by default
        SelfcareRoutes.register(server); // part S: operator self-care (/opco/v03/), per line from selfcare.json
        ChatServer.register(server); // part M: the chat server (websocket on the next port, ChatServer.of(server).port())
        MgmRoutes.register(server); // part P: invitations and the invitation limit (/mgm2/api/)
        ContentfulRoutes.register(server); // part P: the offers CMS, channels and offers from contentful.json (/contentful/offers/)
        GifRoutes.register(server); // part C: GIF search and its media host (/tenor/v1/, /tenor/media/), from stored GIFs
        WebPages.register(server); // part O: the legal and family plan pages the app links to, plain pages
        http.start();
        return server;
    }

    /** The pairs of a query string or form body ("a=1&b=2", URL-encoded); none for null. */
    static Map<String, String> pairs(String encoded) {
        Map<String, String> values = new LinkedHashMap<>();
        for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Routes a path prefix to a handler; the longest prefix wins. */
    public void route(String prefix, HttpHandler handler) {
        routes.put(prefix, handler);
    }

    public void stop() {
        ChatServer.stop(this);
        http.stop(0);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String best = null;
        for (String prefix : routes.keySet()) {
            if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) best = prefix;
        }
        try {
            if (best == null) send(exchange, 404, Map.of("error", "no route for " + path));
            else routes.get(best).handle(exchange);
        } finally {
            exchange.close();
        }
    }

    public static void send(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = body instanceof String ? ((String) body).getBytes(StandardCharsets.UTF_8) : JSON.writeValueAsBytes(body);
        exchange.getResponseHeaders().set("Content-Type", body instanceof String ? "text/plain" : "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(Integer.getInteger("standin.port", 8080));
        System.out.println("stand-in server on 127.0.0.1:" + server.port());
    }
}
