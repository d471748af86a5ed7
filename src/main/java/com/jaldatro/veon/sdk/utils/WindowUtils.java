package com.jaldatro.veon.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.jaldatro.common.context.ContextUtils;

/**
 * Every method silently does nothing when the context resolves to no activity or the activity has
 * no window.
 */
public final class WindowUtils {

    /**
     * Utility method to hide the top system bar
     *
     * @param context opened activity
     */
    public static void enterFullscreen(Context context) {
        Activity activity = ContextUtils.findActivity(context);
        if (activity == null || activity.getWindow() == null) return;

        // Fullscreen is set both as a window flag and as a decor system UI flag. exitFullscreen
        // clears both.
        activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

    }


    /**
     * Show system decor view
     * @param context opened activity
     */
    public static void exitFullscreen(Context context) {
        Activity activity = ContextUtils.findActivity(context);
        if (activity == null || activity.getWindow() == null) return;

        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears every system UI flag on the decor view, not
        // only the fullscreen one.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

    }

    /**
     * Set soft input mode for the activity associated with the context
     * @param context  opened activity
     * @param softInputMode  int
     */
    public static void setSoftInputMode(Context context, final int softInputMode) {
        Activity activity = ContextUtils.findActivity(context);
        if (activity == null || activity.getWindow() == null) return;
        activity.getWindow().setSoftInputMode(softInputMode);
    }
}
