/*
 * Binds the toolbar after the superclass binds its own views. unbind clears the toolbar, then lets
 * the superclass clear its own views. A second unbind throws.
 */
package com.solrevik.button.stories.friends.fragments;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class AddUsersFragment_ViewBinding extends SelectUsersFragment_ViewBinding {
    private AddUsersFragment target;

    public AddUsersFragment_ViewBinding(AddUsersFragment target, View source) {
        super(target, source);

        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        AddUsersFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The toolbar is cleared before the superclass unbind, so a failure there still leaves it
        // released.
        target.toolbar = null;

        super.unbind();
    }
}
