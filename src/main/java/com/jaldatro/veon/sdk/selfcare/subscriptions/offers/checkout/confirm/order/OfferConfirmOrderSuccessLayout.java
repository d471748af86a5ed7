/*
 * Shows the result of a confirmed order. When attached, it takes the current
 * OfferConfirmOrderSuccessKey from FlowNavigator and picks header and subheading text by
 * confirmation type. It then fills in the order name, phone number and today's date, and shows
 * either the one-time fee or a free label. The layout is inflated and the tick animation started
 * in the constructor. The done-button subscription is created on attach and released on detach
 * through the shared CompositeSubscription; tapping done logs an analytics click and goes back one
 * screen.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.checkout.confirm.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.selfcare.subscriptions.models.Charge;
import com.jaldatro.veon.sdk.selfcare.subscriptions.models.ChargeSet;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.details.OfferPriceFormatter;
import com.jaldatro.veon.sdk.startup.AnalyticsTransformers;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import rx.subscriptions.CompositeSubscription;

public final class OfferConfirmOrderSuccessLayout extends RelativeLayout {

    @BindView(R.id.selfcare_subscriptions_offers_confirm_order_success_subheading)
    TextView mSubheadingText;
    @BindView(R.id.selfcare_subscriptions_offers_confirm_order_success_date)
    TextView mDateWalletText;
    @BindView(R.id.selfcare_subscriptions_offers_confirm_order_success_payment_method_title)
    TextView mPaymentMethodTitleText;
    @BindView(R.id.selfcare_subscriptions_offers_confirm_order_success_payment_method)
    TextView mPaymentMethodText;
    @BindView(R.id.selfcare_subscriptions_offers_confirm_order_success_phone_number)
    TextView mPhoneNumberText;
    @BindView(R.id.selfcare_subscriptions_offers_confirm_order_success_rate_plan)
    TextView mRatePlanText;
    @BindView(R.id.selfcare_subscriptions_offers_confirm_order_success_requested_amount)
    TextView mRequestedAmountText;
    @BindView(R.id.selfcare_subscriptions_offers_confirm_order_success_tick)
    ImageView mTickImageView;
    @BindView(R.id.selfcare_subscriptions_offers_confirm_order_success_done_button)
    Button mDoneButton;
    @BindView(R.id.selfcare_subscriptions_offers_confirm_order_success_label_header)
    TextView mOfferHeaderLabelText;

    /**
     * A new instance is made on each bindDoneButton call. In edit mode bindDoneButton never runs,
     * so this stays null when RxUtils.unsubscribe receives it on detach.
     */
    private CompositeSubscription subscriptions;

    public OfferConfirmOrderSuccessLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // inflateLayout uses mTickImageView straight after inflating, so the views are bound
        // before onAttachedToWindow fills them.
        inflateLayout();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The cast expects the current key to be this screen's key; a different key type throws
        // ClassCastException before the null check is reached.
        OfferConfirmOrderSuccessKey key = (OfferConfirmOrderSuccessKey) FlowNavigator.getCurrentKey(getContext());
        if (key == null) {
            throw new RuntimeException("'OfferConfirmOrderSuccessKey' mustn't be null.");
        }

        OrderConfirmationModel orderConfirmationModel = key.getOrderConfirmationModel();
        // UNKNOWN has no case, so for it the header and subheading keep the text from the inflated
        // layout.
        switch (orderConfirmationModel.getOrderConfirmationType()) {
            case PLAN_ACTIVATION:
                mOfferHeaderLabelText.setText(R.string.selfcare_subscriptions_offers_confirm_plan_success_header);
                mSubheadingText.setText(getContext().getString(R.string.selfcare_subscriptions_offers_confirm_plan_success_subheading,
                        orderConfirmationModel.getOrderName()));
                break;
            case SERVICE_ACTIVATION:
                mOfferHeaderLabelText.setText(R.string.screen_selfcare_subscription_offers_confirm_service_success_header);
                // The subheading is cleared rather than keeping the layout's text;
                // FAMILY_PLAN_REMOVAL below does the same.
                mSubheadingText.setText("");
                break;
            // Option and service deactivation fall through to one shared header and message.
            case OPTION_DEACTIVATION:
            case SERVICE_DEACTIVATION:
                mOfferHeaderLabelText.setText(R.string.selfcare_subscriptions_services_deactivate_success_title);
                mSubheadingText.setText(R.string.selfcare_subscriptions_services_deactivate_success_message);
                break;
            case OPTION_ACTIVATION:
                mOfferHeaderLabelText.setText(R.string.screen_selfcare_subscription_offers_confirm_option_success_header);
                mSubheadingText.setText(R.string.screen_selfcare_subscription_offers_confirm_option_success_text);
                break;
            case FAMILY_PLAN_REMOVAL:
                mOfferHeaderLabelText.setText(R.string.selfcare_family_removal_success_message);
                mSubheadingText.setText("");
                break;
        }

        mRatePlanText.setText(orderConfirmationModel.getOrderName());
        mPhoneNumberText.setText(orderConfirmationModel.getMsisdn());

        // Shows the device's date at the moment of attach, not a date from the model. The pattern
        // gives a two-digit day, a two-digit month and a four-digit year, separated by slashes, in
        // the default locale.
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        Date date = Calendar.getInstance().getTime();
        mDateWalletText.setText(dateFormat.format(date));

        ChargeSet subscription = orderConfirmationModel.getSubscription();
        // A null subscription gives a null oneTimeCharge, which in turn gives a null feeAmount.
        // Each step checks the one before it.
        Charge oneTimeCharge = subscription == null ? null : subscription.getOneTimeCharge();
        Double feeAmount = oneTimeCharge == null ? null : oneTimeCharge.getAmount().getVolume();

        // feeAmount is unboxed only when it is not null. A fee of 5.0 shows the balance payment
        // text and the formatted fee. A fee of 0.0, or no charge at all, hides both payment rows
        // and shows the free label. A charge whose volume is null still counts as paid.
        if (subscription != null && oneTimeCharge != null && (feeAmount == null || feeAmount != 0)) {
            mPaymentMethodText.setText(R.string.selfcare_subscriptions_offers_confirm_order_success_payment_balance);
            mRequestedAmountText.setText(OfferPriceFormatter.formatFee(getContext(), oneTimeCharge));
        } else {
            //we need to hide payment method if amount to pay = 0
            mPaymentMethodText.setVisibility(View.GONE);
            mPaymentMethodTitleText.setVisibility(View.GONE);
            mRequestedAmountText.setText(R.string.selfcare_subscriptions_offers_confirm_order_success_request_amount_free);
        }

        // Click binding is skipped in the layout editor preview.
        if (!isInEditMode()) {
            bindDoneButton();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the done-button click subscription, so the click stream no longer reaches this
        // view after detach.
        RxUtils.unsubscribe(subscriptions);
    }

    private void inflateLayout() {
        LayoutUtils.inflateInto(R.layout.selfcare_subscriptions_offers_confirm_plan_success_layout, this);
        if (!isInEditMode()) {
            // The bounce starts once when the view is built, not on every attach.
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.bounce);
            mTickImageView.startAnimation(animation);
        }
    }

    private void bindDoneButton() {
        subscriptions = new CompositeSubscription();

        // The click event's id and name come from string resources and are attached to each click
        // by the analytics transformer.
        ClickEvent clickDonePlan = new ClickEvent(getResources().getString(R.string.click_selfcare_subscriptions_offers_confirm_plan_success_done_id),
                getResources().getString(R.string.click_selfcare_subscriptions_offers_confirm_plan_success_done_name));

        // The click stream goes through the analytics transformer before the back navigation, and
        // the subscription is kept so detach can release it.
        subscriptions.add(
                RxView.clicks(mDoneButton)
                        .compose(AnalyticsTransformers.analyticsTransformer(clickDonePlan))
                        .subscribe(v -> FlowNavigator.goBack(getContext())));

    }
}
