package ru.brivarix.feed_sdk.di;

import ru.brivarix.feed_sdk.data.location.geo.GeofenceTransitionsIS;

/**
 * Place classes here with @Inject requests
 */
public interface GeofenceInjector {
    void inject(GeofenceTransitionsIS geofence);
}
