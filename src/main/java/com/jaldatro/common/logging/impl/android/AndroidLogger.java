package com.jaldatro.common.logging.impl.android;

import android.util.Log;

import com.jaldatro.common.logging.LogWriter;

/**
 * Writes log lines to logcat, with the throwable's stack trace after the message.
 */
public final class AndroidLogger implements LogWriter {

    @Override
    public void write(int priority, String tag, String message, Throwable throwable) {
        String text = message;
        if (throwable != null) {
            String trace = Log.getStackTraceString(throwable);
            text = text == null || text.isEmpty() ? trace : text + '\n' + trace;
        }
        Log.println(priority, tag, text == null ? "" : text);
    }
}
