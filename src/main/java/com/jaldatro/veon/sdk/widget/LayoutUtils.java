/*
 * Inflates a layout resource as children of the given root, then binds the root's Butter Knife
 * fields unless it is in the layout editor.
 */
package com.jaldatro.veon.sdk.widget;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public final class LayoutUtils {

    public static void inflateInto(int layoutRes, ViewGroup root) {
        LayoutInflater.from(root.getContext()).inflate(layoutRes, root, true);
        if (!root.isInEditMode()) {
            ButterKnife.bind(root);
        }
    }

}
