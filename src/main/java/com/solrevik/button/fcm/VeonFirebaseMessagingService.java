/*
 * Routes incoming Firebase data messages. It reads its fields from the data map and drops the
 * message while a logout is under way, while USER_READY is false, or while no main user id is
 * stored. Otherwise it dispatches by "type": chat messages go to ChatPushService, call invites
 * start NetworkService, and other types go to PushNotificationHelper. A message with no type
 * becomes an offer notification if it names an offer or page, unless remote config has switched
 * off offers for that content repository; with neither, it goes to the generic helper.
 */
package com.solrevik.button.fcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.solrevik.button.LogoutManager;
import com.solrevik.button.network.services.NetworkService;
import com.solrevik.button.offers.OfferUtils;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.utils.PushNotificationHelper;
import com.solvarel.chat.push.ChatPushService;
import com.solvarel.firebase.remoteconfig.VeonRemoteConfig;
import com.jaldatro.common.log.Logger;

import java.util.Map;

public class VeonFirebaseMessagingService extends FirebaseMessagingService {

    // Called for every incoming push message
    @Override
    public void onMessageReceived(RemoteMessage message) {
        final Map<String, String> data = message.getData();
        if (data != null) {
            Logger.info("Data: %s", data);
            final String textMessage = data.get("message");
            final String type = data.get("type");
            final String messageId = data.get("msg_id");
            final String chatId = data.get("chat_id");
            final String contentRepo = data.get("contentrepository");
            // Both key spellings are accepted. The camel-case "offerId" wins when both are
            // present, and the result is passed through OfferUtils.stripPrefix.
            String offer = data.get("offerId");
            if (offer == null) offer = data.get("offerid");
            offer = OfferUtils.stripPrefix(offer);
            final String page = data.get("page");
            Logger.info("From: %s, msg: %s, type: %s, msgId: %s, chatId: %s, offer: %s contentRepo: %s", message.getFrom(), textMessage, type, messageId, chatId, offer, contentRepo);
            final Context appContext = getApplicationContext();
            final SharedPreferences prefs = PrefUtils.getPreferences(appContext);
            // -1 means no main user is stored; together with USER_READY it gates all of the
            // handling below.
            final long userId = prefs.getLong("com.solrevik.button.pref.MAIN_USER_ID", -1);
            final boolean userReady = prefs.getBoolean("USER_READY", false);
            if (LogoutManager.getState() != 0 || !userReady || userId == -1) {
                // Logged out or processing logout
                Logger.info("GCM: logged out");
            } else {
                try {
                    if (type != null) {
                        // Type matching ignores case, so "Message" and "MESSAGE" both reach the
                        // chat branch.
                        final String tp = type.toLowerCase();
                        if ("message".equals(tp)) {
                            acquireWakeLock();
                            ChatPushService.enqueue(appContext, chatId, textMessage);
                        } else if ("call_invite".equals(tp)) {
                            acquireWakeLock();
                            appContext.startService(new Intent(appContext, NetworkService.class).setAction("INCOMING_CALL_FROM_NOTIFICATION"));
                        } else {
                            PushNotificationHelper.handlePushMessage(appContext, data);
                        }
                    } else {
                        if (TextUtils.isEmpty(offer) && TextUtils.isEmpty(page)) {
                            PushNotificationHelper.handlePushMessage(appContext, data);
                        } else {
                            // Payloads from the one content repository named here are dropped when
                            // its remote-config switch is off; payloads from other repositories
                            // are not affected.
                            if ("Beeline Russia".equals(contentRepo) && !VeonRemoteConfig.INSTANCE.isBeelineOffersEnabled()) {
                                Logger.info("Northwind offers disabled: %s, %s", page, offer);
                            } else {
                                PushNotificationHelper.showOfferNotification(appContext, message.getNotification(), offer, page, data.get("sound"));
                            }
                        }
                    }
                } catch (Throwable t) {
                    // Throwable is caught, so a failure in any handler is logged instead of
                    // crashing the messaging service.
                    Logger.logException(t);
                }
            }
        }
    }

    /**
     * Holds a partial wake lock for 3000 ms, keeping the CPU awake while the chat or call work
     * just queued gets started. The timed acquire releases the lock on its own, so no explicit
     * release call is needed.
     */
    private void acquireWakeLock() {
        final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        final PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                "com.solrevik.button.gcm.lock");
        wl.acquire(3000);
    }

}
