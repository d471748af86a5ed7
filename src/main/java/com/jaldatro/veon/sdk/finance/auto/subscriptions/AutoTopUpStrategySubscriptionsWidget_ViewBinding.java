/*
 * Binds the subscriptions container of AutoTopUpStrategySubscriptionsWidget by id and nulls it on
 * unbind. Construction throws if the view is missing or is not a LinearLayout.
 */
package com.jaldatro.veon.sdk.finance.auto.subscriptions;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class AutoTopUpStrategySubscriptionsWidget_ViewBinding implements Unbinder {
    private AutoTopUpStrategySubscriptionsWidget target;

    public AutoTopUpStrategySubscriptionsWidget_ViewBinding(AutoTopUpStrategySubscriptionsWidget target) {
        this(target, target);
    }

    public AutoTopUpStrategySubscriptionsWidget_ViewBinding(AutoTopUpStrategySubscriptionsWidget target, View source) {
        this.target = target;

        target.mSubscriptionsLayout = Utils.findRequiredViewAsType(source, R.id.selfcare_auto_topup_create_subscriptions_layout, "field 'mSubscriptionsLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AutoTopUpStrategySubscriptionsWidget target = this.target;
        // Guards against a second unbind; the first call nulls target, so the field is cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSubscriptionsLayout = null;
    }
}
