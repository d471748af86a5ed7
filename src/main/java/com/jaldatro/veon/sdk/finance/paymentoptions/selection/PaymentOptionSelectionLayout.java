/*
 * Shows the saved payment methods for one transaction and lets the user pick one or add a new one.
 * On attach it reads the current navigation key and picks the single or automatic
 * PaymentOptionProvider from its transaction type. It then binds the presenter, the toolbar, the
 * error overlay's retry and the footer add actions into one CompositeSubscription, which detach
 * unsubscribes. The presenter drives the list through the Func1 callbacks, which observe on the
 * main thread. Choosing a saved method or PayPal stores it in the provider and goes back.
 * Injection in buildLayout must finish before setupRecyclerView, which needs
 * mSupportedPaymentOption.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.selection;

import static com.solvarel.common.rx.util.RxTransformers.subscribeWith;
import static com.jaldatro.veon.sdk.startup.AnalyticsTransformers.analyticsTransformer;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.ToolbarActionFilter;
import com.solvarel.components.toolbars.VeonSimpleToolbar;
import com.solvarel.di.VeonDagger;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.analytics.ToolbarAnalyticsListener;
import com.jaldatro.veon.sdk.finance.TransactionType;
import com.jaldatro.veon.sdk.finance.dagger.SelfcareComponent;
import com.jaldatro.veon.sdk.finance.models.PaymentMeanType;
import com.jaldatro.veon.sdk.finance.paymentoptions.PaymentOptionProvider;
import com.jaldatro.veon.sdk.finance.paymentoptions.add.AddNewCardKey;
import com.jaldatro.veon.sdk.finance.paymentoptions.config.SupportedPaymentOption;
import com.jaldatro.veon.sdk.finance.paymentoptions.manage.ListPaymentMeansView;
import com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate.PaymentOptionListItemType;
import com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate.model.FooterNewPaymentMethodItem;
import com.jaldatro.veon.sdk.finance.psp.model.PaymentOptionType;
import com.jaldatro.veon.sdk.finance.psp.model.Paypal;
import com.jaldatro.veon.sdk.finance.psp.model.SavedPaymentMean;
import com.jaldatro.veon.sdk.finance.single.usecard.UseCardKey;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.flow.LayoutKey;
import com.jaldatro.veon.sdk.widget.LayoutUtils;
import com.jaldatro.veon.sdk.widget.OverlayErrorLayout;
import com.jaldatro.veon.sdk.widget.bindings.RecyclerViewBindings;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class PaymentOptionSelectionLayout extends FrameLayout implements ListPaymentMeansView {

    @Inject
    PaymentOptionSelectionPresenter mListPaymentMeansPresenter;

    @Inject
    SupportedPaymentOption mSupportedPaymentOption;

    @BindView(R.id.finance_paymentmethods_recycler)
    RecyclerView mRecyclerView;

    @BindView(R.id.finance_paymentmethods_toolbar)
    VeonSimpleToolbar mVeonSimpleToolbar;

    @BindView(R.id.finance_paymentmethods_list_progress_layout)
    VeonOverlayLoader mLoadingLayout;

    @BindView(R.id.finance_paymentmethods_overlay_error)
    OverlayErrorLayout mOverlayErrorLayout;

    /**
     * Picked per transaction type in onAttachedToWindow; it receives whichever saved method or
     * PayPal option the user chooses.
     */
    private PaymentOptionProvider mPaymentOptionProvider;

    private PaymentOptionSelectionRecyclerViewAdapter mAdapter;

    /**
     * Clicked adapter positions, shared so that the footer filters here and the presenter's two
     * selectedPaymentMethod streams subscribe through one upstream subscription; rebuilt by each
     * bindViews.
     */
    private Observable<Integer> mAdapterClick;
    /**
     * Set from the key on attach; it decides the provider and which screen the add-card footer
     * opens.
     */
    private TransactionType mTransactionType;

    /**
     * Holds every subscription made in bindViews; cleared on retry and unsubscribed on detach.
     */
    private CompositeSubscription mSubscriptions;

    public PaymentOptionSelectionLayout(Context context) {
        super(context);
        buildLayout(context);
    }

    public PaymentOptionSelectionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildLayout(context);
    }

    public PaymentOptionSelectionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildLayout(context);
    }

    private void buildLayout(Context context) {
        LayoutUtils.inflateInto(R.layout.finance_paymentmethods_list, this);
        // In edit mode (layout previews) injection and adapter setup are skipped, so only the
        // inflated views exist there.
        if (!this.isInEditMode()) {
            VeonDagger.getInstance(context).get(SelfcareComponent.class).inject(this);
            setupRecyclerView();
        }
    }

    private void setupRecyclerView() {
        mAdapter = new PaymentOptionSelectionRecyclerViewAdapter(mSupportedPaymentOption);
        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(recyclerViewLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!this.isInEditMode()) {
            LayoutKey layoutKey = FlowNavigator.getCurrentKey(getContext());
            if (layoutKey instanceof PaymentOptionSelectionKey) {
                // valueOf throws IllegalArgumentException when the key's string names no
                // TransactionType constant.
                mTransactionType = TransactionType.valueOf(((PaymentOptionSelectionKey) layoutKey).getTransactionType());
                switch (mTransactionType) {
                    case SINGLE:
                        mPaymentOptionProvider = VeonDagger.getInstance(this.getContext()).get(SelfcareComponent.class).provideSingleTransactionDataProvider();
                        break;
                    case AUTO:
                        mPaymentOptionProvider = VeonDagger.getInstance(this.getContext()).get(SelfcareComponent.class).provideAutoTransactionDataProvider();
                        break;
                    default:
                        break;
                }
            }

            // Reached without a provider when the current key is not a PaymentOptionSelectionKey
            // or its type is neither SINGLE nor AUTO.
            if (mPaymentOptionProvider == null) {
                throw new IllegalArgumentException("Cant's associate topUpState tag with proper PaymentOptionProvider");
            }
            bindViews();
        }
    }

    /**
     * Runs again after each retry, so it recreates the subscription set and the shared click
     * stream every time.
     */
    private void bindViews() {
        mSubscriptions = new CompositeSubscription();
        mAdapterClick = RecyclerViewBindings.clicks(mRecyclerView).share();

        // The presenter subscribes to selectedPaymentMethod, which reads mAdapterClick, so the
        // click stream must be created before this call.
        mSubscriptions.add(mListPaymentMeansPresenter.bind(this, mTransactionType));

        ClickEvent backEvent = new ClickEvent(getResources().getString(R.string.click_finance_paymentmethods_back_id),
                getResources().getString(R.string.click_finance_paymentmethods_back_name));
        mSubscriptions.add(mVeonSimpleToolbar.getFilteredActions(new ToolbarActionFilter()).subscribe(new ToolbarAnalyticsListener(getContext(), backEvent)));

        // Retry hides the overlay and unsubscribes everything, this listener included. It then
        // rebinds, so the presenter fetches the payment means again.
        mSubscriptions.add(mOverlayErrorLayout.getSubtitleClicks().subscribe(v -> {
            mOverlayErrorLayout.setVisibility(GONE);
            mSubscriptions.clear();
            bindViews();
        }));

        // Only footer rows yield a payment option type; clicks on saved-method rows go through
        // selectedPaymentMethod instead.
        final Observable<PaymentOptionType> paymentTypeClicks =
                mAdapterClick.filter(position -> mAdapter.getItemViewType(position) == PaymentOptionListItemType.FOOTER_ADD_NEW_METHOD.ordinal())
                        .map(position -> ((FooterNewPaymentMethodItem) mAdapter.getItem(position)).getPaymentMethodType());

        ClickEvent addCreditCardEvent = new ClickEvent(getResources().getString(R.string.click_finance_paymentmethods_add_creditcard_id),
                getResources().getString(R.string.click_finance_paymentmethods_add_creditcard_name));

        mSubscriptions.add(
                paymentTypeClicks.filter(paymentOptionType -> paymentOptionType == PaymentOptionType.PAYMENT_CARD)
                        .compose(analyticsTransformer(addCreditCardEvent))
                        .subscribe(type ->
                        {
                            // For a single transaction the card screen replaces the top of the
                            // navigation stack; any other type pushes AddNewCardKey on top.
                            switch (mTransactionType) {
                                case SINGLE:
                                    FlowNavigator.replaceTop(getContext(), new UseCardKey());
                                    break;
                                default:
                                    FlowNavigator.goTo(getContext(), new AddNewCardKey());
                                    break;
                            }
                        }));

        ClickEvent addPaypalEvent = new ClickEvent(getResources().getString(R.string.click_finance_paymentmethods_add_paypal_id),
                getResources().getString(R.string.click_finance_paymentmethods_add_paypal_name));

        mSubscriptions.add(
                paymentTypeClicks.filter(paymentOptionType -> paymentOptionType == PaymentOptionType.PAYPAL)
                        .compose(analyticsTransformer(addPaypalEvent))
                        .subscribe(type ->
                        {
                            // PayPal needs no saved details: a new Paypal option is handed to the
                            // provider and the user returns to the previous screen.
                            Paypal paypal = new Paypal(PaymentMeanType.PAYPAL.getType());
                            mPaymentOptionProvider.setPaymentOption(paypal);
                            FlowNavigator.goBack(getContext());
                        }));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping the loader and ending all bound subscriptions keeps presenter callbacks from
        // touching these views after detach.
        mLoadingLayout.stop();
        RxUtils.unsubscribe(mSubscriptions);
        super.onDetachedFromWindow();
    }

    @Override
    public Func1<Observable<Failure>, Subscription> getPaymentMethodsFailed() {
        // On failure the loader stops and the general error overlay appears; its subtitle click
        // starts the retry set up in bindViews.
        return subscribeWith(failure -> {
            Logger.error(failure.getError(), "Failed to get saved cards");

            mLoadingLayout.stop();
            mOverlayErrorLayout.setVisibility(VISIBLE);
            mOverlayErrorLayout.setTitleMessage(R.string.widget_overlay_error_general_error);
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Loading>, Subscription> getPaymentMethodsStarted() {
        return subscribeWith(loading -> {
            Logger.debug("getPaymentMeans Start");
            mLoadingLayout.start();
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<List<SavedPaymentMean>>, Subscription> getPaymentMethodsSuccessful() {
        // Receives the list already filtered and converted by the presenter and replaces the
        // adapter's data with it.
        return subscribeWith(result -> {
            Logger.debug("getPaymentMeans Completed");
            mLoadingLayout.stop();
            updateDataAndNotifyDataSetChanged(result);
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<SavedPaymentMean> selectedPaymentMethod() {
        ClickEvent selectEvent = new ClickEvent(getResources().getString(R.string.click_finance_paymentmeans_select_id),
                getResources().getString(R.string.click_finance_paymentmeans_select_name));

        // Only PAYMENT_OPTION rows count as a selection. The item at that position is cast to
        // SavedPaymentMean and passed through analyticsTransformer with the select event.
        return mAdapterClick.filter(position -> mAdapter.getItemViewType(position) == PaymentOptionListItemType.PAYMENT_OPTION.ordinal())
                .map(position -> (SavedPaymentMean) mAdapter.getItem(position))
                .compose(analyticsTransformer(selectEvent));
    }

    /**
     * Default and non-default selections, which the presenter splits, both end in the same
     * store-and-go-back action.
     */
    @Override
    public Func1<Observable<SavedPaymentMean>, Subscription> displayActivePaymentMethodOptions() {

        return subscribeWith(result -> {
            selectSavedCreditCardAndGoBack(result);
        }, AndroidSchedulers.mainThread());
    }

    /**
     * Stores the choice in the provider picked for this transaction type, then leaves the screen.
     */
    private void selectSavedCreditCardAndGoBack(SavedPaymentMean result) {
        mPaymentOptionProvider.setPaymentOption(result);
        FlowNavigator.goBack(getContext());
    }

    @Override
    public Func1<Observable<SavedPaymentMean>, Subscription> displayInactivePaymentMethodOptions() {

        return subscribeWith(result -> {
            selectSavedCreditCardAndGoBack(result);
        }, AndroidSchedulers.mainThread());
    }

    private void updateDataAndNotifyDataSetChanged(List<SavedPaymentMean> result) {
        mAdapter.updateDataToRecyclerView(result);
        // After its data is replaced, the adapter is refreshed in full.
        mAdapter.notifyDataSetChanged();
    }
}
