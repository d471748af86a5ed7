package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the operator self-care servers of part S (opco/v03): the subscriber's lines with their SIM and contact
 * details, dashboard, VeonOut usage, services with their deactivation, family members, offers with their two-step
 * order, usage history (periods, summary, details, e-mail report); data volumes in kilobytes, as the app reads them.
 * Each subscriber line (the Line-Id header) starts
 * from the shipped selfcare.json beside this class and is changed by what the app sends: a deactivated service is
 * gone from the services and the dashboard, a bought offer becomes an effective service. Usage records are dated
 * relative to today; an e-mail report goes to the line's contact e-mail and is refused when it has none.
 */
final class SelfcareRoutes {

    private static final String[] SECTIONS = {"plans", "services", "options"};

    private final JsonNode template;
    private final Map<String, ObjectNode> lines = new ConcurrentHashMap<>();
    private final Map<String, String> orders = new ConcurrentHashMap<>();

    private SelfcareRoutes(JsonNode template) {
        this.template = template;
    }

    static void register(StandInServer server) throws IOException {
        SelfcareRoutes routes = new SelfcareRoutes(load());
        server.route("/opco/v03/", routes::handle);
    }

    private static JsonNode load() throws IOException {
        // On the classpath when packaged; read from the source folder when run from the project.
        InputStream resource = SelfcareRoutes.class.getResourceAsStream("selfcare.json");
        Path file = Paths.get("stubs", "server", "standin", "selfcare.json");
        if (resource == null && Files.isRegularFile(file)) resource = Files.newInputStream(file);
        try (InputStream in = resource) {
            return in == null ? StandInServer.JSON.createObjectNode() : StandInServer.JSON.readTree(in);
        }
    }

    private ObjectNode line(HttpExchange ex) {
        String id = ex.getRequestHeaders().getFirst("Line-Id");
        return lines.computeIfAbsent(id == null ? "" : id, key -> template.deepCopy());
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String[] p = ex.getRequestURI().getPath().substring("/opco/v03/".length()).split("/");
        ObjectNode line = line(ex);
        String route = method + " " + p[0] + (p.length > 1 ? "/*" : "") + (p.length > 2 ? "/" + p[2] : "")
                + (p.length > 3 ? "/*" : "");
        if ("orders".equals(p[0]) && p.length == 2) route = method + " orders/" + p[1];
        switch (route) {
            case "GET subscriptions": lines(ex); return;
            case "GET sim": lineDetail(ex, "sim"); return;
            case "GET contactInfo": lineDetail(ex, "contactInfo"); return;
            case "GET usage-history/*": usage(ex, line, p[1], query(ex)); return;
            case "POST usage-history/*": emailReport(ex, line, p[1], query(ex)); return;
            case "GET dashboard": StandInServer.send(ex, 200, line.path("dashboard")); return;
            case "GET veonOut": StandInServer.send(ex, 200, line.path("veonOut")); return;
            case "GET services": StandInServer.send(ex, 200, line.path("services")); return;
            case "GET services/*": service(ex, line, p[1]); return;
            case "DELETE service/*": startDeactivation(ex, line, p[1]); return;
            case "DELETE service/*/confirm": confirmDeactivation(ex, line, p[1], query(ex).get("orderId")); return;
            case "DELETE service/*/familyRelation/*": removeMember(ex, line, p[1], p[3]); return;
            case "GET offers/*": offer(ex, line, p[1]); return;
            case "GET categorizedOffers": StandInServer.send(ex, 200, category("Offers", line, null)); return;
            case "GET subscriptionOffers": catalog(ex, line); return;
            case "POST orders/init": initOrder(ex, line, form(ex).get("offerId")); return;
            case "PUT orders/confirm": confirmOrder(ex, line, form(ex)); return;
            default: error(ex, 404, "notFound", "no route for " + method + " " + ex.getRequestURI().getPath());
        }
    }

    // --- lines

    private void lines(HttpExchange ex) throws IOException {
        ArrayNode lines = StandInServer.JSON.createArrayNode();
        for (JsonNode line : template.path("lines")) {
            lines.addObject().put("id", line.path("id").asText()).put("name", line.path("name").asText())
                    .put("type", line.path("type").asText());
        }
        StandInServer.send(ex, 200, lines);
    }

    private JsonNode lineEntry(HttpExchange ex) {
        String id = ex.getRequestHeaders().getFirst("Line-Id");
        for (JsonNode line : template.path("lines")) {
            if (line.path("id").asText().equals(id)) return line;
        }
        return null;
    }

    private void lineDetail(HttpExchange ex, String field) throws IOException {
        JsonNode line = lineEntry(ex);
        if (line == null) error(ex, 404, "notFound", "no line " + ex.getRequestHeaders().getFirst("Line-Id"));
        else StandInServer.send(ex, 200, line.path(field));
    }

    // --- usage history

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");

    private static ObjectNode period(String name, OffsetDateTime start, OffsetDateTime end, String maxRange, String... delivery) {
        ObjectNode period = StandInServer.JSON.createObjectNode();
        period.put("startDateTime", DATE.format(start)).put("endDateTime", DATE.format(end)).put("name", name);
        if (maxRange != null) period.put("maxRange", maxRange);
        ArrayNode types = period.putArray("deliveryType");
        for (String type : delivery) types.add(type);
        return period;
    }

    private static OffsetDateTime parseDate(String text) {
        if (text == null) return null;
        String date = text.replace(' ', '+');
        try {
            return OffsetDateTime.parse(date);
        } catch (DateTimeParseException e) {
            return OffsetDateTime.parse(date, DATE);
        }
    }

    private static ObjectNode amount(double amount, String currency) {
        ObjectNode node = StandInServer.JSON.createObjectNode();
        node.put("amount", amount).put("currency", currency).put("description", "");
        node.putArray("breakdown");
        return node;
    }

    private void usage(HttpExchange ex, ObjectNode line, String what, Map<String, String> query) throws IOException {
        OffsetDateTime now = OffsetDateTime.now(ZoneOffset.UTC).withNano(0);
        if ("periods".equals(what)) {
            ArrayNode periods = StandInServer.JSON.createArrayNode();
            OffsetDateTime today = now.truncatedTo(ChronoUnit.DAYS);
            periods.add(period("Last 7 days", today.minusDays(7), now, null, "online", "email"));
            periods.add(period("Last 30 days", today.minusDays(30), now, null, "online", "email"));
            periods.add(period("This month", today.withDayOfMonth(1), now, null, "online", "email"));
            periods.add(period("Last 3 months", today.minusMonths(3), now, null, "email"));
            periods.add(period("Custom", today.minusDays(90), now, "P90D", "online", "email"));
            StandInServer.send(ex, 200, periods);
            return;
        }
        OffsetDateTime start = parseDate(query.get("startDate"));
        OffsetDateTime end = parseDate(query.get("endDate"));
        if (start == null || end == null || end.isBefore(start)) {
            error(ex, 400, "badPeriod", "startDate and endDate are required");
            return;
        }
        String currency = template.path("dashboard").path("header").path("currencyCode").asText("EUR");
        double cost = 0;
        double credits = 0;
        Map<String, ObjectNode> summaries = new LinkedHashMap<>();
        ArrayNode usages = StandInServer.JSON.createArrayNode();
        for (JsonNode record : line.path("usage")) {
            OffsetDateTime at = now.minusDays(record.path("daysAgo").asLong()).minusHours(1);
            if (at.isBefore(start) || at.isAfter(end)) continue;
            double charge = record.path("cost").asDouble();
            if (charge < 0) credits -= charge;
            else cost += charge;
            String usageId = record.path("usageId").asText();
            ObjectNode summary = summaries.computeIfAbsent(usageId, id -> {
                ObjectNode node = StandInServer.JSON.createObjectNode();
                node.put("usageId", id).put("name", record.path("name").asText())
                        .put("usageType", record.path("usageType").asText()).put("description", record.path("name").asText())
                        .put("volume", 0.0).put("count", 0L).set("cost", amount(0, currency));
                return node;
            });
            summary.put("volume", summary.path("volume").asDouble() + record.path("volume").asDouble());
            summary.put("count", summary.path("count").asLong() + 1);
            ((ObjectNode) summary.path("cost")).put("amount", summary.path("cost").path("amount").asDouble() + Math.abs(charge));
            if (query.get("usageId") == null || usageId.equals(query.get("usageId"))) {
                ObjectNode usage = usages.addObject();
                usage.put("timestamp", DATE.format(at)).put("usageType", record.path("usageType").asText())
                        .put("volume", record.path("volume").asDouble()).put("label", record.path("label").asText())
                        .put("direction", record.path("direction").asText())
                        .put("partnerMsisdn", record.path("partnerMsisdn").asText(null))
                        .set("cost", amount(Math.abs(charge), currency));
            }
        }
        ObjectNode body = StandInServer.JSON.createObjectNode();
        body.set("totalCost", amount(cost, currency));
        body.set("totalCredits", amount(credits, currency));
        if ("summary".equals(what)) body.putArray("usageSummaries").addAll(summaries.values());
        else if ("details".equals(what)) body.set("usages", usages);
        else {
            error(ex, 404, "notFound", "no usage-history/" + what);
            return;
        }
        StandInServer.send(ex, 200, body);
    }

    /** The report goes to the line's contact e-mail; a line without one is refused as the operator does (422). */
    private void emailReport(HttpExchange ex, ObjectNode line, String what, Map<String, String> query) throws IOException {
        JsonNode entry = lineEntry(ex);
        String email = entry == null ? "" : entry.path("contactInfo").path("email").asText("");
        if (!"email".equals(what)) {
            error(ex, 404, "notFound", "no usage-history/" + what);
        } else if (parseDate(query.get("startDate")) == null || parseDate(query.get("endDate")) == null) {
            error(ex, 400, "badPeriod", "startDate and endDate are required");
        } else if (email.trim().isEmpty()) {
            error(ex, 422, "emailMissing", "No e-mail address is set for this line");
        } else {
            ObjectNode report = line.withArray("emailReports").addObject();
            report.put("email", email).put("startDate", query.get("startDate")).put("endDate", query.get("endDate"))
                    .put("usageSummaryId", query.get("usageSummaryId"));
            StandInServer.send(ex, 204, "");
        }
    }

    // --- services

    private static ObjectNode findService(ObjectNode line, String serviceId) {
        for (String section : SECTIONS) {
            for (JsonNode service : line.path("services").path(section)) {
                if (serviceId.equals(service.path("serviceId").asText())) return (ObjectNode) service;
            }
        }
        return null;
    }

    private void service(HttpExchange ex, ObjectNode line, String serviceId) throws IOException {
        ObjectNode service = findService(line, serviceId);
        if (service == null) error(ex, 404, "notFound", "no service " + serviceId);
        else StandInServer.send(ex, 200, service);
    }

    private void startDeactivation(HttpExchange ex, ObjectNode line, String serviceId) throws IOException {
        ObjectNode service = findService(line, serviceId);
        if (service == null || !service.path("toggleable").asBoolean()) {
            error(ex, service == null ? 404 : 409, "notDeactivatable", "service " + serviceId + " cannot be deactivated");
            return;
        }
        String orderId = UUID.randomUUID().toString();
        orders.put(orderId, "deactivate:" + serviceId);
        StandInServer.send(ex, 200, orderDetails(orderId));
    }

    private void confirmDeactivation(HttpExchange ex, ObjectNode line, String serviceId, String orderId) throws IOException {
        if (orderId == null || !("deactivate:" + serviceId).equals(orders.remove(orderId))) {
            error(ex, 404, "notFound", "no deactivation order " + orderId);
            return;
        }
        for (String section : SECTIONS) remove(line.with("services").withArray(section), "serviceId", serviceId);
        for (JsonNode group : line.path("dashboard").path("serviceGroups")) {
            remove(((ObjectNode) group).withArray("buckets"), "id", serviceId);
        }
        StandInServer.send(ex, 204, "");
    }

    private void removeMember(HttpExchange ex, ObjectNode line, String serviceId, String member) throws IOException {
        ObjectNode service = findService(line, serviceId);
        ArrayNode members = service == null ? null : (ArrayNode) service.path("familyPlan").path("members");
        if (members == null || !members.isArray()) {
            error(ex, 404, "notFound", "no family plan on " + serviceId);
            return;
        }
        for (Iterator<JsonNode> it = members.iterator(); it.hasNext(); ) {
            if (member.equals(it.next().asText())) {
                it.remove();
                StandInServer.send(ex, 204, "");
                return;
            }
        }
        error(ex, 404, "notFound", "no family member " + member);
    }

    // --- offers and orders

    private static ObjectNode findOffer(ObjectNode line, String offerId) {
        for (JsonNode offer : line.path("offers")) {
            if (offerId.equals(offer.path("offerId").asText())) return (ObjectNode) offer;
        }
        return null;
    }

    private void offer(HttpExchange ex, ObjectNode line, String offerId) throws IOException {
        ObjectNode offer = findOffer(line, offerId);
        if (offer == null) error(ex, 404, "notFound", "no offer " + offerId);
        else StandInServer.send(ex, 200, offer);
    }

    /** The offers of one type (all when null) not yet bought on this line, as one category. */
    private static ObjectNode category(String name, ObjectNode line, String offerType) {
        ObjectNode category = StandInServer.JSON.createObjectNode();
        category.put("name", name);
        ArrayNode offers = category.putArray("offers");
        for (JsonNode offer : line.path("offers")) {
            boolean bought = findService(line, "bought-" + offer.path("offerId").asText()) != null;
            if (!bought && (offerType == null || offerType.equals(offer.path("offerType").asText()))) offers.add(offer);
        }
        category.putArray("subcategories");
        return category;
    }

    private void catalog(HttpExchange ex, ObjectNode line) throws IOException {
        ObjectNode catalog = StandInServer.JSON.createObjectNode();
        ObjectNode recommended = catalog.putObject("recommendedOffers");
        String[] types = {"priceplan", "service", "option"};
        for (int i = 0; i < SECTIONS.length; i++) {
            ObjectNode category = category(SECTIONS[i], line, types[i]);
            catalog.set(SECTIONS[i], category);
            recommended.set(SECTIONS[i], category.path("offers").deepCopy());
        }
        StandInServer.send(ex, 200, catalog);
    }

    private void initOrder(HttpExchange ex, ObjectNode line, String offerId) throws IOException {
        if (offerId == null || findOffer(line, offerId) == null) {
            error(ex, 404, "notFound", "no offer " + offerId);
            return;
        }
        String orderId = UUID.randomUUID().toString();
        orders.put(orderId, "order:" + offerId);
        StandInServer.send(ex, 200, orderDetails(orderId));
    }

    private void confirmOrder(HttpExchange ex, ObjectNode line, Map<String, String> form) throws IOException {
        String offerId = form.get("offerId");
        String orderId = form.get("orderId");
        if (orderId == null || !("order:" + offerId).equals(orders.remove(orderId))) {
            error(ex, 404, "notFound", "no order " + orderId);
            return;
        }
        ObjectNode offer = findOffer(line, offerId);
        ObjectNode service = StandInServer.JSON.createObjectNode();
        service.put("serviceId", "bought-" + offerId);
        for (String field : new String[] {"productId", "name", "shortDescription", "longDescription"}) {
            service.set(field, offer.path(field));
        }
        service.set("productType", offer.path("offerType"));
        service.set("components", offer.path("components"));
        service.set("price", offer.path("price"));
        service.put("status", "effective");
        service.put("toggleable", true);
        String type = offer.path("offerType").asText();
        String section = "priceplan".equals(type) ? "plans" : "option".equals(type) ? "options" : "services";
        line.with("services").withArray(section).add(service);
        StandInServer.send(ex, 204, "");
    }

    private static ObjectNode orderDetails(String orderId) {
        ObjectNode details = StandInServer.JSON.createObjectNode();
        details.put("orderId", orderId);
        details.put("activationDate", java.time.LocalDate.now().toString());
        details.put("termsOfService", "The change takes effect on the activation date and is billed from then on.");
        details.putArray("conflicts");
        return details;
    }

    // --- helpers

    private static void remove(ArrayNode array, String key, String value) {
        for (Iterator<JsonNode> it = array.iterator(); it.hasNext(); ) {
            if (value.equals(it.next().path(key).asText())) it.remove();
        }
    }

    private static Map<String, String> query(HttpExchange ex) {
        return parse(ex.getRequestURI().getRawQuery());
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> parse(String text) {
        Map<String, String> values = new HashMap<>();
        if (text == null || text.isEmpty()) return values;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static void error(HttpExchange ex, int status, String code, String message) throws IOException {
        StandInServer.send(ex, status, Map.of("code", code, "message", message));
    }
}
