/*
 * Connects AppsFlyer into startup through three hooks. The sender id from resources enables
 * uninstall tracking, the Firebase instance token is sent as the uninstall token, and each
 * activity passed in has its deep-link data sent.
 */
package com.jaldatro.veon.sdk.startup;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.iid.FirebaseInstanceId;
import com.solvarel.common.Preconditions;
import com.jaldatro.veon.R;

public final class AppsFlyerInitializer implements AppInitializer {

    @Override
    public void initContext(Context context) {
        Preconditions.checkNotBlank(context, "context");

        // The sender id is read from the gcm_defaultSenderId string resource of the given context.
        String appsFlyerSenderId = context.getString(R.string.gcm_defaultSenderId);
        AppsFlyerLib.getInstance().enableUninstallTracking(appsFlyerSenderId);
    }

    @Override
    public void initApplication(Application application) {
        Preconditions.checkNotBlank(application, "application");

        final FirebaseInstanceId firebaseInstance = FirebaseInstanceId.getInstance();
        // If FirebaseInstanceId.getInstance() yields null, the token step is skipped silently and
        // initialisation carries on.
        if (firebaseInstance != null) {
            String deviceToken = firebaseInstance.getToken();
            // The token is forwarded exactly as getToken returned it, together with the
            // application.
            AppsFlyerLib.getInstance().updateServerUninstallToken(application, deviceToken);
        }
    }

    @Override
    public void initActivity(Activity activity) {
        Preconditions.checkNotBlank(activity, "activity");

        // This runs per activity passed in, forwarding that activity's deep-link data.
        AppsFlyerLib.getInstance().sendDeepLinkData(activity);
    }
}
