/*
 * Shows the subscriptions of the current auto top-up strategy, driven by the Rx stream of an
 * injected AutoTransactionDataProvider rather than by a setter. The constructor inflates the
 * layout and injects the provider through SelfcareComponent. Attaching to a window subscribes to
 * the strategy stream and detaching unsubscribes, so updates arrive only while the view is
 * attached. Emissions that pass InvalidPasswordFilter, or that carry a non-subscription strategy,
 * hide the view. A SUBSCRIPTIONS strategy rebuilds the rows and shows it.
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
import com.solvarel.di.VeonDagger;
import com.jaldatro.common.rx.filters.InvalidPasswordFilter;
import com.jaldatro.common.rx.filters.ObservableFilters;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.auto.model.AutoTopUpStrategy;
import com.jaldatro.veon.sdk.finance.auto.model.AutoTopUpSubscription;
import com.jaldatro.veon.sdk.finance.auto.model.StrategyType;
import com.jaldatro.veon.sdk.finance.auto.model.SubscriptionStrategy;
import com.jaldatro.veon.sdk.finance.dagger.SelfcareComponent;
import com.jaldatro.veon.sdk.finance.transactions.provider.AutoTransactionDataProvider;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class AutoTopUpStrategySubscriptionsLayout extends LinearLayout {
    @BindView(R.id.selfcare_auto_topup_create_subscriptions_layout)
    LinearLayout mSubscriptionsLayout;
    /**
     * Set by injection in buildLayout. It stays null in edit mode, where bindViews is also
     * skipped, so it is never read there.
     */
    AutoTransactionDataProvider mAutoTransactionDataProvider;

    /**
     * Holds every subscription made in bindViews, so one unsubscribe on detach ends them all. It
     * is replaced on each attach.
     */
    private CompositeSubscription mSubscription;

    public AutoTopUpStrategySubscriptionsLayout(Context context) {
        super(context);
        buildLayout(context);
    }

    public AutoTopUpStrategySubscriptionsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildLayout(context);
    }

    public AutoTopUpStrategySubscriptionsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildLayout(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // In edit mode no provider is injected, so no stream is subscribed.
        if (!isInEditMode()) {
            bindViews();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops emissions from touching this view after it leaves the window.
        RxUtils.unsubscribe(mSubscription);
    }

    private void buildLayout(Context context) {
        LayoutUtils.inflateInto(R.layout.selfcare_topup_auto_subscriptions, this);
        if (!isInEditMode()) {
            VeonDagger
                    .getInstance(context)
                    .get(SelfcareComponent.class)
                    .inject(this);
        }
    }

    private void bindViews() {
        // A fresh container is needed on each attach, since an unsubscribed CompositeSubscription
        // unsubscribes anything added to it at once.
        mSubscription = new CompositeSubscription();

        Observable<?> invalidSSO = mAutoTransactionDataProvider
                .getStrategy()
                .filter(InvalidPasswordFilter.INSTANCE);

        // Null strategies are dropped here. A null emission that does not pass
        // InvalidPasswordFilter therefore leaves visibility unchanged.
        Observable<AutoTopUpStrategy> strategyObservable = mAutoTransactionDataProvider
                .getStrategy()
                .filter(ObservableFilters.NOT_NULL)
                .filter(strategy -> strategy.getType() != StrategyType.SUBSCRIPTIONS);

        // Hidden unless a subscription-based strategy is available
        mSubscription.add(Observable
                .merge(invalidSSO, strategyObservable)
                .subscribe(strategy -> setVisibility(GONE)));

        // This branch takes only SUBSCRIPTIONS strategies, the non-null complement of
        // strategyObservable, so each non-null emission either hides or shows the view.
        mSubscription.add(
                mAutoTransactionDataProvider.getStrategy()
                        .filter(ObservableFilters.NOT_NULL)
                        .filter(strategy -> strategy.getType() == StrategyType.SUBSCRIPTIONS)
                        .subscribe(strategy -> {
                            // Relies on every SUBSCRIPTIONS-type strategy being a
                            // SubscriptionStrategy.
                            SubscriptionStrategy s = Nullables.cast(strategy);

                            // Rows from an earlier emission are removed first, so each update
                            // replaces the list instead of appending to it.
                            mSubscriptionsLayout.removeAllViews();
                            for (AutoTopUpSubscription subscription : s.getSubscriptions()) {

                                View subscriptionView = LayoutInflater
                                        .from(getContext())
                                        .inflate(R.layout.selfcare_topup_auto_subscriptions_item, mSubscriptionsLayout, false);
                                TextView name = Nullables.cast(subscriptionView.findViewById(R.id.selfcare_topup_auto_subscriptions_name));
                                TextView renewalDate = Nullables.cast(subscriptionView.findViewById(R.id.selfcare_topup_auto_subscriptions_date));

                                name.setText(subscription.getName());
                                renewalDate.setText(subscription.getRenewalDate());

                                mSubscriptionsLayout.addView(subscriptionView);
                            }
                            setVisibility(VISIBLE);
                        })
        );
    }
}
