package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The operator's web pages the app links to (terms, privacy, promotion and payment terms; the family plan's page; the
 * operators' own services, partner and app pages) in
 * the stand-in: a plain HTML page with the document's title at each address the app's strings name. The documents'
 * own texts are the operators'; none is written here.
 */
final class WebPages {

    /** Address prefix to the page's title (the longest prefix wins, as the server routes). */
    private static final Map<String, String> PAGES = new LinkedHashMap<>();

    static {
        PAGES.put("/legal-terms", "Terms and Conditions");
        PAGES.put("/legal-italy-promotion", "Promotion terms");
        PAGES.put("/onboarding-privacy-policy", "Privacy Policy");
        PAGES.put("/privacy", "Privacy Policy");
        PAGES.put("/payment-terms-", "Payment terms");
        PAGES.put("/family-plan", "Family plan");
        PAGES.put("/localization-", "Operator page");
    }

    static void register(StandInServer server) {
        for (Map.Entry<String, String> page : PAGES.entrySet()) {
            server.route(page.getKey(), exchange -> send(exchange, page.getValue()));
        }
    }

    private static void send(HttpExchange exchange, String title) throws IOException {
        byte[] page = ("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, page.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(page);
        }
    }
}
