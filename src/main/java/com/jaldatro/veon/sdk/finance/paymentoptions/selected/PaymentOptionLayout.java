/*
 * Shows one current payment option: an icon, an optional subtitle, and either the card expiry and
 * ending or a plain label row. Construction inflates the layout, injects dependencies and parses
 * the transaction type from the view tag. Attaching to a window starts a click stream and a
 * presenter, and detaching ends both. The presenter calls back through the PaymentOptionView
 * methods, which update the widgets on the main thread and report loading and failure through two
 * subjects. The transaction type picks both the data provider and the analytics events.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.selected;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.solvarel.common.Preconditions;
import com.solvarel.common.Strings;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.di.AppComponent;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.model.Identity;
import com.jaldatro.android.analytics.core.Analytics;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.TransactionType;
import com.jaldatro.veon.sdk.finance.dagger.SelfcareComponent;
import com.jaldatro.veon.sdk.finance.paymentoptions.PaymentMeansService;
import com.jaldatro.veon.sdk.finance.paymentoptions.PaymentOptionProvider;
import com.jaldatro.veon.sdk.finance.paymentoptions.PaymentOptionView;
import com.jaldatro.veon.sdk.finance.paymentoptions.selection.PaymentOptionSelectionKey;
import com.jaldatro.veon.sdk.finance.paymentoptions.utils.PaymentOptionResource;
import com.jaldatro.veon.sdk.finance.psp.model.CreditCard;
import com.jaldatro.veon.sdk.finance.psp.model.PaymentOption;
import com.jaldatro.veon.sdk.finance.psp.model.SavedPaymentMean;
import com.jaldatro.veon.sdk.finance.single.usecard.UseCardKey;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public final class PaymentOptionLayout extends RelativeLayout implements PaymentOptionView {

    /**
     * Number of trailing label characters shown as the card ending, so "**** 1234" gives "1234"; a
     * shorter label makes substring throw StringIndexOutOfBoundsException.
     */
    private static final int CREDIT_CARD_MASK_LENGTH = 4;
    /**
     * Number of trailing year characters shown in the expiry, so "2027" gives "27".
     */
    private static final int TWO_DIGITS_YEAR = 2;

    /**
     * These package-visible fields are assigned by PaymentOptionLayout_ViewBinding from ids in the
     * inflated layout and are null until that binding runs.
     */
    @BindView(R.id.finance_paymentmeans_list_item_card_expiry_value)
    TextView mPaymentMeanCardExpiration;
    @BindView(R.id.finance_paymentmeans_list_item_icon)
    ImageView mPaymentMeanIcon;
    @BindView(R.id.finance_paymentmeans_list_item_layout)
    View mPaymentMeanItemLayout;
    @BindView(R.id.finance_paymentmeans_list_item_end_with)
    View mPaymentMeanEndWithLayout;
    @BindView(R.id.finance_paymentmeans_list_item_card_value)
    TextView mPaymentMeanCardNumberEndWith;
    @BindView(R.id.finance_paymentmeans_list_item_card_expiry_layout)
    View mPaymentMeanCardExpirationLayout;
    @BindView(R.id.finance_paymentmeans_list_item_card_number_value)
    TextView mPaymentMeanListItemCardNumberValue;
    @BindView(R.id.finance_paymentmeans_list_item_card_number_label)
    TextView mPaymentMeanListItemSubtitle;
    @BindView(R.id.finance_paymentmeans_list_item_card_number)
    LinearLayout mPaymentMeanListItemCardNumberLayout;

    /**
     * Emits true when loading starts and false once an option is found, none is found, or loading
     * fails.
     */
    private final PublishSubject<Boolean> mLoadingIndicatorSubject = PublishSubject.create();
    private final PublishSubject<Void> mErrorIndicatorSubject = PublishSubject.create();
    /**
     * Replaced on every attach and unsubscribed on detach.
     */
    private CompositeSubscription mSubscription;
    private TransactionType mTransactionType;
    /**
     * Set by getPresenter and read by the click stream only when a click arrives, by which time
     * bindViews has assigned it.
     */
    private PaymentOptionProvider mProvider;

    /**
     * The one-argument constructor has no attributes, so no XML tag is set when buildLayout reads
     * it, and the tag check rejects it outside edit mode.
     */
    public PaymentOptionLayout(Context context) {
        super(context);
        buildLayout();
    }

    public PaymentOptionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildLayout();
    }

    public PaymentOptionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildLayout();
    }

    /**
     * Edit mode is skipped because buildLayout neither injected nor read the tag there, leaving
     * mTransactionType null.
     */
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
        RxUtils.unsubscribe(mSubscription);
    }

    private void buildLayout() {
        LayoutUtils.inflateInto(R.layout.widget_selfcare_paymentoption, this);
        if (!isInEditMode()) {
            VeonDagger.getInstance(getContext()).get(SelfcareComponent.class).inject(this);
            // The tag must be a String naming a TransactionType constant, such as "AUTO"; a
            // non-String tag throws ClassCastException and an unknown name makes valueOf throw
            // IllegalArgumentException.
            mTransactionType = TransactionType.valueOf((String) Preconditions.checkNotNull(getTag(), "The tag for Single or Auto must be specified on the xml"));
        }
    }

    private void bindViews() {
        // A fresh container is needed, because the previous one was unsubscribed on detach and
        // would drop anything added to it.
        mSubscription = new CompositeSubscription();
        Identity identity = VeonDagger.getInstance(getContext()).get(AppComponent.class).identityManager().getIdentity();
        // A missing identity or a missing opco both lead to the IllegalStateException below,
        // before anything is subscribed.
        if (identity != null && identity.getOpco() != null) {
            // open the matching payment option screen on click
            mSubscription.add(RxView.clicks(this)
                    .switchMap(aVoid -> mProvider.getPaymentOption().take(1))
                    .map(PaymentOption::getType)
                    .subscribe(type -> {
                        // Each click uses only the provider's first current option, and switchMap
                        // drops a lookup still pending from an earlier click. PAYMENT_CARD logs
                        // the single-use card change and opens UseCardKey; any other type logs the
                        // existing-card event and opens selection keyed by the transaction type's
                        // string.
                        switch (type) {
                            case PAYMENT_CARD:
                                ClickEvent clickEvent = new ClickEvent(
                                        getResources().getString(R.string.click_selfcare_topup_single_use_card_change_id),
                                        getResources().getString(R.string.click_selfcare_topup_single_use_card_change_name));
                                Analytics.getInstance().logContentSelection(clickEvent);
                                FlowNavigator.goTo(getContext(), new UseCardKey());
                                break;
                            default:
                                Analytics.getInstance().logContentSelection(getExistingChangeEvent());
                                FlowNavigator.goTo(getContext(), new PaymentOptionSelectionKey(mTransactionType.toString()));
                        }
                    }));

            // get data from providers
            mSubscription.add(
                    getPresenter(mTransactionType)
                            .bind(this, mTransactionType));
        } else {
            throw new IllegalStateException("identity is null");
        }
    }

    /**
     * This is the only callback here that sets VISIBLE, so a not-found or failure result leaves
     * the current visibility and content as they were.
     */
    @Override
    public Func1<Observable<PaymentOption>, Subscription> paymentOptionFound() {
        return RxTransformers.subscribeWith(option -> {
            mLoadingIndicatorSubject.onNext(false);
            setVisibility(VISIBLE);
            mPaymentMeanIcon.setImageResource(PaymentOptionResource.getIcon(option));
            String subtitle = PaymentOptionResource.getSubtitle(getContext(), option);
            // An empty subtitle hides its row with GONE; a non-empty one sets the text and shows
            // the row again, undoing an earlier GONE.
            if (!Strings.isEmpty(subtitle)) {
                mPaymentMeanListItemSubtitle.setText(subtitle);
                mPaymentMeanListItemSubtitle.setVisibility(View.VISIBLE);
            } else {
                mPaymentMeanListItemSubtitle.setVisibility(View.GONE);
            }

            // Every branch sets all three row containers, so moving from a card to another option
            // type never leaves a stale expiry or ending visible.
            switch (option.getType()) {
                case PAYMENT_CARD:
                    setPaymentCardData(option);
                    break;
                case SAVED_PAYMENT_CARD:
                    setSavePaymentCardData(option);
                    break;
                default:
                    mPaymentMeanCardExpirationLayout.setVisibility(View.GONE);
                    mPaymentMeanEndWithLayout.setVisibility(View.GONE);
                    mPaymentMeanListItemCardNumberLayout.setVisibility(View.VISIBLE);
                    mPaymentMeanListItemCardNumberValue.setText(PaymentOptionResource.getLabel(getContext(), option));
                    break;
            }
        }, AndroidSchedulers.mainThread());
    }

    /**
     * The option must be a CreditCard or the cast throws. With an empty month or year the label
     * row is shown instead. Otherwise month "07", year "2027" and label "**** 1234" give expiry
     * arguments "07" and "27" and the ending "1234".
     */
    private void setPaymentCardData(PaymentOption option) {
        CreditCard card = (CreditCard) option;
        String month = card.getMonth();
        String year = card.getYear();

        if (Strings.isEmpty(month) || Strings.isEmpty(year)) {
            mPaymentMeanCardExpirationLayout.setVisibility(View.GONE);
            mPaymentMeanEndWithLayout.setVisibility(View.GONE);
            mPaymentMeanListItemCardNumberLayout.setVisibility(View.VISIBLE);
            mPaymentMeanListItemCardNumberValue.setText(PaymentOptionResource.getLabel(getContext(), option));
        } else {
            mPaymentMeanCardExpirationLayout.setVisibility(View.VISIBLE);
            mPaymentMeanEndWithLayout.setVisibility(View.VISIBLE);
            mPaymentMeanListItemCardNumberLayout.setVisibility(View.GONE);

            String expirationYear = year.substring(year.length() - TWO_DIGITS_YEAR, year.length());
            mPaymentMeanCardExpiration.setText(getContext().getString(R.string.finance_paymentmeans_list_expiration_format, month, expirationYear));

            String label = option.getLabel();
            // Uses option.getLabel() directly, not the resource label of the fallback branch.
            mPaymentMeanCardNumberEndWith.setText(label.substring(label.length() - CREDIT_CARD_MASK_LENGTH, label.length()));
        }
    }

    /**
     * Follows the same rules as setPaymentCardData for a SavedPaymentMean, using its expiration
     * month, expiration year and label; any other class fails the cast.
     */
    private void setSavePaymentCardData(PaymentOption option) {
        SavedPaymentMean paymentCard = (SavedPaymentMean) option;
        String expirationMonth = paymentCard.getExpirationMonth();
        String expirationYear = paymentCard.getExpirationYear();

        if (Strings.isEmpty(expirationMonth) || Strings.isEmpty(expirationYear)) {
            mPaymentMeanCardExpirationLayout.setVisibility(View.GONE);
            mPaymentMeanEndWithLayout.setVisibility(View.GONE);
            mPaymentMeanListItemCardNumberLayout.setVisibility(View.VISIBLE);
            mPaymentMeanListItemCardNumberValue.setText(PaymentOptionResource.getLabel(getContext(), option));
        } else {
            mPaymentMeanCardExpirationLayout.setVisibility(View.VISIBLE);
            mPaymentMeanEndWithLayout.setVisibility(View.VISIBLE);
            mPaymentMeanListItemCardNumberLayout.setVisibility(View.GONE);

            String year = expirationYear.substring(expirationYear.length() - TWO_DIGITS_YEAR, expirationYear.length());
            mPaymentMeanCardExpiration.setText(getContext().getString(R.string.finance_paymentmeans_list_expiration_format, expirationMonth, year));

            String label = paymentCard.getLabel();
            mPaymentMeanCardNumberEndWith.setText(label.substring(label.length() - CREDIT_CARD_MASK_LENGTH, label.length()));
        }
    }

    /**
     * Only turns loading off; the previously shown option stays on screen.
     */
    @Override
    public Func1<Observable<Void>, Subscription> paymentOptionNotFound() {
       return RxTransformers.subscribeWith(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                mLoadingIndicatorSubject.onNext(false);
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Loading>, Subscription> loadingStart() {
        return RxTransformers.subscribeWith(new Action1<Loading>() {
            @Override
            public void call(Loading loading) {
                mLoadingIndicatorSubject.onNext(true);
            }
        }, AndroidSchedulers.mainThread());
    }

    /**
     * Loading is turned off before the error event, so an observer of both sees the indicator end
     * first.
     */
    @Override
    public Func1<Observable<Failure>, Subscription> loadingError() {
        return RxTransformers.subscribeWith(new Action1<Failure>() {
            @Override
            public void call(Failure failure) {
                mLoadingIndicatorSubject.onNext(false);
                mErrorIndicatorSubject.onNext(null);
            }
        }, AndroidSchedulers.mainThread());
    }

    /**
     * asObservable hides the subject, so callers can only observe; values emitted before they
     * subscribe are lost.
     */
    public Observable<Boolean> getLoadingIndicator() {
        return mLoadingIndicatorSubject.asObservable();
    }

    public Observable<Void> getErrorIndicator() {
        return mErrorIndicatorSubject.asObservable();
    }

    /**
     * AUTO takes the auto provider and any other type the single one. Keeping it in mProvider lets
     * the click stream read the same provider the presenter binds. A new presenter is built on
     * each attach.
     */
    private PaymentOptionPresenter getPresenter(TransactionType transactionType) {
        SelfcareComponent component = VeonDagger.getInstance(getContext()).get(SelfcareComponent.class);
        PaymentMeansService service = component.providePaymentMeanService();
        switch (transactionType) {
            case AUTO:
                mProvider = component.provideAutoTransactionDataProvider();
                break;
            default:
                mProvider = component.provideSingleTransactionDataProvider();
                break;
        }

        return new PaymentOptionPresenter(mProvider, service);
    }

    /**
     * AUTO gets the auto-create id and name pair for changing an existing card; any other type
     * gets the single pair.
     */
    private ClickEvent getExistingChangeEvent() {
        switch (mTransactionType) {
            case AUTO:
                return new ClickEvent(getResources().getString(R.string.click_selfcare_topup_auto_create_existing_card_change_id),
                        getResources().getString(R.string.click_selfcare_topup_auto_create_existing_card_change_name));
            default:
                return new ClickEvent(getResources().getString(R.string.click_selfcare_topup_single_existing_card_change_id),
                        getResources().getString(R.string.click_selfcare_topup_single_existing_card_change_name));
        }
    }
}
