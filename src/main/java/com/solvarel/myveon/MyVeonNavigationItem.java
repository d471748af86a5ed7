/*
 * The three places MyVeon navigation can lead: welcome tour, profile, settings.
 */
package com.solvarel.myveon;

public enum MyVeonNavigationItem {
    WELCOME_TOUR,
    PROFILE,
    SETTINGS
}
