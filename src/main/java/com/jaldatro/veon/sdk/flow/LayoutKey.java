/*
 * Base for navigation keys. Each key supplies a layout, screen info for tracking and a scope
 * group, and decides how its view change is animated. Animation is on by default and uses a fade.
 * When animation is turned off, viewChangeHandler returns a new no-op handler instead of the
 * stored one.
 */
package com.jaldatro.veon.sdk.flow;

import com.jaldatro.veon.sdk.dagger.scopes.HasScopeGroup;
import com.jaldatro.veon.sdk.startup.ScreenInfo;
import com.zhuinden.simplestack.navigator.changehandlers.AnimatorViewChangeHandler;
import com.zhuinden.simplestack.navigator.changehandlers.FadeViewChangeHandler;
import com.zhuinden.simplestack.navigator.changehandlers.NoOpViewChangeHandler;
import com.zhuinden.simplestack.navigator.StateKey;
import com.zhuinden.simplestack.navigator.ViewChangeHandler;

public abstract class LayoutKey implements ScreenInfo, HasScopeGroup, StateKey {

    private boolean mShouldAnimate = true;

    private AnimatorViewChangeHandler mAnimatorViewChangeHandler = new FadeViewChangeHandler();

    @Override
    public final ViewChangeHandler viewChangeHandler() {
        return mShouldAnimate ? mAnimatorViewChangeHandler : new NoOpViewChangeHandler();
    }

    public AnimatorViewChangeHandler getAnimatorViewChangeHandler() {
        return mAnimatorViewChangeHandler;
    }

    /**
     * Takes effect only while animation is enabled.
     */
    public void setAnimatorViewChangeHandler(AnimatorViewChangeHandler mAnimatorViewChangeHandler) {
        this.mAnimatorViewChangeHandler = mAnimatorViewChangeHandler;
    }

    public void setShouldAnimate(boolean mShouldAnimate) {
        this.mShouldAnimate = mShouldAnimate;
    }

    boolean isShouldAnimate() {
        return mShouldAnimate;
    }

    @Override
    public abstract int layout();

}
