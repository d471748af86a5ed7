// Stand-in for simple-stack 1.x (served only by JitPack, not reachable here): only the members the app calls,
// under the library's real names.
package com.zhuinden.simplestack.navigator;

import android.view.View;
import android.view.ViewGroup;

public interface ViewChangeHandler {

    interface CompletionCallback {
        void onCompleted();
    }

    void performViewChange(ViewGroup container, View previousView, View newView, int direction,
            CompletionCallback completionCallback);
}
