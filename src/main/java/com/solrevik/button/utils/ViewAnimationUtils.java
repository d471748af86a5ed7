/*
 * Opens and closes views by changing their layout height or width on each animation frame over 300
 * ms. expand and expandHorizontal make a hidden view visible and grow it, while collapse shrinks a
 * visible view and then sets it to GONE. Each method returns early when the view already has an
 * animation attached or is already in its target visibility, so repeated calls don't stack.
 */
package com.solrevik.button.utils;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class ViewAnimationUtils {

    /**
     * Animates expanding for view
     *
     * @param v Target View
     */
    public static void expand(final View v, final int targetHeight) {
        // A view with an animation attached is left alone, so a second call during an expand
        // doesn't restart it.
        if (v.getAnimation() != null) {
            return;
        }

        if (v.getVisibility() == View.VISIBLE) {
            return;
        }

        // The height runs from 1 to targetHeight as 1 + (targetHeight - 1) * t, e.g. targetHeight
        // 201 at t = 0.5 gives 101. The final frame sets targetHeight exactly, so truncation can't
        // leave the view short.
        final int startHeight = targetHeight - 1;

        v.setVisibility(View.VISIBLE);

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                v.getLayoutParams().height = interpolatedTime == 1
                        ? targetHeight
                        : (int) (startHeight * interpolatedTime + 1);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setInterpolator(new AccelerateDecelerateInterpolator());

        a.setDuration(300);
        v.startAnimation(a);
    }

    /**
     * Animates horizontally expanding for view
     *
     * @param v             Target View
     * @param preferredSize Set > -1 for exact width in px
     */
    public static void expandHorizontal(final View v, final int preferredSize) {
        if (v.getAnimation() != null) {
            return;
        }

        if (v.getVisibility() == View.VISIBLE) {
            return;
        }

        // With preferredSize at 0 or above, the width is measured at exactly that size; with -1,
        // the view reports the width its content wants, with no limit.
        if (preferredSize > -1) {

            v.measure(View.MeasureSpec.makeMeasureSpec(preferredSize, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        } else {
            v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }

        // Read before the layout width is changed below, so the target is the full measured width.
        final int targetWidth = v.getMeasuredWidth();

        // The width starts at 1 px once the view is visible, then grows as targetWidth * t,
        // truncated. For targetWidth 300, t = 0.25 gives 75, and the final frame sets 300 exactly.
        v.getLayoutParams().width = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                v.getLayoutParams().width = interpolatedTime == 1
                        ? targetWidth
                        : (int) (targetWidth * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(300);
        v.startAnimation(a);
    }

    /**
     * Animates collapseing for view
     *
     * @param v Target view
     */
    public static void collapse(final View v) {
        // Check that View is not animated already
        if (v.getAnimation() != null) {
            return;
        }

        if (v.getVisibility() != View.VISIBLE) {
            return;
        }

        // Uses the last measured height, so the view should already have been laid out. For 200
        // px, t = 0.25 gives 200 - 50 = 150.
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the final frame the view is hidden instead of being set to zero height, so
                // its layout height keeps the last shrunk value until a later expand sets it
                // again.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(300);
        v.startAnimation(a);
    }
}
