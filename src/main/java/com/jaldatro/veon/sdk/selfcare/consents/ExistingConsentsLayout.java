/*
 * Settings screen for reviewing and changing existing consents; it serves as the ConsentsView of
 * an injected ConsentsPresenter. User input is exposed as observables (accept, reject, confirm and
 * load triggers). Presenter output arrives through Func1 hooks, each of which subscribes to a
 * stream and returns its Subscription. The presenter is bound on every attach and released on
 * detach, together with the toolbar subscriptions. Load results drive the loader and the error
 * overlay, update results navigate to ConsentsSuccessKey or ConsentsErrorKey, and consent lists
 * are diffed off the main thread before being applied to a RecyclerView adapter built from three
 * row delegates.
 */
package com.jaldatro.veon.sdk.selfcare.consents;

import android.content.Context;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.SparseArray;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.ToolbarActionFilter;
import com.solvarel.components.toolbars.VeonSimpleToolbar;
import com.solvarel.di.VeonDagger;
import com.solvarel.settings.consents.ConsentsComponent;
import com.jaldatro.android.analytics.core.Analytics;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.android.analytics.core.events.SelectContentEvent;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.common.rx.loaders.stateful.error.VeonApiErrorCode;
import com.jaldatro.common.rx.loaders.stateful.error.VeonApiException;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.analytics.ToolbarAnalyticsListener;
import com.jaldatro.veon.sdk.consents.ConsentsPresenter;
import com.jaldatro.veon.sdk.consents.ConsentsView;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.onboarding.consents.adapter.ConsentsAdapter;
import com.jaldatro.veon.sdk.onboarding.consents.adapter.ConsentsDiffCallback;
import com.jaldatro.veon.sdk.onboarding.consents.adapter.ConsentsItemType;
import com.jaldatro.veon.sdk.onboarding.consents.adapter.model.ConsentViewModel;
import com.jaldatro.veon.sdk.onboarding.consents.adapter.delegates.AgreeToAllDelegate;
import com.jaldatro.veon.sdk.onboarding.consents.adapter.delegates.VeonDelegate;
import com.jaldatro.veon.sdk.onboarding.consents.adapter.delegates.ItemDelegate;
import com.jaldatro.veon.sdk.onboarding.consents.model.ConsentItem;
import com.jaldatro.veon.sdk.startup.AnalyticsTransformers;
import com.jaldatro.veon.sdk.utils.WindowUtils;
import com.jaldatro.veon.sdk.widget.LayoutUtils;
import com.jaldatro.veon.sdk.widget.OverlayErrorLayout;
import com.jaldatro.veon.sdk.widget.adapter.AdapterDelegate;
import com.jaldatro.veon.sdk.widget.lines.switcher.LinesSwitcherLayout;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public final class ExistingConsentsLayout extends RelativeLayout implements ConsentsView {

    /**
     * Emits once per attach, after the presenter is bound, and is merged into loadClicks so that
     * every attach starts a consents load. A PublishSubject does not replay, so an emission made
     * before the presenter subscribed would be lost.
     */
    private final PublishSubject<Void> attachedSubject = PublishSubject.create();

    /**
     * Written by ExistingConsentsLayout_MembersInjector during init, which is why it is
     * package-private; it stays null in edit mode.
     */
    ConsentsPresenter presenter;

    @BindView(R.id.settings_consents_toolbar)
    VeonSimpleToolbar mVeonSimpleToolbar;

    @BindView(R.id.settings_consents_line_switcher)
    LinesSwitcherLayout mLinesSwitcherLayout;

    @BindView(R.id.settings_consents_loading)
    VeonOverlayLoader mLoadingLayout;

    @BindView(R.id.settings_consents_overlay_error)
    OverlayErrorLayout mOverlayErrorLayout;

    @BindView(R.id.settings_consents_confirm)
    Button mConfirmView;

    @BindView(R.id.settings_consents_additional_agreement_recycler)
    RecyclerView mRecyclerView;

    /**
     * The analytics id here and the String.format pattern below are used once per accepted consent
     * in trackSelectedLegalChecks.
     */
    @BindString(R.string.click_settings_consents_selected_legal_check_id)
    String mConsentsSelectedLegalCheckId;

    @BindString(R.string.click_settings_consents_selected_legal_check_name_pattern)
    String mConsentsSelectedLegalCheckNamePattern;

    /**
     * The result of presenter.bindView; unsubscribing it on detach ends every presenter-driven
     * stream for this view.
     */
    private Subscription presenterSubscription;
    /**
     * bindToolbar recreates this on each attach and it is unsubscribed on detach, so toolbar
     * listeners do not pile up across reattachments.
     */
    private CompositeSubscription subscriptions;
    private ConsentsAdapter adapter;
    private ItemDelegate itemDelegate;
    /**
     * Seed for the scan in getConsentsList: an empty list with no diff. Nothing updates it
     * afterwards, so each new subscription diffs its first list against an empty one, which shows
     * up as all insertions.
     */
    private Pair<List<ConsentViewModel>, DiffUtil.DiffResult> itemsAndDiff;
    private AgreeToAllDelegate agreeToAllDelegate;

    @SuppressWarnings("unused")
    public ExistingConsentsLayout(Context context) {
        super(context);
        init();
    }

    @SuppressWarnings("unused")
    public ExistingConsentsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressWarnings("unused")
    public ExistingConsentsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors end here, so inflation, injection and adapter setup happen once per
     * instance, before any attach.
     */
    private void init() {

        // Inflation also runs in edit mode; injection and adapter setup are skipped there.
        LayoutUtils.inflateInto(R.layout.settings_existing_consents_layout, this);

        if (isInEditMode()) {
            return;
        }

        VeonDagger.getInstance(getContext())
                .get(ConsentsComponent.class)
                .inject4(this);

        itemsAndDiff = Pair.create(Collections.emptyList(), null);

        itemDelegate = new ItemDelegate();
        agreeToAllDelegate = new AgreeToAllDelegate();
        VeonDelegate brandDelegate = new VeonDelegate();

        // Each row type maps to its delegate by ConsentsItemType ordinal. The item and
        // agree-to-all delegates are kept in fields because their event streams feed acceptClicks
        // and rejectClicks.
        SparseArray<AdapterDelegate> delegates = new SparseArray<>();
        delegates.put(ConsentsItemType.ITEM.ordinal(), itemDelegate);
        delegates.put(ConsentsItemType.AGREE_TO_ALL.ordinal(), agreeToAllDelegate);
        delegates.put(ConsentsItemType.VEON.ordinal(), brandDelegate);

        adapter = new ConsentsAdapter(delegates);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode()) {
            return;
        }
        // Pan mode applies while this screen is attached; onDetachedFromWindow switches it back to
        // resize.
        WindowUtils.setSoftInputMode(getContext(), WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        bindToolbar();
        // Binding comes before the attachedSubject emission so that the presenter's subscription
        // to loadClicks exists when the attach event fires.
        presenterSubscription = presenter.bindView(this);
        attachedSubject.onNext(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both subscriptions are released before the edit-mode check, so this runs on every
        // detach.
        RxUtils.unsubscribe(subscriptions);
        RxUtils.unsubscribe(presenterSubscription);
        if (isInEditMode()) {
            return;
        }
        WindowUtils.setSoftInputMode(getContext(), WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Stops the loader in case the view leaves while a request is still in progress.
        mLoadingLayout.stop();
    }

    private void bindToolbar() {
        subscriptions = new CompositeSubscription();

        // Filtered toolbar actions are logged through this listener using the consents back click
        // event.
        ToolbarAnalyticsListener analyticsListener = new ToolbarAnalyticsListener(getContext(),
                new ClickEvent(getResources().getString(R.string.click_settings_consents_back_id),
                        getResources().getString(R.string.click_settings_consents_back_name)));

        subscriptions.add(
                mVeonSimpleToolbar.getFilteredActions(new ToolbarActionFilter())
                        .subscribe(analyticsListener));
    }

    @Override
    public Observable<String> acceptClicks() {
        // Accept events from the agree-to-all row and from individual rows reach the presenter as
        // a single stream of strings.
        return Observable.merge(agreeToAllDelegate.agreeEvents(), itemDelegate.agreeEvents());
    }

    @Override
    public Observable<String> rejectClicks() {
        return Observable.merge(agreeToAllDelegate.disagreeEvents(), itemDelegate.disagreeEvents());
    }

    @Override
    public Observable<Void> updateClicks() {
        ClickEvent trackClick =
                new ClickEvent(getResources().getString(R.string.click_settings_consents_confirm_id),
                        getResources().getString(R.string.click_settings_consents_confirm_name));
        // Confirm taps pass through the analytics transformer with the confirm click event before
        // the presenter receives them.
        return RxView.clicks(ButterKnife.findById(this, R.id.settings_consents_confirm))
                .compose(AnalyticsTransformers.analyticsTransformer(trackClick));
    }

    @Override
    public Observable<Void> loadClicks() {

        ClickEvent trackTryAgainClick =
                new ClickEvent(getResources().getString(R.string.click_settings_consents_try_again_id),
                        getResources().getString(R.string.click_settings_consents_try_again_name));

        // Tapping the error overlay's subtitle is the retry path: the tap is logged, the overlay
        // is hidden, and a new load is triggered just as an attach would trigger one.
        Observable<Void> tryAgainSubtitleClicks = mOverlayErrorLayout.getSubtitleClicks()
                .compose(AnalyticsTransformers.analyticsTransformer(trackTryAgainClick))
                .doOnNext((ignored) -> mOverlayErrorLayout.setVisibility(GONE));
        return Observable.merge(attachedSubject.asObservable(), tryAgainSubtitleClicks);
    }

    @Override
    public Func1<Observable<Loading>, Subscription> getConsentsStart() {
        // Each hook wraps a view action into a function that the presenter applies to its stream;
        // the main-thread scheduler is passed because every action touches views.
        return RxTransformers.subscribeWith((state) -> mLoadingLayout.start(),
                AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Failure>, Subscription> getConsentsFailure() {
        // A load failure keeps the user on this screen: the overlay shows the message, and its
        // subtitle is made visible as the retry target that loadClicks listens to.
        return RxTransformers.subscribeWith((failure) -> {
            String errorMessage = errorMessage(failure);
            mLoadingLayout.stop();
            mOverlayErrorLayout.setVisibility(VISIBLE);
            mOverlayErrorLayout.setTitleMessage(errorMessage);
            mOverlayErrorLayout.setSubtitleVisible(true);
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Success>, Subscription> getConsentsCompleted() {
        return RxTransformers.subscribeWith((success) -> mLoadingLayout.stop(),
                AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Loading>, Subscription> getUpdateStart() {
        return RxTransformers.subscribeWith((state) -> mLoadingLayout.start(),
                AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Failure>, Subscription> getUpdateFailure() {
        // Unlike a load failure, a failed update leaves this screen for ConsentsErrorKey, carrying
        // the resolved message.
        return RxTransformers.subscribeWith((failure) -> {
            String errorMessage = errorMessage(failure);
            mLoadingLayout.stop();
            FlowNavigator.goTo(getContext(), new ConsentsErrorKey(errorMessage));
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Success>, Subscription> getUpdateCompleted() {
        return RxTransformers.subscribeWith((success) -> {
            // Tracking reads the adapter before navigating away, while it still holds the accepted
            // states the user confirmed.
            trackSelectedLegalChecks();
            mLoadingLayout.stop();
            FlowNavigator.goTo(getContext(), new ConsentsSuccessKey());
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<List<ConsentItem>>, Subscription> getConsentsList() {
        // Each list is converted to view models and diffed against the previous list on the
        // computation scheduler, then applied on the main thread. scan first emits its seed (empty
        // list, null diff), and skip(1) drops that, so a null DiffResult is never dispatched.
        return transformer -> transformer.observeOn(Schedulers.computation())
                .compose(ConsentViewModel.toViewModels())
                .scan(itemsAndDiff, (itemsWithPreviousDiff, newItems) -> {
                    DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ConsentsDiffCallback(itemsWithPreviousDiff.first, newItems));
                    // For example, lists A then B produce (A, diff from empty to A) and then (B,
                    // diff from A to B).
                    return Pair.create(newItems, diffResult);
                })
                .skip(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((itemsAndDiff) -> {
                    // Items are replaced before dispatch, so the adapter already holds the new
                    // contents when it is notified of the changes.
                    adapter.setItems(itemsAndDiff.first);
                    itemsAndDiff.second.dispatchUpdatesTo(adapter);
                });
    }

    @Override
    public Func1<Observable<Boolean>, Subscription> getConsentsChanged() {
        // The confirm button's enabled state follows each boolean the presenter emits.
        return RxTransformers.subscribeWith(RxView.enabled(mConfirmView), AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Boolean>, Subscription> getAdultUser() {
        // For true, the button gets the primary style and confirm label; for false, it gets red
        // text, a tinted background and the not-accepted label.
        return RxTransformers
                .subscribeWith((isAdult) -> {
                    Logger.debug("isUserAdult=%s", isAdult.toString());
                    if (isAdult) {
                        TextViewCompat.setTextAppearance(mConfirmView, R.style.Veon_Text_16sp);
                        mConfirmView.setBackgroundResource(R.drawable.button_primary_background_state);
                        mConfirmView.setText(R.string.existing_consents_confirm);

                    } else {
                        TextViewCompat.setTextAppearance(mConfirmView, R.style.Veon_Text_12sp_Red);
                        mConfirmView.setBackgroundResource(R.color.veon_pink_red_transparency_12);
                        mConfirmView.setText(R.string.existing_consents_not_accept_consents);
                    }
                }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Boolean>, Subscription> getWindUser() {
        // The line switcher is shown for true and hidden for false.
        return RxTransformers.subscribeWith(RxView.visibility(mLinesSwitcherLayout), AndroidSchedulers.mainThread());
    }

    /**
     * Logs one SelectContentEvent per accepted ConsentViewModel row at confirm time; rows of any
     * other type are skipped.
     */
    private void trackSelectedLegalChecks() {
        //noinspection unchecked
        List<Object> items = adapter.getItems();

        if (!items.isEmpty()) {

            for (Object item : items) {
                if (item instanceof ConsentViewModel && ((ConsentViewModel) item).isAccepted()) {

                    // For example, with the pattern "legal_%s" and the label "Marketing", the
                    // event name is "legal_Marketing".
                    String consentConfirmClick =
                            String.format(mConsentsSelectedLegalCheckNamePattern,
                                    ((ConsentViewModel) item).getLabel());

                    SelectContentEvent selectContentEvent =
                            new SelectContentEvent(mConsentsSelectedLegalCheckId, consentConfirmClick);

                    Analytics.getInstance().logItemSelection(selectContentEvent);
                }
            }
        }
    }

    /**
     * Maps a failure to display text. The default is the general error; an api exception with
     * OPCO_ERROR uses its own message, and any IOException gives the network-error text.
     */
    private String errorMessage(Failure fetchingError) {

        Preconditions.checkNotBlank(fetchingError, "fetchingError");

        String errorMessage = getResources().getString(R.string.widget_overlay_error_general_error);

        Throwable error = fetchingError.getError();

        if (error instanceof VeonApiException) {
            //noinspection ConstantConditions
            VeonApiException veonApiException = Nullables.cast(fetchingError.getError());
            // Api exceptions with any other error code keep the general message.
            if (veonApiException.getErrorCode() == VeonApiErrorCode.OPCO_ERROR) {
                errorMessage = veonApiException.getMessage();
            }

        } else if (error instanceof IOException) {
            errorMessage = getResources().getString(R.string.widget_overlay_error_network_error);
        }
        return errorMessage;
    }
}
