/*
 * A list screen for a user's saved payment means that lets them add a card, remove one, or make
 * one the default. It serves three injected presenters at once. Each time the view is attached,
 * bindViews hands it to every presenter; the presenters then apply the Func1 hooks below to
 * Loading, Success, Failure or data streams, which toggle the loader overlay, fill the list or
 * navigate on the main-thread scheduler. User intent travels the other way through four
 * PublishSubjects: choices made in an options sheet feed the remove or activate subject, and
 * confirmations made in a dialog feed the matching confirmed subject, which the view exposes
 * through its interface methods. Subscriptions made in bindViews and inside the dialog handlers
 * are all released when the view is detached.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.manage;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.ToolbarActionFilter;
import com.solvarel.components.toolbars.VeonSimpleToolbar;
import com.solvarel.di.VeonDagger;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.common.log.Logger;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.analytics.ToolbarAnalyticsListener;
import com.jaldatro.veon.sdk.finance.dagger.SelfcareComponent;
import com.jaldatro.veon.sdk.finance.paymentoptions.add.AddNewCardKey;
import com.jaldatro.veon.sdk.finance.paymentoptions.config.PaymentOptionAction;
import com.jaldatro.veon.sdk.finance.paymentoptions.config.SupportedPaymentOption;
import com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate.PaymentOptionListItemType;
import com.jaldatro.veon.sdk.finance.psp.model.SavedPaymentMean;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.startup.AnalyticsTransformers;
import com.jaldatro.veon.sdk.widget.ItemPickerDialog;
import com.jaldatro.veon.sdk.widget.DialogHelper;
import com.jaldatro.veon.sdk.widget.LayoutUtils;
import com.jaldatro.veon.sdk.widget.OverlayErrorLayout;
import com.jaldatro.veon.sdk.widget.bindings.RecyclerViewBindings;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements all three view interfaces, so a single instance is passed to each presenter's bind
 * call.
 */
public class PaymentOptionManagementLayout extends FrameLayout implements ListPaymentMeansView, ActivePaymentMeanView, RemovePaymentMeanView {

    /**
     * The injected fields are filled only outside edit mode, in buildLayout; in the layout editor
     * they stay null.
     */
    @Inject ListPaymentMeansPresenter mListPaymentMeansPresenter;
    @Inject ActivePaymentMeanPresenter mActivePaymentMeanPresenter;
    @Inject RemovePaymentMeanPresenter mRemovePaymentMeanPresenter;
    @Inject SupportedPaymentOption mSupportedPaymentOption;

    @BindView(R.id.finance_paymentmeans_toolbar) VeonSimpleToolbar mVeonSimpleToolbar;
    @BindView(R.id.finance_paymentmeans_list_recyclerview) RecyclerView mRecyclerView;
    @BindView(R.id.finance_paymentmeans_list_loading_layout) VeonOverlayLoader mLoadingLayout;
    @BindView(R.id.finance_paymentmeans_list_error_layout) OverlayErrorLayout mOverlayErrorLayout;

    /**
     * Recreated on every bindViews call, cleared by the retry handler, and unsubscribed on detach.
     */
    private CompositeSubscription mSubscriptions;
    private PaymentOptionManagementRecyclerViewAdapter mAdapter;
    /**
     * Carries the card chosen with REMOVE in either options sheet. The subjects are final, so the
     * same streams survive a retry rebind.
     */
    private final rx.subjects.PublishSubject<SavedPaymentMean> mRemovePaymentMeanPublisher = rx.subjects.PublishSubject
            .create();
    /**
     * Fed by whichever of the three remove confirmation dialogs the user confirmed last.
     */
    private final rx.subjects.PublishSubject<SavedPaymentMean> mRemovePaymentMeanConfirmedPublisher = rx.subjects.PublishSubject
            .create();
    /**
     * Fed only by a MAKE_PREFERRED choice in the inactive-card options sheet.
     */
    private final rx.subjects.PublishSubject<SavedPaymentMean> mActivatePaymentMeanPublisher = rx.subjects.PublishSubject
            .create();
    /**
     * Fed by the change-active confirmation dialog in displayConfirmation.
     */
    private final rx.subjects.PublishSubject<SavedPaymentMean> mActivatePaymentMeanConfirmedPublisher = rx.subjects.PublishSubject
            .create();
    /**
     * A single shared click stream. The footer filter in bindViews and the row filter in
     * selectedPaymentMethod both read it without each creating its own binding; it is null until
     * bindViews runs.
     */
    private Observable<Integer> mAdapterClick;
    /**
     * These four subscriptions are made inside handler callbacks rather than added to
     * mSubscriptions. Each one is replaced when a new sheet or dialog opens and is released
     * separately in onDetachedFromWindow.
     */
    private Subscription mConfirmedPaymentMeanSubscription;
    private Subscription mRemovePaymentMeanSubscription;
    private Subscription mActivePaymentMeanSubscription;
    private Subscription mActiveConfirmedPaymentMeanSubscription;

    public PaymentOptionManagementLayout(Context context) {
        super(context);
        buildLayout(context);
    }

    public PaymentOptionManagementLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildLayout(context);
    }

    public PaymentOptionManagementLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildLayout(context);
    }

    /**
     * Inflation always runs, so the layout editor can render the view. Injection and adapter setup
     * run only on a real device, where isInEditMode is false.
     */
    private void buildLayout(Context context) {
        LayoutUtils.inflateInto(R.layout.finance_paymentmeans_list, this);
        if (!isInEditMode()) {
            VeonDagger.getInstance(context)
                    .get(SelfcareComponent.class)
                    .inject(this);
            // Must follow inject, because the adapter constructor reads mSupportedPaymentOption.
            setupRecyclerView();
        }
    }

    /**
     * Uses a vertical, non-reversed list whose rows are rendered by the adapter using the
     * supported-option config.
     */
    private void setupRecyclerView() {
        this.mAdapter = new PaymentOptionManagementRecyclerViewAdapter(mSupportedPaymentOption);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        this.mRecyclerView.setLayoutManager(layoutManager);
        this.mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Binding is repeated on every attach, which pairs it with the teardown in
     * onDetachedFromWindow.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            bindViews();
        }
    }

    /**
     * Order matters here. mAdapterClick must be assigned before the presenters bind, because
     * selectedPaymentMethod, which a presenter may call during bind, filters that stream.
     */
    private void bindViews() {
        mSubscriptions = new CompositeSubscription();

        mAdapterClick = RecyclerViewBindings.clicks(mRecyclerView)
                .share();

        // Each presenter's bind returns a Subscription, which is collected so that a retry or a
        // detach can drop all of them at once.
        mSubscriptions.add(mListPaymentMeansPresenter.bind(this));

        mSubscriptions.add(mActivePaymentMeanPresenter.bind(this));

        mSubscriptions.add(mRemovePaymentMeanPresenter.bind(this));

        ClickEvent backClickEvent = new ClickEvent(getResources().getString(R.string.click_finance_paymentmeans_back_id),
                getResources().getString(R.string.click_finance_paymentmeans_back_name));
        // Toolbar actions that pass ToolbarActionFilter are reported as the back click event.
        mSubscriptions.add(mVeonSimpleToolbar.getFilteredActions(new ToolbarActionFilter())
                .subscribe(new ToolbarAnalyticsListener(getContext(), backClickEvent)));

        // The error overlay's subtitle acts as a retry control after getPaymentMethodsFailed has
        // shown the overlay.
        mSubscriptions.add(mOverlayErrorLayout.getSubtitleClicks()
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Retry: hide the error, drop the current subscriptions and bind everything again
                        mOverlayErrorLayout.setVisibility(View.GONE);
                        // clear unsubscribes everything in the old composite, including this retry
                        // handler itself. bindViews then builds a fresh composite and rebinds
                        // every presenter, which lets the list load run again.
                        mSubscriptions.clear();
                        bindViews();
                    }
                }));

        ClickEvent addClickEvent = new ClickEvent(getResources().getString(R.string.click_finance_paymentmeans_add_id),
                getResources().getString(R.string.click_finance_paymentmeans_add_name));
        // A click whose adapter position has the FOOTER_ADD_NEW_CARD view type logs the add event
        // and opens the add-card flow. Clicks on other positions are ignored here.
        mSubscriptions.add(mAdapterClick.filter(index -> mAdapter.getItemViewType(index) == PaymentOptionListItemType.FOOTER_ADD_NEW_CARD
                .ordinal())
                .compose(AnalyticsTransformers.analyticsTransformer(addClickEvent))
                .subscribe(index -> FlowNavigator.goTo(getContext(), new AddNewCardKey())));
    }

    /**
     * The composite and the four dialog subscriptions are released separately, because the dialog
     * ones are never added to mSubscriptions.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RxUtils.unsubscribe(mSubscriptions);
        RxUtils.unsubscribe(mConfirmedPaymentMeanSubscription);
        RxUtils.unsubscribe(mRemovePaymentMeanSubscription);
        RxUtils.unsubscribe(mActivePaymentMeanSubscription);
        RxUtils.unsubscribe(mActiveConfirmedPaymentMeanSubscription);
    }

    /**
     * A successful remove only hides the loader. The display*RemovedSuccess hooks handle which
     * success screen is opened.
     */
    @Override
    public Func1<Observable<Success>, Subscription> removePaymentMethodSuccessful() {
        return RxTransformers.subscribeWith(success -> mLoadingLayout.stop(), AndroidSchedulers.mainThread());
    }

    /**
     * Opens the success screen used when the last saved payment mean was removed.
     */
    @Override
    public Func1<Observable<Object>, Subscription> displayLastPaymentMethodRemovedSuccess() {
        return RxTransformers.subscribeWith(aVoid -> FlowNavigator.goTo(getContext(), new RemovePaymentOptionLastOneSuccessKey()),
                AndroidSchedulers.mainThread());
    }

    /**
     * Opens the success screen used when the active payment mean was removed.
     */
    @Override
    public Func1<Observable<Object>, Subscription> displayActivePaymentMethodRemovedSuccess() {
        return RxTransformers.subscribeWith(aVoid -> FlowNavigator.goTo(getContext(), new RemovePaymentOptionActiveSuccessKey()),
                AndroidSchedulers.mainThread());
    }

    /**
     * Opens the success screen for removing any other payment mean.
     */
    @Override
    public Func1<Observable<Object>, Subscription> displayPaymentMethodRemovedSuccess() {
        return RxTransformers.subscribeWith(aVoid -> FlowNavigator.goTo(getContext(), new RemovePaymentOptionSuccessKey()),
                AndroidSchedulers.mainThread());
    }

    /**
     * On failure it logs the error, hides the loader and navigates to the remove error screen, in
     * that order.
     */
    @Override
    public Func1<Observable<Failure>, Subscription> removePaymentMethodFailed() {
        return RxTransformers.subscribeWith(failure -> {
            Logger.error(failure.getError(), "Failed to delete credit card");
            mLoadingLayout.stop();
            FlowNavigator.goTo(getContext(), new RemovePaymentOptionErrorKey());
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Loading>, Subscription> removePaymentMethodStarted() {
        return RxTransformers.subscribeWith(loading -> mLoadingLayout.start(), AndroidSchedulers.mainThread());
    }


    /**
     * On failure it shows the error overlay with the general error title. Its subtitle click then
     * triggers the rebind in bindViews.
     */
    @Override
    public Func1<Observable<Failure>, Subscription> getPaymentMethodsFailed() {
        return RxTransformers.subscribeWith(failure -> {
            Logger.error(failure.getError(), "Failed to get saved cards");
            mLoadingLayout.stop();
            mOverlayErrorLayout.setVisibility(View.VISIBLE);
            mOverlayErrorLayout.setTitleMessage(R.string.widget_overlay_error_general_error);
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Loading>, Subscription> getPaymentMethodsStarted() {
        return RxTransformers.subscribeWith(loading -> {
            Logger.debug("getPaymentMeans Start");
            mLoadingLayout.start();
        }, AndroidSchedulers.mainThread());
    }

    /**
     * On success it hides the loader and replaces the whole list with the received payment means.
     */
    @Override
    public Func1<Observable<List<SavedPaymentMean>>, Subscription> getPaymentMethodsSuccessful() {
        return RxTransformers.subscribeWith(savedCardsSuccess -> {
            Logger.debug("getPaymentMeans Completed");
            mLoadingLayout.stop();
            updateDataAndNotifyDataSetChanged(savedCardsSuccess);
        }, AndroidSchedulers.mainThread());
    }

    /**
     * asObservable hides the subject, so callers can subscribe but cannot push items into it.
     */
    @Override
    public Observable<SavedPaymentMean> removePaymentMethod() {
        return mRemovePaymentMeanPublisher.asObservable();
    }

    @Override
    public Observable<SavedPaymentMean> onRemovePaymentMethodConfirmed() {
        return mRemovePaymentMeanConfirmedPublisher.asObservable();
    }

    /**
     * Shows the standard remove dialog. Its Void confirmation is mapped to the card captured by
     * this lambda, the confirm click is logged, and the result is forwarded into the
     * remove-confirmed subject.
     */
    @Override
    public Func1<Observable<SavedPaymentMean>, Subscription> displayRemoveStandardConfirmation() {
        return RxTransformers.subscribeWith(savedPaymentMean -> {
            RemovePaymentOptionStandardAlert alert = new RemovePaymentOptionStandardAlert(getContext());
            Observable<SavedPaymentMean> confirmedCard = DialogHelper.showConfirmDialog(getContext(), alert)
                    .map(new Func1<Void, SavedPaymentMean>() {
                        @Override
                        public SavedPaymentMean call(Void aVoid) {
                            return savedPaymentMean;
                        }
                    });
            ClickEvent clickEvent = new ClickEvent(getResources().getString(
                    R.string.click_finance_paymentmeans_confirm_remove_standard_id),
                    getResources().getString(R.string.click_finance_paymentmeans_confirm_remove_standard_name));
            confirmedCard = confirmedCard.compose(AnalyticsTransformers.analyticsTransformer(clickEvent));
            // All three remove dialogs share this field, so dropping the old subscription first
            // means only the most recently shown dialog can feed the confirmed subject.
            RxUtils.unsubscribe(mConfirmedPaymentMeanSubscription);
            mConfirmedPaymentMeanSubscription = confirmedCard.subscribe(mRemovePaymentMeanConfirmedPublisher);
        }, AndroidSchedulers.mainThread());
    }

    /**
     * Same chain as the standard dialog, but with the last-one alert and its own analytics event.
     */
    @Override
    public Func1<Observable<SavedPaymentMean>, Subscription> displayRemoveLastOneConfirmation() {
        return RxTransformers.subscribeWith(savedPaymentMean -> {
            RemovePaymentOptionLastOneAlert alert = new RemovePaymentOptionLastOneAlert(getContext());
            Observable<SavedPaymentMean> confirmedCard = DialogHelper.showConfirmDialog(getContext(), alert)
                    .map(aVoid -> savedPaymentMean);
            ClickEvent clickEvent = new ClickEvent(getResources().getString(
                    R.string.click_finance_paymentmeans_confirm_remove_lastone_id),
                    getResources().getString(R.string.click_finance_paymentmeans_confirm_remove_lastone_name));
            confirmedCard = confirmedCard.compose(AnalyticsTransformers.analyticsTransformer(clickEvent));
            RxUtils.unsubscribe(mConfirmedPaymentMeanSubscription);
            mConfirmedPaymentMeanSubscription = confirmedCard.subscribe(mRemovePaymentMeanConfirmedPublisher);
        }, AndroidSchedulers.mainThread());
    }

    /**
     * Same chain as the standard dialog, but with the active-card alert and its own analytics
     * event.
     */
    @Override
    public Func1<Observable<SavedPaymentMean>, Subscription> displayRemoveActiveConfirmation() {
        return RxTransformers.subscribeWith(savedPaymentMean -> {
            RemovePaymentOptionActiveAlert alert = new RemovePaymentOptionActiveAlert(getContext());
            Observable<SavedPaymentMean> confirmedCard = DialogHelper.showConfirmDialog(getContext(), alert)
                    .map(aVoid -> savedPaymentMean);
            ClickEvent clickEvent = new ClickEvent(getResources().getString(
                    R.string.click_finance_paymentmeans_confirm_remove_active_id),
                    getResources().getString(R.string.click_finance_paymentmeans_confirm_remove_active_name));
            confirmedCard = confirmedCard.compose(AnalyticsTransformers.analyticsTransformer(clickEvent));
            RxUtils.unsubscribe(mConfirmedPaymentMeanSubscription);
            mConfirmedPaymentMeanSubscription = confirmedCard.subscribe(mRemovePaymentMeanConfirmedPublisher);
        }, AndroidSchedulers.mainThread());
    }

    /**
     * Maps clicks on PAYMENT_OPTION rows to the card at that adapter position. Footer clicks are
     * dropped by the filter before the cast, so the cast only sees payment rows. Each call builds
     * a new chain over the shared click stream.
     */
    @Override
    public Observable<SavedPaymentMean> selectedPaymentMethod() {
        ClickEvent clickEvent = new ClickEvent(getResources().getString(R.string.click_finance_paymentmeans_select_id),
                getResources().getString(R.string.click_finance_paymentmeans_select_name));
        return mAdapterClick.filter(index -> mAdapter.getItemViewType(index) == PaymentOptionListItemType.PAYMENT_OPTION.ordinal())
                .map(index -> (SavedPaymentMean) mAdapter.getItem(index))
                .compose(AnalyticsTransformers.analyticsTransformer(clickEvent));
    }

    /**
     * For the active card, the activate entry is passed as false, and remove is enabled only if
     * the config supports REMOVE for that card's type. Only a REMOVE choice is forwarded.
     */
    @Override
    public Func1<Observable<SavedPaymentMean>, Subscription> displayActivePaymentMethodOptions() {
        return RxTransformers.subscribeWith(savedPaymentMean -> {
            PaymentOptionActionsSheet menu = new PaymentOptionActionsSheet(getContext(), false,
                    mSupportedPaymentOption.isActionSupported(PaymentOptionAction.REMOVE, savedPaymentMean.getType()));
            Observable<SavedPaymentMean> removePublisher = ItemPickerDialog.showItemPicker(getContext(), menu)
                    .share()
                    .filter(actions -> actions == PaymentOptionActions.REMOVE)
                    .map(actions -> savedPaymentMean);
            RxUtils.unsubscribe(mRemovePaymentMeanSubscription);
            mRemovePaymentMeanSubscription = removePublisher.subscribe(mRemovePaymentMeanPublisher);
        }, AndroidSchedulers.mainThread());
    }

    /**
     * Both sheet entries depend on the config for this card's type. A REMOVE choice feeds the
     * remove subject and a MAKE_PREFERRED choice feeds the activate subject.
     */
    @Override
    public Func1<Observable<SavedPaymentMean>, Subscription> displayInactivePaymentMethodOptions() {
        return RxTransformers.subscribeWith(savedPaymentMean -> {
            PaymentOptionActionsSheet menu = new PaymentOptionActionsSheet(getContext(),
                    mSupportedPaymentOption.isActionSupported(PaymentOptionAction.ACTIVATE, savedPaymentMean.getType()),
                    mSupportedPaymentOption.isActionSupported(PaymentOptionAction.REMOVE, savedPaymentMean.getType()));
            // share lets both filtered streams below read a single picker result, instead of each
            // subscribing to the picker separately.
            Observable<PaymentOptionActions> observable2 = ItemPickerDialog.showItemPicker(getContext(), menu)
                    .share();
            // The shared picker result is split into a remove stream and an activate stream
            Observable<SavedPaymentMean> removePublisher = observable2
                    .filter(actions -> actions == PaymentOptionActions.REMOVE)
                    .map(actions -> savedPaymentMean);
            Observable<SavedPaymentMean> activatePublisher = observable2
                    .filter(actions -> actions == PaymentOptionActions.MAKE_PREFERRED)
                    .map(actions -> savedPaymentMean);
            // The old subscriptions are dropped before new ones are made, so only the latest sheet
            // forwards a choice.
            RxUtils.unsubscribe(mRemovePaymentMeanSubscription);
            mRemovePaymentMeanSubscription = removePublisher.subscribe(mRemovePaymentMeanPublisher);
            RxUtils.unsubscribe(mActivePaymentMeanSubscription);
            mActivePaymentMeanSubscription = activatePublisher.subscribe(mActivatePaymentMeanPublisher);
        }, AndroidSchedulers.mainThread());
    }

    /**
     * Each activate choice passes through the analytics transformer with the activate event before
     * the presenter sees it.
     */
    @Override
    public Observable<SavedPaymentMean> setPaymentMethodAsDefault() {
        ClickEvent clickEvent = new ClickEvent(getResources().getString(R.string.click_finance_paymentmeans_activate_id),
                getResources().getString(R.string.click_finance_paymentmeans_activate_name));
        return mActivatePaymentMeanPublisher.asObservable()
                .compose(AnalyticsTransformers.analyticsTransformer(clickEvent));
    }

    /**
     * Shows the change-active dialog and forwards the confirmed card. The confirm click analytics
     * is added later, in onActivationConfirmed, not here.
     */
    @Override
    public Func1<Observable<SavedPaymentMean>, Subscription> displayConfirmation() {
        return RxTransformers.subscribeWith(savedPaymentMean -> {
            PaymentOptionChangeActiveAlert alertDialog = new PaymentOptionChangeActiveAlert(getContext());
            Observable<SavedPaymentMean> confirmedCard = DialogHelper.showConfirmDialog(getContext(), alertDialog)
                    .map(aVoid -> savedPaymentMean);
            RxUtils.unsubscribe(mActiveConfirmedPaymentMeanSubscription);
            mActiveConfirmedPaymentMeanSubscription = confirmedCard.subscribe(mActivatePaymentMeanConfirmedPublisher);
        }, AndroidSchedulers.mainThread());
    }

    /**
     * Each confirmed activation is logged with the confirm-activate event as it passes to the
     * caller.
     */
    @Override
    public Observable<SavedPaymentMean> onActivationConfirmed() {
        ClickEvent clickEvent = new ClickEvent(getResources().getString(R.string.click_finance_paymentmeans_confirm_activate_id),
                getResources().getString(R.string.click_finance_paymentmeans_confirm_activate_name));
        return mActivatePaymentMeanConfirmedPublisher
                .asObservable().compose(AnalyticsTransformers.analyticsTransformer(clickEvent));
    }

    /**
     * Any Loading result starts the overlay loader; the success and failure hooks below stop it.
     */
    @Override
    public Func1<Observable<Loading>, Subscription> setDefaultPaymentMethodStarted() {
        return RxTransformers.subscribeWith(startedEvent -> mLoadingLayout.start(), AndroidSchedulers.mainThread());
    }

    /**
     * On success it stops the loader, then opens the activation success screen.
     */
    @Override
    public Func1<Observable<Success>, Subscription> setDefaultPaymentMethodSuccessful() {
        return RxTransformers.subscribeWith(success -> {
            mLoadingLayout.stop();
            FlowNavigator.goTo(getContext(), new ActivatePaymentOptionSuccessKey());
        }, AndroidSchedulers.mainThread());
    }

    /**
     * On failure it stops the loader and opens the activation error screen, without logging the
     * error.
     */
    @Override
    public Func1<Observable<Failure>, Subscription> setDefaultPaymentMethodFailed() {
        return RxTransformers.subscribeWith(failure -> {
            mLoadingLayout.stop();
            FlowNavigator.goTo(getContext(), new ActivateOptionMethodErrorKey());
        }, AndroidSchedulers.mainThread());
    }

    /**
     * Hands the new list to the adapter, then calls notifyDataSetChanged so the RecyclerView
     * rebinds every row.
     */
    private void updateDataAndNotifyDataSetChanged(List<SavedPaymentMean> savedCards) {
        mAdapter.updateDataToRecyclerView(savedCards);
        mAdapter.notifyDataSetChanged();
    }
}
