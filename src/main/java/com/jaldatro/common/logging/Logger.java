package com.jaldatro.common.logging;

import android.util.Log;

import com.jaldatro.common.logging.impl.android.AndroidLogger;

import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * The app's static logger. Messages are printf-style formats (formatted only when arguments are given); each
 * level also takes a throwable, alone or before the message. {@link #tag(String)} gives a logger that writes
 * under its own tag. Lines go to the {@link LogWriter} set with {@link #setLogger(LogWriter)} (logcat until then).
 */
public class Logger {

    public static final String DEFAULT_TAG = "VEON";

    private static volatile LogWriter writer = new AndroidLogger();

    protected Logger() {
    }

    public static void setLogger(LogWriter logWriter) {
        writer = logWriter == null ? new AndroidLogger() : logWriter;
    }

    public static Tagged tag(String tag) {
        return new Tagged(tag);
    }

    public static Tagged withTag(String tag) {
        return tag(tag);
    }

    static void write(int priority, String tag, Throwable throwable, String format, Object... args) {
        writer.write(priority, tag == null ? DEFAULT_TAG : tag, format(format, args), throwable);
    }

    static String format(String format, Object... args) {
        if (format == null) {
            return null;
        }
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(Locale.US, format, args);
        } catch (IllegalFormatException e) {
            StringBuilder builder = new StringBuilder(format);
            for (Object arg : args) {
                builder.append(' ').append(arg);
            }
            return builder.toString();
        }
    }

    // verbose
    public static void verbose(String format, Object... args) {
        write(Log.VERBOSE, null, null, format, args);
    }

    public static void v(String format, Object... args) {
        write(Log.VERBOSE, null, null, format, args);
    }

    // debug
    public static void debug(String format, Object... args) {
        write(Log.DEBUG, null, null, format, args);
    }

    public static void debug(Throwable throwable) {
        write(Log.DEBUG, null, throwable, null);
    }

    public static void debug(Throwable throwable, String format, Object... args) {
        write(Log.DEBUG, null, throwable, format, args);
    }

    public static void d(String format, Object... args) {
        debug(format, args);
    }

    public static void d(Throwable throwable) {
        debug(throwable);
    }

    public static void d(Throwable throwable, String format, Object... args) {
        debug(throwable, format, args);
    }

    public static void debugException(Throwable throwable) {
        debug(throwable);
    }

    public static void debugError(Throwable throwable, String format, Object... args) {
        debug(throwable, format, args);
    }

    public static void log(String format, Object... args) {
        debug(format, args);
    }

    public static void log(Throwable throwable) {
        debug(throwable);
    }

    public static void log(Throwable throwable, String format, Object... args) {
        debug(throwable, format, args);
    }

    public static void logMessage(String format, Object... args) {
        debug(format, args);
    }

    public static void logFormat(String format, Object... args) {
        debug(format, args);
    }

    // info
    public static void info(String format, Object... args) {
        write(Log.INFO, null, null, format, args);
    }

    public static void info(Throwable throwable) {
        write(Log.INFO, null, throwable, null);
    }

    public static void info(Throwable throwable, String format, Object... args) {
        write(Log.INFO, null, throwable, format, args);
    }

    public static void i(String format, Object... args) {
        info(format, args);
    }

    // warn
    public static void warn(String format, Object... args) {
        write(Log.WARN, null, null, format, args);
    }

    public static void warn(Throwable throwable) {
        write(Log.WARN, null, throwable, null);
    }

    public static void warn(Throwable throwable, String format, Object... args) {
        write(Log.WARN, null, throwable, format, args);
    }

    public static void w(String format, Object... args) {
        warn(format, args);
    }

    public static void w(Throwable throwable) {
        warn(throwable);
    }

    public static void warning(String format, Object... args) {
        warn(format, args);
    }

    public static void logWarning(String format, Object... args) {
        warn(format, args);
    }

    // error
    public static void error(String format, Object... args) {
        write(Log.ERROR, null, null, format, args);
    }

    public static void error(Throwable throwable) {
        write(Log.ERROR, null, throwable, null);
    }

    public static void error(Throwable throwable, String format, Object... args) {
        write(Log.ERROR, null, throwable, format, args);
    }

    public static void e(String format, Object... args) {
        error(format, args);
    }

    public static void e(Throwable throwable) {
        error(throwable);
    }

    public static void e(Throwable throwable, String format, Object... args) {
        error(throwable, format, args);
    }

    public static void logError(Throwable throwable) {
        error(throwable);
    }

    public static void logError(Throwable throwable, String format, Object... args) {
        error(throwable, format, args);
    }

    public static void logThrowable(Throwable throwable) {
        error(throwable);
    }

    public static void exception(Throwable throwable) {
        error(throwable);
    }

    public static void exception(Throwable throwable, String format, Object... args) {
        error(throwable, format, args);
    }

    public static void logException(Throwable throwable) {
        error(throwable);
    }

    /** A logger that writes under one tag. */
    public static final class Tagged {

        private final String tag;

        Tagged(String tag) {
            this.tag = tag;
        }

        public void log(String format, Object... args) {
            write(Log.DEBUG, tag, null, format, args);
        }

        public void log(Throwable throwable) {
            write(Log.DEBUG, tag, throwable, null);
        }

        public void debug(String format, Object... args) {
            write(Log.DEBUG, tag, null, format, args);
        }

        public void info(String format, Object... args) {
            write(Log.INFO, tag, null, format, args);
        }

        public void logInfo(String format, Object... args) {
            info(format, args);
        }

        public void warn(String format, Object... args) {
            write(Log.WARN, tag, null, format, args);
        }

        public void error(String format, Object... args) {
            write(Log.ERROR, tag, null, format, args);
        }

        public void error(Throwable throwable, String format, Object... args) {
            write(Log.ERROR, tag, throwable, format, args);
        }

        public void e(Throwable throwable) {
            write(Log.ERROR, tag, throwable, null);
        }
    }
}
