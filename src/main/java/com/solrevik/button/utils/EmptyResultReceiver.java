/*
 * Provides one shared ResultReceiver, EMPTY, bound to a main-looper Handler and adding no
 * behavior; the private constructor keeps it the only instance.
 */
package com.solrevik.button.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

public class EmptyResultReceiver extends ResultReceiver {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final ResultReceiver EMPTY = new EmptyResultReceiver(mainHandler);

    private EmptyResultReceiver(Handler handler) {
        super(handler);
    }
}
