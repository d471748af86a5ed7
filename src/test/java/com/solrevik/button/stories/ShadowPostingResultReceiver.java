package com.solrevik.button.stories;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * ResultReceiver as the platform runs it: a receiver made with a handler gets each result on that handler's thread.
 * Robolectric's own shadow calls onReceiveResult on the sender's thread, so an answer of the real NetworkService
 * (sent from the chat connection's thread) would reach the screens off the main thread.
 */
@Implements(ResultReceiver.class)
public class ShadowPostingResultReceiver {

    @RealObject
    private ResultReceiver real;

    @Implementation
    protected void send(int resultCode, Bundle resultData) {
        Handler handler = ReflectionHelpers.getField(real, "mHandler");
        Runnable receive = () -> ReflectionHelpers.callInstanceMethod(real, "onReceiveResult",
                ClassParameter.from(int.class, resultCode), ClassParameter.from(Bundle.class, resultData));
        if (handler == null) {
            receive.run();
        } else {
            handler.post(receive);
        }
    }
}
