/*
 * Butter Knife binding that assigns AssociationErrorLayout's four view fields from the source view
 * by id and clears them again on unbind. findRequiredViewAsType fails when a view is missing or of
 * another type, so the inflated layout must provide all four ids.
 */
package com.jaldatro.veon.sdk.onboarding.association;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class AssociationErrorLayout_ViewBinding implements Unbinder {
    private AssociationErrorLayout target;

    public AssociationErrorLayout_ViewBinding(AssociationErrorLayout target, View source) {
        this.target = target;

        target.mMessageText = Utils.findRequiredViewAsType(source, R.id.status_message, "field 'mMessageText'", TextView.class);
        target.mSubMessageText = Utils.findRequiredViewAsType(source, R.id.status_sub_message, "field 'mSubMessageText'", TextView.class);
        target.mStatusButton = Utils.findRequiredViewAsType(source, R.id.status_button, "field 'mStatusButton'", Button.class);
        target.mStatusIcon = Utils.findRequiredViewAsType(source, R.id.status_icon, "field 'mStatusIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        AssociationErrorLayout target = this.target;
        // A second unbind throws, since the first set target to null; clearing target first also
        // drops this binding's reference to the layout.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMessageText = null;
        target.mSubMessageText = null;
        target.mStatusButton = null;
        target.mStatusIcon = null;
    }
}
