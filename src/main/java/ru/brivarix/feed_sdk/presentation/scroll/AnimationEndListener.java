package ru.brivarix.feed_sdk.presentation.scroll;

import android.animation.Animator;

/**
 * An animator listener that only acts when the animation ends.
 */
public abstract class AnimationEndListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public abstract void onAnimationEnd(Animator animation);

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
