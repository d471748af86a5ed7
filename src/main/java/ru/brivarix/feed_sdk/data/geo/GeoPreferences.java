/*
 * Persists two geofencing string ids under fixed keys in a SharedPreferences instance that the
 * caller supplies.
 */
package ru.brivarix.feed_sdk.data.geo;

import android.content.SharedPreferences;

public class GeoPreferences {
    private static final String CURRENT_GEO_POINT_ID_FIELD = "current_geo_point_id";
    private static final String LAST_TRIGGERED_GEOFENCE_ID_FIELD = "last_triggered_geofence_id";
    private SharedPreferences preferences;

    public GeoPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public void setCurrentGeoPointId(String currentGeoPointId) {
        SharedPreferences.Editor editor = preferences.edit();
        // Passing null removes the key, after which getCurrentGeoPointId returns an empty string.
        editor.putString(CURRENT_GEO_POINT_ID_FIELD, currentGeoPointId);
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after this call already sees the new value.
        editor.apply();
    }

    public void setLastTriggeredGeofenceId(String lastTriggeredGeofenceId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(LAST_TRIGGERED_GEOFENCE_ID_FIELD, lastTriggeredGeofenceId);
        editor.apply();
    }

    public String getCurrentGeoPointId() {
        return preferences.getString(CURRENT_GEO_POINT_ID_FIELD, "");
    }
}
