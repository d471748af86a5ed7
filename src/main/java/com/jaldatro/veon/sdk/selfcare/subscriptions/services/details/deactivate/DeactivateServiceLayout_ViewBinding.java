/*
 * Binds DeactivateServiceLayout's annotated fields. The constructor looks up each view by id in
 * the source view and stores it on the target. It also resolves the padding dimension to pixels.
 * unbind drops the view references and marks the binding as used up, so it works only once.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.services.details.deactivate;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class DeactivateServiceLayout_ViewBinding implements Unbinder {
    private DeactivateServiceLayout target;

    public DeactivateServiceLayout_ViewBinding(DeactivateServiceLayout target, View source) {
        this.target = target;

        // ButterKnife's required lookups fail at bind time if the id is absent. The AsType
        // variants also check that the view is a TextView or LinearLayout.
        target.mTooltip = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_services_deactivate_tooltip, "field 'mTooltip'", TextView.class);
        target.mConflictsWrapper = Utils.findRequiredView(source, R.id.selfcare_subscriptions_services_deactivate_conflicts_wrapper, "field 'mConflictsWrapper'");
        target.mCancel = Utils.findRequiredView(source, R.id.selfcare_subscriptions_services_deactivate_cancel, "field 'mCancel'");
        target.mConfirm = Utils.findRequiredView(source, R.id.selfcare_subscriptions_services_deactivate_confirm, "field 'mConfirm'");
        target.mNext = Utils.findRequiredView(source, R.id.selfcare_subscriptions_services_deactivate_next, "field 'mNext'");
        target.mConflictList = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_services_deactivate_conflicts_list, "field 'mConflictList'", LinearLayout.class);

        Resources resources = source.getContext().getResources();
        // The dimension resource is converted to a whole pixel size for the current display, and
        // this is the value used as the conflict rows' top and bottom padding.
        target.mConflictPadding = resources.getDimensionPixelSize(R.dimen.padding_8dp);
    }

    @Override
    public void unbind() {
        DeactivateServiceLayout target = this.target;
        // A second unbind finds target already null and throws, because the first call cleared it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view references are nulled; the int padding field keeps its value.
        target.mTooltip = null;
        target.mConflictsWrapper = null;
        target.mCancel = null;
        target.mConfirm = null;
        target.mNext = null;
        target.mConflictList = null;
    }
}
