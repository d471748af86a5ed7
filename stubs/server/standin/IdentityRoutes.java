package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the identity servers of part O (sign-in is not rebuilt): discovery (WAYF), onboarding state, SMS
 * verification challenge and proof, profiles and userinfo, password authentication, token refresh and logout,
 * password set, reset and change, e-mail verification, consents, validation info and operator association. It
 * keeps what the app sends (accounts, passwords, names, consents, association) in memory and answers from that.
 * Discovery hands out every endpoint on this machine. The codes it "sends" by SMS or e-mail are printed to the log
 * and readable at GET /standin/identity/code?msisdn=... (admin call); nothing is hard-wired. POST
 * /standin/identity/expire?msisdn=... (admin call) lets that number's access tokens run out; POST
 * /standin/identity/endpoint?id=...&url=... (admin call) has discovery hand out that endpoint at another address.
 * The stand-in itself serves every route again under /standin/identity/placed/ (such another address).
 */
final class IdentityRoutes {

    /** Countries of the operators the app knows (com.solvarel.identity.Opco), by ISO region. */
    private static final List<String> OPERATOR_REGIONS =
            Arrays.asList("IT", "RU", "GE", "KZ", "UZ", "TJ", "AM", "KG", "UA", "PK");

    /** Endpoint ids the app names in its veon_dynamic_url headers. */
    private static final List<String> ENDPOINTS = Arrays.asList(
            "associate", "associationStatus", "autoTopUpInfo", "availablePaymentMeans", "createAutoTopUpInfo",
            "createTopUp", "createUserProfile", "deactivateUserProfile", "deleteAutoTopUpInfo", "deletePaymentMeans",
            "deviceVerificationChallenge", "deviceVerificationProof", "emailVerificationProof", "getConsents",
            "getConsentsForSettings", "initiatePaymentMeansAddition", "logout", "markAsDefaultPaymentMeans",
            "onboardingState", "passwordAuthenticate", "passwordSet", "refreshToken", "removeAssociation",
            "retreiveSinglePaymentMeans", "retrieveUserInfo", "singleTopUpInfo", "subscriptionInfo-v3", "topUpHistory",
            "updateConsents", "updateConsentsForSettings", "updateUserInfo", "validateMsisdn");

    private static final class Account {
        final String msisdn;
        final String profileId = UUID.randomUUID().toString();
        String password;
        String givenName;
        String familyName;
        String email;
        String zoneInfo;
        boolean associated;
        List<Map<String, Object>> consents;

        Account(String msisdn) {
            this.msisdn = msisdn;
        }
    }

    /** One onboarding run: the state string the app carries from discovery to sign-in. */
    private static final class Flow {
        final String msisdn;
        String smsCode;
        boolean deviceVerified;
        String emailCode;
        boolean emailVerified;

        Flow(String msisdn) {
            this.msisdn = msisdn;
        }
    }

    private final String base;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Flow> flows = new ConcurrentHashMap<>();
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, String> lastCodes = new ConcurrentHashMap<>();
    /** Endpoints that an admin call placed at another address: id to URL. */
    private final Map<String, String> placedEndpoints = new ConcurrentHashMap<>();
    /** Associations begun and not yet confirmed by the operator's redirect: id to number. */
    private final Map<String, String> pendingAssociations = new ConcurrentHashMap<>();

    private IdentityRoutes(String base) {
        this.base = base;
    }

    static void register(StandInServer server) {
        IdentityRoutes routes = new IdentityRoutes("http://127.0.0.1:" + server.port() + "/");
        for (String prefix : Arrays.asList("/wayf/idm/v02/services", "/idm/v02/onboarding", "/idm/v02/device/",
                "/idm/v02/profiles", "/idm/v02/userinfo", "/idm/v02/authenticate", "/idm/v02/token/refresh",
                "/idm/v02/email/", "/idm/v02/consents", "/idm/v02/user/consents", "/idm/v02/validation-info",
                "/idm/v02/associate", "/association/", "/standin/identity/")) {
            server.route(prefix, routes::handle);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        // an endpoint placed at {base}standin/identity/placed/ reaches the same routes
        if (path.startsWith("/standin/identity/placed/")) path = path.substring("/standin/identity/placed".length());
        String method = ex.getRequestMethod();
        Map<String, String> query = parse(ex.getRequestURI().getRawQuery());
        switch (method + " " + path) {
            case "GET /wayf/idm/v02/services": discovery(ex, query.get("msisdn")); return;
            case "GET /idm/v02/onboarding": onboardingState(ex, query); return;
            case "POST /idm/v02/device/verification/challenge": challenge(ex, form(ex)); return;
            case "POST /idm/v02/device/verification/proof": proof(ex, form(ex)); return;
            case "POST /idm/v02/profiles": createProfile(ex, form(ex)); return;
            case "DELETE /idm/v02/profiles": deleteProfile(ex); return;
            case "GET /idm/v02/userinfo": userInfo(ex); return;
            case "PUT /idm/v02/userinfo": updateUserInfo(ex); return;
            case "POST /idm/v02/authenticate": authenticate(ex, form(ex)); return;
            case "POST /idm/v02/authenticate/password": setPassword(ex, form(ex)); return;
            case "PUT /idm/v02/authenticate/password": changePassword(ex, form(ex)); return;
            case "POST /idm/v02/authenticate/password/reset": resetPassword(ex, form(ex)); return;
            case "POST /idm/v02/email/verification/proof": emailProof(ex, form(ex)); return;
            case "POST /idm/v02/authenticate/logout": logout(ex); return;
            case "POST /idm/v02/token/refresh": refresh(ex, form(ex)); return;
            case "GET /idm/v02/consents": consents(ex, accounts.get(digits(query.get("msisdn"))), query.get("msisdn")); return;
            case "GET /idm/v02/user/consents": userConsents(ex); return;
            case "PUT /idm/v02/consents":
            case "PUT /idm/v02/user/consents": acknowledge(ex); return;
            case "GET /idm/v02/validation-info": validationInfo(ex); return;
            case "PUT /idm/v02/associate": associate(ex); return;
            case "GET /idm/v02/associate/status": associationStatus(ex); return;
            case "DELETE /idm/v02/associate/remove": removeAssociation(ex); return;
            case "GET /association/authenticate": operatorPage(ex, query.get("association")); return;
            case "GET /association/callback": associationCallback(ex, query.get("association")); return;
            case "GET /standin/identity/code": adminCode(ex, query.get("msisdn")); return;
            case "POST /standin/identity/expire": adminExpire(ex, query.get("msisdn")); return;
            case "POST /standin/identity/endpoint": adminEndpoint(ex, query.get("id"), query.get("url")); return;
            default: error(ex, 404, "unknown", "no route for " + method + " " + path);
        }
    }

    // --- discovery and onboarding state

    private void discovery(HttpExchange ex, String msisdn) throws IOException {
        String region = region(msisdn);
        if (region == null) {
            error(ex, 400, "unknown", "invalid msisdn");
            return;
        }
        Map<String, Object> endpoints = new LinkedHashMap<>();
        for (String id : ENDPOINTS) endpoints.put(id, Map.of("url", placedEndpoints.getOrDefault(id, base)));
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("endpoints", endpoints);
        body.put("country", region);
        StandInServer.send(ex, 200, body);
    }

    private void onboardingState(HttpExchange ex, Map<String, String> query) throws IOException {
        String msisdn = digits(query.get("msisdn"));
        if (msisdn == null && query.get("token") != null) msisdn = accessTokens.get(query.get("token"));
        if (msisdn == null || region(msisdn) == null) {
            error(ex, 400, "unknown", "unknown msisdn");
            return;
        }
        String state = UUID.randomUUID().toString();
        flows.put(state, new Flow(msisdn));
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("state", state);
        body.put("status", accounts.containsKey(msisdn) ? "WithAccount" : "WithoutAccount");
        StandInServer.send(ex, 200, body);
    }

    // --- SMS verification

    private void challenge(HttpExchange ex, Map<String, String> form) throws IOException {
        Flow flow = flows.get(String.valueOf(form.get("state")));
        if (flow == null) {
            error(ex, 404, "unknown", "unknown state");
            return;
        }
        flow.smsCode = newCode(flow.msisdn, "SMS");
        flow.deviceVerified = false;
        StandInServer.send(ex, 204, "");
    }

    private void proof(HttpExchange ex, Map<String, String> form) throws IOException {
        Flow flow = flows.get(String.valueOf(form.get("state")));
        if (flow == null || flow.smsCode == null || !flow.smsCode.equals(form.get("proof"))) {
            error(ex, 400, "code_verification_error", "invalid_proof");
            return;
        }
        flow.deviceVerified = true;
        StandInServer.send(ex, 204, "");
    }

    // --- profiles

    private void createProfile(HttpExchange ex, Map<String, String> form) throws IOException {
        Flow flow = flows.get(String.valueOf(form.get("state")));
        if (flow == null || !flow.deviceVerified) {
            error(ex, 403, "unknown", "device not verified");
            return;
        }
        Account account = accounts.computeIfAbsent(flow.msisdn, Account::new);
        StandInServer.send(ex, 201, Map.of("id", account.profileId));
    }

    private void deleteProfile(HttpExchange ex) throws IOException {
        Account account = signedIn(ex);
        if (account == null) {
            error(ex, 401, "unknown", "invalid_token");
            return;
        }
        accounts.remove(account.msisdn);
        accessTokens.values().removeIf(account.msisdn::equals);
        refreshTokens.values().removeIf(account.msisdn::equals);
        StandInServer.send(ex, 204, "");
    }

    private void userInfo(HttpExchange ex) throws IOException {
        Account account = signedIn(ex);
        if (account == null) {
            error(ex, 401, "unknown", "invalid_token");
            return;
        }
        Map<String, Object> name = new LinkedHashMap<>();
        name.put("givenName", account.givenName);
        name.put("familyName", account.familyName);
        Map<String, Object> locale = new LinkedHashMap<>();
        locale.put("zoneInfo", account.zoneInfo);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("profileId", account.profileId);
        body.put("name", name);
        body.put("email", account.email);
        body.put("localeInfo", locale);
        StandInServer.send(ex, 200, body);
    }

    private void updateUserInfo(HttpExchange ex) throws IOException {
        Account account = signedIn(ex);
        if (account == null) {
            error(ex, 401, "unknown", "invalid_token");
            return;
        }
        JsonNode profile = StandInServer.JSON.readTree(ex.getRequestBody());
        JsonNode name = profile.path("name");
        if (name.hasNonNull("givenName")) account.givenName = name.get("givenName").asText();
        if (name.hasNonNull("familyName")) account.familyName = name.get("familyName").asText();
        if (profile.hasNonNull("email")) account.email = profile.get("email").asText();
        if (profile.path("localeInfo").hasNonNull("zoneInfo")) account.zoneInfo = profile.path("localeInfo").get("zoneInfo").asText();
        StandInServer.send(ex, 204, "");
    }

    // --- passwords and tokens

    private void setPassword(HttpExchange ex, Map<String, String> form) throws IOException {
        Flow flow = flows.get(String.valueOf(form.get("state")));
        String password = form.get("password");
        if (flow == null || !(flow.deviceVerified || flow.emailVerified)) {
            error(ex, 403, "unknown", "not verified");
            return;
        }
        if (password == null || password.isEmpty()) {
            error(ex, 400, "unknown", "empty password");
            return;
        }
        accounts.computeIfAbsent(flow.msisdn, Account::new).password = password;
        StandInServer.send(ex, 200, Map.of());
    }

    private void authenticate(HttpExchange ex, Map<String, String> form) throws IOException {
        Flow flow = flows.get(String.valueOf(form.get("state")));
        Account account = flow == null ? null : accounts.get(flow.msisdn);
        if (account == null || account.password == null || !account.password.equals(form.get("password"))) {
            error(ex, 401, "unknown", "invalid_grant");
            return;
        }
        StandInServer.send(ex, 200, tokens(account.msisdn));
    }

    private void refresh(HttpExchange ex, Map<String, String> form) throws IOException {
        // A refresh token stays valid across refreshes (the app keeps the one of its sign-in) until logout.
        String refresh = String.valueOf(form.get("refresh_token"));
        String msisdn = refreshTokens.get(refresh);
        if (msisdn == null || !"refresh_token".equals(form.get("grant_type")) || !accounts.containsKey(msisdn)) {
            error(ex, 401, "unknown", "invalid_grant");
            return;
        }
        StandInServer.send(ex, 200, tokens(msisdn, refresh));
    }

    private void logout(HttpExchange ex) throws IOException {
        String token = bearer(ex);
        String msisdn = token == null ? null : accessTokens.remove(token);
        if (msisdn != null) refreshTokens.values().removeIf(msisdn::equals);
        StandInServer.send(ex, msisdn == null ? 401 : 204, "");
    }

    private void changePassword(HttpExchange ex, Map<String, String> form) throws IOException {
        Account account = signedIn(ex);
        if (account == null) {
            error(ex, 401, "unknown", "invalid_token");
            return;
        }
        String newPassword = form.get("new_password");
        if (account.password == null || !account.password.equals(form.get("effective_password"))
                || newPassword == null || newPassword.isEmpty()) {
            error(ex, 400, "unknown", "invalid_password");
            return;
        }
        account.password = newPassword;
        StandInServer.send(ex, 204, "");
    }

    private void resetPassword(HttpExchange ex, Map<String, String> form) throws IOException {
        Flow flow = flows.get(String.valueOf(form.get("state")));
        Account account = flow == null ? null : accounts.get(flow.msisdn);
        if (account == null || account.email == null) {
            error(ex, 404, "unknown", "no e-mail for this account");
            return;
        }
        flow.emailCode = newCode(flow.msisdn, "e-mail " + account.email);
        flow.emailVerified = false;
        StandInServer.send(ex, 200, Map.of("masked_email", mask(account.email)));
    }

    private void emailProof(HttpExchange ex, Map<String, String> form) throws IOException {
        Flow flow = flows.get(String.valueOf(form.get("state")));
        if (flow == null || flow.emailCode == null || !flow.emailCode.equals(form.get("proof"))) {
            error(ex, 400, "code_verification_error", "invalid_proof");
            return;
        }
        flow.emailVerified = true;
        StandInServer.send(ex, 204, "");
    }

    // --- consents

    /** The country code is the account's region, or before sign-up the region of the number asked about. */
    private void consents(HttpExchange ex, Account account, String msisdn) throws IOException {
        List<Map<String, Object>> items = account != null && account.consents != null ? account.consents : offered();
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("version", 1);
        body.put("countryCode", account != null ? region(account.msisdn) : msisdn != null ? region(msisdn) : null);
        body.put("consents", items);
        body.put("isAdult", null);
        StandInServer.send(ex, 200, body);
    }

    private void userConsents(HttpExchange ex) throws IOException {
        Account account = signedIn(ex);
        if (account == null) {
            error(ex, 401, "unknown", "invalid_token");
            return;
        }
        consents(ex, account, null);
    }

    private void acknowledge(HttpExchange ex) throws IOException {
        Account account = signedIn(ex);
        if (account == null) {
            error(ex, 401, "unknown", "invalid_token");
            return;
        }
        JsonNode body = StandInServer.JSON.readTree(ex.getRequestBody());
        List<Map<String, Object>> items = new ArrayList<>();
        for (JsonNode item : body.path("acknowledgedConsents")) {
            items.add(consent(item.path("label").asText(), item.path("lang").asText("en"), item.path("text").asText(),
                    item.path("accepted").asBoolean(), item.path("updatable").asBoolean()));
        }
        account.consents = items;
        consents(ex, account, null);
    }

    /** The consents offered to an account that has answered none yet; "veon" (the terms) cannot be withdrawn. */
    private static List<Map<String, Object>> offered() {
        List<Map<String, Object>> items = new ArrayList<>();
        items.add(consent("veon", "en", "I accept the terms of use and the privacy policy", false, false));
        items.add(consent("news", "en", "Send me news and offers", false, true));
        items.add(consent("ads", "en", "Show me personalised advertising", false, true));
        items.add(consent("agree_to_all", "en", "Agree to all", false, true));
        return items;
    }

    private static Map<String, Object> consent(String label, String lang, String text, boolean accepted, boolean updatable) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("label", label);
        item.put("lang", lang);
        item.put("text", text);
        item.put("accepted", accepted);
        item.put("updatable", updatable);
        return item;
    }

    // --- operator association

    private void validationInfo(HttpExchange ex) throws IOException {
        Account account = signedIn(ex);
        if (account == null) {
            error(ex, 401, "unknown", "invalid_token");
            return;
        }
        boolean opco = OPERATOR_REGIONS.contains(region(account.msisdn));
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("opco", opco);
        body.put("associable", opco && !account.associated);
        body.put("characteristics", null);
        body.put("message", null);
        StandInServer.send(ex, 200, body);
    }

    private void associate(HttpExchange ex) throws IOException {
        Account account = signedIn(ex);
        if (account == null || !OPERATOR_REGIONS.contains(region(account.msisdn))) {
            error(ex, account == null ? 401 : 403, "opcoError", "association not possible");
            return;
        }
        String association = UUID.randomUUID().toString();
        pendingAssociations.put(association, account.msisdn);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("callbackUri", base + "association/callback");
        body.put("authenticationUri", base + "association/authenticate?association=" + association);
        StandInServer.send(ex, 200, body);
    }

    /** The operator's sign-in page: its link goes back to the app's callback URL, as the operator's redirect does. */
    private void operatorPage(HttpExchange ex, String association) throws IOException {
        if (association == null || !pendingAssociations.containsKey(association)) {
            error(ex, 404, "unknown", "unknown association");
            return;
        }
        String callback = base + "association/callback?association=" + association;
        StandInServer.send(ex, 200, "<html><body><a href=\"" + callback + "\">Link this number</a></body></html>");
    }

    /** The callback the app verifies: the account is linked once the operator's page has sent the user back. */
    private void associationCallback(HttpExchange ex, String association) throws IOException {
        String msisdn = association == null ? null : pendingAssociations.remove(association);
        Account account = msisdn == null ? null : accounts.get(msisdn);
        if (account == null) {
            error(ex, 400, "association_refused", "unknown association");
            return;
        }
        account.associated = true;
        StandInServer.send(ex, 200, "linked");
    }

    private void associationStatus(HttpExchange ex) throws IOException {
        Account account = signedIn(ex);
        if (account == null) {
            error(ex, 401, "unknown", "invalid_token");
            return;
        }
        String status = account.associated ? "AssociationDone"
                : OPERATOR_REGIONS.contains(region(account.msisdn)) ? "AssociationIsPossible" : "AssociationNotPossible";
        StandInServer.send(ex, 200, Map.of("status", status));
    }

    private void removeAssociation(HttpExchange ex) throws IOException {
        Account account = signedIn(ex);
        if (account == null || !account.associated) {
            error(ex, account == null ? 401 : 404, "association_not_found", "no association");
            return;
        }
        account.associated = false;
        StandInServer.send(ex, 204, "");
    }

    // --- admin

    private void adminCode(HttpExchange ex, String msisdn) throws IOException {
        String code = lastCodes.get(String.valueOf(digits(msisdn)));
        if (code == null) error(ex, 404, "unknown", "no code sent");
        else StandInServer.send(ex, 200, Map.of("code", code));
    }

    /** Admin call: the number's access tokens expire (refresh tokens stay), as an hour's wait would do. */
    private void adminExpire(HttpExchange ex, String msisdn) throws IOException {
        String number = digits(msisdn);
        accessTokens.values().removeIf(m -> m.equals(number));
        StandInServer.send(ex, 204, "");
    }

    /** Admin call: discovery hands out the endpoint {@code id} at {@code url} from now on. */
    private void adminEndpoint(HttpExchange ex, String id, String url) throws IOException {
        if (id == null || url == null) {
            error(ex, 400, "unknown", "id and url are needed");
            return;
        }
        placedEndpoints.put(id, url);
        StandInServer.send(ex, 204, "");
    }

    // --- helpers

    /** Error bodies as the app reads them: {"code": ..., "message": ...}. */
    private static void error(HttpExchange ex, int status, String code, String message) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("message", message);
        StandInServer.send(ex, status, body);
    }

    private String newCode(String msisdn, String channel) {
        String code = String.format("%06d", random.nextInt(1000000));
        lastCodes.put(msisdn, code);
        System.out.println("stand-in identity: " + channel + " code for " + msisdn + " is " + code);
        return code;
    }

    private Map<String, Object> tokens(String msisdn) {
        return tokens(msisdn, UUID.randomUUID().toString());
    }

    private Map<String, Object> tokens(String msisdn, String refresh) {
        String access = UUID.randomUUID().toString();
        accessTokens.put(access, msisdn);
        refreshTokens.put(refresh, msisdn);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", "ok");
        body.put("access_token", access);
        body.put("refresh_token", refresh);
        body.put("expires_in", 3600);
        return body;
    }

    private Account signedIn(HttpExchange ex) {
        String token = bearer(ex);
        String msisdn = token == null ? null : accessTokens.get(token);
        return msisdn == null ? null : accounts.get(msisdn);
    }

    private static String bearer(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") ? header.substring(7) : null;
    }

    private static String digits(String msisdn) {
        return msisdn == null ? null : msisdn.replaceAll("[^0-9]", "");
    }

    /** ISO region of an international number (with or without "+"), or null if it is not a valid number. */
    private static String region(String msisdn) {
        String d = digits(msisdn);
        if (d == null || d.isEmpty()) return null;
        try {
            PhoneNumberUtil util = PhoneNumberUtil.getInstance();
            String region = util.getRegionCodeForNumber(util.parse("+" + d, "ZZ"));
            return region == null || "ZZ".equals(region) ? null : region;
        } catch (NumberParseException e) {
            return null;
        }
    }

    private static String mask(String email) {
        int at = email.indexOf('@');
        return at <= 1 ? email : email.charAt(0) + "***" + email.substring(at);
    }

    private static Map<String, String> parse(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        return parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }
}
