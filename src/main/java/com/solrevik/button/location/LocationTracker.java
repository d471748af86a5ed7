/*
 * Keeps a single process-wide tracker that wraps a Google Play services location client. It
 * watches whether system location is on and whether location permission is granted, and sends
 * accepted fixes to NetworkService as UPDATE_USER_INFO_ACTION intents. getInstance runs init
 * lazily: init builds the client when Play services is available and brings the LOCATION_ENABLED
 * preference in line with the system setting. connect then leads to onConnected, which starts
 * periodic updates and an immediate read. Each fix must pass isBetterLocation against the last fix
 * sent, and is sent only while USER_READY and LOCATION_ENABLED are both set. The fragment helpers
 * show a settings dialog or a permission request when a sharing switch is turned on without the
 * access it needs.
 */
package com.solrevik.button.location;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.solrevik.button.BaseFragment;
import com.solrevik.button.network.services.NetworkService;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.onboarding.services.OnboardingUserDataService;
import com.solrevik.button.utils.PlayServicesUtils;
import com.solrevik.button.utils.ViewUtils;
import com.jaldatro.common.log.Logger;
import com.jaldatro.veon.R;

/**
 * Encapsulates work with Google Play location services
 */
public class LocationTracker implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Created eagerly in the static block, and every getInstance call returns this same object.
     */
    private static LocationTracker instance;
    private GoogleApiClient apiClient;
    /**
     * Holds the application context set in init, so the singleton keeps no activity alive.
     */
    private Context context;
    /**
     * Set by init, not by the client callbacks. It records that init has run, not that Play
     * services is connected.
     */
    private boolean connected;
    /**
     * Cached result of checkLocationEnabled, refreshed by refreshLocationSettings.
     */
    private boolean locationEnabled;
    /**
     * The last fix sent to the server. It is the baseline for isBetterLocation and is cleared by
     * resetLastLocation.
     */
    private Location lastLocation;

    static {
        instance = new LocationTracker();
    }

    private LocationTracker() {
    }

    /**
     * Throws for a null context. init runs only on the first call because it sets connected to
     * true, so later calls ignore the context they pass in.
     */
    public static LocationTracker getInstance(Context context) {
        if (context == null) throw new IllegalArgumentException("Context cant be NULL");
        if (!instance.connected) {
            instance.init(context);
        }
        return instance;
    }

    /**
     * Without Play services apiClient stays null, and connect, disconnect and the update methods
     * then do nothing. The location-settings sync below still runs.
     */
    public void init(Context c) {
        context = c.getApplicationContext();
        if (PlayServicesUtils.isPlayServicesAvailable(c)) {
            apiClient = new GoogleApiClient.Builder(context)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }

        refreshLocationSettings();
        connected = true;
    }

    public void connect() {
        Logger.debug("connect");
        if (apiClient != null) {
            // When isConnected() is already true, the connected callback is called directly with a
            // null bundle. This starts updates and forces an immediate read.
            if (!apiClient.isConnected()) {
                // Asynchronous: onConnected or onConnectionFailed is called later.
                apiClient.connect();
            } else {
                onConnected(null);
            }
        }
    }

    public void disconnect() {
        Logger.debug("disconnect");
        if (apiClient != null) {
            // Updates are removed first, while the client still passes the isConnected() check
            // inside stopLocationUpdates().
            stopLocationUpdates();
            // This guard avoids calling disconnect on a client that is neither connected nor
            // connecting.
            if (apiClient.isConnected() || apiClient.isConnecting()) {
                apiClient.disconnect();
            }
        }
    }

    /**
     * Asks for a fix every 60 s, accepts them as often as every 30 s, and uses balanced power
     * accuracy.
     */
    private LocationRequest createLocationRequest() {
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(60000L);
        locationRequest.setFastestInterval(30000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        return locationRequest;
    }

    private void startLocationUpdates() {
        // Starting updates needs all four: system location on, a permission, a client, and
        // isConnected() true.
        if (locationEnabled && hasLocationPermission() && apiClient != null && apiClient.isConnected()) {
            Logger.debug("startLocationUpdates");
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, createLocationRequest(), this);
        }
    }

    /**
     * Either coarse or fine permission is enough; a grant for just one of them returns true.
     */
    public boolean hasLocationPermission() {
        return android.support.v4.app.ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
                || android.support.v4.app.ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isLocationEnabled() {
        return locationEnabled;
    }

    /**
     * Re-reads the system location switch, then reconciles the stored sharing preference with it,
     * so the two stay in step. Call this after returning from the system settings screen.
     */
    public void refreshLocationSettings() {
        locationEnabled = checkLocationEnabled();
        updateLocationSettings();
    }

    private boolean checkLocationEnabled() {
        boolean available = true;

        // From KitKat on, the LOCATION_MODE setting is read, and a missing setting counts as
        // disabled. Older versions treat any non-empty list of allowed providers as enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                int mode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                available = mode != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                Logger.error("Failed to retrieve location mode:\n%s", e.getMessage());
                available = false;
            }
        } else {
            String providerUris = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            available = !TextUtils.isEmpty(providerUris);
        }

        return available;
    }

    private void stopLocationUpdates() {
        Logger.debug("stopLocationUpdates");
        if (apiClient != null && apiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
        }
    }


    // Connected to Play services
    @Override
    public void onConnected(Bundle bundle) {
        // forceLocationUpdate has no permission check of its own, so the permission is checked
        // here before either call.
        if (hasLocationPermission()) {
            startLocationUpdates();
            forceLocationUpdate();
        } else {
            Logger.debug("onConnected: No permissions");
        }
    }

    // Connection to Play services suspended
    @Override
    public void onConnectionSuspended(int cause) {
        Logger.debug("onConnectionSuspended: %d", cause);
    }

    // Connection to Play services failed
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Logger.info("Location Connection Failed");
    }

    // New location reported
    @Override
    public void onLocationChanged(Location location) {
        Logger.debug("onLocationChanged: %s", location);
        // Fixes that do not beat the last sent fix are dropped before the preferences are read.
        if (isBetterLocation(location, lastLocation)) {
            SharedPreferences prefs = PrefUtils.getPreferences(context);
            if (prefs != null) {
                boolean locationEnabled = prefs.getBoolean("LOCATION_ENABLED", false);
                boolean userReady = prefs.getBoolean("USER_READY", false);
                // lastLocation changes only when a fix is actually sent, so a fix that is not sent
                // never becomes the comparison baseline.
                if (userReady && locationEnabled) {
                    lastLocation = location;
                    Logger.info("New Location: %s", lastLocation);
                    // Longitude comes first in the array, then latitude.
                    double[] coords = {location.getLongitude(), location.getLatitude()};
                    Intent intent = new Intent(context, NetworkService.class)
                            .setAction("UPDATE_USER_INFO_ACTION")
                            .putExtra("USER_LOCATION", coords);
                    context.startService(intent);
                }
            }
        }
    }

    /**
     * After a reset, the next fix is always accepted, because isBetterLocation returns true when
     * there is no baseline.
     */
    public void resetLastLocation() {
        Logger.debug("resetLastLocation");
        lastLocation = null;
    }

    /**
     * Reads the fused provider's cached last fix and sends it through the same path as a live
     * update. The server can then get a location without waiting for the first interval.
     */
    private void forceLocationUpdate() {
        Logger.info("forceLocationUpdate");
        if (apiClient != null && apiClient.isConnected()) {
            Location l = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            if (l != null) {
                onLocationChanged(l);
            }
        }
    }

    /** Determines whether one Location reading is better than the current Location fix
     * @param location  The new Location that you want to evaluate
     * @param currentBestLocation  The current Location fix, to which you want to compare the new one
     */
    private boolean isBetterLocation(Location location, Location currentBestLocation) {
        // With no baseline the new fix wins. Otherwise a time gap of more than 120000 ms in either
        // direction decides by time alone; inside that window, accuracy decides.
        boolean result = true;

        if (currentBestLocation != null) {
            // Check whether new location is better, at least by time
            long millisDiff = location.getTime() - currentBestLocation.getTime();
            boolean isSignificantlyNewer = millisDiff > 120000L;
            boolean isSignificantlyOlder = millisDiff < -120000L;
            boolean isNewer = millisDiff > 0;
            if (isSignificantlyNewer) {
                // If the new location is significantly newer, use it
                result = true;
            } else if (isSignificantlyOlder) {
                // If the new location is significantly older, use old one
                Logger.debug("isSignificantlyOlder: %d, %d", location.getTime(), currentBestLocation.getTime());
                result = false;
            } else {
                // If time difference is not significant, check accuracy
                int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
                boolean isLessAccurate = accuracyDelta > 0;
                boolean isMoreAccurate = accuracyDelta < 0;
                boolean isSignificantlyLessAccurate = accuracyDelta > 200;

                boolean isFromSameProvider = isSameProvider(location.getProvider(), currentBestLocation.getProvider());
                Logger.debug("Accuracy: %f, %f", location.getAccuracy(), currentBestLocation.getAccuracy());
                result = isMoreAccurate || (isNewer && !isLessAccurate) ||
                        (isNewer && !isSignificantlyLessAccurate && isFromSameProvider);
            }
        }
        return result;
    }

    /** Checks whether providers are identical
     */
    private boolean isSameProvider(String provider1, String provider2) {
        boolean result;

        Logger.debug("providers: %s, %s", provider1, provider2);
        if (provider1 == null) {
            result = provider2 == null;
        } else {
            result = provider1.equals(provider2);
        }
        return result;
    }

    /**
     * Reconciles LOCATION_ENABLED with the system switch and the permission. If sharing was turned
     * off automatically (RESTORE_LOCATION_SETTING is true) and both are available again, sharing
     * is switched back on. If sharing is on but either is missing, it is switched off and marked
     * for restoring. Sharing that is off without the restore flag stays off.
     */
    public void updateLocationSettings() {
        SharedPreferences prefs = PrefUtils.getPreferences(context);
        boolean locEnabledPref = prefs.getBoolean("LOCATION_ENABLED", false);
        boolean restore = prefs.getBoolean("RESTORE_LOCATION_SETTING", false);

        Logger.debug("updateLocationSettings: %b, %b", locEnabledPref, restore);

        if (!locEnabledPref && restore && locationEnabled && hasLocationPermission()) {
            prefs.edit()
                    .putBoolean("LOCATION_ENABLED", true)
                    .putBoolean("RESTORE_LOCATION_SETTING", false)
                    .apply();
            setLocationSharing(true);
        } else if (locEnabledPref && (!locationEnabled || !hasLocationPermission())) {
            prefs.edit()
                    .putBoolean("LOCATION_ENABLED", false)
                    .putBoolean("RESTORE_LOCATION_SETTING", true)
                    .apply();
            setLocationSharing(false);
        }
    }

    public void setLocationSharing(boolean on) {
        updateLocationService(on, null);
    }

    /**
     * Before the user is ready, the change goes to the onboarding sign-in service with SEQ.
     * Afterwards it goes to NetworkService as a user-info update with USER_SEQ. The optional
     * receiver is passed along in the intent.
     */
    public void updateLocationService(boolean on, ResultReceiver result) {
        SharedPreferences prefs = PrefUtils.getPreferences(context);
        boolean isReady = prefs.getBoolean("USER_READY", false);
        String seq = prefs.getString("SEQ", null);
        Intent intent;
        if (isReady) {
            intent = new Intent(context, NetworkService.class)
                    .putExtra("USER_SEQ", seq)
                    .setAction("UPDATE_USER_INFO_ACTION");
        } else {
            intent = new Intent(context, OnboardingUserDataService.class)
                    .putExtra("SEQ", seq)
                    .setAction("SIGN_IN_USER_SET");
        }

        intent.putExtra("USER_LOCATION_ON", on);
        if (result != null) intent.putExtra("RESULT_RECEIVER", result);
        // Turning sharing off sends an empty coordinate array and clears the baseline, so the
        // first fix after sharing is turned back on gets sent.
        if (!on) {
            intent.putExtra("USER_LOCATION", new double[0]);
            resetLastLocation();
        }
        context.startService(intent);
    }

    /**
     * Needs the fragment to be attached. It opens the system location settings with request code
     * 777, so the fragment's onActivityResult can react when the user returns.
     */
    public void showLocationSettingsDialog(final Fragment fragment) {
        android.support.v4.app.FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            new android.support.v7.app.AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
                    .setIcon(R.mipmap.ic_launcher)
                    .setTitle(R.string.location_service_request_title)
                    .setMessage(R.string.location_service_request)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The activity is checked again at click time because the fragment may
                            // have detached while the dialog was open.
                            if (fragment.getActivity() != null) {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                fragment.startActivityForResult(intent, 777);
                            }
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .create().show();
        }
    }

    /**
     * If the system says a rationale should be shown, an indefinite snackbar explains it, and
     * tapping OK asks again through the fragment; the switch is disabled while the snackbar is
     * visible. Otherwise the permissions are requested directly. Both paths use request code 123.
     */
    private void requestLocationPermission(final BaseFragment fragment, final SwitchCompat button) {
        android.support.v4.app.FragmentActivity activity = fragment.getActivity();

        boolean showRationale = android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.ACCESS_COARSE_LOCATION) ||
                android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.ACCESS_FINE_LOCATION);
        if (showRationale) {
            // If the switch is no longer attached, no snackbar is shown and no request is made.
            if (ViewUtils.isAttached(button)) {
                Snackbar
                        .make(button, R.string.permission_location_rationale, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                fragment.requestPermissionsChecked(new String[]{
                                        android.Manifest.permission.ACCESS_FINE_LOCATION,
                                        android.Manifest.permission.ACCESS_COARSE_LOCATION}, 123);
                            }
                        })
                        .addCallback(new Snackbar.Callback() {
                            @Override
                            public void onShown(Snackbar transientBottomBar) {
                                super.onShown(transientBottomBar);
                                if (ViewUtils.isAttached(button)) {
                                    button.setEnabled(false);
                                }
                            }

                            @Override
                            public void onDismissed(Snackbar transientBottomBar, int event) {
                                super.onDismissed(transientBottomBar, event);
                                if (ViewUtils.isAttached(button)) {
                                    button.setEnabled(true);
                                }
                            }
                        })
                        .show();
            }
        } else {
            fragment.requestPermissions(
                    new String[]{
                            android.Manifest.permission.ACCESS_FINE_LOCATION,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION
                    }, 123);

        }
    }

    /**
     * Returns true only when system location is on and a permission is granted. In the other cases
     * it unchecks the switch and starts the matching prompt, so callers should enable sharing only
     * on true. Returns false when the fragment has no activity.
     */
    public boolean checkAndRequestPermission(final BaseFragment fragment, final SwitchCompat button) {
        android.support.v4.app.FragmentActivity activity = fragment.getActivity();
        boolean available = false;
        if (activity != null) {
            if (!LocationTracker.getInstance(activity).isLocationEnabled()) {
                button.setChecked(false);
                LocationTracker.getInstance(activity).showLocationSettingsDialog(fragment);
            } else if (!LocationTracker.getInstance(activity).hasLocationPermission()) {
                button.setChecked(false);
                requestLocationPermission(fragment, button);
            } else {
                available = true;
            }
        }
        return available;
    }

}
