package com.jaldatro.common.logging;

/**
 * Where {@link Logger} writes its lines. Priorities are android.util.Log's (VERBOSE..ERROR).
 */
public interface LogWriter {

    void write(int priority, String tag, String message, Throwable throwable);
}
