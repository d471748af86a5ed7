package com.jaldatro.common.context;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Utility methods for dealing with Android {@link View}s and related objects.
 */
public final class ViewUtils {

  /**
   * Runs the specified Runnable on the next {@link ViewTreeObserver.OnGlobalLayoutListener} event.
   */
  public static void runOnGlobalLayout(final View view, final Runnable runnable) {
    // The listener removes itself before running the task. The runnable therefore fires once, and
    // a layout it triggers does not call it again.
    final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      @SuppressWarnings("deprecation")
      public void onGlobalLayout() {
        // Below API 16 only the older removeGlobalOnLayoutListener name exists;
        // removeOnGlobalLayoutListener is available from 16 on.
        if (Build.VERSION.SDK_INT < 16) {
          view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
          view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        runnable.run();
      }
    };
    view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
  }

  /**
   * Runs the specified Runnable on the next {@link android.view.ViewTreeObserver.OnPreDrawListener} event.
   */
  public static void runOnPreDraw(final View view, final Runnable runnable) {
    final ViewTreeObserver.OnPreDrawListener listener = new ViewTreeObserver.OnPreDrawListener() {
      @Override
      public boolean onPreDraw() {
        // Removal comes first, so the runnable runs once per call even if it causes another draw
        // pass.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        runnable.run();
        // Returning true lets the current draw go ahead.
        return true;
      }
    };
    view.getViewTreeObserver().addOnPreDrawListener(listener);
  }

}
