/*
 * Connects the nine view fields of SubscriptionStateLayout to the views with matching ids under
 * source, and clears them again on unbind. Butter Knife's findRequiredView helpers throw if an id
 * is missing or, for the typed variant, if the view is not the requested type, naming the field in
 * the message.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.myveon;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public final class SubscriptionStateLayout_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; null marks the binding as already
     * cleared.
     */
    private SubscriptionStateLayout target;

    public SubscriptionStateLayout_ViewBinding(SubscriptionStateLayout target, View source) {
        this.target = target;

        // Fields typed as View use the untyped lookup, and TextView fields go through the typed
        // lookup that casts.
        target.mStateContainer = Utils.findRequiredView(source, R.id.selfcare_dashboard_myveon_subscription_state, "field 'mStateContainer'");
        target.mStateTitle = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_myveon_subscription_state_title, "field 'mStateTitle'", TextView.class);
        target.mStateDivider = Utils.findRequiredView(source, R.id.selfcare_dashboard_myveon_subscription_state_divider, "field 'mStateDivider'");
        target.mStateInfo = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_myveon_subscription_state_info, "field 'mStateInfo'", TextView.class);
        target.mBlockedIcon = Utils.findRequiredView(source, R.id.selfcare_dashboard_myveon_subscription_state_blocked_icon, "field 'mBlockedIcon'");
        target.mBlockedTitle = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_myveon_subscription_state_blocked_title, "field 'mBlockedTitle'", TextView.class);
        target.mBlockedInfo = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_myveon_subscription_state_blocked_info, "field 'mBlockedInfo'", TextView.class);
        target.mTryAgain = Utils.findRequiredView(source, R.id.selfcare_dashboard_myveon_subscription_state_blocked_try_again, "field 'mTryAgain'");
        target.mStateAction = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_myveon_subscription_state_action, "field 'mStateAction'", TextView.class);
    }

    @Override
    public void unbind() {
        SubscriptionStateLayout target = this.target;
        // A second unbind fails here rather than clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so this binder drops its reference to the layout.
        this.target = null;

        target.mStateContainer = null;
        target.mStateTitle = null;
        target.mStateDivider = null;
        target.mStateInfo = null;
        target.mBlockedIcon = null;
        target.mBlockedTitle = null;
        target.mBlockedInfo = null;
        target.mTryAgain = null;
        target.mStateAction = null;
    }
}
