/*
 * Shows one amount field with a currency symbol and a hint, turns what the user types into
 * MoneyAmount values, and reflects the validation result that FreeAmountEntryPresenter sends back.
 * The constructor picks the amount provider from the transaction type and builds the presenter.
 * Attaching to a window builds the Rx pipelines and binds the presenter, and detaching
 * unsubscribes them all. Text changes flow through mAmountTextChangedPublisher, which feeds both
 * the parsed-amount stream and the validation trigger. Parsing needs the currency of the loaded
 * restriction, so no amount leaves this view until getAmountRestrictionCompleted has stored it in
 * mFreeAmountRestriction.
 */
package com.jaldatro.veon.sdk.finance.widget.amountentry;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.di.VeonDagger;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.tuple.Pair2;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.TransactionType;
import com.jaldatro.veon.sdk.finance.amount.AmountFormatter;
import com.jaldatro.veon.sdk.finance.dagger.SelfcareComponent;
import com.jaldatro.veon.sdk.finance.model.AmountState;
import com.jaldatro.veon.sdk.finance.models.FreeMoneyAmountRestriction;
import com.jaldatro.veon.sdk.finance.models.MoneyAmount;
import com.jaldatro.veon.sdk.finance.transactions.provider.AmountEntryProvider;
import com.jaldatro.veon.sdk.utils.CurrencyInfo;
import com.jaldatro.veon.sdk.utils.UsageTextFormatter;
import com.jaldatro.veon.sdk.utils.WindowUtils;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * The view has only a (Context, TransactionType) constructor, so it cannot be inflated from XML;
 * the suppression covers the missing standard view constructors.
 */
@SuppressLint("ViewConstructor")
public class FreeAmountEntry extends LinearLayout implements AmountEntry, FreeAmountEntryView {

    /**
     * Sizes are in sp: 32 while the field holds text and 18 while it is empty, switched on every
     * text change in bindViews.
     */
    private static final int AMOUNT_TEXT_SIZE = 32;
    private static final int AMOUNT_HINT_TEXT_SIZE = 18;
    /**
     * Store transaction type.
     */
    private final TransactionType mTransactionType;

    @BindView(R.id.widget_selfcare_free_amount_currency)
    TextView mAmountCurrencyText;
    @BindView(R.id.widget_selfcare_free_amount_edit_text)
    EditText mAmountEditText;
    @BindView(R.id.widget_selfcare_free_amount_hint)
    TextView mAmountHintText;
    @BindView(R.id.widget_selfcare_free_amount_wrapper)
    ViewGroup mAmountWrapper;

    private FreeAmountEntryPresenter mPresenter;

    private CompositeSubscription mSubscription;

    /**
     * PublishSubjects deliver only to subscribers present at the moment of emission, so events
     * sent before the presenter binds are lost; only the validity stream is a BehaviorSubject and
     * replays its latest value to new subscribers.
     */
    private final PublishSubject<Boolean> mLoadingIndicatorPublisher = PublishSubject.create();
    private final PublishSubject<Void> mErrorIndicatorPublisher = PublishSubject.create();
    private final BehaviorSubject<Boolean> mAmountValidityPublisher = BehaviorSubject.create();
    private final PublishSubject<MoneyAmount> mAmountChangedPublisher = PublishSubject.create();
    /**
     * Carries every raw text change, empty and repeated ones included; it feeds onAmountChanged
     * after filtering and onTriggerValidation without any filtering.
     */
    private final PublishSubject<CharSequence> mAmountTextChangedPublisher = PublishSubject.create();
    /**
     * Stays null until the first restriction loads; while it is null, typed text produces no
     * MoneyAmount.
     */
    private FreeMoneyAmountRestriction mFreeAmountRestriction;

    /**
     * Holds the text of the last converted amount, so an equal text is not converted again; it is
     * kept across detach and re-attach.
     */
    private String mLastText = "";

    public FreeAmountEntry(final Context context, final TransactionType transactionType) {
        super(context);

        mTransactionType = transactionType;
        buildLayout(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (!isInEditMode()) {
            // Runs on every attach, before the pipelines are built; ADJUST_PAN pans the window so
            // the focused field stays visible instead of resizing the layout.
            WindowUtils.setSoftInputMode(getContext(), WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            bindViews();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops the text pipelines and everything the presenter bound; the subjects are not
        // completed, so the next attach can subscribe to them again.
        RxUtils.unsubscribe(mSubscription);
    }

    private void buildLayout(final Context context) {
        LayoutUtils.inflateInto(R.layout.widget_selfcare_topup_free_amount, this);

        if (!isInEditMode()) {
            VeonDagger.getInstance(context).get(SelfcareComponent.class).inject(this);

            AmountEntryProvider amountEntryProvider;

            // SINGLE uses the single-transaction provider; every other transaction type falls
            // through to the auto-transaction provider.
            switch (mTransactionType) {
                case SINGLE:
                    amountEntryProvider = VeonDagger.getInstance(context).get(SelfcareComponent.class)
                            .provideSingleTransactionDataProvider();

                    break;
                default:
                    amountEntryProvider = VeonDagger.getInstance(context).get(SelfcareComponent.class)
                            .provideAutoTransactionDataProvider();
                    break;
            }

            // The presenter is created once per view, while bindViews binds it again on each
            // attach.
            mPresenter = new FreeAmountEntryPresenter(VeonDagger.getInstance(context).get(SelfcareComponent.class)
                    .provideAmountRestrictionRepository(), amountEntryProvider);

            // Gaining focus shows the hint and puts the field in the VALIDATION state; losing
            // focus only clears focus and leaves the last hint and state in place.
            mAmountEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(final View v, final boolean hasFocus) {
                    if (hasFocus) {
                        mAmountHintText.setVisibility(VISIBLE);
                        setAmountActivated(AmountState.VALIDATION);
                    } else {
                        mAmountEditText.clearFocus();
                    }
                }
            });
        }
    }

    private void bindViews
            () {

        // A new CompositeSubscription is needed on each attach, because the one unsubscribed on
        // detach would immediately unsubscribe anything added to it.
        mSubscription = new CompositeSubscription();

        // RxTextView.textChanges emits the current text on subscribe and then every change, so the
        // text size is set right away for the initial content.
        mSubscription.add(RxTextView.textChanges(mAmountEditText)
                .doOnNext(new Action1<CharSequence>() {
                    @Override
                    public void call(final CharSequence charSequence) {
                        if (charSequence.length() == 0) {
                            mAmountEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AMOUNT_HINT_TEXT_SIZE);
                        } else {
                            mAmountEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AMOUNT_TEXT_SIZE);
                        }
                    }
                })
                .subscribe((Observer<? super CharSequence>) mAmountTextChangedPublisher));

        // Leading empty texts, such as the initial emission of an empty field, are skipped; once a
        // non-empty text has been seen, later empty texts reach the filter.
        mSubscription.add(mAmountTextChangedPublisher.asObservable()
                .skipWhile(new Func1<CharSequence, Boolean>() {
                    @Override
                    public Boolean call(final CharSequence charSequence) {
                        return charSequence.length() == 0;
                    }
                })
                .filter(new Func1<CharSequence, Boolean>() {
                    @Override
                    public Boolean call(final CharSequence charSequence) {
                        // Drops text while no restriction is loaded, and text equal to the last
                        // converted one. Example: after "25" has been converted, a later setText
                        // of "25" emits nothing. Text dropped for a missing restriction is only
                        // considered again on the next text change.
                        return mFreeAmountRestriction != null && !mLastText.equals(charSequence.toString());
                    }
                })
                .map(new Func1<CharSequence, MoneyAmount>() {
                    @Override
                    public MoneyAmount call(final CharSequence charSequence) {
                        // The text is recorded before parsing; after the first skip, parseAmount
                        // can also receive empty text.
                        mLastText = charSequence.toString();
                        final BigDecimal bigDecimal = AmountFormatter.parseAmount(charSequence.toString());
                        // The currency comes from the restriction, which the filter above has
                        // checked is non-null.
                        return new MoneyAmount(bigDecimal, mFreeAmountRestriction.getCurrency(), null);
                    }
                })
                .subscribe((Observer<? super MoneyAmount>) mAmountChangedPublisher));

        // Bound after the text pipeline has subscribed, so the presenter misses the initial text
        // emitted at subscribe time and receives only later changes.
        mSubscription.add(mPresenter.bind(this));
    }


    @Override
    public Func1<Observable<Loading>, Subscription> getAmountRestrictionStart() {
        // Each Loading from the repository turns the loading indicator on; the handler is built
        // with the main-thread scheduler.
        return RxTransformers.subscribeWith(new Action1<Loading>() {
            @Override
            public void call(final Loading started) {
                mLoadingIndicatorPublisher.onNext(true);
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Failure>, Subscription> getAmountRestrictionError() {
        return RxTransformers.subscribeWith(new Action1<Failure>() {
            @Override
            public void call(final Failure failed) {
                // The error signal goes out before the loading indicator is switched off.
                mErrorIndicatorPublisher.onNext(null);
                mLoadingIndicatorPublisher.onNext(false);
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<FreeMoneyAmountRestriction>, Subscription> getAmountRestrictionCompleted() {
        return RxTransformers.subscribeWith(new Action1<FreeMoneyAmountRestriction>() {
            @Override
            public void call(final FreeMoneyAmountRestriction freeMoneyAmountRestriction) {
                mLoadingIndicatorPublisher.onNext(false);

                // Storing the restriction here is what lets typed text start producing amounts
                // through the filter in bindViews.
                mFreeAmountRestriction = freeMoneyAmountRestriction;
                final CurrencyInfo currencyInfo = CurrencyInfo.fromCode(mFreeAmountRestriction.getCurrency());

                mAmountCurrencyText.setText(currencyInfo.getDisplaySymbol());

                // The hint shows the allowed range, with min and max formatted in the
                // restriction's currency for the default locale.
                final CharSequence freeMoneyAmountRestrictionValueMin = UsageTextFormatter.formatAmount(
                        mFreeAmountRestriction.getMin(),
                        mFreeAmountRestriction.getCurrency(),
                        Locale.getDefault());

                final CharSequence freeMoneyAmountRestrictionValueMax = UsageTextFormatter.formatAmount(
                        mFreeAmountRestriction.getMax(),
                        mFreeAmountRestriction.getCurrency(),
                        Locale.getDefault());

                mAmountHintText.setText(getContext().getString(R.string.selfcare_topup_single_free_amount_tip,
                        freeMoneyAmountRestrictionValueMin, freeMoneyAmountRestrictionValueMax));
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<MoneyAmount>, Subscription> amountStored() {
        return RxTransformers.subscribeWith(new Action1<MoneyAmount>() {
            @Override
            public void call(final MoneyAmount storedMoneyAmount) {
                // Writing the stored amount into the field passes through the same text-change
                // pipeline as typed input: its decimals too, in the locale's form parseAmount reads.
                final NumberFormat format = NumberFormat.getNumberInstance();
                // The value's scale sets the maximum number of decimals, clamped at 0 when the
                // scale is negative. Example: 12.50 has scale 2 and formats as "12.5", because the
                // minimum is 0 decimals; 1E+3 has scale -3 and is shown with none.
                format.setMaximumFractionDigits(Math.max(storedMoneyAmount.getValue().scale(), 0));
                // The text change this causes runs through bindViews like typed input, so the
                // amount goes back to the provider only if the restriction has loaded and the text
                // differs from mLastText.
                mAmountEditText.setText(format.format(storedMoneyAmount.getValue()));
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<MoneyAmount> onAmountChanged() {
        return mAmountChangedPublisher
                .asObservable();
    }

    @Override
    public Observable<Void> onTriggerValidation() {
        // Fires for every raw text change, including empty and repeated text, and does not wait
        // for the restriction; it only signals that validation should run again.
        return mAmountTextChangedPublisher.map(new Func1<CharSequence, Void>() {
            @Override
            public Void call(final CharSequence charSequence) {
                return null;
            }
        });
    }

    @Override
    public Func1<Observable<Pair2<FreeMoneyAmountRestriction, Boolean>>, Subscription> validateAmountAction() {
        return RxTransformers.subscribeWith(new Action1<Pair2<FreeMoneyAmountRestriction, Boolean>>() {
            @Override
            public void call(final Pair2<FreeMoneyAmountRestriction, Boolean> validationFreeAmount) {
                // When valid, the amount shown in the hint is parsed again from the field text,
                // not taken from the amount that was validated.
                final FreeMoneyAmountRestriction token = validationFreeAmount.first;
                final Boolean validationCompleted = validationFreeAmount.second;

                // The value is unboxed here; the presenter builds it from a comparison, so it is
                // never null.
                if (validationCompleted) {
                    final CharSequence amountValue = UsageTextFormatter.formatAmount(
                            AmountFormatter.parseAmount(mAmountEditText.getText().toString()), token.getCurrency(),
                            Locale.getDefault());
                    mAmountHintText.setText(getContext().getString(R.string
                            .selfcare_topup_single_amount_hint_valid, amountValue));
                } else {
                    final CharSequence freeMoneyAmountRestrictionValueMin =
                            UsageTextFormatter.formatAmount(token.getMin(), token.getCurrency(), Locale.getDefault());
                    final CharSequence freeMoneyAmountRestrictionValueMax =
                            UsageTextFormatter.formatAmount(token.getMax(), token.getCurrency(), Locale.getDefault());
                    mAmountHintText.setText(getContext().getString(R.string.selfcare_topup_single_free_amount_tip,
                            freeMoneyAmountRestrictionValueMin, freeMoneyAmountRestrictionValueMax));
                }

                // The hint stays visible after either result; the field becomes DEFAULT when valid
                // and NOT_VALID otherwise, and the result is published for amountValidityState.
                mAmountHintText.setVisibility(VISIBLE);
                setAmountActivated(validationCompleted ? AmountState.DEFAULT : AmountState.NOT_VALID);
                mAmountValidityPublisher.onNext(validationCompleted);
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<TransactionType> getTransactionType() {
        // Emits one value and completes, so the presenter's switchMap requests the restriction
        // once per bind.
        return Observable.just(mTransactionType);
    }

    @Override
    public Observable<Boolean> amountValidityState() {
        return mAmountValidityPublisher.asObservable();
    }

    @Override
    public Observable<Boolean> getLoadingIndicator() {
        return mLoadingIndicatorPublisher
                .asObservable();
    }

    @Override
    public Observable<Void> getErrorIndicator() {
        return mErrorIndicatorPublisher
                .asObservable();
    }

    /**
     * Each state is set through the enabled and selected flags of the hint, wrapper and currency
     * views: DEFAULT is enabled and unselected, VALIDATION is enabled and selected, NOT_VALID is
     * disabled and selected; any other state leaves the flags unchanged.
     */
    private void setAmountActivated(final AmountState state) {
        switch (state) {
            case DEFAULT:
                mAmountHintText.setEnabled(true);
                mAmountWrapper.setEnabled(true);
                mAmountCurrencyText.setEnabled(true);

                mAmountHintText.setSelected(false);
                mAmountWrapper.setSelected(false);
                mAmountCurrencyText.setSelected(false);
                break;
            case VALIDATION:
                mAmountHintText.setEnabled(true);
                mAmountWrapper.setEnabled(true);
                mAmountCurrencyText.setEnabled(true);

                mAmountHintText.setSelected(true);
                mAmountWrapper.setSelected(true);
                mAmountCurrencyText.setSelected(true);
                break;
            case NOT_VALID:
                mAmountHintText.setEnabled(false);
                mAmountWrapper.setEnabled(false);
                mAmountCurrencyText.setEnabled(false);

                mAmountHintText.setSelected(true);
                mAmountWrapper.setSelected(true);
                mAmountCurrencyText.setSelected(true);
                break;
            default:
        }
    }
}
