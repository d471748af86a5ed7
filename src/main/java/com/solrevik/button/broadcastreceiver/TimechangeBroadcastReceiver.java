/*
 * Handles time zone change broadcasts by computing the device's current offset from UTC in whole
 * hours, including daylight saving, and comparing it with the value stored in preferences. When
 * the two differ, it stores the new offset, resets INITIAL_SET_DEVICE_SENT to false, and asks
 * ServiceHelper to start a device info update.
 */
package com.solrevik.button.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.solrevik.button.ServiceHelper;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.preferencehelper.PreferencesHelper;

import java.util.Calendar;

public class TimechangeBroadcastReceiver extends BroadcastReceiver {

    private static final int ONE_HOUR_MILLIS = 3600 * 1000;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        ButtonLogger.info("TIMEZONE CHANGED");
        if (action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
            SharedPreferences sp = PreferencesHelper.getPreferences(context);
            if (sp != null) {
                // Defaults to 0 when nothing is stored, so a first change to any nonzero offset
                // counts as a change.
                int lastTimeCorrection = sp.getInt("LAST_CHANGED_LOCAL_TIME", 0);

                Calendar cal = Calendar.getInstance();
                // Integer division truncates toward zero. For example, UTC+5:30 gives 19800000 /
                // 3600000 = 5, and UTC-3:30 gives -3.
                int currentTimeCorrection = (cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)) / ONE_HOUR_MILLIS;
                if (lastTimeCorrection != currentTimeCorrection) {
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putInt("LAST_CHANGED_LOCAL_TIME", currentTimeCorrection);
                    editor.putBoolean("INITIAL_SET_DEVICE_SENT", false);
                    editor.apply();

                    ServiceHelper.newIntentStartUpdateDeviceInfo(context.getApplicationContext());
                }
            }
        }
    }
}
