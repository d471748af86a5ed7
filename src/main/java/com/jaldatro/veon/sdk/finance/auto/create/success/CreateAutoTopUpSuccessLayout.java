/*
 * View for the auto top-up success screen. Construction inflates the layout, injects the data
 * provider and starts the tick bounce. Each attach subscribes to the provider's strategy, payment
 * option, amount and item streams, takes the first value of each to fill the texts, and listens
 * for Done clicks. All of these go into one CompositeSubscription that detach ends. Both Done and
 * back clear the provider's data.
 */
package com.jaldatro.veon.sdk.finance.auto.create.success;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.solvarel.di.VeonDagger;
import com.jaldatro.common.checks.TypeCasts;
import com.jaldatro.common.rx.filters.ObservableFilters;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.common.context.ContextUtils;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.BackHandler;
import com.jaldatro.veon.sdk.startup.AnalyticsTransformers;
import com.jaldatro.veon.sdk.finance.auto.model.AutoTopUpStrategy;
import com.jaldatro.veon.sdk.finance.auto.model.SubscriptionStrategy;
import com.jaldatro.veon.sdk.finance.auto.sheet.BaseAutoTopUpItem;
import com.jaldatro.veon.sdk.finance.auto.subscriptions.AutoTopUpStrategySubscriptionsWidget;
import com.jaldatro.veon.sdk.finance.auto.util.AutoTopUpFormatter;
import com.jaldatro.veon.sdk.finance.dagger.SelfcareComponent;
import com.jaldatro.veon.sdk.finance.models.MoneyAmount;
import com.jaldatro.veon.sdk.finance.paymentoptions.utils.PaymentOptionResource;
import com.jaldatro.veon.sdk.finance.psp.model.PaymentOption;
import com.jaldatro.veon.sdk.finance.transactions.provider.AutoTransactionDataProvider;
import com.jaldatro.veon.sdk.utils.UsageTextFormatter;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import java.util.Locale;

import javax.inject.Inject;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class CreateAutoTopUpSuccessLayout extends RelativeLayout implements BackHandler {

    /**
     * Set by the Dagger injection in buildLayout; in edit mode it stays null, which is why
     * bindViews is skipped there.
     */
    @Inject
    AutoTransactionDataProvider mProvider;

    /**
     * Filled from the inflated layout by CreateAutoTopUpSuccessLayout_ViewBinding. buildLayout
     * uses this view right after inflating, so the binding must be in place by then.
     */
    @BindView(R.id.selfcare_topup_auto_create_success_tick)
    ImageView mTickImageView;

    @BindView(R.id.selfcare_topup_auto_create_success_phone_number)
    TextView mPhoneNumberTextView;

    @BindView(R.id.selfcare_topup_auto_create_success_when)
    TextView mWhenTextView;

    @BindView(R.id.selfcare_topup_auto_create_success_payment_method)
    TextView mPaymentMethodTextView;

    @BindView(R.id.selfcare_topup_auto_create_success_requested_amount)
    TextView mRequestedAmountTextView;

    @BindView(R.id.selfcare_topup_auto_create_success_requested_amount_label)
    TextView mRequestedAmountLabelTextView;

    @BindView(R.id.selfcare_topup_auto_create_success_done_button)
    Button mDoneButton;

    @BindView(R.id.selfcare_topup_auto_create_success_subscription_widget)
    AutoTopUpStrategySubscriptionsWidget mSubscriptionsWidget;

    /**
     * Null until the first attach; a new composite replaces it on every attach.
     */
    private CompositeSubscription mSubscription;

    public CreateAutoTopUpSuccessLayout(Context context) {
        super(context);
        buildLayout(context);
    }

    public CreateAutoTopUpSuccessLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildLayout(context);
    }

    public CreateAutoTopUpSuccessLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildLayout(context);
    }

    /**
     * All three constructors share this, so every instance inflates, injects and animates the same
     * way.
     */
    private void buildLayout(Context context) {
        LayoutUtils.inflateInto(R.layout.selfcare_topup_auto_create_success_layout, this);
        // The editor preview gets the inflated views only, with no injection and no animation.
        if (!isInEditMode()) {
            VeonDagger.getInstance(context).get(SelfcareComponent.class).inject(this);

            Animation bounce = AnimationUtils.loadAnimation(getContext(), R.anim.bounce);
            mTickImageView.startAnimation(bounce);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (!isInEditMode()) {
            bindViews();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Ends everything bindViews added, so stream and click callbacks stop reaching views that
        // are off screen.
        RxUtils.unsubscribe(mSubscription);
    }

    private void bindViews() {
        // A fresh composite on each attach means a view that is detached and attached again
        // subscribes anew.
        mSubscription = new CompositeSubscription();

        // take(1) uses only the first strategy emitted; later changes are not shown while the view
        // is attached.
        mSubscription.add(mProvider.getStrategy()
                .take(1)
                .subscribe(new Action1<AutoTopUpStrategy>() {
                    @Override
                    public void call(AutoTopUpStrategy strategy) {
                        mWhenTextView.setText(AutoTopUpFormatter.format(getContext(), strategy));

                        // A subscription strategy replaces the amount row with the subscriptions
                        // widget. Any other strategy hides the widget and shows the amount row,
                        // whose text comes from the getAmount stream.
                        if (strategy instanceof SubscriptionStrategy) {
                            mRequestedAmountTextView.setVisibility(GONE);
                            mRequestedAmountLabelTextView.setVisibility(GONE);
                            mSubscriptionsWidget.setData((SubscriptionStrategy) TypeCasts.cast(strategy));
                            mSubscriptionsWidget.setVisibility(VISIBLE);
                        } else {
                            mSubscriptionsWidget.setVisibility(GONE);
                            mRequestedAmountTextView.setVisibility(VISIBLE);
                            mRequestedAmountLabelTextView.setVisibility(VISIBLE);
                        }
                    }
                }));
        mSubscription.add(mProvider.getPaymentOption()
                .take(1)
                .subscribe(new Action1<PaymentOption>() {
                    @Override
                    public void call(PaymentOption paymentOption) {
                        mPaymentMethodTextView.setText(PaymentOptionResource.getLongLabel(getContext(), paymentOption));
                    }
                }));
        // Null amounts are dropped before take(1), so the first non-null amount is shown. If none
        // arrives, the amount text keeps its layout value.
        mSubscription.add(mProvider.getAmount()
                .filter(ObservableFilters.NON_NULL)
                .take(1)
                .subscribe(new Action1<MoneyAmount>() {
                    @Override
                    public void call(MoneyAmount amount) {
                        // The value and currency are formatted in the device's default locale at
                        // the time the amount arrives.
                        mRequestedAmountTextView.setText(UsageTextFormatter.formatAmount(amount.getValue(), amount.getCurrency(), Locale.getDefault()));
                    }
                }));
        mSubscription.add(mProvider.getAutoTopUpItem()
                .take(1)
                .subscribe(new Action1<BaseAutoTopUpItem>() {
                    @Override
                    public void call(BaseAutoTopUpItem autoTopUpItem) {
                        mPhoneNumberTextView.setText(UsageTextFormatter.withPlusPrefix(autoTopUpItem.getMsisdn()));
                    }
                }));

        // Built once per attach from string resources; analyticsTransformer applies it to each
        // click before the subscriber sees that click.
        ClickEvent clickEvent = new ClickEvent(getResources()
                .getString(R.string.click_selfcare_topup_auto_create_success_done_id),
                getResources()
                        .getString(R.string.click_selfcare_topup_auto_create_success_done_name));
        mSubscription.add(RxView.clicks(mDoneButton)
                .compose(AnalyticsTransformers.analyticsTransformer(clickEvent))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Clearing runs before goBack, so the provider holds no data from this
                        // flow once the screen is left.
                        mProvider.deleteData();

                        ContextUtils.goBack(getContext());
                    }
                }));
    }

    @Override
    public boolean onBack() {
        mProvider.deleteData();

        return false;
    }
}
