/*
 * Holds one shared instance that reads the login reply, copies its config values into shared
 * preferences and remembers whether the server chose pull mode. Preferences must be set through
 * init or the first parse before the getters can return stored values; until then they fall back
 * to defaults such as null, 0, 10 or an empty string. parseAndStoreParameters writes all config
 * keys through one editor and commits them together, so a reply is stored as a whole or not at
 * all.
 */
package com.solrevik.button.websocket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.JsonNode;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.preferencehelper.PreferencesHelper;
import com.solrevik.button.websocket.events.Reply;

/**
 * Parse reply for login event
 */
public class LoginResponseHelper {

    //User configurations
    private SharedPreferences preferences;

    /**
     * Mode was 'pull'
     */
    private boolean modePull;

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static LoginResponseHelper instance = new LoginResponseHelper();

    public static LoginResponseHelper getInstance() {
        return instance;
    }

    /**
     * Loads preferences only on the first call; later calls keep the existing object.
     */
    public void init(Context context) {
        if (preferences == null) {
            preferences = PreferencesHelper.getPreferences(context.getApplicationContext());
        }
    }

    /**
     * Parse reply event and store parameters in preferences
     *
     * @param context context
     * @param reply reply
     */
    @SuppressLint("CommitPrefEdits")
    public void parseAndStoreParameters(Context context, Reply reply) {
        if (preferences == null) {
            preferences = PreferencesHelper.getPreferences(context);
        }

        // A failed result or a reply with no response body leaves stored config and modePull as
        // they were.
        if (!reply.isResult() || reply.getResponse() == null) {
            return;
        }

        JsonNode response = reply.getResponse();
        if (response == null) {
            return;
        }

        JsonNode node = response.path("config");
        // Config is only written when "config" is a JSON object; a string or array there is
        // skipped, but mode is still read below.
        if (!node.isMissingNode() && node.isObject()) {
            SharedPreferences.Editor editor = preferences.edit();

            //stored CVER is only used for this app version
            editor.putString("APP_VERSION_NAME", "1.0.0");

            //version: do not store config if version is 0
            JsonNode versionNode = node.path("cver");
            if (!versionNode.isMissingNode() && versionNode.isNumber()) {
                int cVer = versionNode.asInt();
                // Returning here drops the editor before commit, so none of this reply's values,
                // including APP_VERSION_NAME, are stored, and modePull keeps its old value.
                if (cVer == 0) {
                    return;
                }
                editor.putInt("CVER", cVer);
            }

            parseStringParameter(editor, node, "acr_url", "ACR_URL");
            parseStringParameter(editor, node, "ott_cback_url", "OTT_CBACK_URL");
            parseStringParameter(editor, node, "wind_faq_url", "WIND_FAQ_URL");
            parseStringParameter(editor, node, "wind_cws_subject", "WIND_CWS_SUBJECT");
            parseStringParameter(editor, node, "public_faq_url", "PUBLIC_FAQ_URL");
            parseStringParameter(editor, node, "wind_cws_url", "WIND_CWS_URL");
            parseStringParameter(editor, node, "media_bucket", "MEDIA_BUCKET");
            parseStringParameter(editor, node, "wind_cws_history_url", "CWS_HISTORY_URL_WIND");
            parseStringParameter(editor, node, "wind_cws_history_user", "CWS_HISTORY_USER_WIND");
            parseStringParameter(editor, node, "wind_cws_history_pass", "CWS_HISTORY_PASS_WIND");
            parseStringParameter(editor, node, "wind_cws_typing_timeout", "CWS_TYPING_TIMEOUT");

            // Ping may come as a number or as numeric text; for example "abc" fails to parse, is
            // logged, stays 0 and is stored as 10000, as is "-5" or 0.
            final JsonNode pingNode = node.path("ping");
            if (!pingNode.isMissingNode()) {
                int ping = 0;
                if (pingNode.isNumber()) {
                    ping = pingNode.asInt();
                } else if (pingNode.isTextual()) {
                    try {
                        ping = Integer.parseInt(pingNode.asText());
                    } catch (Throwable throwable) {
                        ButtonLogger.exception(throwable);
                    }
                }
                if (ping <= 0) {
                    ping = 10000;
                }

                editor.putInt("PING", ping);
            }

            // commit writes synchronously, so the getters can read the new values once this
            // returns.
            editor.commit();
        }

        final JsonNode modeNode = response.path("mode");
        // Any value other than the exact text "pull", or a missing mode, sets this to false; it
        // lives only in memory and is not saved to preferences.
        modePull = !modeNode.isMissingNode() && modeNode.isTextual() && modeNode.asText().equals("pull");
    }

    /**
     * Only text values are written; a missing, numeric or null entry leaves the key's earlier
     * stored value in place.
     */
    private void parseStringParameter(SharedPreferences.Editor editor, JsonNode node, String inKey, String outKey) {
        final JsonNode newValue = node.path(inKey);
        if (newValue.isTextual()) {
            String curValue = newValue.asText();
            editor.putString(outKey, curValue);
        }
    }

    /**
     * CVER
     *
     * @return cver parameter
     */
    public int getCver() {
        // The stored CVER counts only when it was written with the same version name, otherwise 0
        // is returned.
        if (preferences != null && preferences.getString("APP_VERSION_NAME", "").equals("1.0.0")) {
            return preferences.getInt("CVER", 0);
        }

        return 0;
    }

    /**
     * ACR_URL
     *
     * @return acr url
     */
    public String getAcrUrl() {
        return preferences != null ? preferences.getString("ACR_URL", null) : null;
    }

    /**
     * OTT_CBACK_URL
     *
     * @return OTT callback url
     */
    public String getOttCallbackUrl() {
        return preferences != null ? preferences.getString("OTT_CBACK_URL", null) : null;
    }

    /**
     * WIND_FAQ_URL
     *
     * @return FAQ url
     */
    public String getWindFaqsUrl() {
        return preferences != null ? preferences.getString("WIND_FAQ_URL", null) : null;
    }

    /**
     * PUBLIC_FAQ_URL
     *
     * @return public FAQ url
     */
    public String getPublicFaqsUrl() {
        return preferences != null ? preferences.getString("PUBLIC_FAQ_URL", null) : null;
    }

    /**
     * WIND_CWS_URL
     *
     * @return CWS support url
     */
    public String getWindCwsUrl() {
        return preferences != null ? preferences.getString("WIND_CWS_URL", null) : null;
    }

    /**
     * MEDIA_BUCKET
     *
     * @return media bucket
     */
    public String getMediaBucket() {
        return preferences != null ? preferences.getString("MEDIA_BUCKET", null) : null;
    }

    /**
     * PING
     *
     * @return ping interval
     */
    public int getPing() {
        // Falls back to 10 when nothing was stored or preferences are unset.
        return preferences != null ? preferences.getInt("PING", 10) : 10;
    }

    /**
     * WIND_CWS_SUBJECT
     *
     * @return CWS support subject
     */
    public String getWindCwsSubject() {
        return preferences == null ? "" : preferences.getString("WIND_CWS_SUBJECT", "");
    }

    public boolean isModePull() {
        return modePull;
    }
}
