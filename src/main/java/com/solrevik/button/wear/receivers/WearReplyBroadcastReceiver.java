/*
 * Turns a reply typed or spoken on a watch into a send request. It reads the reply text from the
 * remote-input results of the matching broadcast and, when the text is not empty, starts the reply
 * service under a wake lock, together with the conversation id taken from the same intent.
 */
package com.solrevik.button.wear.receivers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.RemoteInput;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.text.TextUtils;

import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.wear.services.ReplyWearMessageService;

public class WearReplyBroadcastReceiver extends WakefulBroadcastReceiver {


    /**
     * The action this receiver handles; broadcasts with any other action are ignored.
     */
    public static final String ACTION_DEMAND = "com.androidweardocs.ACTION_DEMAND";
    /**
     * Result key under which the remote input stores the reply text.
     */
    public static final String EXTRA_REPLY = "com.androidweardocs.EXTRA_VOICE_REPLY";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(ACTION_DEMAND)) {
            String extChatId = intent.getStringExtra("CONVERSATION_EXT_ID");
            ButtonLogger.info("Extra chat id from intent = " + extChatId);
            // Null when the intent carries no remote-input results, in which case nothing is sent.
            Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);

            if (remoteInput != null) {
                CharSequence addReplay = remoteInput.getCharSequence(EXTRA_REPLY);
                ButtonLogger.info("Reply: " + addReplay);
                // Null or empty replies are dropped, so no blank message reaches the service.
                if (!TextUtils.isEmpty(addReplay)) {
                    Intent replyIntent = new Intent(context, ReplyWearMessageService.class);
                    replyIntent.putExtra("EXTRA_TEXT", addReplay.toString());
                    replyIntent.putExtra("CONVERSATION_EXT_ID", extChatId);
                    // Note that we're using the WakefulBroadcastReceiver.startWakefulService()
                    // method here.  This method begins the service, while also telling the
                    // system device stays awake while it is doing so.
                    startWakefulService(context, replyIntent);
                }
            }
        }
    }


}
