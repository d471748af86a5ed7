package ru.brivarix.feed_sdk.domain.location.geo;

/**
 * Reacts to a geofence of a trigger point being entered.
 */
public interface GeoManager {

    void onGeofenceTriggered(String pointId);
}
