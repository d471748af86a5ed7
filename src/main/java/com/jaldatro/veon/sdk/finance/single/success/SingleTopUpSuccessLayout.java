/*
 * Shows the result of a completed single top-up payment. On construction it inflates its views,
 * injects the SingleTransactionDataProvider, starts the tick's bounce animation and prints today's
 * date. Each time it attaches to a window it subscribes to the provider streams, taking only the
 * first value of each, and fills in the subheading, phone number, requested and received amounts
 * and payment method. Detaching cancels all of those subscriptions. Both the Done button and back
 * clear the provider's data; Done also navigates back.
 */
package com.jaldatro.veon.sdk.finance.single.success;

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
import com.jaldatro.common.context.ContextUtils;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.BackHandler;
import com.jaldatro.veon.sdk.finance.dagger.SelfcareComponent;
import com.jaldatro.veon.sdk.finance.models.MoneyAmount;
import com.jaldatro.veon.sdk.finance.models.state.PaymentSuccessful;
import com.jaldatro.veon.sdk.finance.paymentoptions.utils.PaymentOptionResource;
import com.jaldatro.veon.sdk.finance.psp.model.PaymentOption;
import com.jaldatro.veon.sdk.finance.transactions.provider.SingleTransactionDataProvider;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.startup.AnalyticsTransformers;
import com.jaldatro.veon.sdk.utils.UsageTextFormatter;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import com.jaldatro.android.analytics.core.events.ClickEvent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import javax.inject.Inject;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class SingleTopUpSuccessLayout extends RelativeLayout implements BackHandler {

    /**
     * Two-digit day and month with a four-digit year, separated by slashes. Numbers follow the
     * default locale.
     */
    private static final String DD_MM_YYYY = "dd/MM/yyyy";

    /**
     * Assigned by the SelfcareComponent injection in buildLayout. It stays null in edit mode,
     * which is why bindViews is skipped there.
     */
    @Inject
    SingleTransactionDataProvider mProvider;

    @BindView(R.id.selfcare_topup_single_success_subheading)
    TextView mSubheadingTextView;
    @BindView(R.id.selfcare_topup_single_success_date)
    TextView mDateWalletTextView;
    @BindView(R.id.selfcare_topup_single_success_payment_method)
    TextView mPaymentMethodTextView;
    @BindView(R.id.selfcare_topup_single_success_phone_number)
    TextView mPhoneNumberTextView;
    @BindView(R.id.selfcare_topup_single_success_requested_amount)
    TextView mRequestedAmountTextView;
    @BindView(R.id.selfcare_topup_single_success_received_amount_label)
    TextView mReceivedAmountLabelTextView;
    @BindView(R.id.selfcare_topup_single_success_received_amount)
    TextView mReceivedAmountTextView;
    @BindView(R.id.selfcare_topup_single_success_tick)
    ImageView mTickImageView;
    @BindView(R.id.selfcare_topup_single_success_done_button)
    Button mDoneButton;

    /**
     * Replaced on every attach and cancelled as a whole on detach.
     */
    private CompositeSubscription mSubscription;

    public SingleTopUpSuccessLayout(final Context context) {
        super(context);
        buildLayout(context);
    }

    public SingleTopUpSuccessLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        buildLayout(context);
    }

    public SingleTopUpSuccessLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildLayout(context);
    }

    private void buildLayout(final Context context) {
        // Inflation comes first so the child views exist before the animation and the date line
        // use them.
        LayoutUtils.inflateInto(R.layout.selfcare_topup_single_success_layout, this);

        // In edit mode (layout preview) injection, the animation and the date are all skipped.
        if (!isInEditMode()) {
            VeonDagger.getInstance(context).get(SelfcareComponent.class).inject(this);

            Animation animationFadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.bounce);
            mTickImageView.startAnimation(animationFadeIn);
            final DateFormat dateFormat = new SimpleDateFormat(DD_MM_YYYY, Locale.getDefault());
            // The date is taken when the view is built, not from the payment itself.
            mDateWalletTextView.setText(dateFormat.format(Calendar.getInstance().getTime()));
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
        // Cancels every subscription made in bindViews, so no callback updates views after the
        // layout leaves the window.
        RxUtils.unsubscribe(mSubscription);
    }

    private void bindViews() {
        // A new composite is needed on each attach: the previous one was unsubscribed on detach,
        // and RxJava unsubscribes anything added to an already unsubscribed composite at once.
        mSubscription = new CompositeSubscription();

        // take(1) here and below means each field is filled from the first emitted value only, and
        // later emissions are ignored.
        mSubscription.add(mProvider.getWasSavePaymentOptionSuccessful()
                .take(1)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(final Boolean aBoolean) {
                        SingleTopUpSuccessKey key = null;
                        // The current key may be of another type. In that case the cast fails, is
                        // logged, key stays null and wasChecked becomes false.
                        try {
                            key = (SingleTopUpSuccessKey) FlowNavigator.getCurrentKey(getContext());
                        } catch (ClassCastException e) {
                            Logger.d(e, "Unable to cast class");
                        }
                        boolean wasChecked = key != null ? key.isSavingCreditCard() : false;

                        // There are three cases. If the save succeeded, the card-saved text is
                        // shown. If a save was requested but did not succeed, the subheading is
                        // hidden while keeping its space. If no save was requested, the standard
                        // subheading is shown.
                        if (aBoolean) {
                            mSubheadingTextView.setVisibility(VISIBLE);
                            mSubheadingTextView.setText(R.string.selfcare_topup_single_success_card_saved);
                        } else if (wasChecked) {
                            // Saving the card was requested but did not succeed
                            mSubheadingTextView.setVisibility(INVISIBLE);
                        } else {
                            mSubheadingTextView.setVisibility(VISIBLE);
                            mSubheadingTextView.setText(R.string.selfcare_topup_single_success_subheading);
                        }
                    }
                })
        );

        // The receiver's msisdn is shown with a plus prefix.
        mSubscription.add(mProvider.getReceiver()
                .take(1)
                .subscribe(line -> mPhoneNumberTextView.setText(UsageTextFormatter.withPlusPrefix(line.getMsisdn())))
        );

        mSubscription.add(mProvider.getAmount()
                .take(1)
                .subscribe(new Action1<MoneyAmount>() {
                    @Override
                    public void call(final MoneyAmount moneyAmount) {
                        // The requested amount is formatted with its own currency and the default
                        // locale.
                        mRequestedAmountTextView.setText(UsageTextFormatter.formatAmount(
                                moneyAmount.getValue(), moneyAmount.getCurrency(), Locale.getDefault()));
                    }
                })
        );

        mSubscription.add(mProvider.getPaymentOption()
                .take(1)
                .subscribe(new Action1<PaymentOption>() {
                    @Override
                    public void call(final PaymentOption paymentOption) {
                        mPaymentMethodTextView.setText(
                                PaymentOptionResource.getLongLabel(getContext(), paymentOption)
                        );
                    }
                })
        );

        mSubscription.add(mProvider.getPaymentSuccessful()
                .take(1)
                .subscribe(new Action1<PaymentSuccessful>() {
                    @Override
                    public void call(final PaymentSuccessful paymentSuccessful) {
                        final MoneyAmount receivedAmount = paymentSuccessful.getReceivedAmount();

                        // The received amount may be absent. Then both the label and the value are
                        // GONE, so they take no space, rather than showing an empty row.
                        if (receivedAmount != null) {
                            mReceivedAmountTextView.setText(UsageTextFormatter.formatAmount(
                                    receivedAmount.getValue(),
                                    receivedAmount.getCurrency(),
                                    Locale.getDefault()
                            ));
                            mReceivedAmountLabelTextView.setVisibility(VISIBLE);
                            mReceivedAmountTextView.setVisibility(VISIBLE);
                        } else {
                            mReceivedAmountLabelTextView.setVisibility(GONE);
                            mReceivedAmountTextView.setVisibility(GONE);
                        }
                    }
                })
        );

        // The analytics click event is built once per attach from the string resources.
        ClickEvent clickEvent = new ClickEvent(
                getResources().getString(R.string.click_selfcare_topup_single_pspsuccess_done_id),
                getResources().getString(R.string.click_selfcare_topup_single_pspsuccess_done_name));

        // Each tap passes through the analytics transformer with this event before the subscriber
        // runs.
        mSubscription.add(RxView.clicks(mDoneButton)
                .compose(AnalyticsTransformers.analyticsTransformer(clickEvent))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Data is deleted before leaving, so the next top-up does not see this
                        // transaction's values.
                        mProvider.deleteData();
                        ContextUtils.goBack(getContext());
                    }
                }));
    }

    @Override
    public boolean onBack() {
        // Clears the provider data just as Done does, but does not navigate itself and returns
        // false.
        mProvider.deleteData();
        return false;
    }
}
