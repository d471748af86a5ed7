package com.afollestad.materialcamera.util;

import java.util.Locale;

/**
 * Stand-in (com.afollestad:material-camera is not served; the camera is a device): formats a
 * recording time for the duration label.
 */
public class CameraUtil {

    /** Milliseconds as m:ss, or h:mm:ss from one hour; 0 gives "0:00". */
    public static String getDurationString(long durationMs) {
        long totalSeconds = durationMs / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }
}
