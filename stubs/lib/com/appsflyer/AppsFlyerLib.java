// Stand-in for the AppsFlyer SDK (no registry here serves the version used): only the members the app calls.
// A plain stand-in for the attribution service: nothing is sent.
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private final String appsFlyerUid = UUID.randomUUID().toString();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener) {
        return this;
    }

    public void startTracking(Application application) {
    }

    public void startTracking(Application application, String devKey) {
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
    }

    public void setCustomerUserId(String id) {
    }

    public void setDebugLog(boolean debug) {
    }

    public String getAppsFlyerUID(Context context) {
        return appsFlyerUid;
    }

    public void enableUninstallTracking(String senderId) {
    }

    public void updateServerUninstallToken(Context context, String token) {
    }

    public void sendDeepLinkData(Activity activity) {
    }
}
