/*
 * Binds a LineHolder's name text and icon from its item view by id, and nulls both on unbind. A
 * missing or wrongly typed view fails at construction, with the quoted field name in the message.
 */
package com.jaldatro.veon.sdk.widget.lines.switcher;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class LinesSwitcherAdapter$LineHolder_ViewBinding implements Unbinder {
    private LinesSwitcherAdapter.LineHolder target;

    public LinesSwitcherAdapter$LineHolder_ViewBinding(LinesSwitcherAdapter.LineHolder target, View source) {
        this.target = target;

        target.mName = Utils.findRequiredViewAsType(source, R.id.widget_lines_switcher_item_line_name, "field 'mName'", TextView.class);
        target.mImage = Utils.findRequiredViewAsType(source, R.id.widget_lines_switcher_item_line_image, "field 'mImage'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        LinesSwitcherAdapter.LineHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // A second unbind throws, because target is cleared before the fields.
        this.target = null;

        target.mName = null;
        target.mImage = null;
    }
}
