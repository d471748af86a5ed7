/*
 * Binds the subscriptions container of AutoTopUpStrategySubscriptionsLayout by id from a source
 * view and nulls it on unbind. A missing or mistyped view throws at construction.
 */
package com.jaldatro.veon.sdk.finance.auto.subscriptions;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class AutoTopUpStrategySubscriptionsLayout_ViewBinding implements Unbinder {
    private AutoTopUpStrategySubscriptionsLayout target;

    public AutoTopUpStrategySubscriptionsLayout_ViewBinding(AutoTopUpStrategySubscriptionsLayout target) {
        this(target, target);
    }

    public AutoTopUpStrategySubscriptionsLayout_ViewBinding(AutoTopUpStrategySubscriptionsLayout target, View source) {
        this.target = target;

        // Searches source, which the one-argument constructor sets to the layout itself.
        target.mSubscriptionsLayout = Utils.findRequiredViewAsType(source, R.id.selfcare_auto_topup_create_subscriptions_layout, "field 'mSubscriptionsLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AutoTopUpStrategySubscriptionsLayout target = this.target;
        // A second unbind throws, because target is already null after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSubscriptionsLayout = null;
    }
}
