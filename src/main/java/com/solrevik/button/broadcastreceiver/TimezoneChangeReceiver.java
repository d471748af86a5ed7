/*
 * Responds to time zone change broadcasts by comparing the device's current UTC offset, in whole
 * hours, with the value last stored in preferences. When the hour value differs, it stores the new
 * value and clears the INITIAL_SET_DEVICE_SENT flag. It then asks NetworkServiceController for a
 * device info update.
 */
package com.solrevik.button.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.solrevik.button.NetworkServiceController;
import com.solrevik.button.prefs.PrefUtils;
import com.jaldatro.common.log.Logger;

import java.util.Calendar;

public class TimezoneChangeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logger.info("TIMEZONE CHANGED");
		// Every received intent is logged first, but only ACTION_TIMEZONE_CHANGED leads to any
		// further work.
		if (action.equals(android.content.Intent.ACTION_TIMEZONE_CHANGED)) {
			SharedPreferences prefs = PrefUtils.getPreferences(context);
			if (prefs != null) {
				// An absent key reads as 0, so a device whose offset works out to 0 hours triggers
				// no update until some other offset has been stored.
				final int lastChangedTimezone = prefs.getInt("LAST_CHANGED_LOCAL_TIME", 0);

				// current UTC offset in whole hours, including daylight saving time
				Calendar calendar = Calendar.getInstance();
				int offset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
				// Integer division truncates toward zero, so minutes are lost: +5:30 gives
				// 19800000 / 3600000 = 5, and -3:30 gives -3. A move between +5:00 and +5:30
				// therefore counts as no change.
				int hours = offset / (1000 * 60 * 60);
				if (lastChangedTimezone != hours) {
					SharedPreferences.Editor editor = prefs.edit();
					editor.putInt("LAST_CHANGED_LOCAL_TIME", hours);
					editor.putBoolean("INITIAL_SET_DEVICE_SENT", false);
					// apply() writes asynchronously, so the update request on the next line can
					// run before the preferences reach disk.
					editor.apply();

					NetworkServiceController.requestDeviceInfoUpdate(context.getApplicationContext());
				}
			}
		}
	}
}
