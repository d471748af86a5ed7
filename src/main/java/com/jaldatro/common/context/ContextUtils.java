package com.jaldatro.common.context;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Utility methods for dealing with Android/Java {@link Context}s and related objects.
 */
public final class ContextUtils {

  /**
   * Finds the {@link Activity} that hosts a given {@link Context}.
   */
  public static Activity findActivity(Context context) {
    // This walks down the base contexts until it finds an Activity. It returns null for a null
    // input, or when the chain ends at a context that is not a ContextWrapper.
    while (context instanceof ContextWrapper) {
      if (context instanceof Activity) {
        return (Activity) context;
      }
      context = ((ContextWrapper) context).getBaseContext();
    }
    return null;
  }

  /**
   * Does nothing when no Activity hosts the context.
   */
  public static void goBack(Context context) {
    Activity activity = findActivity(context);
    if (activity != null) {
      activity.onBackPressed();
    }
  }

}
