/*
 * Butter Knife binding for OverlayErrorLayout. The constructor finds the title and subtitle text
 * views by id, failing if either is missing or is not a TextView, and stores them in the layout's
 * fields; unbind sets them to null.
 */
package com.jaldatro.veon.sdk.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class OverlayErrorLayout_ViewBinding implements Unbinder {

    private OverlayErrorLayout target;

    public OverlayErrorLayout_ViewBinding(OverlayErrorLayout target, View source) {
        this.target = target;
        target.mMessageText = Utils.findRequiredViewAsType(source, R.id.overlay_error_message, "field 'mMessageText'", TextView.class);
        target.mSubMessageText = Utils.findRequiredViewAsType(source, R.id.overlay_error_sub_message, "field 'mSubMessageText'", TextView.class);
    }

    @Override
    public void unbind() {
        OverlayErrorLayout target = this.target;
        // Guards against a second unbind, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMessageText = null;
        target.mSubMessageText = null;
    }

}
