/*
 * Butter Knife binding for EmptyStateLayout. The constructor finds both text views by id and
 * assigns them to the layout's fields, failing if either one is missing or has another type.
 * unbind clears both fields.
 */
package com.jaldatro.veon.sdk.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public final class EmptyStateLayout_ViewBinding implements Unbinder {

    private EmptyStateLayout target;

    public EmptyStateLayout_ViewBinding(EmptyStateLayout target, View source) {
        this.target = target;
        target.mMessageText = Utils.findRequiredViewAsType(source, R.id.empty_message, "field 'mMessageText'", TextView.class);
        target.mSubMessageText = Utils.findRequiredViewAsType(source, R.id.empty_sub_message, "field 'mSubMessageText'", TextView.class);
    }

    @Override
    public void unbind() {
        EmptyStateLayout target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMessageText = null;
        target.mSubMessageText = null;
    }

}
