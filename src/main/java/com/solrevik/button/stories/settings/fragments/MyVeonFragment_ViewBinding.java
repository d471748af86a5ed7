/*
 * Binds and clears MyVeonFragment's layout field: the constructor looks up the required view by id
 * with a typed cast, and unbind nulls the field and the target. A second unbind call throws.
 */
package com.solrevik.button.stories.settings.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarel.myveon.MyVeonLayout;
import com.jaldatro.veon.R;

@SuppressWarnings("WeakerAccess")
public class MyVeonFragment_ViewBinding implements Unbinder {
    private MyVeonFragment target;

    public MyVeonFragment_ViewBinding(MyVeonFragment target, View source) {
        this.target = target;

        // Fails with an exception naming the field if the view is missing from the layout or has
        // the wrong type.
        target.mMyVeonLayout = Utils.findRequiredViewAsType(source, R.id.my_veon_fragment_layout, "field 'mMyVeonLayout'", MyVeonLayout.class);
    }

    @Override
    public void unbind() {
        MyVeonFragment target = this.target;
        // The target is cleared on the first call, so a repeated unbind hits this exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMyVeonLayout = null;
    }
}
