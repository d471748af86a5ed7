/*
 * A contract for startup hooks that receive, in turn, a context, the application and an activity.
 */
package com.jaldatro.veon.sdk.startup;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public interface AppInitializer {

    void initContext(Context context);

    void initApplication(Application application);

    void initActivity(Activity activity);
}
