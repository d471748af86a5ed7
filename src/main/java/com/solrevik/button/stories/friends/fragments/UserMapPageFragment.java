/*
 * Google Maps SupportMapFragment subclass that adds no behaviour.
 */
package com.solrevik.button.stories.friends.fragments;

import com.google.android.gms.maps.SupportMapFragment;

public class UserMapPageFragment extends SupportMapFragment {

}
