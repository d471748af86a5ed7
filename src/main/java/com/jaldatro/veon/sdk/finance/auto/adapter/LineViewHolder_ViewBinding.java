/*
 * Looks up the two line-row views by id and assigns them to a LineViewHolder's fields, throwing at
 * construction if either view is missing or has the wrong type. unbind nulls the fields and the
 * stored target, and throws IllegalStateException if called again.
 */
package com.jaldatro.veon.sdk.finance.auto.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class LineViewHolder_ViewBinding implements Unbinder {

    private LineViewHolder target;

    public LineViewHolder_ViewBinding(LineViewHolder target, View source) {
        this.target = target;
        // The string names the field in the error thrown when the view is missing or of the wrong
        // type.
        target.mPhoneNumberWrapper = Utils.findRequiredViewAsType(source, R.id.widget_selfcare_topup_lines_bottom_sheet_phone_number_wrapper, "field 'mPhoneNumberWrapper'", ViewGroup.class);
        target.mPhoneNumberText = Utils.findRequiredViewAsType(source, R.id.widget_selfcare_topup_lines_bottom_sheet_phone_number_text, "field 'mPhoneNumberText'", TextView.class);
    }

    @Override
    public void unbind() {
        LineViewHolder target = this.target;
        // Guards against a second unbind after target was cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing both fields drops the holder's references to its views.
        target.mPhoneNumberWrapper = null;
        target.mPhoneNumberText = null;
    }
}
