/*
 * Applies one visibility value to several child views of a container, found by id; ids that match
 * no view are skipped.
 */
package com.jaldatro.veon.sdk.utils;

import android.view.View;

public final class ViewUtils {

    public static void setViewsVisibility(int visibility, View container, int... viewIds) {
        for (int viewId : viewIds) {
            View view = container.findViewById(viewId);
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }
}
