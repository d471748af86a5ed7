/*
 * Receives push messages, logs their fields, and dispatches them only while a user is signed in.
 * It reads the main user id and a readiness flag from shared preferences, and drops the push when
 * the logout state is non-zero, the user isn't ready, or no id is stored. Call invites and
 * messages wake the CPU briefly and are handed to NetworkService under distinct actions. Every
 * other push, including one with no type, goes to NotificationManager. Any Throwable raised during
 * dispatch is logged rather than propagated.
 */
package com.solrevik.button.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;

import com.google.android.gms.gcm.GcmListenerService;
import com.solrevik.button.LogoutController;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.network.services.NetworkService;
import com.solrevik.button.preferencehelper.PreferencesHelper;
import com.solrevik.button.utils.NotificationManager;

public class ButtonGCMListenerService extends GcmListenerService
{
    private static final String GCM_WAKE_LOCK_TAG = "com.solrevik.button.gcm.lock";
    /**
     * Wake lock timeout in milliseconds: 3 * 1000 = 3000, so the CPU is held for three seconds.
     */
    private static final long WAKE_TIME = 3 * 1000;


    @Override
    public void onMessageReceived(String from, Bundle data)
    {
        ButtonLogger.info("Data: " +data);

        String message = data.getString("message");
        String type = data.getString("type");
        String msgId = data.getString("msg_id");
        String chatId = data.getString("chat_id");
        ButtonLogger.info("From: " + from);
        ButtonLogger.info("Message: " + message);
        ButtonLogger.info("Type: " + type);
        ButtonLogger.info("MsgId: " + msgId);
        ButtonLogger.info("ChatId: " + chatId);
		
        Context context = getApplicationContext();
        SharedPreferences preferences = PreferencesHelper.getPreferences(context);

        // -1 marks that no main user is stored; the check below treats it as logged out.
        long mainUserId = preferences.getLong("com.solrevik.button.pref.MAIN_USER_ID", -1l);
		boolean userReady = preferences.getBoolean("USER_READY", false);

        if (LogoutController.getLogoutState() != 0
                || !userReady || mainUserId == -1l)
        {
            ButtonLogger.info("GCM: logged out");
            return;
        }

        try
        {
            if(type != null)
            {
				// Lowercasing makes the match case-insensitive, so a type of CALL_INVITE is
				// dispatched the same way as call_invite.
				type = type.toLowerCase();
				
                if("call_invite".equals(type) || "message".equals(type))
                {
                    PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
					PowerManager.WakeLock pwl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, GCM_WAKE_LOCK_TAG);
                    // The timed acquire releases itself after WAKE_TIME, so the lock does not
                    // outlive the three-second window.
                    pwl.acquire(WAKE_TIME); // Keep the CPU awake while the service starts

                    // call_invite maps to INCOMING_CALL_FROM_NOTIFICATION and message maps to
                    // PUSH_NOTIFICATION.
                    Intent intent = new Intent(context, NetworkService.class)
                            .setAction("call_invite".equals(type) ?
                                    "INCOMING_CALL_FROM_NOTIFICATION" :
                                    "PUSH_NOTIFICATION");
                    context.startService(intent);
                }
                else
                {
                    /** Other push types are shown as notifications */
                    NotificationManager.sendNotification(context, data);
                }
            }
            else
            {
                NotificationManager.sendNotification(context, data);
            }
        }
        catch (Throwable tr)
        {
            // Catching Throwable keeps a failing dispatch from escaping the listener callback.
            ButtonLogger.exception(tr);
        }
    }


}
