/*
 * Runs one-time application startup work: on API 17 to 22 it creates the UserManager instance
 * ahead of use, requests the audio service, then sets up AppDependencies.
 */
package com.solrevik.button.utils;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.UserManager;

import com.jaldatro.common.logging.Logger;

import java.lang.reflect.Method;

public final class AppInitializer {

    /**
     * Steps run in this fixed order, so both priming steps finish before dependency setup.
     */
    public static void initialize(Application application) {
        applyUserManagerFix(application);
        primeAudioService(application);
        initDependencies(application);
    }

    /**
     * On API levels 17 to 22, creates the <code>UserManager</code> instance early.
     */
    private static void applyUserManagerFix(Context context) {
        // JELLY_BEAN_MR1 is API 17 and LOLLIPOP_MR1 is API 22, so other versions skip the
        // reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            primeUserManager(context);
        }
    }

    // Calls the hidden static UserManager.get(Context) through reflection.
    private static void primeUserManager(Context context) {
        // Any reflection failure, such as the method being absent, is logged and ignored so
        // startup continues.
        try {
            Method get = UserManager.class.getDeclaredMethod("get", Context.class);
            get.setAccessible(true);
            get.invoke(null, context);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Requests the audio service so that it is created early.
     */
    private static void primeAudioService(Context context) {
        context.getSystemService(Context.AUDIO_SERVICE);
    }

    private static void initDependencies(Application application) {
        AppDependencies.initialize(application);
    }

}
