/*
 * Adds a map marker whose icon is built by ImageUtils.createLocationMarker from the map_point_bg
 * bitmap, the caller's photo and a name. The marker is placed at animateTo, and the camera moves
 * only when a position is given.
 */
package com.solrevik.button.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jaldatro.veon.R;

public class MapMarkers {

    /**
     * map_point_bg must load as a BitmapDrawable, since it is cast. The caller's markerOptions is
     * changed in place before it is added.
     */
    public static void addMarker(Context context, Bitmap icon, String defaultName, MarkerOptions markerOptions, LatLng animateTo, GoogleMap googleMap, CameraPosition position) {
        // Prepare point for anchoring
        Bitmap baseDrawable = ((BitmapDrawable) ContextCompat
                .getDrawable(context, R.drawable.map_point_bg)).getBitmap();

        // Create complex drawable
        Bitmap resultMarker = ImageUtils
                .createLocationMarker(context, baseDrawable, icon, defaultName);

        // x 0.5 centres the icon horizontally. y is the base bitmap's pixel height as a share of
        // the marker's height: 180 of 260 gives about 0.69.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(resultMarker))
                .anchor(0.5f, (float) baseDrawable.getHeight() / (float) resultMarker.getHeight());

        markerOptions.position(animateTo);

        googleMap.addMarker(markerOptions);
        // A null position leaves the camera where it is.
        if (position != null) {
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(position));
        }
    }
}
