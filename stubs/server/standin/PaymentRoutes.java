package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the wallet backend of part $ (payment is billing and is not rebuilt): payment means, top-up
 * restrictions, single and auto top-ups, top-up history. A payment is unpaid (declined) unless a test's own call
 * to /standin/payments/accept turned acceptance on; a top-up with a new card gets the gateway request, as the
 * gateway decides that payment; one with the redirect wallet gets the wallet's page (/standin/wallet/{id}), whose
 * links return to the operator's return address, and is charged when the app hands on the wallet's approval. A card
 * becomes a payment mean when the gateway's notice for an addition the app started (POST wallet/v02/payment-means)
 * reaches its callback URL. State is what the app sent.
 */
final class PaymentRoutes {

    private static final String CURRENCY = "EUR";
    private static final BigDecimal MIN_AMOUNT = new BigDecimal("1");
    private static final BigDecimal MAX_AMOUNT = new BigDecimal("100");
    /** The redirect wallet's payment mean, and the address its page returns to (the operator's). */
    private static final String WALLET_REDIRECT = "WIND.PAYPAL;";
    private static final String RETURN_URL = "http://www.carrier.example/";

    private final String base;
    private final List<Map<String, Object>> paymentMeans = new CopyOnWriteArrayList<>();
    private final Map<String, Boolean> pendingAdditions = new ConcurrentHashMap<>();
    private final List<Map<String, Object>> autoTopUps = new CopyOnWriteArrayList<>();
    private final List<Map<String, Object>> history = new CopyOnWriteArrayList<>();
    /** Wallet-redirect payments waiting for the wallet's answer, by transaction id. */
    private final Map<String, Map<String, Object>> walletPayments = new ConcurrentHashMap<>();
    /** A wallet's owner's PIN, by payment mean id: the `pin` of the wallet's addition notice (not listed with the mean). */
    private final Map<String, String> walletPins = new ConcurrentHashMap<>();
    private volatile boolean accept;

    private PaymentRoutes(String base) {
        this.base = base;
    }

    static void register(StandInServer server) {
        PaymentRoutes routes = new PaymentRoutes("http://127.0.0.1:" + server.port() + "/");
        for (String prefix : Arrays.asList("/wallet/v02/", "/opco/v02/topup-history", "/standin/gateway/",
                "/standin/payments/", "/standin/wallet/")) {
            server.route(prefix, routes::handle);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        if (path.startsWith("/wallet/v02/payment-means/")) {
            String id = path.substring("/wallet/v02/payment-means/".length());
            switch (method) {
                case "GET": paymentMean(ex, id); return;
                case "DELETE": deletePaymentMean(ex, id); return;
                case "PUT": setDefault(ex, id); return;
                default: break;
            }
        } else if (path.startsWith("/wallet/v02/topup/auto/") && "DELETE".equals(method)) {
            deleteAutoTopUp(ex, path.substring("/wallet/v02/topup/auto/".length()));
            return;
        } else if (path.startsWith("/wallet/v02/topup/transactions/") && "PATCH".equals(method)) {
            walletStatus(ex, path.substring("/wallet/v02/topup/transactions/".length()));
            return;
        } else if (path.startsWith("/standin/wallet/") && "GET".equals(method)) {
            walletPage(ex, path.substring("/standin/wallet/".length()));
            return;
        } else if (path.startsWith("/standin/gateway/notify/") && "POST".equals(method)) {
            gatewayNotice(ex, path.substring("/standin/gateway/notify/".length()));
            return;
        }
        switch (method + " " + path) {
            case "GET /wallet/v02/payment-means": StandInServer.send(ex, 200, paymentMeans); return;
            case "POST /wallet/v02/payment-means": startAddition(ex); return;
            case "GET /wallet/v02/topup/restrictions": StandInServer.send(ex, 200, Map.of("paymentRestrictions", restrictions())); return;
            case "POST /wallet/v02/topup": singleTopUp(ex); return;
            case "GET /wallet/v02/topup/auto": autoTopUpSummary(ex); return;
            case "POST /wallet/v02/topup/auto": createAutoTopUp(ex); return;
            case "GET /opco/v02/topup-history": StandInServer.send(ex, 200, Map.of("entries", history)); return;
            case "POST /standin/payments/accept": accept = Boolean.parseBoolean(text(ex).trim()); StandInServer.send(ex, 204, ""); return;
            default: error(ex, 404, "unknown", "no route for " + method + " " + path);
        }
    }

    // --- payment means

    private Map<String, Object> find(String id) {
        for (Map<String, Object> mean : paymentMeans) {
            if (mean.get("id").equals(id)) return mean;
        }
        return null;
    }

    private void paymentMean(HttpExchange ex, String id) throws IOException {
        Map<String, Object> mean = find(id);
        if (mean == null) error(ex, 404, "notFound", "no payment mean " + id);
        else StandInServer.send(ex, 200, mean);
    }

    private void deletePaymentMean(HttpExchange ex, String id) throws IOException {
        Map<String, Object> mean = find(id);
        if (mean == null) {
            error(ex, 404, "notFound", "no payment mean " + id);
            return;
        }
        paymentMeans.remove(mean);
        StandInServer.send(ex, 204, "");
    }

    private void setDefault(HttpExchange ex, String id) throws IOException {
        if (find(id) == null) {
            error(ex, 404, "notFound", "no payment mean " + id);
            return;
        }
        for (Map<String, Object> mean : paymentMeans) mean.put("default", mean.get("id").equals(id));
        StandInServer.send(ex, 204, "");
    }

    /** The app asks for a card addition; the gateway form then runs and its notice comes to callbackUrl. */
    private void startAddition(HttpExchange ex) throws IOException {
        JsonNode body = json(ex);
        String requestId = UUID.randomUUID().toString();
        pendingAdditions.put(requestId, body.path("default").asBoolean(false));
        Map<String, Object> notice = gatewayRequest(requestId, BigDecimal.ZERO, CURRENCY);
        notice.put("orderDetail", "payment mean addition");
        // The app reads the gateway's request under "metadata"; requestId beside it is the stand-in's handle for the
        // gateway notice (tests post it to /standin/gateway/notify/{requestId}).
        StandInServer.send(ex, 200, Map.of("metadata", notice, "requestId", requestId));
    }

    /** What the app hands the gateway with a card payment: amount, merchant, request id, signature, notice URL. */
    private Map<String, Object> gatewayRequest(String requestId, BigDecimal amount, String currency) {
        Map<String, Object> request = new LinkedHashMap<>();
        request.put("requestId", requestId);
        request.put("callbackUrl", base + "standin/gateway/notify/" + requestId);
        request.put("amount", amount);
        request.put("currency", currency);
        request.put("transactionType", "authorization");
        request.put("type", "PAYMENT_CARD");
        request.put("merchantId", "standin");
        request.put("timestamp", String.valueOf(System.currentTimeMillis()));
        request.put("signature", UUID.randomUUID().toString());
        return request;
    }

    /** The gateway's notice of a verified mean (type, card tail, expiry "YYYY-MM", holder, issuer) for a pending addition. */
    private void gatewayNotice(HttpExchange ex, String requestId) throws IOException {
        Boolean makeDefault = pendingAdditions.remove(requestId);
        if (makeDefault == null) {
            error(ex, 404, "notFound", "no addition " + requestId);
            return;
        }
        JsonNode card = json(ex);
        boolean isDefault = makeDefault || paymentMeans.isEmpty();
        if (isDefault) {
            for (Map<String, Object> mean : paymentMeans) mean.put("default", false);
        }
        Map<String, Object> mean = new ConcurrentHashMap<>();
        mean.put("id", UUID.randomUUID().toString());
        mean.put("default", isDefault);
        mean.put("type", card.path("type").asText("PAYMENT_CARD"));
        mean.put("cardTail", card.path("cardTail").asText());
        mean.put("validThruDate", card.path("validThruDate").asText());
        mean.put("issuer", card.path("issuer").asText("VISA"));
        mean.put("cardHolder", card.path("cardHolder").asText(""));
        if (card.hasNonNull("pin")) walletPins.put((String) mean.get("id"), card.get("pin").asText());
        paymentMeans.add(mean);
        StandInServer.send(ex, 200, mean);
    }

    // --- top-ups

    private List<Object> restrictions() {
        Map<String, Object> free = new LinkedHashMap<>();
        free.put("type", "FREE_AMOUNT");
        free.put("currency", CURRENCY);
        free.put("min", MIN_AMOUNT.toPlainString());
        free.put("max", MAX_AMOUNT.toPlainString());
        // One restriction a mean type, each with the free range and, for operators that offer set amounts, 5, 10 and 20.
        List<Object> amounts = new java.util.ArrayList<>(List.of(free));
        for (int value : new int[]{5, 10, 20}) {
            amounts.add(Map.of("type", "FIXED_AMOUNT", "id", "fixed-" + value, "label", value + " " + CURRENCY,
                    "amount", String.valueOf(value), "currency", CURRENCY, "default", value == 10));
        }
        List<Object> restrictions = new java.util.ArrayList<>();
        for (String type : Arrays.asList("PAYMENT_CARD", "WALLET", "PAYPAL")) restrictions.add(Map.of("type", type, "amounts", amounts));
        return restrictions;
    }

    private void singleTopUp(HttpExchange ex) throws IOException {
        JsonNode body = json(ex);
        JsonNode amount = body.path("amount");
        BigDecimal value = amount.hasNonNull("value") ? new BigDecimal(amount.get("value").asText()) : null;
        if (value == null || value.compareTo(MIN_AMOUNT) < 0 || value.compareTo(MAX_AMOUNT) > 0) {
            error(ex, 422, "amountOutOfRange", "amount outside " + MIN_AMOUNT + ".." + MAX_AMOUNT);
            return;
        }
        if (WALLET_REDIRECT.equals(body.path("paymentMean").asText())) {
            // The redirect wallet: the user approves the payment on the wallet's page, which returns to RETURN_URL.
            String id = UUID.randomUUID().toString();
            Map<String, Object> payment = new LinkedHashMap<>();
            payment.put("transactionId", id);
            payment.put("amount", value);
            payment.put("currency", amount.path("currency").asText(CURRENCY));
            walletPayments.put(id, payment);
            StandInServer.send(ex, 200, Map.of("transactionId", id, "redirectUrl", base + "standin/wallet/" + id));
            return;
        }
        if (body.has("savePaymentMean") && !body.hasNonNull("paymentMeanId")) {
            // A new card pays at the gateway: the answer is the gateway request the app signs its card payment with.
            Map<String, Object> request = gatewayRequest(UUID.randomUUID().toString(), value, amount.path("currency").asText(CURRENCY));
            request.put("orderDetail", "top-up");
            request.put("beneficiaryMsisdn", body.path("msisdn").asText());
            StandInServer.send(ex, 200, Map.of("metadata", request));
            return;
        }
        Map<String, Object> mean = body.hasNonNull("paymentMeanId") ? find(body.get("paymentMeanId").asText()) : null;
        if (body.hasNonNull("paymentMeanId") && mean == null) {
            error(ex, 404, "notFound", "no payment mean " + body.get("paymentMeanId").asText());
            return;
        }
        if (mean != null && "WALLET".equals(mean.get("type"))
                && !body.path("challenge").asText("").equals(walletPins.get((String) mean.get("id")))) {
            // A wallet pays only with its owner's 4-digit PIN: without it, or with another, the wallet asks for it.
            error(ex, 403, "retry_with", "The wallet asks for its PIN");
            return;
        }
        if (!accept) {
            error(ex, 402, "paymentDeclined", "The payment was declined");
            return;
        }
        String currency = amount.path("currency").asText(CURRENCY);
        paid(value, currency);
        history.get(0).put("msisdn", body.path("msisdn").asText());
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("transactionId", UUID.randomUUID().toString());
        response.put("currency", currency);
        response.put("amount", value);
        StandInServer.send(ex, 200, response);
    }

    /** The redirect wallet's page for a payment: approve or cancel, each a link back to the app's return address. */
    private void walletPage(HttpExchange ex, String id) throws IOException {
        if (!walletPayments.containsKey(id)) {
            error(ex, 404, "notFound", "no wallet payment " + id);
            return;
        }
        String query = "?transactionId=" + id + "&amp;token=" + UUID.randomUUID();
        byte[] page = ("<html><body><a href=\"" + RETURN_URL + "complete" + query + "\">Pay</a> <a href=\""
                + RETURN_URL + "cancel" + query + "\">Cancel</a></body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, page.length);
        ex.getResponseBody().write(page);
        ex.close();
    }

    /** The app hands on the wallet's answer: an approved payment (WaitingForCharge) is charged unless declined. */
    private void walletStatus(HttpExchange ex, String id) throws IOException {
        Map<String, Object> payment = walletPayments.remove(id);
        if (payment == null) {
            error(ex, 404, "notFound", "no wallet payment " + id);
            return;
        }
        String status = json(ex).path("status").asText();
        if ("WaitingForCharge".equals(status)) {
            status = accept ? "Charged" : "Failed";
        }
        if ("Charged".equals(status)) paid((BigDecimal) payment.get("amount"), (String) payment.get("currency"));
        payment.put("status", status);
        StandInServer.send(ex, 200, payment);
    }

    /** A paid top-up, first in the history. */
    private void paid(BigDecimal value, String currency) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("amount", value.doubleValue());
        entry.put("currency", currency);
        entry.put("timestamp", System.currentTimeMillis());
        history.add(0, entry);
    }

    private void autoTopUpSummary(HttpExchange ex) throws IOException {
        Map<String, Object> summary = new LinkedHashMap<>();
        summary.put("current", autoTopUps);
        // A threshold strategy names the balance under which it tops up; a recurring one its period.
        List<Object> strategies = Arrays.asList(
                Map.of("id", "threshold", "type", "THRESHOLD", "amount", 2.0, "currency", CURRENCY),
                Map.of("id", "monthly", "type", "RECURRING", "recurrence", "R/P1M"));
        summary.put("strategies", strategies);
        summary.put("paymentRestrictions", restrictions());
        summary.put("scopes", Arrays.asList("CREATE", "DELETE"));
        StandInServer.send(ex, 200, summary);
    }

    private void createAutoTopUp(HttpExchange ex) throws IOException {
        JsonNode body = json(ex);
        Map<String, Object> mean = find(body.path("paymentMeanId").asText());
        if (mean == null) {
            error(ex, 404, "notFound", "no payment mean " + body.path("paymentMeanId").asText());
            return;
        }
        Map<String, Object> current = new LinkedHashMap<>();
        current.put("id", UUID.randomUUID().toString());
        current.put("label", body.path("strategy").path("type").asText());
        current.put("msisdn", body.path("msisdn").asText());
        current.put("amount", StandInServer.JSON.convertValue(body.path("amount"), Map.class));
        current.put("paymentMeanId", mean.get("id"));
        current.put("strategy", StandInServer.JSON.convertValue(body.path("strategy"), Map.class));
        current.put("active", true);
        current.put("paymentMeanDescription", "**** " + mean.get("cardTail"));
        autoTopUps.add(current);
        StandInServer.send(ex, 201, "");
    }

    private void deleteAutoTopUp(HttpExchange ex, String id) throws IOException {
        for (Map<String, Object> current : autoTopUps) {
            if (current.get("id").equals(id)) {
                autoTopUps.remove(current);
                StandInServer.send(ex, 204, "");
                return;
            }
        }
        error(ex, 404, "notFound", "no auto top-up " + id);
    }

    // --- helpers

    private static String text(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    private static JsonNode json(HttpExchange ex) throws IOException {
        String text = text(ex);
        return text.isEmpty() ? StandInServer.JSON.createObjectNode() : StandInServer.JSON.readTree(text);
    }

    private static void error(HttpExchange ex, int status, String code, String message) throws IOException {
        StandInServer.send(ex, status, Map.of("code", code, "message", message));
    }
}
