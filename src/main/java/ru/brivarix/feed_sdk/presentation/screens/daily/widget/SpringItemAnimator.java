/*
 * Drops grid items in from below as they scroll into view, each with a spring on translationY.
 * onItemSelected pushes a view down by the screen height. onItemScrolled schedules a spring back
 * to zero after baseDelay milliseconds and raises that delay whenever isLastInRow holds, so later
 * rows start later. Both calls do nothing unless the inherited enabled flag is set.
 */
package ru.brivarix.feed_sdk.presentation.screens.daily.widget;

import android.support.animation.DynamicAnimation;
import android.support.animation.SpringAnimation;
import android.support.animation.SpringForce;
import android.support.v7.widget.GridLayoutManager;
import android.util.DisplayMetrics;
import android.view.View;

import ru.brivarix.feed_sdk.presentation.widget.ScrollItemCallback;

public class SpringItemAnimator extends ScrollItemCallback {
    /**
     * Copied from the layout manager in the constructor, so -1 is never seen after construction.
     */
    private int spanCount = -1;
    /**
     * Delay in ms for the next scheduled spring, shared by every item this animator handles.
     */
    private int baseDelay = 200;
    private int animatedCount;
    private GridLayoutManager.SpanSizeLookup spanSizeLookup;

    /**
     * Reads the span lookup and span count only once. A lookup or span count set on the layout
     * manager later is not seen here.
     */
    public SpringItemAnimator(GridLayoutManager layoutManager, DisplayMetrics displayMetrics) {
        super(layoutManager, displayMetrics);
        this.spanSizeLookup=layoutManager.getSpanSizeLookup();
        this.spanCount=layoutManager.getSpanCount();
    }

    @Override
    public void onItemSelected(View view) {
        if (enabled) {
            view.setTranslationY(screenHeight);
        }
    }

    @Override
    public void onItemScrolled(View view, int position) {
        if (enabled) {
            // The delay builds up over the animator's lifetime. If isLastInRow is true each time,
            // items start at 200, 300 and 400 ms. When it is false, the next item starts with the
            // same delay as this one.
            scheduleSpring(view, baseDelay, 510F, 0.85F);
            if (isLastInRow(position)) {
                baseDelay += 100;
            }
        }
    }

    /**
     * True when position and position + 1 report the same span index for spanCount. With two
     * spans, two full-width items both at index 0 give true, while a half-width item at index 0
     * followed by one at index 1 gives false. Without a lookup the result is always false.
     */
    private boolean isLastInRow(int position) {
        return (spanSizeLookup != null && spanSizeLookup.getSpanIndex(position, spanCount)
                == spanSizeLookup.getSpanIndex(position + 1, spanCount));
    }

    /**
     * The spring is built when the runnable runs, not when it is scheduled, so it starts from
     * whatever translationY the view has at that moment.
     */
    private void scheduleSpring(View view, int delay, float stiffness, float dampingRatio) {
        view.postDelayed(new SpringItemAnimator.SpringRunnable(view, stiffness, dampingRatio), delay);
    }

    /**
     * Holds the target view and spring settings until the posted delay ends. It is an inner class
     * so it can update the animator's animatedCount.
     */
    private class SpringRunnable implements Runnable {

        private View view;
        private float stiffness;
        private float dampingRatio;

        private SpringRunnable(View view, float stiffness, float dampingRatio) {
            this.view = view;
            this.stiffness = stiffness;
            this.dampingRatio = dampingRatio;
        }

        @Override
        public void run() {
            // Starts from the current translationY, which onItemSelected set to the screen height,
            // and pulls it to zero with the given stiffness and damping.
            SpringAnimation animation = new SpringAnimation(view, new TranslationYProperty());
            SpringForce springForce = new SpringForce(0);
            springForce.setStiffness(stiffness);
            springForce.setDampingRatio(dampingRatio);
            animation.setSpring(springForce);
            animation.start();
            animatedCount++;
            animation.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
                @Override
                public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                }
            });
        }
    }
}
