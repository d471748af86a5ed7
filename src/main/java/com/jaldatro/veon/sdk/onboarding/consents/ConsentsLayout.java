/*
 * Shows the onboarding consents screen as a view that a ConsentsPresenter drives through Rx
 * streams. The view exposes input streams to the presenter: delegate agree and disagree taps,
 * confirm and retry clicks, an attach signal, and the password from the current flow key. It hands
 * back Func1 subscribers that the presenter applies to Loading, Failure, Success and OpcoInfo
 * streams. Consent lists become view models, are diffed against the previous list off the main
 * thread, then go into a RecyclerView adapter built from three item delegates. Attach sets up the
 * toolbar and binds the presenter, detach releases both, and lastError ties each failure overlay
 * to the retry stream it feeds.
 */
package com.jaldatro.veon.sdk.onboarding.consents;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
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
import com.solvarel.identity.model.OpcoInfo;
import com.jaldatro.android.analytics.core.Analytics;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.android.analytics.core.events.SelectContentEvent;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.common.rx.loaders.stateful.error.VeonApiErrorCode;
import com.jaldatro.common.rx.loaders.stateful.error.VeonApiException;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.analytics.ToolbarAnalyticsListener;
import com.jaldatro.veon.sdk.onboarding.appearance.AppearanceKey;
import com.jaldatro.veon.sdk.onboarding.consents.model.ConsentItem;
import com.jaldatro.veon.sdk.onboarding.consents.adapter.ConsentsAdapter;
import com.jaldatro.veon.sdk.onboarding.consents.adapter.ConsentsDiffCallback;
import com.jaldatro.veon.sdk.onboarding.consents.adapter.ConsentsItemType;
import com.jaldatro.veon.sdk.onboarding.consents.adapter.model.ConsentViewModel;
import com.jaldatro.veon.sdk.onboarding.consents.adapter.delegates.AgreeToAllDelegate;
import com.jaldatro.veon.sdk.onboarding.consents.adapter.delegates.ItemDelegate;
import com.jaldatro.veon.sdk.onboarding.consents.adapter.delegates.VeonDelegate;
import com.jaldatro.veon.sdk.onboarding.factory.OnboardingComponent;
import com.jaldatro.veon.sdk.startup.AnalyticsTransformers;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.utils.WindowUtils;
import com.jaldatro.veon.sdk.widget.LayoutUtils;
import com.jaldatro.veon.sdk.widget.OverlayErrorLayout;
import com.jaldatro.veon.sdk.widget.adapter.AdapterDelegate;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class ConsentsLayout extends RelativeLayout implements ConsentsView {

    /**
     * Signals each attach. It is emitted after presenter.bindView so that subscriptions made
     * during binding see it, since a PublishSubject does not replay past items.
     */
    private final PublishSubject<Void> attachedSubject = PublishSubject.create();
    private PublishSubject<Boolean> loadingSubject = PublishSubject.create();
    /**
     * Seed for the scan in getAdapterUpdater: an empty previous list and no diff. The scan keeps
     * its own running state, so this field stays at the seed and every new subscription diffs its
     * first list against an empty one.
     */
    private Pair<List<ConsentViewModel>, DiffUtil.DiffResult> diffResult;
    /**
     * Rebuilt on each attach by setupToolbar and unsubscribed on detach.
     */
    private CompositeSubscription toolbarSubscription;
    /**
     * Subscription returned by presenter.bindView, released on detach.
     */
    private Subscription presenterSubscription;
    private ConsentsAdapter adapter;
    private ItemDelegate itemDelegate;
    private AgreeToAllDelegate agreeAllDelegate;
    private VeonDelegate veonDelegate;

    /**
     * Filled by the OnboardingComponent injection in initViews; it stays null in edit mode, where
     * injection is skipped.
     */
    @Inject
    ConsentsPresenter presenter;

    @BindView(R.id.onboarding_consents_toolbar)
    VeonSimpleToolbar mVeonSimpleToolbar;

    @BindView(R.id.onboarding_consents_additional_agreement_recycler)
    RecyclerView mRecyclerView;

    @BindView(R.id.onboarding_consents_loading)
    VeonOverlayLoader mLoadingLayout;

    @BindView(R.id.onboarding_consents_overlay_error)
    OverlayErrorLayout mOverlayErrorLayout;

    /**
     * Enabled by getConsentsCompleted once the consent list has loaded.
     */
    @BindView(R.id.onboarding_consents_confirm)
    View mConfirmView;

    /**
     * Which request failed last, set by the two failure subscribers. Retry taps on the error
     * overlay are routed by it: after a GET_CONSENTS failure a tap passes only the passwordInput
     * filter, and after CONFIRM_CONSENTS only the termsOfUseInput filter.
     */
    private ApiError lastError;

    /**
     * Event id, plus a format pattern that takes a consent label; both are used by
     * reportSelectedLegalChecks.
     */
    @BindString(R.string.click_onboarding_consents_selected_legal_check_id)
    String mConsentsSelectedLegalCheckId;
    @BindString(R.string.click_onboarding_consents_selected_legal_check_name_pattern)
    String mConsentsSelectedLegalCheckNamePattern;

    public ConsentsLayout(Context context) {
        super(context);
        initViews(context);
    }

    public ConsentsLayout(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context);
    }

    public ConsentsLayout(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initViews(context);
    }

    /**
     * Shared by all three constructors. The layout is inflated in every mode, but injection,
     * delegates and the adapter are set up only outside edit mode, so in edit mode presenter,
     * adapter and the delegates stay null.
     */
    private void initViews(final Context context) {
        LayoutUtils.inflateInto(R.layout.onboarding_consents_layout, this);

        if (!isInEditMode()) {
            VeonDagger.getInstance(context).get(OnboardingComponent.class).inject(this);
            diffResult = Pair.create(Collections.emptyList(), null);

            // Create the delegates for each item type
            itemDelegate = new ItemDelegate();
            agreeAllDelegate = new AgreeToAllDelegate();
            veonDelegate = new VeonDelegate();

            // Register each delegate under its item type
            SparseArray<AdapterDelegate> delegates = new SparseArray<>();
            // Delegates are keyed by ConsentsItemType ordinal, one per item type, so the keys
            // follow the enum's declaration order.
            delegates.put(ConsentsItemType.ITEM.ordinal(), itemDelegate);
            delegates.put(ConsentsItemType.AGREE_TO_ALL.ordinal(), agreeAllDelegate);
            delegates.put(ConsentsItemType.VEON.ordinal(), veonDelegate);

            adapter = new ConsentsAdapter(delegates);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            mRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            // Pan mode applies while this screen is attached; onDetachedFromWindow restores
            // ADJUST_RESIZE.
            WindowUtils.setSoftInputMode(getContext(), WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            setupToolbar();
            // Binding comes after the toolbar is set up and before the attach signal fires.
            presenterSubscription = presenter.bindView(this);
            attachedSubject.onNext(null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both subscriptions are released on every detach, and the next attach creates fresh ones.
        RxUtils.unsubscribe(toolbarSubscription);
        RxUtils.unsubscribe(presenterSubscription);

        if (!isInEditMode()) {
            WindowUtils.setSoftInputMode(getContext(), WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Stops any running loader animation.
            mLoadingLayout.stop();
        }

    }

    private void setupToolbar() {
        // A new composite is needed each time: the previous one was unsubscribed on detach, and an
        // unsubscribed CompositeSubscription immediately unsubscribes anything added to it later.
        toolbarSubscription = new CompositeSubscription();
        final ClickEvent backEvent = new ClickEvent(getResources().getString(R.string.click_onboarding_consents_back_id), getResources().getString(R.string.click_onboarding_consents_back_name));
        // Toolbar actions that pass ToolbarActionFilter go to ToolbarAnalyticsListener together
        // with the back click event.
        toolbarSubscription.add(mVeonSimpleToolbar
                .getFilteredActions(new ToolbarActionFilter())
                .subscribe(new ToolbarAnalyticsListener(getContext(), backEvent))
        );
    }

    /**
     * Merges the agree events of all three delegates into one String stream.
     */
    @Override
    public Observable<String> firstNameInput() {
        return Observable.merge(
                veonDelegate.agreeEvents(),
                agreeAllDelegate.agreeEvents(),
                itemDelegate.agreeEvents()
        );
    }

    /**
     * Merges the Veon delegate's extra events with the disagree events of the other two delegates.
     */
    @Override
    public Observable<String> lastNameInput() {
        return Observable.merge(
                veonDelegate.extraEvents(),
                agreeAllDelegate.disagreeEvents(),
                itemDelegate.disagreeEvents()
        );
    }

    /**
     * Emits on each confirm-button click, and on each overlay retry tap while lastError is
     * CONFIRM_CONSENTS. Both paths go through the analytics transformer, and a retry also hides
     * the error overlay.
     */
    @Override
    public Observable<Void> termsOfUseInput() {
        final ClickEvent confirmEvent = new ClickEvent(getResources().getString(R.string.click_onboarding_consents_confirm_id), getResources().getString(R.string.click_onboarding_consents_confirm_name));
        final ClickEvent tryAgainEvent = new ClickEvent(getResources().getString(R.string.click_onboarding_consents_try_again_id), getResources().getString(R.string.click_onboarding_consents_try_again_name));

        return Observable.merge(
                RxView.clicks(ButterKnife.findById(this, R.id.onboarding_consents_confirm))
                        .compose(AnalyticsTransformers.<Void>analyticsTransformer(confirmEvent)),
                mOverlayErrorLayout.getSubtitleClicks()
                        .filter(aVoid -> lastError != null && lastError == ApiError.CONFIRM_CONSENTS)
                        .compose(AnalyticsTransformers.<Void>analyticsTransformer(tryAgainEvent))
                        .doOnNext( aVoid -> mOverlayErrorLayout.setVisibility(View.GONE))
        );
    }

    /**
     * Emits on each attach, and on overlay retry taps while lastError is GET_CONSENTS. An attach
     * and a retry after a failed consents fetch therefore reach the presenter through the same
     * stream.
     */
    @Override
    public Observable<Void> passwordInput() {
        final ClickEvent tryAgainEvent = new ClickEvent(getResources().getString(R.string.click_onboarding_consents_try_again_id), getResources().getString(R.string.click_onboarding_consents_try_again_name));

        return Observable.merge(attachedSubject.asObservable(),
                mOverlayErrorLayout.getSubtitleClicks()
                        .filter(aVoid -> lastError != null && lastError == ApiError.GET_CONSENTS)
                        .compose(AnalyticsTransformers.<Void>analyticsTransformer(tryAgainEvent))
                        .doOnNext( aVoid -> mOverlayErrorLayout.setVisibility(View.GONE))
        );
    }

    /**
     * Each Func1 getter below hands the presenter a function built by
     * RxTransformers.subscribeWith, with the given action run on the main thread; here each
     * Loading item starts the overlay loader.
     */
    @Override
    public Func1<Observable<Loading>, Subscription> getConfirmStart() {
        return RxTransformers.subscribeWith(loading -> mLoadingLayout.start(), AndroidSchedulers.mainThread());

    }

    @Override
    public Func1<Observable<Failure>, Subscription> getConfirmFailure() {
        // On a failed confirm this stops the loader, shows the overlay with the mapped message and
        // its subtitle, and marks CONFIRM_CONSENTS so the next overlay tap goes to
        // termsOfUseInput.
        return RxTransformers.subscribeWith(failure -> {
            final String fetchingError = getErrorMessage(failure);
            mLoadingLayout.stop();
            mOverlayErrorLayout.setVisibility(View.VISIBLE);
            mOverlayErrorLayout.setTitleMessage(fetchingError);
            mOverlayErrorLayout.setSubtitleVisible(true);
            lastError = ApiError.CONFIRM_CONSENTS;
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Success>, Subscription> getConfirmCompleted() {
        return RxTransformers.subscribeWith(success -> {
            // Analytics is reported first, while the adapter still holds the accepted states; then
            // the screen is hidden and the flow moves on.
            reportSelectedLegalChecks();
            mLoadingLayout.stop();
            closeAndOpenFlow();
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Loading>, Subscription> getConsentsStart() {
        return RxTransformers.subscribeWith(loading -> mLoadingLayout.start(), AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Failure>, Subscription> getConsentsFailure() {
        // Same overlay handling as a confirm failure, but it marks GET_CONSENTS so a retry tap
        // goes to passwordInput.
        return RxTransformers.subscribeWith(failure -> {
            final String fetchingError = getErrorMessage(failure);
            mLoadingLayout.stop();
            mOverlayErrorLayout.setVisibility(View.VISIBLE);
            mOverlayErrorLayout.setTitleMessage(fetchingError);
            mOverlayErrorLayout.setSubtitleVisible(true);
            lastError = ApiError.GET_CONSENTS;
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Success>, Subscription> getConsentsCompleted() {
        return RxTransformers.subscribeWith(success -> {
            //unlock view before animating loader
            mConfirmView.setEnabled(true);
            mLoadingLayout.stop();
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Boolean> getAgreeToAll() {
        // Each item on loadingSubject starts the loader before it reaches the subscriber.
        return loadingSubject.asObservable()
                .doOnNext(isLoaded -> {
                    mLoadingLayout.start();
                });
    }

    @Override
    public Func1<Observable<OpcoInfo>, Subscription> getUserLoaded() {
        // Loading and refreshing the user both end the screen the same way.
        return RxTransformers.subscribeWith(opcoInfo -> closeAndOpenFlow(), AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<OpcoInfo>, Subscription> getUserRefreshed() {
        return RxTransformers.subscribeWith(opcoInfo -> closeAndOpenFlow(), AndroidSchedulers.mainThread());
    }

    /**
     * Hides this view first, then moves the flow to the appearance step.
     */
    private void closeAndOpenFlow() {
        this.setVisibility(GONE);
        FlowNavigator.goTo(getContext(), new AppearanceKey());
    }

    @Override
    public Observable<CharSequence> getPasswordInput() {
        // Reads the password from the current flow key and emits it once. The cast throws
        // ClassCastException if the current key is not a ConsentsKey.
        final ConsentsKey consentsKey = (ConsentsKey) FlowNavigator.getCurrentKey(getContext());
        Preconditions.checkNotBlank(consentsKey, "consentsKey");
        return Observable.just(consentsKey.getPassword());
    }

    /**
     * Returns a function that subscribes to consent lists. Each list is mapped to view models on
     * the io scheduler, the scan pairs it with a DiffUtil result against the previous list, and
     * the pair is applied on the main thread. skip(1) drops the seed that scan emits first; its
     * diff is null and would fail at dispatchUpdatesTo.
     */
    @Override
    public Func1<Observable<List<ConsentItem>>, Subscription> getAdapterUpdater() {
        // Diff each new list against the previous one before dispatching to the adapter
        return  consentItems -> consentItems
                .observeOn(Schedulers.io())
                .compose(ConsentViewModel.toViewModels())
                .scan(diffResult, (prevDiff, vmList) -> {
                    final List<ConsentViewModel> prevList = prevDiff.first;
                    // Diffing runs on the io thread. For example, previous [A, B] and new [A, C,
                    // B] gives one insertion at position 1.
                    final DiffUtil.DiffResult currDiff = DiffUtil.calculateDiff(new ConsentsDiffCallback(prevList, vmList));
                    return Pair.create(vmList, currDiff);
                }).skip(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> {
                    // Items must be replaced before dispatching, so that the adapter already
                    // reports the new count (3 in the example above) when the RecyclerView
                    // receives the insert.
                    adapter.setItems(pair.first);
                    pair.second.dispatchUpdatesTo(adapter);
                });
    }

    // analytics
    private void reportSelectedLegalChecks() {
        // Adapter items can belong to any delegate type; only ConsentViewModel entries that are
        // accepted get reported.
        final List<Object> consentViewModels = adapter.getItems();
        if(!consentViewModels.isEmpty()) {
            for(Object item: consentViewModels) {
                if(item instanceof ConsentViewModel) {
                    if(((ConsentViewModel)item).isAccepted()) {
                        // The pattern is filled with the consent label, giving one
                        // SelectContentEvent per accepted consent.
                        String nameSelectedLegalCheck = String.format(mConsentsSelectedLegalCheckNamePattern, ((ConsentViewModel)item).getLabel());
                        final SelectContentEvent event = new SelectContentEvent(mConsentsSelectedLegalCheckId, nameSelectedLegalCheck);
                        Analytics.getInstance().logItemSelection(event);
                    }
                }
            }
        }

    }

    /**
     * Maps a failure to overlay text. A VeonApiException with OPCO_ERROR shows its own message,
     * any other VeonApiException or unknown error shows the general error, and an IOException
     * shows the network error; a socket timeout, being an IOException, yields the network string.
     */
    private String getErrorMessage(Failure failure) {
        String errorMessage;

        Preconditions.checkNotBlank(failure, "fetchingError");
        errorMessage = getResources().getString(R.string.widget_overlay_error_general_error);

        if (failure.getError() instanceof VeonApiException) {
            final VeonApiException veonApiException = Nullables.cast(failure.getError());
            if (veonApiException.getErrorCode() == VeonApiErrorCode.OPCO_ERROR) {
                errorMessage = veonApiException.getMessage();
            }
        } else if (failure.getError() instanceof IOException) {
            errorMessage = getResources().getString(R.string.widget_overlay_error_network_error);
        }
        return errorMessage;
    }

    /**
     * Identifies the request behind the current error overlay; stored in lastError.
     */
    private enum ApiError {
        GET_CONSENTS, CONFIRM_CONSENTS
    }

}
