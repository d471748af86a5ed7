/*
 * Keeps a list of views so a single setVisibility call applies the same visibility to each one;
 * duplicates are kept.
 */
package com.solrevik.button.stories.common;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewVisibilityGroup {

    private final List<View> views = new ArrayList<>();

    public ViewVisibilityGroup() {
    }

    public ViewVisibilityGroup(View... views) {

        for (View view : views) {
            addView(view);
        }
    }

    public void setVisibility(int visibility) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    public void addView(View view){
        views.add(view);
    }
}
