// Stand-in for simple-stack 1.x (served only by JitPack, not reachable here): only the members the app calls,
// under the library's real names.
package com.zhuinden.simplestack.navigator.changehandlers;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/** Cross-fades the previous view out and the new view in. */
public class FadeViewChangeHandler extends AnimatorViewChangeHandler {

    @Override
    protected Animator createAnimator(View previousView, View newView, int direction) {
        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(previousView, View.ALPHA, 1f, 0f))
                .with(ObjectAnimator.ofFloat(newView, View.ALPHA, 0f, 1f));
        return set;
    }
}
