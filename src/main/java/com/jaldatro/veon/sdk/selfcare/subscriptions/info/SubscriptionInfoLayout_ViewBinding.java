/*
 * Looks up the five views of SubscriptionInfoLayout by id in the source view, assigns them to its
 * fields and clears them again on unbind. The binding keeps the target so unbind can null those
 * fields. Unbind then drops the target, which also marks the binding as cleared.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.info;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.VeonLogoToolbar;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.widget.OverlayErrorLayout;

public class SubscriptionInfoLayout_ViewBinding implements Unbinder {

    private SubscriptionInfoLayout target;

    public SubscriptionInfoLayout_ViewBinding(SubscriptionInfoLayout target, View source) {
        this.target = target;

        // Each lookup is required: an absent id, or for the typed lookups a view of another type,
        // fails at bind time with the field name in the message.
        target.mToolbarWrapperView = Utils.findRequiredView(source, R.id.selfcare_subscriptions_info_toolbar_wrapper, "field 'mToolbarWrapperView'");
        target.mVeonLogoToolbar = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_info_toolbar, "field 'mVeonLogoToolbar'", VeonLogoToolbar.class);
        target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_info_wrapper, "field 'mContentLayout'", FrameLayout.class);
        target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_info_loading, "field 'mLoadingLayout'", VeonOverlayLoader.class);
        target.mOverlayErrorLayout = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_info_error, "field 'mOverlayErrorLayout'", OverlayErrorLayout.class);
    }

    @Override
    public void unbind() {
        SubscriptionInfoLayout target = this.target;
        // A second unbind finds the target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolbarWrapperView = null;
        target.mVeonLogoToolbar = null;
        target.mContentLayout = null;
        target.mLoadingLayout = null;
        target.mOverlayErrorLayout = null;
    }
}
