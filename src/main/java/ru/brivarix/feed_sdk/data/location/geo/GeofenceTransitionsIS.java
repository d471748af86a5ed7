/*
 * Parses geofence transition intents with GeofencingEvent and forwards the request id of the
 * geofence that fired to GeoManager. Injection happens in the constructor through
 * DaggerGeofenceComponent, so geoManager is set before any intent is handled. onHandleIntent then
 * drops events that carry an error and any transition type other than enter or exit.
 */
package ru.brivarix.feed_sdk.data.location.geo;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import javax.inject.Inject;

import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.di.DaggerGeofenceComponent;
import ru.brivarix.feed_sdk.domain.location.geo.GeoManager;

/**
 * IS (intent service). Сервис, который получает события попадания и выхода в геофенс
 */
public class GeofenceTransitionsIS extends IntentService {

    private static final String TAG = GeofenceTransitionsIS.class.getSimpleName();

    @Inject
    GeoManager geoManager;

    public GeofenceTransitionsIS() { super(TAG);
        // Needs OfferSDK's instance and its component to exist when the system creates the
        // service; a null component makes appComponent throw.
        DaggerGeofenceComponent.builder().appComponent(OfferSDK.getInstance().getComponent()).build().inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        if (geofencingEvent.hasError()) {
            String errorMessage = String.valueOf(geofencingEvent.getErrorCode());
            Log.e(TAG, "#onHandleIntent error: " + errorMessage);
            return;
        }
        Log.d(TAG, "#onHandleIntent geofence transition intent received");
        int transitionType = geofencingEvent.getGeofenceTransition();
        if (transitionType != com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_ENTER && transitionType != com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_EXIT) {
            Log.e(TAG, "Invalid type of geofence transition " + transitionType);
        } else {
            // Only the first triggering geofence is passed on. Enter and exit both reach
            // onGeofenceTriggered with nothing to tell them apart.
            Geofence triggeringGeofence = geofencingEvent.getTriggeringGeofences().get(0);
            triggeringGeofence.getRequestId();
            geoManager.onGeofenceTriggered(triggeringGeofence.getRequestId());
        }
    }
}
