/*
 * Shows the user's current automatic top-up and lets them deactivate it. When the view is attached
 * to a window, it wires the delete-button clicks and binds itself to two presenters. The
 * current-top-up presenter pushes each AutoTopUpItem into onCurrentAutoTopUpReceived, which fills
 * the text fields and caches the item in a BehaviorSubject. A Yes tap in the confirmation dialog
 * emits into a subject that onDeleteAutoTopUp turns into the cached item's id for the delete
 * presenter. That presenter's loading, failure and success callbacks drive a loading stream and
 * navigate to an error or success screen.
 */
package com.jaldatro.veon.sdk.finance.auto.current;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.di.VeonDagger;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.common.log.Logger;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.common.checks.StringUtils;
import com.jaldatro.common.checks.TypeCasts;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.startup.AnalyticsTransformers;
import com.jaldatro.veon.sdk.legal.PaymentTermsSpan;
import com.jaldatro.veon.sdk.finance.auto.current.error.CurrentAutoTopUpErrorKey;
import com.jaldatro.veon.sdk.finance.auto.current.success.CurrentAutoTopUpSuccessKey;
import com.jaldatro.veon.sdk.finance.auto.model.AutoTopUpStrategy;
import com.jaldatro.veon.sdk.finance.auto.model.SubscriptionStrategy;
import com.jaldatro.veon.sdk.finance.auto.sheet.AutoTopUpItem;
import com.jaldatro.veon.sdk.finance.auto.subscriptions.AutoTopUpStrategyCurrentSubscriptionsWidget;
import com.jaldatro.veon.sdk.finance.auto.util.AutoTopUpFormatter;
import com.jaldatro.veon.sdk.finance.dagger.SelfcareComponent;
import com.jaldatro.veon.sdk.finance.models.MoneyAmount;
import com.jaldatro.veon.sdk.finance.transactions.TransactionDeleteAutoTopUpPresenter;
import com.jaldatro.veon.sdk.finance.transactions.TransactionDeleteAutoTopUpView;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.utils.UsageTextFormatter;
import com.jaldatro.veon.sdk.widget.DialogHelper;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import java.util.Locale;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class CurrentAutoTopUpLayout extends ScrollView implements CurrentAutoTopUpView,
                                                                  TransactionDeleteAutoTopUpView
{

    /**
     * Set by the injector call in buildLayout, which runs from the constructor, so it is present
     * before onAttachedToWindow binds it; it stays null in edit mode.
     */
    CurrentAutoTopUpPresenter mCurrentAutoTopUpPresenter;

    /**
     * Bound on attach alongside the other presenter; it talks to this view through the
     * TransactionDeleteAutoTopUpView callbacks onDeleteAutoTopUp, onDeleteAutoTopUpStart,
     * onDeleteAutoTopUpError and onDeleteAutoTopUpCompleted.
     */
    TransactionDeleteAutoTopUpPresenter mDeleteAutoTopUpPresenter;

    @BindView(R.id.selfcare_topup_auto_current_when)
    TextView mWhenTextView;

    @BindView(R.id.selfcare_topup_auto_current_amount)
    TextView mAmountTextView;

    @BindView(R.id.selfcare_topup_auto_current_amount_label)
    TextView mAmountLabelTextView;

    @BindView(R.id.selfcare_topup_auto_current_payment_method)
    TextView mPaymentMethodTextView;

    @BindView(R.id.selfcare_topup_auto_current_terms_conditions)
    TextView mTermsConditionsTextView;

    @BindView(R.id.selfcare_topup_auto_current_note)
    TextView mNoteTextView;

    @BindView(R.id.selfcare_topup_auto_current_deactivate_button)
    Button mDeleteButton;

    @BindView(R.id.selfcare_auto_topup_current_subscriptions_widget)
    AutoTopUpStrategyCurrentSubscriptionsWidget mSubscriptionsWidget;

    /**
     * Holds every subscription made while attached: the delete-button click stream and both
     * presenter bindings, so one unsubscribe on detach ends them all.
     */
    private CompositeSubscription mSubscription;

    /**
     * Emits true when a delete starts and false when it fails or succeeds; a PublishSubject does
     * not replay, so a subscriber sees only states emitted after it subscribed.
     */
    private final PublishSubject<Boolean> mLoadingIndicatorPublisher = PublishSubject.create();

    private final PublishSubject<Void> mErrorIndicatorPublisher = PublishSubject.create();

    /**
     * Fires once for each Yes tap in a confirmation dialog; onDeleteAutoTopUp maps each firing to
     * the id of the cached item.
     */
    private final PublishSubject<Void> mConfirmDeleteAutoTopUpSubject = PublishSubject.create();

    /**
     * Holds the most recently displayed item; as a BehaviorSubject it replays that item to new
     * subscribers, which lets take(1) in onDeleteAutoTopUp read it straight away.
     */
    private final BehaviorSubject<AutoTopUpItem> mAutoTopUpSubject = BehaviorSubject.create();

    public CurrentAutoTopUpLayout(final Context context)
    {
        super(context);
        // Inflation and injection happen here rather than on attach, so the presenter fields are
        // already set when the view is first attached.
        buildLayout(context);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // A fresh composite on each attach is needed because an RxJava CompositeSubscription that
        // has been unsubscribed immediately unsubscribes anything added to it later.
        mSubscription = new CompositeSubscription();

        // In the layout editor nothing was injected and the presenters are null, so binding is
        // skipped there.
        if (!isInEditMode())
        {
            bindViews();
            mSubscription.add(mCurrentAutoTopUpPresenter.bind(this));
            mSubscription.add(mDeleteAutoTopUpPresenter.bind(this));
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Stops the click stream and both presenter bindings, so no presenter result reaches this
        // view after it has left the window.
        RxUtils.unsubscribe(mSubscription);

    }

    private void buildLayout(final Context context)
    {
        LayoutUtils.inflateInto(R.layout.selfcare_topup_auto_current_layout, this);
        if (!isInEditMode())
        {
            VeonDagger.getInstance(context).get(SelfcareComponent.class).inject(this);
            // The whole terms text is a clickable span that also reports the click to analytics
            String termsText = getContext().getString(R.string.selfcare_auto_topup_current_terms_and_conditions);
            SpannableString spannable = new SpannableString(termsText);
            ClickEvent clickEvent = new ClickEvent(getResources()
                    .getString(R.string.click_selfcare_topup_auto_create_terms_and_conditions_id), getResources()
                            .getString(R.string.click_selfcare_topup_auto_create_terms_and_conditions_name));
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either end of the string
            // outside the span.
            spannable.setSpan(new PaymentTermsSpan(clickEvent), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTermsConditionsTextView.setText(spannable);
            // Without LinkMovementMethod the TextView does not pass taps to spans, so the span
            // would be drawn but would not react.
            mTermsConditionsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Each tap on deactivate passes through the analytics transformer with the deactivate click
     * event, and then opens a confirmation dialog whose Yes taps feed
     * mConfirmDeleteAutoTopUpSubject.
     */
    private void bindViews()
    {
        final ClickEvent clickEvent = new ClickEvent(getResources()
                .getString(R.string.click_selfcare_topup_auto_current_deactivate_id), getResources()
                        .getString(R.string.click_selfcare_topup_auto_current_deactivate_name));

        mSubscription.add(RxView.clicks(mDeleteButton)
                .compose(AnalyticsTransformers.analyticsTransformer(clickEvent))
                .doOnNext(new Action1<Void>()
                {
                    @Override
                    public void call(final Void aEvent)
                    {
                        // A new dialog for each tap, so each one has its own button streams.
                        final DeleteAutoTopUpDialog dialog = new DeleteAutoTopUpDialog(getContext());
                        // Subscribing to Yes before the dialog is shown ensures the first Yes tap
                        // is not missed.
                        dialog.getYes().subscribe(new Action1<Void>()
                        {
                            @Override
                            public void call(final Void aEvent)
                            {
                                mConfirmDeleteAutoTopUpSubject.onNext(null);
                            }
                        });
                        DialogHelper.showConfirmDialog(getContext(), dialog);
                    }
                })
                .subscribe());
    }

    /**
     * Returns the function the presenter applies to its item stream; with
     * AndroidSchedulers.mainThread() as the scheduler, the view updates below run on the main
     * thread.
     */
    @Override
    public Func1<Observable<AutoTopUpItem>, Subscription> onCurrentAutoTopUpReceived()
    {
        return RxTransformers.subscribeWith(new Action1<AutoTopUpItem>()
        {
            @Override
            public void call(final AutoTopUpItem aAutoTopUpItem)
            {

                AutoTopUpStrategy strategy = aAutoTopUpItem.getStrategy();
                String currentTopUpDescription = AutoTopUpFormatter.format(getContext(), strategy);
                mWhenTextView.setText(currentTopUpDescription);

                String paymentMeanDescription = aAutoTopUpItem.getPaymentMeanDescription();
                // Falls back to the payment mean id when the description is blank; for example, an
                // empty description shows the id instead.
                mPaymentMethodTextView
                        .setText(StringUtils.isBlank(paymentMeanDescription) ? aAutoTopUpItem.getPaymentMeanId() :
                                paymentMeanDescription);

                // A subscription strategy hides the amount, its label and the note, and hands the
                // strategy to the subscriptions widget. Any other strategy hides the widget and
                // shows the formatted amount and note.
                if (strategy instanceof SubscriptionStrategy)
                {
                    mAmountLabelTextView.setVisibility(GONE);
                    mAmountTextView.setVisibility(GONE);
                    mNoteTextView.setVisibility(GONE);

                    mSubscriptionsWidget.setData((SubscriptionStrategy) TypeCasts.cast(strategy));
                }
                else
                {
                    mSubscriptionsWidget.setVisibility(GONE);

                    final MoneyAmount amount = aAutoTopUpItem.getAmount();
                    // The amount's value and currency are formatted for the device's default
                    // locale.
                    final CharSequence formattedAmount = UsageTextFormatter
                            .formatAmount(amount.getValue(), amount.getCurrency(), Locale.getDefault());
                    mAmountTextView.setText(formattedAmount);
                    mNoteTextView.setText(AutoTopUpFormatter.noteFormat(getContext(), aAutoTopUpItem));

                    mAmountLabelTextView.setVisibility(VISIBLE);
                    mAmountTextView.setVisibility(VISIBLE);
                    mNoteTextView.setVisibility(VISIBLE);
                }

                // Cached only after the views are filled, so a delete confirmed afterwards uses
                // the id of the item now on screen.
                mAutoTopUpSubject.onNext(aAutoTopUpItem);
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> onDeleteAutoTopUp()
    {

        // Each confirmation becomes one read of the cached item, which emits its id. If nothing
        // has been received yet, take(1) waits for the first item. switchMap drops a pending read
        // when another confirmation arrives first.
        return mConfirmDeleteAutoTopUpSubject.asObservable().switchMap(new Func1<Void, Observable<String>>()
        {
            @Override
            public Observable<String> call(final Void aAutoTopUpItem)
            {
                return mAutoTopUpSubject.take(1).map(new Func1<AutoTopUpItem, String>()
                {
                    @Override
                    public String call(final AutoTopUpItem aIdAutoTopUpItem)
                    {
                        return aIdAutoTopUpItem.getId();
                    }
                });
            }
        });
    }

    @Override
    public Func1<Observable<Loading>, Subscription> onDeleteAutoTopUpStart()
    {
        return RxTransformers.subscribeWith(new Action1<Loading>()
        {
            @Override
            public void call(final Loading aLoading)
            {
                // Signals the delete presenter's Loading state as true on the loading stream.
                mLoadingIndicatorPublisher.onNext(true);
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Failure>, Subscription> onDeleteAutoTopUpError()
    {
        return RxTransformers.subscribeWith(new Action1<Failure>()
        {
            @Override
            public void call(final Failure aFailure)
            {
                // Logs the error, clears the loading state and then navigates to the error screen.
                Logger.d(aFailure.getError(), "onDeleteAutoTopUpError");
                mLoadingIndicatorPublisher.onNext(false);
                FlowNavigator.goTo(getContext(), new CurrentAutoTopUpErrorKey());
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Success>, Subscription> onDeleteAutoTopUpCompleted()
    {
        return RxTransformers.subscribeWith(new Action1<Success>()
        {
            @Override
            public void call(final Success aSuccess)
            {
                // Clears the loading state before navigating to the success screen.
                mLoadingIndicatorPublisher.onNext(false);
                FlowNavigator.goTo(getContext(), new CurrentAutoTopUpSuccessKey());
            }
        }, AndroidSchedulers.mainThread());
    }

    /**
     * Exposes the loading states as an Observable, so callers can only subscribe to them, not emit
     * into them.
     */
    public Observable<Boolean> getLoadingIndicatorObservable()
    {
        return mLoadingIndicatorPublisher.asObservable();
    }


    public Observable<Void> getErrorIndicatorObservable()
    {
        return mErrorIndicatorPublisher.asObservable();
    }
}
