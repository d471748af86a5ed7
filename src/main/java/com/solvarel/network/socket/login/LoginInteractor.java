/*
 * Runs a two-step login over the websocket and saves the settings the server returns. startLogin
 * sends a step-one request with the user sequence. The reply supplies salt, iteration count and
 * key length, from which PasswordHasher derives a hex key using the stored "T1" value. That key
 * goes out in the step-two request with the stored device id, CVER and "T2". A successful step-two
 * reply is written to Preferences by parseAndStoreParameters. Step two is sent only from inside
 * the step-one callback. Any failure reports false, and only a stored step-two reply reports true.
 */
package com.solvarel.network.socket.login;

import android.content.Context;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.solrevik.button.events.basic.RetryLimit;
import com.solrevik.button.websocket.WebsocketManager;
import com.solrevik.button.websocket.core.Message2;
import com.solrevik.button.websocket.core.ReplyMessage;
import com.solvarel.PrefsModule;
import com.solvarel.common.Strings;
import com.solvarel.common.prefs.Editor;
import com.solvarel.common.prefs.Preferences;
import com.solvarel.network.socket.SocketRequest;
import com.jaldatro.common.log.Logger;

import org.greenrobot.eventbus.EventBus;

import kotlin.Unit;

import static com.solvarel.common.Preconditions.checkNotBlank;

public class LoginInteractor {

    /**
     * Keeps the application context rather than the one passed in, so the interactor does not hold
     * on to an Activity or other short-lived context.
     */
    public LoginInteractor(Context context, ObjectMapper objectMapper) {
        this.context = checkNotBlank(context, "context").getApplicationContext();
        this.objectMapper = checkNotBlank(objectMapper, "objectMapper");
    }

    /**
     * Starts from "error" and clears it only for a type-4 message with a non-null response. Codes
     * 1003 and 1004 override a present response: each posts a RetryLimit with that code on the
     * default EventBus and forces true. For example, a reply with a response and code 1004 posts
     * RetryLimit(1004) and returns true. Callers treat false as proof that the message can be cast
     * to ReplyMessage.
     */
    private static boolean isErrorResponse(Message2 message) {
        boolean isError = true;
        // type 4 is a reply message carrying a response and a code
        if (message.getType() == 4) {
            final ReplyMessage replyMessage = (ReplyMessage) message;
            if (replyMessage.getResponse() != null) {
                isError = false;
            }
            if (replyMessage.getCode() == 1003) {
                EventBus.getDefault().post(new RetryLimit(1003));
                isError = true;
            }
            if (replyMessage.getCode() == 1004) {
                EventBus.getDefault().post(new RetryLimit(1004));
                isError = true;
            }
        }
        Logger.debug("isErrorResponse: %b", isError);
        return isError;
    }

    /**
     * Writes the mode flag and the server clock offset straight away. If "config" is present, it
     * is mapped to LoginStepTwoResponse and written in one Editor batch. A config Jackson cannot
     * map is only logged, so earlier config values stay while mode and offset are already updated.
     */
    private static void parseAndStoreParameters(Context context, ObjectMapper objectMapper, JsonNode response) {
        checkNotBlank(context, "context");
        checkNotBlank(objectMapper,"objectMapper");
        checkNotBlank(response, "response");
        Logger.debug("parseAndStoreParameters");
        final JsonNode pullNode = response.path("mode");
        // True only when "mode" is the text "pull". A missing node, another string or a non-text
        // value all store false, overwriting an earlier true.
        final boolean pullMode = pullNode.isTextual() && pullNode.asText().equals("pull");

        Preferences prefs = PrefsModule.getPrefs();

        prefs.putBoolean("PULL_MODE", pullMode);

        final JsonNode serverTimeNode = response.path("ts");
        if (serverTimeNode != null && serverTimeNode.canConvertToLong()) {
            // The offset is positive when the server clock is ahead. For example, ts 1000500
            // against a local 1000000 stores 500.
            final long diffInMillis = serverTimeNode.asLong() - System.currentTimeMillis();
            Logger.debug("SERVER_TIME_DIFF: %d", diffInMillis);
            prefs.putLong("SERVER_TIME_DIFF", diffInMillis);
        } else {
            Logger.debug("SERVER_TIME_DIFF: null ts");
            // Without a numeric ts the old offset is removed rather than left stale.
            prefs.remove("SERVER_TIME_DIFF");
        }

        if (response.has("config")) {
            try {
                final LoginStepTwoResponse loginStepTwoResponse = objectMapper.treeToValue(response.path("config"), LoginStepTwoResponse.class);
                Integer ping = loginStepTwoResponse.ping;
                if (ping != null) {
                    // Scaled by 1000, so 30 becomes 30000. A zero or negative result falls back to
                    // 10000. An absent ping stays null and leaves the stored PING untouched.
                    ping = ping * 1000;
                    if(ping <= 0) {
                        ping = 10 * 1000; // fallback for non-positive values
                    }
                }
                final Integer finalPing = ping;
                // The put helpers skip null values, and for strings also values Strings.isEmpty
                // reports as empty. Fields the server omits therefore keep their previously stored
                // values instead of being cleared.
                prefs.edit(e -> {
                    putIntParam(e, "CVER", loginStepTwoResponse.cver);
                    putIntParam(e, "PING", finalPing);
                    putStringParam(e, "MEDIA_BUCKET", loginStepTwoResponse.mediaBucket);
                    putLongParam(e, "VERIFY_EMAIL_DIALOG_PERIOD", loginStepTwoResponse.emailVerificationTimeout);
                    putLongParam(e, "sms_tagline_timeout", loginStepTwoResponse.smsTaglineTimeout);
                    putLongParam(e, "offers_timeout", loginStepTwoResponse.offersTimeout);
                    putStringParam(e, "offers_access_token", loginStepTwoResponse.offersAccessToken);
                    putStringParam(e, "offers_api_url", loginStepTwoResponse.offersApiUrl);
                    putStringParam(e, "offers_auth_token", loginStepTwoResponse.offersAuthToken);
                    putStringParam(e, "offers_space_id", loginStepTwoResponse.offersSpaceId);

                    putStringParam(e, "WIND_CWS_SUBJECT", loginStepTwoResponse.windCwsSubject);
                    putStringParam(e, "WIND_CWS_URL", loginStepTwoResponse.windCwsUrl);
                    putStringParam(e, "CWS_HISTORY_URL_WIND", loginStepTwoResponse.cwsHistoryUrlWind);
                    putStringParam(e, "CWS_HISTORY_USER_WIND", loginStepTwoResponse.cwsHistoryUserWind);
                    putStringParam(e, "CWS_HISTORY_PASS_WIND", loginStepTwoResponse.cwsHistoryPassWind);
                    putStringParam(e, "CWS_TYPING_TIMEOUT", loginStepTwoResponse.cwsTypingTimeout);
                    return Unit.INSTANCE;
                });
            } catch (JsonProcessingException e) {
                Logger.error("LoginResponseHelper parsing error");
            }
        }
    }

    private static void putIntParam(Editor editor, String key, Integer param) {
        if (param != null) {
            editor.putInt(key, param);
        }
    }

    private static void putLongParam(Editor editor, String key, Long param) {
        if (param != null) {
            editor.putLong(key, param);
        }
    }

    private static void putStringParam(Editor editor, String key, String param) {
        if (!Strings.isEmpty(param)) {
            editor.putString(key, param);
        }
    }

    /**
     * Returns as soon as step one is sent. The outcome reaches socketInteractorListener later,
     * from the callbacks that socketManager invokes for each reply.
     */
    public void startLogin(String sequence, WebsocketManager socketManager, LoginListener socketInteractorListener) {
        checkNotBlank(socketInteractorListener, "socketInteractorListener");
        Logger.info("START SOCKET CONNECTION - STEP ONE REQUEST: %s", sequence);
        WebsocketManager.ResponseCallback callback = message -> {
            Logger.info("START SOCKET CONNECTION - STEP ONE RESPONSE");
            if (isErrorResponse(message)) {
                socketInteractorListener.onLoginResult(false);
            } else {
                try {
                    // The cast holds because isErrorResponse returned false, which happens only
                    // for type-4 messages.
                    final LoginStepOneResponse loginStepOneResponse = objectMapper.treeToValue(((ReplyMessage) message).getResponse(), LoginStepOneResponse.class);
                    final Preferences prefs = PrefsModule.getPrefs();
                    // "T1" serves as the passphrase, while salt, iterations and key length in
                    // bytes come from the server. A length of 32 yields a 64-character hex key.
                    final String hexKey = PasswordHasher.deriveHexKey(prefs.getString("T1", ""), loginStepOneResponse.salt, loginStepOneResponse.iterations, loginStepOneResponse.length);
                    if (Strings.isEmpty(hexKey)) {
                        socketInteractorListener.onLoginResult(false);
                    } else {
                        // These values are read when step one answers, so values stored by an
                        // earlier login, such as CVER, feed this request. CVER and T2 default to 0
                        // when never stored.
                        final String deviceId = prefs.getString("DEV_ID", null);
                        final int cver = prefs.getInt("CVER", 0);

                        Logger.info("START SOCKET CONNECTION - STEP TWO: %s, %s, %d", sequence, deviceId, cver);

                        final StepTwoRequest stepTwoRequest = new StepTwoRequest(sequence, hexKey, deviceId, cver, prefs.getLong("T2", 0L));
                        // Parameters are stored before the listener hears true, so the listener
                        // can read the fresh preferences.
                        final WebsocketManager.ResponseCallback stepTwoCallback = messageStepTwoResponse -> {
                            Logger.info("START SOCKET CONNECTION - STEP TWO RESPONSE");
                            if (isErrorResponse(messageStepTwoResponse)) {
                                socketInteractorListener.onLoginResult(false);
                            } else {
                                parseAndStoreParameters(context, objectMapper, ((ReplyMessage) messageStepTwoResponse).getResponse());
                                socketInteractorListener.onLoginResult(true);
                            }
                        };
                        final SocketRequest stepTwoSocketRequest = new SocketRequest(socketManager.nextRequestId(), 1, stepTwoRequest);
                        socketManager.sendMessage(stepTwoSocketRequest, stepTwoCallback);
                    }
                } catch (JsonProcessingException e) {
                    Logger.warn(e, "Unable to parse loginStepOneResponse");
                    socketInteractorListener.onLoginResult(false);
                }
            }
        };
        final SocketRequest socketRequest = new SocketRequest(socketManager.nextRequestId(), 1, new StepOneRequest(sequence));
        socketManager.sendMessage(socketRequest, callback);
    }

    private final Context context;
    private final ObjectMapper objectMapper;

    /**
     * Gets false for an error reply, an unparseable step-one reply or an empty derived key, and
     * true once the step-two parameters are stored.
     */
    public interface LoginListener {
        void onLoginResult(boolean success);
    }
}
