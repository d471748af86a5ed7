/*
 * Butter Knife binding that finds the two text views and the Cancel and Remove buttons in source,
 * failing if any of them is missing, and sets all four to null on unbind.
 */
package com.jaldatro.veon.sdk.selfcare.family;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.jaldatro.veon.R;

public class RemovalConfirmationLayout_ViewBinding implements Unbinder {
    private RemovalConfirmationLayout target;

    public RemovalConfirmationLayout_ViewBinding(RemovalConfirmationLayout target, View source) {
        this.target = target;

        // The text views are type-checked as TextView, but the buttons are bound as plain View, so
        // any view type is accepted.
        target.mFamilyRemovalTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.selfcare_family_removal_confirmation_title, "field 'mFamilyRemovalTitle'", TextView.class);
        target.mFamilyRemovalDescription = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.selfcare_family_removal_confirmation_description, "field 'mFamilyRemovalDescription'", TextView.class);

        target.mCancel = butterknife.internal.Utils.findRequiredView(source, R.id.selfcare_family_removal_confirmation_cancel, "field 'mCancel'");
        target.mRemove = butterknife.internal.Utils.findRequiredView(source, R.id.selfcare_family_removal_confirmation_remove, "field 'mRemove'");
    }

    /**
     * Unbind may run only once; a second call throws IllegalStateException because target has
     * already been set to null.
     */
    @Override public void unbind() {
        RemovalConfirmationLayout target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFamilyRemovalTitle = null;
        target.mFamilyRemovalDescription = null;

        target.mCancel = null;
        target.mRemove = null;
    }
}
