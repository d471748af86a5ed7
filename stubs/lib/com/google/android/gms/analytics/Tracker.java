// Stand-in for Google Play services (this artifact is not served by any registry here): only the members the app calls.
// A plain stand-in for the analytics service: hits are accepted and not sent anywhere.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    private String screenName;

    Tracker() {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
    }
}
