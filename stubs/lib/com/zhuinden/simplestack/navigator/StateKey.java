// Stand-in for simple-stack 1.x (served only by JitPack, not reachable here): only the members the app calls,
// under the library's real names.
package com.zhuinden.simplestack.navigator;

import android.support.annotation.LayoutRes;

/** A key that names the layout of its screen and how the screen comes in. */
public interface StateKey {

    @LayoutRes
    int layout();

    ViewChangeHandler viewChangeHandler();
}
