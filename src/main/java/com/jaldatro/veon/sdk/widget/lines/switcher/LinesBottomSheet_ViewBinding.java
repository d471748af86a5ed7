/*
 * Binds the LinesBottomSheet's five child views from a source view by id, and clears them again on
 * unbind. Each lookup is required: a missing id or a view of the wrong type fails at construction,
 * and the quoted field name goes into that error message.
 */
package com.jaldatro.veon.sdk.widget.lines.switcher;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class LinesBottomSheet_ViewBinding implements Unbinder {
    private LinesBottomSheet target;

    public LinesBottomSheet_ViewBinding(LinesBottomSheet target, View source) {
        this.target = target;

        target.mActiveLine = Utils.findRequiredViewAsType(source, R.id.widget_lines_bottom_sheet_active_line, "field 'mActiveLine'", TextView.class);
        target.mActiveImage = Utils.findRequiredViewAsType(source, R.id.widget_lines_bottom_sheet_active_line_image, "field 'mActiveImage'", AppCompatImageView.class);
        target.mLineInfo = Utils.findRequiredView(source, R.id.widget_lines_bottom_sheet_line_info, "field 'mLineInfo'");
        target.mLines = Utils.findRequiredViewAsType(source, R.id.widget_lines_bottom_sheet_lines, "field 'mLines'", RecyclerView.class);
        target.mCancel = Utils.findRequiredView(source, R.id.widget_lines_bottom_sheet_cancel, "field 'mCancel'");
    }

    @Override
    public void unbind() {
        LinesBottomSheet target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared first, so any second unbind hits the IllegalStateException above
        // instead of nulling the fields twice.
        this.target = null;

        // Nulling the fields drops the sheet's references to its view tree.
        target.mActiveLine = null;
        target.mActiveImage = null;
        target.mLineInfo = null;
        target.mLines = null;
        target.mCancel = null;
    }
}
