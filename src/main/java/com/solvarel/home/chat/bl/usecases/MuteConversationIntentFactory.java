/*
 * Turns one mute or unmute request into an Intent aimed at NetworkService and bridges the
 * service's reply back to an RxJava CompletableEmitter. The caller passes its emitter; a
 * ResultReceiver wrapping it rides along as an extra, and when a result arrives the receiver
 * completes or errors that emitter according to the result code.
 */
package com.solvarel.home.chat.bl.usecases;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.ResultReceiver;

import com.solrevik.button.network.services.NetworkService;

/**
 * Builds the intent that asks {@link NetworkService} to mute or unmute a conversation.
 */
public final class MuteConversationIntentFactory {
    public static final Intent createIntent(Context context, io.reactivex.CompletableEmitter onResult, int muteExp, long id) {
        // Delegates unchanged to buildIntent.
        return buildIntent(context, onResult, muteExp, id);
    }

    private static final Intent buildIntent(Context context, io.reactivex.CompletableEmitter onResult, int muteExp, long id) {
        // The mute flag is derived from muteExp: muteExp 0 gives CONVERSATION_MUTE false, any
        // other value such as 3600 gives true, while the raw muteExp is also sent. The cast
        // selects the Parcelable overload of putExtra for the receiver.
        return new Intent(context, NetworkService.class)
                .putExtra("RESULT_RECEIVER", (Parcelable) createResultReceiver(onResult))
                .putExtra("CONVERSATION_MUTE", muteExp != 0)
                .putExtra("CONVERSATION_MUTE_EXP", muteExp)
                .putExtra("CONVERSATION_ID", id)
                .setAction("MUTE_CONVERSATION");
    }

    private static final ResultReceiver createResultReceiver(final io.reactivex.CompletableEmitter onResult) {
        // With a null Handler, onReceiveResult runs directly on whichever thread delivers the
        // result instead of being posted to a looper.
        return new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // When resultData is null the result code is ignored and the emitter gets neither
                // onComplete nor onError.
                if (resultData != null) {
                    switch (resultCode) {
                        case 33: // mute request succeeded
                            onResult.onComplete();
                            return;
                        case 32: // mute request failed
                            onResult.onError(new RuntimeException("Can not mute chat"));
                            return;
                        default:
                            // Any other code throws on the delivering thread rather than reaching
                            // the emitter.
                            throw new IllegalStateException("Unknown result code: " + resultCode);
                    }
                }
            }
        };
    }
}
