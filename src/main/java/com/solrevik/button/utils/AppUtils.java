/*
 * Reports whether the code runs in the app's main process. It finds the current pid among the
 * running processes and compares that process's name with the application's default process name.
 */
package com.solrevik.button.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.solrevik.button.logger.ButtonLogger;

public final class AppUtils {

    private static String getProcessName(Context context) {
        int appPid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : am.getRunningAppProcesses()) {
            if (processInfo.pid == appPid) {
                ButtonLogger.debug("process '" + processInfo.processName + "'");
                return processInfo.processName;
            }
        }
        // Returns null when the pid is not listed; isMainProcess then yields false, because
        // equals(null) is false.
        return null;
    }

    public static boolean isMainProcess(Context context) {
        String processName = getProcessName(context);
        return context.getApplicationInfo().processName.equals(processName);
    }
}
