/*
 * Shows a fixed top-up amount and lets the user pick another from a list in a bottom sheet dialog.
 * The constructor injects dependencies and builds a FixedAmountPresenter around a repository and a
 * provider chosen by transaction type. Each attach opens a new CompositeSubscription that wires
 * clicks, dialog dismissal and selections and then binds the presenter, and each detach clears it.
 * The presenter reports loading, errors and the loaded list through the FixedAmountView callbacks.
 * Every chosen amount, picked in the sheet or preselected, passes through mItemSelectedSubject to
 * onAmountChanged, which updates the shown text.
 */
package com.jaldatro.veon.sdk.finance.widget.amountentry;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.di.VeonDagger;
import com.jaldatro.common.rx.subscribers.ObservableAdapter;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.TransactionType;
import com.jaldatro.veon.sdk.finance.dagger.SelfcareComponent;
import com.jaldatro.veon.sdk.finance.models.FixedMoneyAmountRestriction;
import com.jaldatro.veon.sdk.finance.transactions.provider.AmountEntryProvider;
import com.jaldatro.veon.sdk.utils.CurrencyInfo;
import com.jaldatro.veon.sdk.utils.WindowUtils;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

@SuppressLint("ViewConstructor")
public class FixedAmountEntry
        extends LinearLayout
        implements AmountEntry, FixedAmountView {

    /**
     * Set at construction; it picks the provider in buildLayout and is the only value
     * getTransactionType emits.
     */
    private final TransactionType mTransactionType;

    /**
     * These are plain PublishSubjects, so a subscriber sees only events sent after it subscribes,
     * with no replay of the last loading state or selection.
     */
    private final PublishSubject<Boolean> mLoadingIndicatorPublisher = PublishSubject.create();
    private final PublishSubject<Void> mErrorIndicatorPublisher = PublishSubject.create();
    /**
     * Every chosen amount passes through here: sheet picks and presenter preselections both enter,
     * and onAmountChanged reads from it.
     */
    private final PublishSubject<FixedMoneyAmountRestriction> mItemSelectedSubject = PublishSubject.create();

    private FixedAmountPresenter mPresenter;
    private FixedAmountBottomSheet mFixedAmountBottomSheet;
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * Created anew on each attach in bindViews and cleared on detach.
     */
    private CompositeSubscription mSubscription;

    /**
     * Assigned by FixedAmountEntry_ViewBinding from the inflated layout's ids.
     */
    @BindView(R.id.selfcare_topup_widget_fixed_amount_layout) ViewGroup mAmountLayout;
    @BindView(R.id.selfcare_topup_widget_fixed_amount_currency) TextView mAmountCurrencyText;
    @BindView(R.id.selfcare_topup_widget_fixed_amount_text) TextView mAmountText;

    public FixedAmountEntry(final Context context,
                            final TransactionType transactionType) {
        super(context);

        mTransactionType = transactionType;

        // buildLayout reads mTransactionType, so the field has to be set first.
        buildLayout(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Skipped in the layout editor's preview, where buildLayout made no presenter or dialog to
        // bind.
        if (!isInEditMode()) {
            WindowUtils.setSoftInputMode(getContext(),
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

            bindViews();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Clearing also ends the presenter's binding and its restriction loading; the next attach
        // rebinds and loads again.
        mSubscription.clear();
    }

    private void buildLayout(final Context context) {
        LayoutUtils.inflateInto(R.layout.selfcare_topup_fixed_amount_layout, this);

        if (!isInEditMode()) {
            VeonDagger.getInstance(context)
                    .get(SelfcareComponent.class)
                    .inject(this);

            final AmountEntryProvider amountEntryProvider;

            // SINGLE gets the single-transaction provider; every other type falls to the default
            // branch and gets the auto-transaction provider.
            switch (mTransactionType) {
                case SINGLE:
                    amountEntryProvider = VeonDagger.getInstance(context)
                            .get(SelfcareComponent.class)
                            .provideSingleTransactionDataProvider();
                    break;
                default:
                    amountEntryProvider = VeonDagger.getInstance(context)
                            .get(SelfcareComponent.class)
                            .provideAutoTransactionDataProvider();

            }

            mPresenter = new FixedAmountPresenter(VeonDagger.getInstance(context)
                    .get(SelfcareComponent.class)
                    .provideAmountRestrictionRepository(), amountEntryProvider);

            // Sheet and dialog are built once per view and reused across attaches; bindViews makes
            // the sheet the dialog's content.
            mFixedAmountBottomSheet = new FixedAmountBottomSheet(getContext());
            mBottomSheetDialog = new BottomSheetDialog(getContext());
        }
    }

    private void bindViews() {
        mSubscription = new CompositeSubscription();

        mSubscription.add(RxView.clicks(mAmountLayout)
                .subscribe(v -> {
                    mBottomSheetDialog.show();
                }));

        // Either a dismissal from the sheet or a picked item closes the dialog; the payload is
        // ignored, hence Object.
        mSubscription.add(Observable.merge(mFixedAmountBottomSheet.getDismisses(),
                        mFixedAmountBottomSheet.getSelectedItems())
                        .subscribe(new ObservableAdapter<Object>() {
                            @Override
                            public void onNext(Object o) {
                                mBottomSheetDialog.dismiss();
                            }
                        })
        );

        mBottomSheetDialog.setContentView(mFixedAmountBottomSheet);

        // Sheet picks are forwarded into mItemSelectedSubject before the presenter binds, so its
        // onAmountChanged subscription receives user picks.
        mSubscription.add(mFixedAmountBottomSheet.getSelectedItems()
                .subscribe(mItemSelectedSubject));

        // Bound last, once the sheet wiring is live; the presenter's composite is cleared with the
        // others on detach.
        mSubscription.add(mPresenter.bind(this));
    }

    @Override
    public Observable<Boolean> amountValidityState() {
        // Emits a single true and completes, so a fixed entry never reports its amount as invalid.
        return Observable.just(true);
    }

    @Override
    public Observable<Boolean> getLoadingIndicator() {
        return mLoadingIndicatorPublisher.asObservable();
    }

    @Override
    public Observable<Void> getErrorIndicator() {
        return mErrorIndicatorPublisher.asObservable();
    }

    @Override
    public Func1<Observable<Loading>, Subscription> getAmountRestrictionStart() {
        // Each Loading result turns the loading indicator on, with the main-thread scheduler
        // passed along.
        return RxTransformers.subscribeWith(ig -> mLoadingIndicatorPublisher.onNext(true),
                AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Failure>, Subscription> getAmountRestrictionError() {
        return RxTransformers.subscribeWith(
                ig -> {
                    // The error is signalled first, then loading is turned off.
                    mErrorIndicatorPublisher.onNext(null);
                    mLoadingIndicatorPublisher.onNext(false);
                },
                AndroidSchedulers.mainThread()
        );
    }

    @Override
    public Func1<Observable<List<FixedMoneyAmountRestriction>>, Subscription> getAmountRestrictionCompleted() {
        return RxTransformers.subscribeWith(
                list -> {
                    // Loading ends before the sheet receives the new list of choices.
                    mLoadingIndicatorPublisher.onNext(false);

                    mFixedAmountBottomSheet.update(list);
                },
                AndroidSchedulers.mainThread()
        );
    }

    @Override
    public Func1<Observable<FixedMoneyAmountRestriction>, Subscription> selectAmount() {
        return RxTransformers.subscribeWith(
                amountRestriction -> {
                    // Marks the choice in the sheet, then pushes it through mItemSelectedSubject
                    // so it takes the same path as a user pick: a text update here, and the
                    // presenter storing it in its provider.
                    mFixedAmountBottomSheet.selectItem(amountRestriction);
                    mItemSelectedSubject.onNext(amountRestriction);
                },
                AndroidSchedulers.mainThread()
        );
    }

    @Override
    public Observable<FixedMoneyAmountRestriction> onAmountChanged() {
        // The doOnNext side effect runs once per subscriber for each amount.
        return mItemSelectedSubject.asObservable()
                .doOnNext(amountRestriction -> {
                    final CurrencyInfo currencyInfo = CurrencyInfo.fromCode(amountRestriction.getCurrency());

                    // With no label and no bonus the formatted text has no currency, e.g. amount
                    // 10 shows "10", so the symbol goes in its own field.
                    mAmountText.setText(FixedAmountFormatter.format(getContext(), amountRestriction));
                    mAmountCurrencyText.setText(currencyInfo.getDisplaySymbol());
                });
    }

    @Override
    public Observable<TransactionType> getTransactionType() {
        // Emits the one type and completes, so the presenter's switchMap loads restrictions once
        // per bind.
        return Observable.just(mTransactionType);
    }
}
