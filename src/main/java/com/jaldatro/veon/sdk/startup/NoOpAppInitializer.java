package com.jaldatro.veon.sdk.startup;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * Empty implementation of {@link AppInitializer}.
 */
public final class NoOpAppInitializer implements AppInitializer {
    /**
     * All three hooks ignore their argument, so null is accepted here.
     */
    @Override
    public void initContext(Context context) {
        // No op.
    }

    @Override
    public void initApplication(Application application) {
        // No op.
    }

    @Override
    public void initActivity(Activity activity) {
        // No op.
    }
}
