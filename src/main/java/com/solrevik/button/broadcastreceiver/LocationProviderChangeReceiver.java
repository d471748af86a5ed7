/*
 * Reacts to any broadcast it receives, ignoring the intent's contents, by asking the shared
 * LocationTracker instance to refresh its location settings.
 */
package com.solrevik.button.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solrevik.button.location.LocationTracker;

public class LocationProviderChangeReceiver extends BroadcastReceiver {
	public LocationProviderChangeReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LocationTracker locationTracker = LocationTracker.getInstance(context);
		locationTracker.refreshLocationSettings();
	}
}
