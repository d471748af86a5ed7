/*
 * Builds the single top-up screen (amount entry, payment option, phone number, a save-card
 * checkbox, optional terms links and a top-up button) and serves as the view for two presenters:
 * one runs the payment and the other stores a card after payment. Construction inflates the
 * layout, injects dependencies and sets up the terms texts. Attaching to the window wires the Rx
 * subscriptions, including bind(this) on both presenters, and detaching drops them all. User
 * intent leaves through observables such as performTransaction, deleteData and storeCreditCard.
 * Payment outcomes come back through the Func1 callbacks, which mostly clear the loading state,
 * re-enable the button and navigate with FlowNavigator. The selected payment option and the PIN
 * challenge are read from, and written to, the injected SingleTransactionDataProvider.
 */
package com.jaldatro.veon.sdk.finance.single;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.widget.RxCompoundButton;
import com.solvarel.common.Preconditions;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.di.VeonDagger;
import com.solvarel.features.FeatureSet;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.Opco;
import com.jaldatro.android.analytics.core.Analytics;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.android.analytics.core.events.PurchaseEvent;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.filters.InvalidPasswordFilter;
import com.jaldatro.common.rx.filters.ObservableFilters;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.common.rx.tuple.Pair;
import com.jaldatro.common.rx.tuple.Pair2;
import com.jaldatro.common.rx.loaders.stateful.error.VeonApiErrorCode;
import com.jaldatro.common.rx.loaders.stateful.error.VeonApiException;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.BackHandler;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.finance.TransactionType;
import com.jaldatro.veon.sdk.finance.dagger.SelfcareComponent;
import com.jaldatro.veon.sdk.finance.models.MoneyAmount;
import com.jaldatro.veon.sdk.finance.models.state.HoldVerification;
import com.jaldatro.veon.sdk.finance.models.state.PaymentFailed;
import com.jaldatro.veon.sdk.finance.models.state.PaymentSuccessful;
import com.jaldatro.veon.sdk.finance.models.state.PaypalProcessing;
import com.jaldatro.veon.sdk.finance.models.state.PinVerification;
import com.jaldatro.veon.sdk.finance.models.state.SilentConfirmation;
import com.jaldatro.veon.sdk.finance.models.state.TestPaymentConfirmation;
import com.jaldatro.veon.sdk.finance.models.state.ThreeDSecureVerification;
import com.jaldatro.veon.sdk.finance.paymentoptions.selected.PaymentOptionLayout;
import com.jaldatro.veon.sdk.finance.paymentoptions.selection.PaymentOptionSelectionKey;
import com.jaldatro.veon.sdk.finance.paymentoptions.utils.PaymentOptionResource;
import com.jaldatro.veon.sdk.finance.psp.model.PaymentOption;
import com.jaldatro.veon.sdk.finance.psp.model.PaymentOptionType;
import com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.add.CreditCardStorageAfterPaymentPresenter;
import com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.add.CreditCardStorageAfterPaymentView;
import com.jaldatro.veon.sdk.finance.psp.transaction.SingleTransactionPresenter;
import com.jaldatro.veon.sdk.finance.psp.transaction.TransactionView;
import com.jaldatro.veon.sdk.finance.single.error.SingleTopUpErrorKey;
import com.jaldatro.veon.sdk.finance.single.paypal.PayPalKey;
import com.jaldatro.veon.sdk.finance.single.success.SingleTopUpSuccessKey;
import com.jaldatro.veon.sdk.finance.single.threedsecure.SingleTopUpThreeDSecureKey;
import com.jaldatro.veon.sdk.finance.single.threedsecure.SingleTopUpThreeDSecureStateRepository;
import com.jaldatro.veon.sdk.finance.transactions.provider.SingleTransactionDataProvider;
import com.jaldatro.veon.sdk.finance.verification.hold.HoldVerificationAfterPaymentKey;
import com.jaldatro.veon.sdk.finance.verification.mpin.MpinVerificationAlert;
import com.jaldatro.veon.sdk.finance.verification.threedsecure.ThreeDSecureAfterPaymentKey;
import com.jaldatro.veon.sdk.finance.verification.threedsecure.ThreeDSecureStateRepository;
import com.jaldatro.veon.sdk.finance.widget.PhoneNumberLayout;
import com.jaldatro.veon.sdk.finance.widget.amountentry.AmountEntryLayout;
import com.jaldatro.veon.sdk.finance.widget.button.TopUpButtonLayout;
import com.jaldatro.veon.sdk.finance.widget.button.TopUpButtonType;
import com.jaldatro.veon.sdk.legal.PaymentTermsSpan;
import com.jaldatro.veon.sdk.legal.PromotionsSpan;
import com.jaldatro.veon.sdk.startup.AnalyticsTransformers;
import com.jaldatro.veon.sdk.utils.WebDataCleaner;
import com.jaldatro.veon.sdk.utils.WindowUtils;
import com.jaldatro.veon.sdk.widget.DialogHelper;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * Takes three roles: BackHandler through onBack, TransactionView for SingleTransactionPresenter
 * and CreditCardStorageAfterPaymentView for the card storage presenter. Both presenter bindings
 * live in mSubscription, so they last only from bindViews until detach.
 */
public class SingleTopUpLayout extends LinearLayout implements BackHandler, CreditCardStorageAfterPaymentView, TransactionView {

    @BindView(R.id.selfcare_topup_amount_entry_layout)
    AmountEntryLayout mAmountEntry;
    @BindView(R.id.widget_selfcare_existing_credit_card_layout)
    PaymentOptionLayout mPaymentMethodLayout;
    @BindView(R.id.selfcare_topup_single_top_up_button_layout)
    TopUpButtonLayout mTopUpButtonLayout;

    @BindView(R.id.widget_selfcare_phone_number_layout)
    PhoneNumberLayout mPhoneNumberLayout;
    @BindView(R.id.selfcare_topup_single_save_credit_card)
    AppCompatCheckBox mSaveCreditCardCheckBox;

    @BindView(R.id.selfcare_topup_single_terms_and_conditions)
    TextView mTermsConditionsTextView;

    @BindView(R.id.selfcare_topup_single_promo_terms_and_conditions)
    TextView mPromoTermsConditionsTextView;


    /**
     * Filled by the inject(this) call in buildLayout, so they stay null in edit mode and must not
     * be read before that call.
     */
    CreditCardStorageAfterPaymentPresenter mCreditCardStorageAfterPaymentPresenter;
    SingleTransactionPresenter mTopUpSingleTransactionPresenter;
    SingleTransactionDataProvider mSingleTransactionDataProvider;
    SingleTopUpThreeDSecureStateRepository mSingleTopUpThreeDSecureStateRepository;
    ThreeDSecureStateRepository mThreeDSecureStateRepository;
    IdentityRepository mIdentityRepository;
    /**
     * Shared stream of button presses, set in bindViews; performTransaction dereferences it, so
     * that method may only be called after bindViews has assigned this field.
     */
    private Observable<TopUpButtonType> mMainButtonClick;

    /**
     * Holds every subscription made in bindViews; a new one is created on each attach because an
     * unsubscribed CompositeSubscription immediately unsubscribes anything added to it later.
     */
    private CompositeSubscription mSubscription;

    /**
     * Emits true when a transaction starts and false from the outcome callbacks;
     * getLoadingIndicatorObservable merges it with the child widgets' indicators.
     */
    private final PublishSubject<Boolean> mLoadingIndicatorPublisher = PublishSubject.create();
    private final PublishSubject<Void> mErrorIndicatorPublisher = PublishSubject.create();
    /**
     * Result subscription for the current PIN dialog, kept apart from mSubscription because each
     * new dialog replaces it; it is unsubscribed before each replacement and on detach.
     */
    private Subscription mDialogSubscription;
    /**
     * Emits on back press, on a non-retry transaction failure and on a failed payment; the
     * presenter reads it through deleteData.
     */
    private final PublishSubject<Void> mDeleteTransactionProviderData = PublishSubject.create();
    /**
     * Carries (payment id, enc) after a successful payment whose card should be stored; the
     * storage presenter reads it through storeCreditCard.
     */
    private final PublishSubject<Pair2<String, String>> mSaveCreditCardAfterPaymentSubject = PublishSubject.create();
    /**
     * Relays checkbox changes to the presenter; as a PublishSubject it gives each subscriber only
     * the values emitted after it subscribed.
     */
    private final PublishSubject<Boolean> mSaveCardCheckedSubject = PublishSubject.create();
    /**
     * Feature flags of the opco, computed once in buildLayout, whereas performTransaction builds
     * its own FeatureSet from the identity at the moment of payment.
     */
    private FeatureSet mFeatureSet;

    /**
     * Every constructor ends in buildLayout, so inflation and injection happen once per instance,
     * whichever constructor the inflater picks.
     */
    public SingleTopUpLayout(Context context) {
        super(context);
        buildLayout(context);
    }

    public SingleTopUpLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildLayout(context);
    }

    public SingleTopUpLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildLayout(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // In the layout editor, buildLayout returned before injection, so there is nothing to bind
        // and no window mode to change.
        if (isInEditMode()) return;

        // Pan mode keeps the window from resizing while this screen is attached; detach always
        // sets resize mode, whatever mode was in place before attach.
        WindowUtils.setSoftInputMode(getContext(), WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        bindViews();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (isInEditMode()) return;

        WindowUtils.setSoftInputMode(getContext(), WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Ends all bindViews subscriptions, including both presenter bindings, plus any pending
        // PIN dialog result.
        RxUtils.unsubscribe(mSubscription);
        RxUtils.unsubscribe(mDialogSubscription);
    }

    private void buildLayout(Context context) {
        // Inflation comes before the edit-mode check, so the layout editor still shows the views.
        LayoutUtils.inflateInto(R.layout.selfcare_topup_single_layout, this);

        if (isInEditMode()) return;


        // Injection has to come first, because mIdentityRepository is read on the next step.
        VeonDagger.getInstance(context).get(SelfcareComponent.class)
                .inject(this);

        Opco opco = mIdentityRepository.getIdentity().getOpco();

        mFeatureSet = FeatureSet.of(opco);

        if(mFeatureSet.hasTermsAndConditions()) {

            ClickEvent termsClickEvent =
                    new ClickEvent(getResources().getString(R.string.click_selfcare_topup_single_terms_and_conditions_id),
                            getResources().getString(R.string.click_selfcare_topup_single_terms_and_conditions_name));

            String linkString = getContext().getString(R.string.selfcare_topup_terms_and_conditions_pattern);
            // The link text is inserted into the message template, and the span below assumes it
            // ends up as the last characters of the result.
            String templete = getContext().getString(R.string.selfcare_topup_terms_and_conditions, linkString);

            // the link covers the pattern text at the end of the message
            final SpannableString spannableString = new SpannableString(templete);
            // Example: with a 40-character message and a 12-character link string, the span covers
            // characters 28 to 40.
            spannableString.setSpan(new PaymentTermsSpan(termsClickEvent), spannableString.length()
                            - linkString.length(),
                    spannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTermsConditionsTextView.setText(spannableString);
            // Without LinkMovementMethod the clickable span would not receive taps.
            mTermsConditionsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // GONE rather than INVISIBLE, so the hidden text takes no space in the layout.
            mTermsConditionsTextView.setVisibility(GONE);
        }

        if(mFeatureSet.hasPromoTerms()) {
            ClickEvent promoTermsClickEvent =
                    new ClickEvent(getResources().getString(R.string.click_selfcare_topup_single_promo_terms_and_conditions_id),
                            getResources().getString(R.string.click_selfcare_topup_single__promo_terms_and_conditions_name));

            String templete = getContext().getString(R.string.selfcare_topup_promo_terms_and_conditions);

            final SpannableString spannableString = new SpannableString(templete);
            // Unlike the terms text, the promo span covers the whole message, from 0 to its
            // length.
            spannableString.setSpan(new PromotionsSpan(promoTermsClickEvent), 0,
                    spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mPromoTermsConditionsTextView.setText(spannableString);
            mPromoTermsConditionsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            mPromoTermsConditionsTextView.setVisibility(GONE);
        }
    }

    private void bindViews() {
        mSubscription = new CompositeSubscription();

        // Evaluates as (b && option != null) || option == null: with no option the button is
        // enabled whatever the amount, and with an option it follows amount validity. For example,
        // (false, card) gives false, (false, null) gives true and (true, card) gives true. Nothing
        // is set until both sources have emitted once.
        mSubscription.add(Observable.combineLatest(mAmountEntry.amountValidityState(), mSingleTransactionDataProvider.getPaymentOption(),
                (b, option) -> b && option != null || option == null)

                .subscribe(b -> {
                    mTopUpButtonLayout.setEnabled(b);
                }));

        ClickEvent useNewCardClickEvent = new ClickEvent(getResources().getString(R.string.click_selfcare_topup_single_use_card_topup_id),
                getResources().getString(R.string.click_selfcare_topup_single_use_card_topup_name));

        // share lets the payment-options navigation below and performTransaction use one click
        // subscription, and each filters by the button's current type.
        mMainButtonClick = mTopUpButtonLayout.click().share();

        // A press while the button is in PAYMENT_OPTIONS mode logs the use-new-card click event,
        // then opens option selection for a SINGLE transaction.
        mSubscription.add(mMainButtonClick
                .filter(TopUpButtonLayout.filterByButtonType(TopUpButtonType.PAYMENT_OPTIONS))
                .compose(AnalyticsTransformers.analyticsTransformer(useNewCardClickEvent))
                .subscribe(new Action1<TopUpButtonType>() {
                    @Override
                    public void call(TopUpButtonType buttonType) {
                        FlowNavigator.goTo(getContext(), new PaymentOptionSelectionKey(TransactionType.SINGLE.toString()));
                    }
                }));

        // checkedChanges emits the current state as soon as it is subscribed; because the
        // presenters are bound on the next lines, that first value passes through the subject
        // before they subscribe.
        mSubscription.add(RxCompoundButton.checkedChanges(mSaveCreditCardCheckBox)
                .subscribe(mSaveCardCheckedSubject));

        // Bound only after mMainButtonClick is set, since performTransaction needs it; adding the
        // returned subscriptions to mSubscription unbinds both presenters on detach.
        mSubscription.add(mTopUpSingleTransactionPresenter.bind(this));
        mSubscription.add(mCreditCardStorageAfterPaymentPresenter.bind(this));


        // Any non-null option switches the button to SINGLE_TOP_UP. The save checkbox is shown
        // only for PAYMENT_CARD and PAYPAL, and it is reset to the opco default on each such
        // emission.
        // One hand-over to the main thread feeds both subscriptions below, so they see the options in the order
        // they were set (each with its own, the first option could come before the initial null).
        Observable<PaymentOption> paymentOptions = mSingleTransactionDataProvider.getPaymentOption()
                .observeOn(AndroidSchedulers.mainThread()).share();
        mSubscription.add(paymentOptions
                .filter(ObservableFilters.NOT_NULL)
                .doOnNext(new Action1<PaymentOption>() {
                    @Override
                    public void call(PaymentOption paymentOption) {
                        mTopUpButtonLayout.setConfiguration(TopUpButtonType.SINGLE_TOP_UP);
                    }
                })
                .filter(new Func1<PaymentOption, Boolean>() {
                    @Override
                    public Boolean call(PaymentOption paymentOption) {
                        return paymentOption.getType() == PaymentOptionType.PAYMENT_CARD
                                || paymentOption.getType() == PaymentOptionType.PAYPAL;
                    }
                })
                .subscribe(new Action1<PaymentOption>() {
                    @Override
                    public void call(PaymentOption paymentOption) {
                        mSaveCreditCardCheckBox.setText(PaymentOptionResource.getSaveDataCheckBoxString(paymentOption));
                        mSaveCreditCardCheckBox.setVisibility(VISIBLE);
                        mSaveCreditCardCheckBox.setChecked(mFeatureSet.isSaveCardChecked());
                    }
                }));

        // This subscriber was added after the one above, so for an option that passes both filters
        // it runs second and its settings win: the checkbox becomes INVISIBLE, still keeping its
        // space, and the button returns to PAYMENT_OPTIONS.
        mSubscription.add(paymentOptions
                .filter(InvalidPasswordFilter.NOT_INVALID)
                .subscribe(new Action1<PaymentOption>() {
                    @Override
                    public void call(PaymentOption paymentOption) {
                        mSaveCreditCardCheckBox.setVisibility(INVISIBLE);

                        mTopUpButtonLayout.setConfiguration(TopUpButtonType.PAYMENT_OPTIONS);

                    }
                }));

    }

    @Override
    public boolean onBack() {
        // Emits a null Void so the presenter can discard transaction data; the return value is
        // always false.
        mDeleteTransactionProviderData.onNext(null);
        return false;
    }

    @Override
    public Func1<Observable<Loading>, Subscription> transactionStarted() {
        return RxTransformers.subscribeWith(new Action1<Loading>() {
            @Override
            public void call(Loading loading) {
                mLoadingIndicatorPublisher.onNext(true);
                mTopUpButtonLayout.setEnabled(false);
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Failure>, Subscription> transactionFailed() {
        return RxTransformers.subscribeWith(new Action1<Failure>() {
            @Override
            public void call(Failure failure) {
                Throwable error = failure.getError();
                mLoadingIndicatorPublisher.onNext(false);
                mTopUpButtonLayout.setEnabled(true);
                // RETRY_WITH is the only error that keeps the user on this screen, asking for the
                // PIN again instead of going to the error screen.
                if (error instanceof VeonApiException && (((VeonApiException) error).getErrorCode() == VeonApiErrorCode.RETRY_WITH)) {
                    Logger.info("Require Pin verification retry");
                    // The old challenge is cleared first; performTransaction filters out null
                    // challenges, so this clear does not start a payment.
                    mSingleTransactionDataProvider.setChallenge(null);
                    final MpinVerificationAlert mpinVerificationAlert = new MpinVerificationAlert(getContext());
                    mpinVerificationAlert.setErrorState(true);
                    Observable<Void> dialogResult = DialogHelper.showConfirmDialog(getContext(), mpinVerificationAlert);
                    // Any earlier PIN dialog subscription is dropped, so only the newest dialog
                    // can set a challenge.
                    RxUtils.unsubscribe(mDialogSubscription);
                    mDialogSubscription = dialogResult.filter(new Func1<Void, Boolean>() {
                        @Override
                        public Boolean call(Void aVoid) {
                            // Only a PIN of exactly four characters goes through: "1234" passes,
                            // while "123", "12345" or null close the dialog with no retry.
                            return mpinVerificationAlert.getMpin() != null && mpinVerificationAlert.getMpin().length() == 4;
                        }
                    })
                            .subscribe(new Action1<Void>() {
                                @Override
                                public void call(Void aVoid) {
                                    // A non-null challenge is set here, and non-null values from
                                    // the provider's getChallenge are one of the two triggers in
                                    // performTransaction.
                                    mSingleTransactionDataProvider.setChallenge(mpinVerificationAlert.getMpin());
                                }
                            });
                } else {
                    // Any other failure discards the transaction data before showing the error
                    // screen.
                    Logger.error(failure.getError(), "transactionFailed");
                    mDeleteTransactionProviderData.onNext(null);
                    FlowNavigator.goTo(getContext(), new SingleTopUpErrorKey());
                }
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<ThreeDSecureVerification>, Subscription> needThreeDSecureVerification() {
        return RxTransformers.subscribeWith(new Action1<ThreeDSecureVerification>() {
            @Override
            public void call(ThreeDSecureVerification verification) {
                mLoadingIndicatorPublisher.onNext(false);
                mTopUpButtonLayout.setEnabled(true);
                // Web cache and the single top-up 3DS state are cleared before the 3DS screen
                // opens. The checkbox state at this moment is passed along with the verification.
                WebDataCleaner.clearWebViewCache(getContext());
                mSingleTopUpThreeDSecureStateRepository.clear();
                FlowNavigator.goTo(getContext(), new SingleTopUpThreeDSecureKey(verification, mSaveCreditCardCheckBox.isChecked()));
            }
        }, AndroidSchedulers.mainThread());
    }


    @Override
    public Func1<Observable<PaypalProcessing>, Subscription> needPaypalProcessing() {
        return RxTransformers.subscribeWith(new Action1<PaypalProcessing>() {
            @Override
            public void call(PaypalProcessing paypalProcessing) {
                mLoadingIndicatorPublisher.onNext(false);
                mTopUpButtonLayout.setEnabled(true);

                WebDataCleaner.clearWebViewCache(getContext());
                // This path clears mThreeDSecureStateRepository, not the single top-up repository
                // cleared in needThreeDSecureVerification.
                mThreeDSecureStateRepository.clear();

                FlowNavigator.goTo(getContext(), new PayPalKey(TransactionType.SINGLE.toString(), paypalProcessing));

            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<PinVerification>, Subscription> needChallenge() {
        return RxTransformers.subscribeWith(new Action1<PinVerification>() {
            @Override
            public void call(PinVerification pinVerification) {
                Logger.info("Require Pin verification");
                mLoadingIndicatorPublisher.onNext(false);
                mTopUpButtonLayout.setEnabled(true);

                // A fresh alert without the error state that transactionFailed sets for a retry;
                // the same four-character check and challenge hand-off follow.
                final MpinVerificationAlert mpinVerificationAlert = new MpinVerificationAlert(getContext());
                Observable<Void> dialogResult = DialogHelper.showConfirmDialog(getContext(), mpinVerificationAlert);
                RxUtils.unsubscribe(mDialogSubscription);
                mDialogSubscription = dialogResult.filter(new Func1<Void, Boolean>() {
                    @Override
                    public Boolean call(Void aVoid) {
                        return mpinVerificationAlert.getMpin() != null && mpinVerificationAlert.getMpin().length() == 4;
                    }
                })
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                mSingleTransactionDataProvider.setChallenge(mpinVerificationAlert.getMpin());
                            }
                        });
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<PaymentSuccessful>, Subscription> onPaymentSuccessful() {
        return RxTransformers.subscribeWith(new Action1<PaymentSuccessful>() {
            @Override
            public void call(PaymentSuccessful paymentSuccessful) {
                // The card is stored only when all three hold: the box is checked, the result has
                // an enc value, and the opco value matches one constant, compared ignoring case.
                if (mSaveCreditCardCheckBox.isChecked()
                        && paymentSuccessful.getEnc() != null
                        && mIdentityRepository.getIdentity().getOpco().getValue().equalsIgnoreCase(Opco.BEELINE_RUSSIA.getValue())) {
                    // Loading and the disabled button are left as they are; storingSuccessful,
                    // storingSuccessfulWithTest and storingFailed end them.
                    mSaveCreditCardAfterPaymentSubject.onNext(new Pair<>(paymentSuccessful.getId(), paymentSuccessful.getEnc()));
                } else {
                    mLoadingIndicatorPublisher.onNext(false);
                    mTopUpButtonLayout.setEnabled(true);
                    // Success without storing passes false, while all three storing callbacks pass
                    // true.
                    FlowNavigator.replaceTop(getContext(), new SingleTopUpSuccessKey(false));
                }
                // The purchase is logged in both branches, whether or not a card is stored.
                logPurchaseToAnatytics(paymentSuccessful);
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<PaymentFailed>, Subscription> onPaymentFailed() {

        return RxTransformers.subscribeWith(new Action1<PaymentFailed>() {
            @Override
            public void call(PaymentFailed paymentFailed) {
                Logger.error("onPaymentProcessingFailed");
                mLoadingIndicatorPublisher.onNext(false);
                mTopUpButtonLayout.setEnabled(true);
                // Like a non-retry transaction failure, a failed payment discards the data and
                // goes to the error screen via goTo.
                mDeleteTransactionProviderData.onNext(null);
                FlowNavigator.goTo(getContext(), new SingleTopUpErrorKey());
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Boolean> performTransaction() {
        // A payment is started by either a press while the button is in SINGLE_TOP_UP mode or a
        // non-null PIN challenge. Both are mapped to null so they can merge as Void. Each trigger
        // then takes the next non-null option from the provider and emits one Boolean per trigger.
        return Observable.merge(
                mMainButtonClick
                        .filter(TopUpButtonLayout.filterByButtonType(TopUpButtonType.SINGLE_TOP_UP))
                        .map(new Func1<TopUpButtonType, Void>() {
                            @Override
                            public Void call(TopUpButtonType filtered) {
                                return null;
                            }
                        }),

                mSingleTransactionDataProvider.getChallenge()
                        .filter(ObservableFilters.NOT_NULL)
                        .map(new Func1<String, Void>() {
                            @Override
                            public Void call(String challenge) {
                                return null;
                            }
                        }))
                .flatMap(new Func1<Void, Observable<PaymentOption>>() {
                    @Override
                    public Observable<PaymentOption> call(Void aVoid) {
                        return mSingleTransactionDataProvider.getPaymentOption()
                                .filter(ObservableFilters.NOT_NULL)
                                .take(1);
                    }
                })
                .map(new Func1<PaymentOption, Boolean>() {
                    @Override
                    public Boolean call(PaymentOption option) {
                        boolean must3DSProcess;
                        switch (option.getType()) {
                            case SAVED_PAYMENT_CARD:
                                Analytics.getInstance().logContentSelection(
                                        new ClickEvent(getResources()
                                                .getString(R.string.click_selfcare_topup_single_existing_card_topup_id),
                                                getResources()
                                                        .getString(R.string.click_selfcare_topup_single_existing_card_topup_name)));
                                // For a saved card the value comes from the opco's
                                // canPayWithSavedCard, read from the identity now rather than from
                                // the cached mFeatureSet.
                                must3DSProcess = FeatureSet.of(mIdentityRepository.getIdentity().getOpco()).canPayWithSavedCard();
                                break;
                            default:
                                Analytics.getInstance().logContentSelection(
                                        new ClickEvent(getResources()
                                                .getString(R.string.click_selfcare_topup_single_use_card_topup_id),
                                                getResources()
                                                        .getString(R.string.click_selfcare_topup_single_use_card_topup_name)));
                                // Every other option type, including PAYMENT_CARD and PAYPAL, uses
                                // the checkbox state at the moment of the trigger.
                                must3DSProcess = mSaveCreditCardCheckBox.isChecked();
                                break;
                        }
                        return must3DSProcess;
                    }
                });
    }

    @Override
    public Observable<Void> deleteData() {
        // asObservable hides the subject, so callers can read the events but cannot emit them.
        return mDeleteTransactionProviderData.asObservable();
    }

    @Override
    public Observable<Boolean> onSavePaymentOptionCheckedReceived() {
        return mSaveCardCheckedSubject.asObservable();
    }

    @Override
    public Func1<Observable<Boolean>, Subscription> storedIsSavedPaymentOptionChecked() {
        return RxTransformers.subscribeWith(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                // Sets the box from a value the presenter stored; a real change also passes
                // through checkedChanges back into mSaveCardCheckedSubject.
                mSaveCreditCardCheckBox.setChecked(aBoolean);
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Pair2<String, String>> storeCreditCard() {
        return mSaveCreditCardAfterPaymentSubject.asObservable();
    }

    /**
     * No action is needed, because loading and the disabled button were left in place by
     * onPaymentSuccessful when it asked for storage.
     */
    @Override
    public Func1<Observable<Loading>, Subscription> storingStarted() {
        return RxTransformers.subscribeWith(new Action1<Loading>() {
            @Override
            public void call(Loading loading) {
                // do nothing
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Failure>, Subscription> storingFailed() {
        return RxTransformers.subscribeWith(new Action1<Failure>() {
            @Override
            public void call(Failure failure) {
                Logger.error(failure.getError(), "storingFailed");
                mLoadingIndicatorPublisher.onNext(false);
                mTopUpButtonLayout.setEnabled(true);
                // storeCreditCard emits only from onPaymentSuccessful, so storing outcomes always
                // follow a successful payment; even a storing failure ends on the success screen
                // with true after logging.
                FlowNavigator.replaceTop(getContext(), new SingleTopUpSuccessKey(true));
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<HoldVerification>, Subscription> needHoldVerification() {
        return RxTransformers.subscribeWith(new Action1<HoldVerification>() {
            @Override
            public void call(HoldVerification holdVerification) {
                mLoadingIndicatorPublisher.onNext(false);
                mTopUpButtonLayout.setEnabled(true);
                // Replaces the top screen with hold verification, passing the maximum number of
                // attempts from the state.
                FlowNavigator.replaceTop(getContext(), new HoldVerificationAfterPaymentKey(holdVerification.getMaxAttempts()));
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<ThreeDSecureVerification>, Subscription> needThreeDSecureVerificationAfterPayment() {
        return RxTransformers.subscribeWith(new Action1<ThreeDSecureVerification>() {
            @Override
            public void call(ThreeDSecureVerification threeDSecureVerification) {
                mLoadingIndicatorPublisher.onNext(false);
                mTopUpButtonLayout.setEnabled(true);
                WebDataCleaner.clearWebViewCache(getContext());
                mThreeDSecureStateRepository.clear();
                // Web cache and the 3DS state are cleared before the after-payment 3DS screen
                // opens, as in needPaypalProcessing.
                FlowNavigator.goTo(getContext(), new ThreeDSecureAfterPaymentKey(threeDSecureVerification));
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<SilentConfirmation>, Subscription> storingSuccessful() {
        return RxTransformers.subscribeWith(new Action1<SilentConfirmation>() {
            @Override
            public void call(SilentConfirmation confirmation) {
                mLoadingIndicatorPublisher.onNext(false);
                mTopUpButtonLayout.setEnabled(true);
                FlowNavigator.replaceTop(getContext(), new SingleTopUpSuccessKey(true));
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<TestPaymentConfirmation>, Subscription> storingSuccessfulWithTest() {
        return RxTransformers.subscribeWith(new Action1<TestPaymentConfirmation>() {
            @Override
            public void call(TestPaymentConfirmation confirmation) {
                mLoadingIndicatorPublisher.onNext(false);
                mTopUpButtonLayout.setEnabled(true);
                FlowNavigator.replaceTop(getContext(), new SingleTopUpSuccessKey(true));
            }
        }, AndroidSchedulers.mainThread());
    }


    /**
     * Merges this view's loading events with those of the phone, payment option and amount
     * widgets; values from different sources interleave, so a false from one does not mean the
     * others are done.
     */
    public Observable<Boolean> getLoadingIndicatorObservable() {
        return Observable.merge(
                mLoadingIndicatorPublisher.asObservable(),
                mPhoneNumberLayout.getLoadingIndicator(),
                mPaymentMethodLayout.getLoadingIndicator(),
                mAmountEntry.getLoadingIndicator());
    }

    /**
     * Merges this view's error events with those of the three child widgets, so a subscriber gets
     * one stream for all of them.
     */
    public Observable<Void> getErrorIndicatorObservable() {
        return Observable.merge(
                mErrorIndicatorPublisher.asObservable(),
                mPhoneNumberLayout.getErrorIndicator(),
                mPaymentMethodLayout.getErrorIndicator(),
                mAmountEntry.getErrorIndicator());
    }

    private void logPurchaseToAnatytics(PaymentSuccessful paymentSuccessful) {
        // A null result fails here, before any analytics are sent.
        paymentSuccessful = Preconditions.checkNotNull(paymentSuccessful);
        MoneyAmount moneyAmount = paymentSuccessful.getReceivedAmount();
        if (moneyAmount != null) {
            // The received amount is converted to a double for the purchase event, labeled with
            // the adjust_purchase string.
            PurchaseEvent purchaseEvent = new PurchaseEvent(moneyAmount.getCurrency(), moneyAmount.getValue().doubleValue(),
                    getContext().getString(R.string.adjust_purchase));
            Analytics.getInstance().logPurchase(purchaseEvent);
        } else {
            // With no received amount, no purchase event is sent; only an info log records the
            // result.
            Logger.info("Null receivedAmount inside %s", paymentSuccessful);
        }
    }

}
