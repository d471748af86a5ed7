/*
 * Connects PermissionsDialogAlert's continue field to its view in an inflated hierarchy and clears
 * it again on unbind.
 */
package com.jaldatro.veon.sdk.onboarding.permissions;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class PermissionsDialogAlert_ViewBinding implements Unbinder {
    private PermissionsDialogAlert target;

    public PermissionsDialogAlert_ViewBinding(PermissionsDialogAlert target, View source) {
        this.target = target;

        // Throws if the id is missing from source or the view found is not a TextView.
        target.mContinue = Utils.findRequiredViewAsType(source, R.id.onboarding_permissions_dialog_continue, "field 'mContinue'", TextView.class);
    }

    @Override
    public void unbind() {
        PermissionsDialogAlert target = this.target;
        // A second unbind throws, because the first one nulls the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContinue = null;
    }
}
