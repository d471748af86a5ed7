// Stand-in for simple-stack 1.x (served only by JitPack, not reachable here): only the members the app calls,
// under the library's real names.
package com.zhuinden.simplestack.navigator.changehandlers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zhuinden.simplestack.navigator.ViewChangeHandler;

/** Adds the new view, runs the animator of the subclass, then removes the previous view. */
public abstract class AnimatorViewChangeHandler implements ViewChangeHandler {

    @Override
    public void performViewChange(final ViewGroup container, final View previousView, final View newView,
            int direction, final CompletionCallback completionCallback) {
        container.addView(newView);
        if (previousView == null) {
            completionCallback.onCompleted();
            return;
        }
        Animator animator = createAnimator(previousView, newView, direction);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                container.removeView(previousView);
                completionCallback.onCompleted();
            }
        });
        animator.start();
    }

    protected abstract Animator createAnimator(View previousView, View newView, int direction);
}
