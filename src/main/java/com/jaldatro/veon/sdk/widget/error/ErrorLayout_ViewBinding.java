/*
 * Binds and unbinds ErrorLayout's four view fields. The constructor looks up each view in source
 * by id and required type and assigns it into the target. unbind nulls those fields and drops the
 * target reference, and it works only once.
 */
package com.jaldatro.veon.sdk.widget.error;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class ErrorLayout_ViewBinding implements Unbinder {
    private ErrorLayout target;

    public ErrorLayout_ViewBinding(ErrorLayout target, View source) {
        this.target = target;

        // The description string names the field in the error raised when the view is missing or
        // has the wrong type.
        target.mMessageText = Utils.findRequiredViewAsType(source, R.id.status_message, "field 'mMessageText'", TextView.class);
        target.mSubMessageText = Utils.findRequiredViewAsType(source, R.id.status_sub_message, "field 'mSubMessageText'", TextView.class);
        target.mStatusButton = Utils.findRequiredViewAsType(source, R.id.status_button, "field 'mStatusButton'", Button.class);
        target.mStatusIcon = Utils.findRequiredViewAsType(source, R.id.status_icon, "field 'mStatusIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        ErrorLayout target = this.target;
        // A second unbind throws, because the first one already cleared the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMessageText = null;
        target.mSubMessageText = null;
        target.mStatusButton = null;
        target.mStatusIcon = null;
    }
}
