/*
 * Binds the subscriptions container of AutoTopUpStrategyCurrentSubscriptionsWidget by id and nulls
 * it on unbind. The one-argument form searches the widget's own view tree. A missing or mistyped
 * view makes construction throw.
 */
package com.jaldatro.veon.sdk.finance.auto.subscriptions;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class AutoTopUpStrategyCurrentSubscriptionsWidget_ViewBinding implements Unbinder {
    private AutoTopUpStrategyCurrentSubscriptionsWidget target;

    public AutoTopUpStrategyCurrentSubscriptionsWidget_ViewBinding(AutoTopUpStrategyCurrentSubscriptionsWidget target) {
        this(target, target);
    }

    public AutoTopUpStrategyCurrentSubscriptionsWidget_ViewBinding(AutoTopUpStrategyCurrentSubscriptionsWidget target, View source) {
        this.target = target;

        target.mSubscriptionsLayout = Utils.findRequiredViewAsType(source, R.id.selfcare_auto_topup_create_subscriptions_layout, "field 'mSubscriptionsLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AutoTopUpStrategyCurrentSubscriptionsWidget target = this.target;
        // Unbinding twice throws, because the first call nulls target, so each binding can be
        // released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSubscriptionsLayout = null;
    }
}
