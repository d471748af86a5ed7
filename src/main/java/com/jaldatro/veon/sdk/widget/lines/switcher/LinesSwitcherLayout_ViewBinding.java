/*
 * Binds the layout's active-line text and icon views by id, failing at construction if either is
 * missing or of the wrong type, and nulls both on unbind.
 */
package com.jaldatro.veon.sdk.widget.lines.switcher;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class LinesSwitcherLayout_ViewBinding implements Unbinder {
    private LinesSwitcherLayout target;

    public LinesSwitcherLayout_ViewBinding(LinesSwitcherLayout target, View source) {
        this.target = target;

        target.mActiveLine = Utils.findRequiredViewAsType(source, R.id.widget_lines_switcher_msisdn, "field 'mActiveLine'", TextView.class);
        target.mActiveImage = Utils.findRequiredViewAsType(source, R.id.widget_lines_switcher_image, "field 'mActiveImage'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        LinesSwitcherLayout target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields, so a second unbind throws instead of repeating.
        this.target = null;

        target.mActiveLine = null;
        target.mActiveImage = null;
    }
}
