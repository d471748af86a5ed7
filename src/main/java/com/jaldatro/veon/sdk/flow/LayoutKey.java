package com.jaldatro.veon.sdk.flow;

import com.jaldatro.veon.sdk.dagger.scopes.HasScopeGroup;
import com.jaldatro.veon.sdk.startup.ScreenInfo;
import com.zhuinden.simplestack.a.a.a_2;
import com.zhuinden.simplestack.a.a.b_2;
import com.zhuinden.simplestack.a.a.c;
import com.zhuinden.simplestack.a.d;
import com.zhuinden.simplestack.a.e;

/**
 * Base for navigation keys. layout() gives the layout resource to show, and animation is on by
 * default.
 */
public abstract class LayoutKey implements ScreenInfo, HasScopeGroup, d {

    private boolean mShouldAnimate = true;

    private a_2 mAnimatorViewChangeHandler = new b_2();

    @Override
    public final e viewChangeHandler() {
        return mShouldAnimate ? mAnimatorViewChangeHandler : new c();
    }

    public a_2 getAnimatorViewChangeHandler() {
        return mAnimatorViewChangeHandler;
    }

    public void setAnimatorViewChangeHandler(a_2 mAnimatorViewChangeHandler) {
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
