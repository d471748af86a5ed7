/*
 * Renders the subscriptions of a SubscriptionStrategy as one inflated row per entry, with name and
 * renewal date, inside the bound container, then shows the widget. Repeated setData calls replace
 * the rows, and the last row hides its divider. The container field must be bound through the
 * matching _ViewBinding before setData is called.
 */
package com.jaldatro.veon.sdk.finance.auto.subscriptions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.auto.model.AutoTopUpSubscription;
import com.jaldatro.veon.sdk.finance.auto.model.SubscriptionStrategy;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import java.util.List;

public class AutoTopUpStrategySubscriptionsWidget extends LinearLayout {
    @BindView(R.id.selfcare_auto_topup_create_subscriptions_layout)
    LinearLayout mSubscriptionsLayout;

    public AutoTopUpStrategySubscriptionsWidget(Context context) {
        super(context);
        buildLayout();
    }

    public AutoTopUpStrategySubscriptionsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildLayout();
    }

    public AutoTopUpStrategySubscriptionsWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildLayout();
    }

    private void buildLayout() {
        LayoutUtils.inflateInto(R.layout.selfcare_topup_auto_subscriptions_widget, this);
    }

    public void setData(SubscriptionStrategy strategy) {
        Preconditions.checkNotBlank(strategy, "strategy");
        // Dropping the previous rows keeps repeated calls from appending duplicates.
        mSubscriptionsLayout.removeAllViews();

        List<AutoTopUpSubscription> subscriptions = strategy.getSubscriptions();
        int subscriptionsCount = subscriptions.size();

        for (int i = 0; i < subscriptionsCount; i++) {
            AutoTopUpSubscription s = subscriptions.get(i);

            View subscription = LayoutInflater
                    .from(getContext())
                    .inflate(R.layout.selfcare_topup_auto_subscriptions_item, mSubscriptionsLayout, false);

            TextView name = Nullables.cast(subscription.findViewById(R.id.selfcare_topup_auto_subscriptions_name));
            TextView renewalDate = Nullables.cast(subscription.findViewById(R.id.selfcare_topup_auto_subscriptions_date));

            name.setText(s.getName());
            renewalDate.setText(s.getRenewalDate());
            // The last item has no divider below it
            if (i == subscriptionsCount - 1) {
                View divider = Nullables.cast(subscription.findViewById(R.id.selfcare_topup_auto_subscriptions_divider));
                divider.setVisibility(GONE);
            }

            mSubscriptionsLayout.addView(subscription);
        }

        // The widget is shown even when the list was empty.
        setVisibility(VISIBLE);
    }
}
