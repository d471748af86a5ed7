/*
 * Drives the screen for setting up an automatic top-up: it inflates its content, builds a terms
 * notice with a tappable phrase, and on each attach wires the amount entry, payment option and
 * strategy streams from the data provider to the button's enabled state, the button's
 * configuration and the amount field's visibility. The top-up button's clicks are published once
 * and shared by two branches: one opens payment option selection, the other reaches the presenter
 * through onActivateButtonClicked. The presenter, bound during attach, drives the PayPal, loading,
 * failure, success and strategy callbacks, which navigate and push loading flags into a subject
 * merged with the payment option view's own indicators. Detaching unsubscribes the attach-time
 * subscriptions and any open strategy picker.
 */
package com.jaldatro.veon.sdk.finance.auto.create;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.di.VeonDagger;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.common.log.Logger;
import com.jaldatro.common.rx.filters.InvalidPasswordFilter;
import com.jaldatro.common.rx.filters.ObservableFilters;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.startup.AnalyticsTransformers;
import com.jaldatro.veon.sdk.legal.PaymentTermsSpan;
import com.jaldatro.veon.sdk.finance.TransactionType;
import com.jaldatro.veon.sdk.finance.auto.create.error.CreateAutoTopUpErrorKey;
import com.jaldatro.veon.sdk.finance.auto.create.sheet.StrategySheet;
import com.jaldatro.veon.sdk.finance.auto.create.success.CreateAutoTopUpSuccessKey;
import com.jaldatro.veon.sdk.finance.auto.model.AutoTopUpStrategy;
import com.jaldatro.veon.sdk.finance.auto.model.StrategyType;
import com.jaldatro.veon.sdk.finance.auto.util.AutoTopUpFormatter;
import com.jaldatro.veon.sdk.finance.dagger.SelfcareComponent;
import com.jaldatro.veon.sdk.finance.models.state.PaypalProcessing;
import com.jaldatro.veon.sdk.finance.models.state.TaskCreationSuccessful;
import com.jaldatro.veon.sdk.finance.paymentoptions.selected.PaymentOptionLayout;
import com.jaldatro.veon.sdk.finance.paymentoptions.selection.PaymentOptionSelectionKey;
import com.jaldatro.veon.sdk.finance.psp.model.PaymentOption;
import com.jaldatro.veon.sdk.finance.psp.model.Paypal;
import com.jaldatro.veon.sdk.finance.psp.model.SavedPaymentMean;
import com.jaldatro.veon.sdk.finance.single.paypal.PayPalKey;
import com.jaldatro.veon.sdk.finance.transactions.AutoTransactionPresenter;
import com.jaldatro.veon.sdk.finance.transactions.AutoTransactionView;
import com.jaldatro.veon.sdk.finance.transactions.provider.AutoTransactionDataProvider;
import com.jaldatro.veon.sdk.finance.widget.amountentry.AmountEntryLayout;
import com.jaldatro.veon.sdk.finance.widget.button.TopUpButtonLayout;
import com.jaldatro.veon.sdk.finance.widget.button.TopUpButtonType;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.utils.WebDataCleaner;
import com.jaldatro.veon.sdk.widget.ItemPickerDialog;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.observables.ConnectableObservable;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * Serves as the AutoTransactionView for the presenter; the Observable and Func1 methods below are
 * what the presenter reads from and drives.
 */
public class CreateAutoTopUpLayout extends LinearLayout implements AutoTransactionView {

    /**
     * The six annotated view fields are assigned by the view-binding class using these ids, and
     * they must be set before buildLayout and bindViews use them.
     */
    @BindView(R.id.selfcare_topup_amount_entry_layout)
    AmountEntryLayout mAmountEntry;
    @BindView(R.id.selfcare_topup_auto_existing_credit_card_layout)
    PaymentOptionLayout mPaymentMethodLayout;
    @BindView(R.id.selfcare_topup_auto_create_top_up_button_layout)
    TopUpButtonLayout mTopUpButtonLayout;
    @BindView(R.id.selfcare_topup_auto_create_strategy)
    TextView mEditStrategyContentTextView;
    @BindView(R.id.selfcare_topup_auto_create_edit_strategy_wrapper)
    RelativeLayout mEditStrategyWrapperLayout;
    @BindView(R.id.selfcare_topup_auto_create_terms_conditions)
    TextView mTermsConditionsTextView;

    /**
     * Package-private, like the provider below, so the members injector can assign both; in edit
     * mode injection is skipped and both stay null.
     */
    AutoTransactionPresenter mTransactionPresenter;

    AutoTransactionDataProvider mAutoTransactionDataProvider;

    /**
     * Holds every subscription made in bindViews; a new instance replaces it on each attach, and
     * it is unsubscribed on detach.
     */
    private CompositeSubscription mSubscription;

    /**
     * Carries loading on/off flags from the presenter callbacks; as a PublishSubject it delivers
     * only flags emitted after a caller subscribes through getLoadingIndicatorObservable.
     */
    private final PublishSubject<Boolean> mLoadingIndicatorPublisher = PublishSubject.create();
    private final PublishSubject<Void> mErrorIndicatorPublisher = PublishSubject.create();
    /**
     * Kept apart from mSubscription so that a second tap can cancel the previous picker and so
     * that detach can end it.
     */
    private Subscription mStrategySheetSubscription;
    /**
     * Created anew in each bindViews and read by onActivateButtonClicked, so it is null until the
     * first attach.
     */
    private ConnectableObservable<TopUpButtonType> mTopUpButtonClick;

    /**
     * Inflation and injection happen once per instance here, while all subscriptions wait for
     * attach.
     */
    public CreateAutoTopUpLayout(final Context context) {
        super(context);
        buildLayout(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscriptions are created on every attach, so a layout that is detached and reattached
        // binds again; the preview editor skips this because nothing was injected.
        if (!isInEditMode()) {
            bindViews();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unsubscribing the composite ends the presenter binding and every stream set up in
        // bindViews, so no callback navigates after the view is gone.
        RxUtils.unsubscribe(mSubscription);
        RxUtils.unsubscribe(mStrategySheetSubscription);
    }

    private void buildLayout(final Context context) {
        // Inflation must come before the text setup below, which writes into a view from this
        // layout.
        LayoutUtils.inflateInto(R.layout.selfcare_topup_auto_create_layout, this);
        if (!isInEditMode()) {
            // Injection supplies the presenter and data provider that bindViews needs later.
            VeonDagger.getInstance(context).get(SelfcareComponent.class).inject(this);

            final String clickable = getContext().getString(R.string.selfcare_topup_terms_and_conditions_pattern);
            // The clickable phrase is formatted into the sentence, and the span below assumes the
            // phrase ends the result; for example, a 40-character text with a 12-character phrase
            // gets a span over indices 28 to 40.
            final String text = getContext().getString(R.string.selfcare_topup_terms_and_conditions, clickable);

            SpannableString wrapperStr = new SpannableString(text);
            final ClickEvent clickEvent = new ClickEvent(
                    getResources().getString(R.string.click_selfcare_topup_auto_create_terms_and_conditions_id),
                    getResources().getString(R.string.click_selfcare_topup_auto_create_terms_and_conditions_name));
            wrapperStr.setSpan(
                    new PaymentTermsSpan(clickEvent),
                    wrapperStr.length() - clickable.length(),
                    wrapperStr.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTermsConditionsTextView.setText(wrapperStr);
            // LinkMovementMethod is needed for clickable spans in the text to receive taps.
            mTermsConditionsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void bindViews() {
        // The combineLatest below emits only after the amount validity, payment option and
        // strategy streams have each emitted once, and then again on every change; a valid amount
        // with an option but a null strategy gives false.
        mSubscription = new CompositeSubscription();

        // Without a payment option the button stays enabled so one can be chosen
        mSubscription.add(
                Observable.combineLatest(mAmountEntry.amountValidityState(), mAutoTransactionDataProvider.getPaymentOption(),
                        mAutoTransactionDataProvider.getStrategy(),
                        (isAmountValid, paymentOption, strategy) ->
                                isAmountValid && paymentOption != null && strategy != null
                                        || paymentOption == null)
                        .subscribe(isValid -> mTopUpButtonLayout.setEnabled(isValid))
        );

        // Each tap on the strategy row passes through the analytics transformer with this event,
        // then opens a fresh strategy sheet in the item picker.
        final ClickEvent clickEvent = new ClickEvent(
                getResources().getString(R.string.click_selfcare_topup_auto_create_strategy_id),
                getResources().getString(R.string.click_selfcare_topup_auto_create_strategy_name));

        mSubscription.add(
                RxView.clicks(mEditStrategyWrapperLayout)
                        .compose(AnalyticsTransformers.analyticsTransformer(clickEvent))
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void avoid) {
                                StrategySheet sheet = new StrategySheet(getContext());
                                // Dropping the earlier picker subscription first keeps at most one
                                // live picker subscription per layout.
                                RxUtils.unsubscribe(mStrategySheetSubscription);
                                mStrategySheetSubscription = ItemPickerDialog.showItemPicker(getContext(), sheet).subscribe();
                            }
                        })
        );

        final ClickEvent clickOpsEvent = new ClickEvent(
                getResources().getString(R.string.click_selfcare_topup_auto_create_enter_card_id),
                getResources().getString(R.string.click_selfcare_topup_auto_create_enter_card_name));

        // publish() shares one underlying click subscription among every filtered branch, and
        // nothing flows until connect() at the end of bindViews, so subscribers added before that,
        // including any the presenter adds in bind, see each click.
        mTopUpButtonClick = mTopUpButtonLayout.click().publish();

        // Clicks made while the button is in the PAYMENT_OPTIONS configuration open payment option
        // selection for the AUTO transaction type.
        mSubscription.add(
                mTopUpButtonClick.filter(TopUpButtonLayout.filterByButtonType(TopUpButtonType.PAYMENT_OPTIONS))
                        .compose(AnalyticsTransformers.<TopUpButtonType>analyticsTransformer(clickOpsEvent))
                        .subscribe(new Action1<TopUpButtonType>() {
                            @Override
                            public void call(TopUpButtonType topUpButtonType) {
                                FlowNavigator.goTo(getContext(),
                                        new PaymentOptionSelectionKey(TransactionType.AUTO.toString()));
                            }
                        })
        );

        // The button's configuration follows the payment option stream: options passing this
        // filter switch it to PAYMENT_OPTIONS, and those passing the filter in the next block
        // switch it to AUTO_TOP_UP, both on the main thread.
        mSubscription.add(
                mAutoTransactionDataProvider.getPaymentOption()
                        .filter(InvalidPasswordFilter.INSTANCE)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<PaymentOption>() {
                            @Override
                            public void call(PaymentOption paymentOption) {
                                mTopUpButtonLayout.setConfiguration(TopUpButtonType.PAYMENT_OPTIONS);
                            }
                        }));

        mSubscription.add(
                mAutoTransactionDataProvider.getPaymentOption()
                        .filter(ObservableFilters.INSTANCE)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<PaymentOption>() {
                            @Override
                            public void call(PaymentOption paymentOption) {
                                mTopUpButtonLayout.setConfiguration(TopUpButtonType.AUTO_TOP_UP);
                            }
                        }));

        // Subscription-type strategies hide the amount entry, and every other strategy type shows
        // it.
        mSubscription.add(
                mAutoTransactionDataProvider.getStrategy()
                        .filter(ObservableFilters.INSTANCE)
                        .subscribe(new Action1<AutoTopUpStrategy>() {
                            @Override
                            public void call(AutoTopUpStrategy autoTopUpStrategy) {
                                mAmountEntry.setVisibility(autoTopUpStrategy.getType() == StrategyType.SUBSCRIPTIONS ? GONE : VISIBLE);
                            }
                        }));

        // Bound after mTopUpButtonClick is assigned, because onActivateButtonClicked reads that
        // field; the returned subscription belongs to the composite, so detach unbinds the
        // presenter.
        mSubscription.add(mTransactionPresenter.bind(this));

        // Connects the shared button click stream once all subscribers are in place
        mSubscription.add(mTopUpButtonClick.connect());
    }

    /**
     * Emits only payment options that pass the filter and are saved payment means or PayPal, so
     * other option types never reach the presenter.
     */
    @Override
    public Observable<PaymentOption> paymentOptionReceived() {
        return mAutoTransactionDataProvider.getPaymentOption()
                .filter(ObservableFilters.INSTANCE)
                .filter(new Func1<PaymentOption, Boolean>() {
                    @Override
                    public Boolean call(PaymentOption paymentOpt) {
                        return paymentOpt instanceof SavedPaymentMean || paymentOpt instanceof Paypal;
                    }
                }).map(new Func1<PaymentOption, PaymentOption>() {
                    @Override
                    public PaymentOption call(PaymentOption paymentOpt) {
                        return paymentOpt;
                    }
                });
    }

    @Override
    public Observable<Void> onActivateButtonClicked() {
        final ClickEvent clickEvent = new ClickEvent(
                getResources().getString(R.string.click_selfcare_topup_auto_create_activate_id),
                getResources().getString(R.string.click_selfcare_topup_auto_create_activate_name));

        return mTopUpButtonClick
                .filter(TopUpButtonLayout.filterByButtonType(TopUpButtonType.AUTO_TOP_UP))
                .compose(AnalyticsTransformers.<TopUpButtonType>analyticsTransformer(clickEvent))
                .map(new Func1<TopUpButtonType, Void>() {
                    @Override
                    public Void call(TopUpButtonType topUpButtonType) {
                        return null;
                    }
                });
    }

    @Override
    public Func1<Observable<PaypalProcessing>, Subscription> needPaypalProcessing() {
        return RxTransformers.subscribeWith(new Action1<PaypalProcessing>() {
            @Override
            public void call(final PaypalProcessing state) {
                mLoadingIndicatorPublisher.onNext(true);
                // The PayPal screen is opened with the processing state and the AUTO type after
                // the web view cache is cleared.
                WebDataCleaner.clearWebViewCache(getContext());
                FlowNavigator.goTo(getContext(), new PayPalKey(TransactionType.AUTO.toString(), state));
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Loading>, Subscription> createAutoTopUpStart() {
        return RxTransformers.subscribeWith(new Action1<Loading>() {
            @Override
            public void call(final Loading state) {
                mLoadingIndicatorPublisher.onNext(true);
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Failure>, Subscription> createAutoTopUpError() {
        return RxTransformers.subscribeWith(new Action1<Failure>() {
            @Override
            public void call(final Failure state) {
                Logger.d(state.getError(), "createAutoTopUpError");
                // Loading is switched off before the error screen opens; the failure's error is
                // only logged at debug level.
                mLoadingIndicatorPublisher.onNext(false);
                FlowNavigator.goTo(getContext(), new CreateAutoTopUpErrorKey());
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<TaskCreationSuccessful>, Subscription> createAutoTopUpCompleted() {
        return RxTransformers.subscribeWith(new Action1<TaskCreationSuccessful>() {
            @Override
            public void call(final TaskCreationSuccessful state) {
                mLoadingIndicatorPublisher.onNext(false);
                FlowNavigator.goTo(getContext(), new CreateAutoTopUpSuccessKey());
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<AutoTopUpStrategy>, Subscription> displayStrategy() {
        return RxTransformers.subscribeWith(new Action1<AutoTopUpStrategy>() {
            @Override
            public void call(final AutoTopUpStrategy strategy) {
                // Shows the formatted strategy text and makes its editable row visible each time a
                // strategy arrives.
                mEditStrategyContentTextView
                        .setText(AutoTopUpFormatter.format(getContext(), strategy));
                mEditStrategyWrapperLayout.setVisibility(View.VISIBLE);
            }
        }, AndroidSchedulers.mainThread());
    }

    /**
     * Merges this layout's flags with those of the payment option view, so a caller sees both in
     * one stream.
     */
    public Observable<Boolean> getLoadingIndicatorObservable() {
        return Observable.merge(
                mLoadingIndicatorPublisher.asObservable(),
                mPaymentMethodLayout.getLoadingIndicator()
        );
    }

    public Observable<Void> getErrorIndicatorObservable() {
        // The same merge for error signals from this layout and the payment option view.
        return Observable.merge(
                mErrorIndicatorPublisher.asObservable(),
                mPaymentMethodLayout.getErrorIndicator()
        );
    }
}
