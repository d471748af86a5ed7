// Stand-in for simple-stack 1.x (served only by JitPack, not reachable here): only the members the app calls,
// under the library's real names.
package com.zhuinden.simplestack.navigator.changehandlers;

import android.view.View;
import android.view.ViewGroup;

import com.zhuinden.simplestack.navigator.ViewChangeHandler;

/** Swaps the views at once. */
public class NoOpViewChangeHandler implements ViewChangeHandler {

    @Override
    public void performViewChange(ViewGroup container, View previousView, View newView, int direction,
            CompletionCallback completionCallback) {
        if (previousView != null) {
            container.removeView(previousView);
        }
        container.addView(newView);
        completionCallback.onCompleted();
    }
}
