package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part C: stand-in for the GIF search service the chat's GIF keyboard calls (TenorHelper.Api) and for its media
 * host. It answers from the GIF files stored in one directory (-Dstandin.gifs, by default the app's sticker GIFs):
 * trending lists them, most downloaded first; search matches the tag against their names; gifs looks them up by id;
 * /tenor/media/ serves their bytes and counts the download. A request without an API key is refused (401).
 */
final class GifRoutes {

    private final File dir;
    private final Map<String, Integer> downloads = new ConcurrentHashMap<>();

    private GifRoutes(File dir) {
        this.dir = dir;
    }

    static void register(StandInServer server) {
        GifRoutes gifs = new GifRoutes(new File(System.getProperty("standin.gifs", "src/main/assets/stickers")));
        server.route("/tenor/v1/", gifs::api);
        server.route("/tenor/media/", gifs::media);
    }

    private void api(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/tenor/v1/".length());
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        if (query.getOrDefault("key", "").isEmpty()) {
            StandInServer.send(exchange, 401, Map.of("error", "API key required"));
            return;
        }
        List<String> ids = stored();
        switch (path) {
            case "trending":
                ids.sort(Comparator.comparing((String id) -> -downloads.getOrDefault(id, 0)).thenComparing(id -> id));
                break;
            case "search":
                String tag = query.getOrDefault("tag", "").toLowerCase(Locale.ROOT).trim();
                ids.removeIf(id -> tag.isEmpty() || !id.toLowerCase(Locale.ROOT).contains(tag));
                break;
            case "gifs":
                List<String> wanted = List.of(query.getOrDefault("ids", "").split(","));
                ids.retainAll(wanted);
                break;
            default:
                StandInServer.send(exchange, 404, Map.of("error", "no such method " + path));
                return;
        }
        String host = "http://" + exchange.getLocalAddress().getHostString() + ":" + exchange.getLocalAddress().getPort() + "/";
        List<Object> results = new ArrayList<>();
        for (String id : ids) {
            Map<String, Object> format = new LinkedHashMap<>();
            format.put("url", host + id + ".gif");
            format.put("preview", host + id + ".gif");
            results.add(Map.of("id", id, "media", List.of(Map.of("gif", format, "tinygif", format))));
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("next", String.valueOf(results.size()));
        body.put("results", results);
        StandInServer.send(exchange, 200, body);
    }

    private void media(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/tenor/media/".length());
        String id = name.endsWith(".gif") ? name.substring(0, name.length() - 4) : name;
        if (!stored().contains(id)) {
            StandInServer.send(exchange, 404, Map.of("error", "no such gif " + id));
            return;
        }
        byte[] bytes = Files.readAllBytes(new File(dir, id + ".gif").toPath());
        downloads.merge(id, 1, Integer::sum);
        exchange.getResponseHeaders().set("Content-Type", "image/gif");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private List<String> stored() {
        List<String> ids = new ArrayList<>();
        File[] files = dir.listFiles((d, n) -> n.endsWith(".gif"));
        if (files != null) {
            for (File f : files) ids.add(f.getName().substring(0, f.getName().length() - 4));
        }
        ids.sort(null);
        return ids;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }
}
