/*
 * Keeps one shared fused-location client for the app and forwards improved location fixes to the
 * network service. getInstance initialises it once with the application context, building a
 * GoogleApiClient only when Play Services report success. connect() starts that client, and
 * onConnected replays the cached fix through onLocationChanged and then requests periodic updates.
 * Each fix is checked by isBetterLocation and, if the "LOCATION_ENABLED" preference is true, is
 * stored and sent as a longitude/latitude array in an UPDATE_USER_INFO_ACTION intent. disconnect()
 * removes updates before disconnecting the client.
 */
package com.solrevik.button.location;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.network.services.NetworkService;
import com.solrevik.button.preferencehelper.PreferencesHelper;

public class LocationManager
		implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

	public static final String ANDROID_PERMISSION_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";
	public static final String ANDROID_PERMISSION_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";

	/**
	 * Minimum movement, in metres, before the fused provider delivers another update.
	 */
	private static final float DISPLACEMENT = 200;

	/**
	 * 120000 ms. Used both as the normal update interval and as the staleness window in
	 * isBetterLocation.
	 */
	private static final int TWO_MINUTES = 1000 * 60 * 2;

	/**
	 * 120000 / 4 = 30000 ms, the fastest rate at which updates are accepted.
	 */
	private static final long FATEST_INTERVAL = TWO_MINUTES / 4L;

	private static final long UPDATE_INTERVAL = TWO_MINUTES;

	private Location lastLocation;

	private Context applicationContext;
	/**
	 * Created eagerly but left uninitialised until the first getInstance call supplies a context.
	 */
	private static LocationManager instance = new LocationManager();
	private GoogleApiClient googleApiClient;
	private LocationRequest locationRequest;
	private boolean isInited;

	private LocationManager() {
		super();
	}

	public static LocationManager getInstance(Context context) {
		if(context == null) {
			throw new IllegalArgumentException("Context cant be NULL");
		}
		// Only the first call runs init. Later calls return the same instance and ignore their
		// context.
		if(!instance.isInited) {
			instance.init(context);
		}
		return instance;
	}

	public void init(Context context) {
		// Only the application context is kept, so the singleton does not hold the caller's own
		// context.
		applicationContext = context.getApplicationContext();
		// Without Play Services the client stays null, which turns connect, start and stop into
		// no-ops. isInited is still set, so the check is never retried.
		if(checkPlayServices(context)) {
			googleApiClient = new GoogleApiClient.Builder(applicationContext).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
		}

		isInited = true;
	}

	public void connect() {
		if((googleApiClient != null) && !googleApiClient.isConnected()) {
			googleApiClient.connect();
		}
	}

	public void disconnect() {
		if(googleApiClient != null) {
			stopLocationUpdates(applicationContext);
			// The client is disconnected only while it is connected or connecting. Updates are
			// removed first, because removeLocationUpdates needs a connected client.
			if(googleApiClient.isConnected() || googleApiClient.isConnecting()) {
				googleApiClient.disconnect();
			}
		}
	}

	/**
	 * Builds a new request on every call and also stores it in the field.
	 */
	protected LocationRequest createLocationRequest() {
		locationRequest = new LocationRequest();
		locationRequest.setInterval(UPDATE_INTERVAL);
		locationRequest.setFastestInterval(FATEST_INTERVAL);
		locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
		locationRequest.setSmallestDisplacement(DISPLACEMENT);
		return locationRequest;
	}

	public void startLocationUpdates(Context context) {
		// Either permission is enough. If neither is granted, or the client is not connected, the
		// call does nothing.
		if((ActivityCompat.checkSelfPermission(context.getApplicationContext(), ANDROID_PERMISSION_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
				|| (ActivityCompat.checkSelfPermission(context.getApplicationContext(), ANDROID_PERMISSION_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
			if((googleApiClient != null) && googleApiClient.isConnected()) {
				LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, createLocationRequest(), this);
			}
		}
	}

	public void stopLocationUpdates(Context context) {
		if((googleApiClient != null) && googleApiClient.isConnected()) {
			LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
		}
	}

	@Override
	public void onConnected(Bundle bundle) {
		if((ActivityCompat.checkSelfPermission(applicationContext, ANDROID_PERMISSION_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
				|| (ActivityCompat.checkSelfPermission(applicationContext, ANDROID_PERMISSION_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
			// getLastLocation may return null when no fix is cached, hence the check below.
			Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
			if(location != null) {
				// The cached fix goes through onLocationChanged so it passes the same quality and
				// preference checks as live updates.
				onLocationChanged(location);
			}
			startLocationUpdates(applicationContext);
		}
	}

	@Override
	public void onConnectionSuspended(int i) {

	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		ButtonLogger.info("Location Connection Failed");
	}

	private boolean checkPlayServices(Context context) {
		boolean result = false;
		try {
			final GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
			final int resultCode = googleAPI.isGooglePlayServicesAvailable(context);
			result = resultCode == ConnectionResult.SUCCESS;
		}
		catch(Throwable throwable) {
			ButtonLogger.exception(throwable);
		}

		return result;
	}

	public boolean isLocationAvailable(Context context) {
		return checkPlayServices(context);
	}

	@Override
	public void onLocationChanged(Location location) {
		if(isBetterLocation(location, lastLocation)) {
			SharedPreferences prefs = PreferencesHelper.getPreferences(applicationContext);
			if(prefs != null) {
				// When the preference is off, lastLocation is not updated, so the next fix is
				// still compared against the older stored one.
				final boolean isLocationEnabled = prefs.getBoolean("LOCATION_ENABLED", false);
				if(isLocationEnabled) {
					lastLocation = location;
					ButtonLogger.info("New Location is:" + location);
					Intent intent = new Intent(applicationContext, NetworkService.class);
					intent.setAction("UPDATE_USER_INFO_ACTION");
					// The order is longitude at index 0, then latitude at index 1.
					double[] locationArray = new double[2];
					locationArray[0] = location.getLongitude();
					locationArray[1] = location.getLatitude();
					intent.putExtra("USER_LOCATION", locationArray);
					if(applicationContext != null) {
						applicationContext.startService(intent);
					}
				}
			}
		}
	}

	public Location getLastKnownLocation() {
		return lastLocation;
	}

	/**
	 * Returns true when there is no previous fix. Example: a fix 90 s newer with accuracy 250 m
	 * against 30 m gives a delta of 220, which is over 200, so it is rejected. With a delta of 150
	 * from the same provider it is accepted.
	 */
	protected boolean isBetterLocation(Location location, Location currentBestLocation) {
		if(currentBestLocation == null) {
			return true;
		}

		// Check whether the new location fix is newer or older
		final long timeDelta = location.getTime() - currentBestLocation.getTime();
		final boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
		final boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
		final boolean isNewer = timeDelta > 0;

		// If it's been more than two minutes since the current location, use the new location
		// because the user has likely moved
		if(isSignificantlyNewer) {
			return true;
			// If the new location is more than two minutes older, it must be worse
		}
		else if(isSignificantlyOlder) {
			return false;
		}

		// Check whether the new location fix is more or less accurate
		final int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
		final boolean isLessAccurate = accuracyDelta > 0;
		final boolean isMoreAccurate = accuracyDelta < 0;
		final boolean isSignificantlyLessAccurate = accuracyDelta > 200;

		// Check if the old and new location are from the same provider
		final boolean isFromSameProvider = isSameProvider(location.getProvider(), currentBestLocation.getProvider());

		// Determine location quality using a combination of timeliness and accuracy
		return isMoreAccurate || (isNewer && !isLessAccurate) || (isNewer && !isSignificantlyLessAccurate && isFromSameProvider);
	}

	/**
	 * Null-safe equality: two null providers count as the same.
	 */
	private boolean isSameProvider(String provider1, String provider2) {
		if(provider1 == null) {
			return provider2 == null;
		}
		return provider1.equals(provider2);
	}
}
