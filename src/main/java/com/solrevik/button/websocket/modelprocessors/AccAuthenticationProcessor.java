/*
 * Handles an account-verification message. It accepts the message only when its "dev_id" text
 * matches the device id stored under "DEV_ID" in preferences, and drops it if it is timestamped
 * before the stored "S_T2" value. If a main user exists, it then posts a BEAccVerificationEvent on
 * the default EventBus. The event carries the "opco" text only when "status" is true, and null
 * otherwise.
 */
package com.solrevik.button.websocket.modelprocessors;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.repository.UserItemRepository;
import com.solrevik.button.eventbus.account.BEAccVerificationEvent;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.preferencehelper.PreferencesHelper;
import com.solrevik.button.websocket.events.ButtonEvent;

import org.greenrobot.eventbus.EventBus;

class AccAuthenticationProcessor implements Processor {

    /**
     * Fetched once, on the first process call, and reused by every later call on the same
     * instance.
     */
    private SharedPreferences preferenses;

    @Override
    public void process(Context applicationContext, ButtonEvent currentEvent, JsonNode node, Object... additional) {

        if (preferenses == null) {
            preferenses = PreferencesHelper.getPreferences(applicationContext);
        }

        String devId = null;

        JsonNode devIdNode = node.path("dev_id");
        if (devIdNode.isTextual()) {
            devId = devIdNode.asText();
        }

        String devIdLocal = preferenses.getString("DEV_ID", null);

        // An empty or unset local id never matches, so every message is rejected and logged until
        // "DEV_ID" has been stored.
        if (!TextUtils.isEmpty(devIdLocal)
                && devIdLocal.equals(devId)) {
            // The timestamp check runs only when a current event is given. For example, with
            // "S_T2" = 5000 a message with "ts" = 4000 is dropped and "ts" = 5000 passes. A
            // missing "S_T2" reads as -1 and lets any non-negative "ts" through.
            if (currentEvent != null) {
                JsonNode ts = node.path("ts");
                if (ts.isNumber()) {
                    long time = ts.asLong();
                    long s_t2 = preferenses.getLong("S_T2", -1);

                    //Сообщение пришло раньше,чем мы вышли и зашли
                    if (s_t2 > time) {
                        ButtonLogger.info("Signin time > Event time");
                        return;
                    }
                }
            }

            UserItem userItem = UserItemRepository.getMainUserItem(applicationContext);
            if (userItem != null) {
                boolean status = false;
                JsonNode statusNode = node.path("status");
                if (statusNode.isBoolean()) {
                    status = statusNode.asBoolean();
                }

                // Stays null when "status" is false, missing or not a boolean, or when "opco" is
                // not text.
                String opco = null;
                if (status) {
                    JsonNode opcoNode = node.path("opco");
                    if (opcoNode.isTextual()){
                        opco = opcoNode.asText();
                    }
                }
                EventBus.getDefault().post(new BEAccVerificationEvent(opco));
            }
        } else {
            ButtonLogger.error(" DevId local " + devIdLocal + " devId " + devId);
        }
    }
}
