package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps (play-services-maps is not served by a registry): told when the map of a
 * SupportMapFragment is ready.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
