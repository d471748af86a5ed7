// Stand-in for the Adjust SDK (no registry here serves the version used): only the members the app calls.
// A plain stand-in for the attribution service: nothing is sent.
package com.adjust.sdk;

public final class Adjust {

    private Adjust() {
    }

    public static void onCreate(AdjustConfig config) {
    }

    public static void trackEvent(AdjustEvent event) {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }
}
