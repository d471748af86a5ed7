/*
 * Shows the self-care usage breakdown: a balance header, a row of bundles and a list of the
 * services in the selected bundle. The view inflates its layout in every constructor, but
 * injection, opco branding, the services adapter and all Rx wiring happen only in
 * onAttachedToWindow, and only outside edit mode. Detaching clears every subscription. As a
 * ServiceStreams it passes itself to the presenter. It supplies input streams built from the
 * default association status, the try-again clicks and swipe refreshes, and it returns main-thread
 * subscriber functions that redraw for loading, failure, success, balance and bundle data. The
 * services adapter is shared state: click filters, bundle selection and the bundle action all read
 * it or replace its contents.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.breakdown;

import android.content.Context;
import android.content.res.Resources;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;

import javax.inject.Inject;

import com.solvarel.common.Nullables;
import com.solvarel.common.Strings;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.ToolbarActionFilter;
import com.solvarel.components.toolbars.VeonBaseToolbar;
import com.solvarel.components.toolbars.VeonLogoToolbar;
import com.solvarel.di.VeonDagger;
import com.solvarel.features.FeatureSet;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.Opco;
import com.solvarel.identity.model.AssociationStatus;
import com.jaldatro.android.analytics.core.Analytics;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.tuple.Pair2;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.BuildProvider;
import com.jaldatro.veon.sdk.analytics.ToolbarAnalyticsListener;
import com.jaldatro.veon.sdk.bridge.SdkBridge;
import com.jaldatro.veon.sdk.finance.TopUpKey;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.opco.OpcoBranding;
import com.jaldatro.veon.sdk.opco.OpcoConfigFactory;
import com.jaldatro.veon.sdk.selfcare.dashboard.di.DashboardComponent;
import com.jaldatro.veon.sdk.selfcare.dashboard.bundles.BundlesLayout;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.BalanceInfo;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.ServiceConsumption;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.SubscriptionType;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.services.DashboardService;
import com.jaldatro.veon.sdk.selfcare.subscriptions.models.ServiceType;
import com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.MySubscriptionsScreen;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.OfferCategoriesKey;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.details.ServiceDetailsKey;
import com.jaldatro.veon.sdk.startup.AnalyticsTransformers;
import com.jaldatro.veon.sdk.utils.UsageTextFormatter;
import com.jaldatro.veon.sdk.widget.LayoutUtils;
import com.jaldatro.veon.sdk.widget.ColoredBarDrawable;
import com.jaldatro.veon.sdk.widget.bindings.RecyclerViewBindings;
import com.jaldatro.veon.sdk.widget.bindings.SwipeRefreshBindings;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;
import rx.Subscription;

/**
 * Every injected field and the adapter stay null until the first attach outside edit mode, so
 * nothing that uses them may run earlier.
 */
public class BreakdownLayout extends FrameLayout implements ServiceStreams {
    @Inject
    BreakdownPresenter presenter;

    /**
     * Maps the identity's opco to an OpcoBranding, which supplies the accent, text and brand
     * colours and the small logo.
     */
    @Inject
    OpcoConfigFactory opcoThemeProvider;

    /**
     * The identity is fetched again on each use rather than cached, so the opco and association
     * status reflect whatever the repository returns at that moment.
     */
    @Inject
    IdentityRepository profileManager;

    @BindView(R.id.selfcare_dashboard_breakdown_toolbar)
    VeonLogoToolbar mVeonLogoToolbar;

    @BindView(R.id.selfcare_dashboard_breakdown_collapsing_content)
    AppBarLayout mCollapsingContent;

    @BindView(R.id.selfcare_dashboard_breakdown_collapsing_layout)
    CollapsingToolbarLayout mCollapsingLayout;

    @BindView(R.id.selfcare_dashboard_breakdown_bundles)
    BundlesLayout mBundlesLayout;

    /**
     * The width_3dp dimension in pixels, used as the bar width of the ColoredBarDrawable behind
     * the app bar.
     */
    @BindDimen(R.dimen.width_3dp)
    int mMyVeonStripWidth;

    /**
     * Started by progressAction and by adapter loading events; stopped on success, on failure and
     * on detach.
     */
    @BindView(R.id.selfcare_dashboard_breakdown_loading)
    VeonOverlayLoader mLoadingLayout;

    @BindView(R.id.selfcare_dashboard_breakdown_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.selfcare_dashboard_breakdown_service_list)
    RecyclerView mServicesRecycler;

    /**
     * Visible only after a Success; hidden while loading and after a Failure.
     */
    @BindView(R.id.selfcare_dashboard_breakdown_content)
    View mDashboardContent;

    @BindView(R.id.selfcare_dashboard_breakdown_balance)
    TextView mBalance;

    @BindView(R.id.selfcare_dashboard_breakdown_balance_label)
    TextView mBalanceLabel;

    @BindView(R.id.selfcare_dashboard_breakdown_balance_ongoing)
    TextView mBalanceOngoing;

    @BindView(R.id.selfcare_dashboard_breakdown_balance_ongoing_label)
    TextView mBalanceOngoingLabel;

    @BindView(R.id.selfcare_dashboard_breakdown_topup)
    Button mTopUp;

    /**
     * Shown exactly when the bundle list from sourcesAction is empty.
     */
    @BindView(R.id.selfcare_dashboard_breakdown_empty_layout)
    FrameLayout mBreakdownEmptyLayout;

    @BindView(R.id.selfcare_dashboard_breakdown_shadow_separator)
    View mShadowSeparator;
    /**
     * Shown only by remainingAction; loading and success both hide it.
     */
    @BindView(R.id.selfcare_dashboard_breakdown_error)
    View mDashboardError;
    @BindView(R.id.selfcare_dashboard_breakdown_balance_divider)
    View mBalanceDivider;
    @BindView(R.id.selfcare_dashboard_breakdown_bundles_label)
    View mBundlesLabel;
    /**
     * Its clicks become the observeDescription stream.
     */
    @BindView(R.id.selfcare_dashboard_breakdown_try_again)
    View mTryAgain;
    /**
     * Created in onAttachedToWindow before bindEvents runs, because the click filters and
     * subscriptions there call into it directly.
     */
    private ServiceAdapter servicesAdapter;

    /**
     * Holds every subscription made while attached. clear() unsubscribes them but leaves the
     * composite usable, so a later attach can add new ones.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * All three constructors only inflate the layout; nothing that needs injection happens before
     * attach.
     */
    public BreakdownLayout(Context context) {
        super(context);
        initView();
    }

    public BreakdownLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BreakdownLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Runs in every constructor, so the child views exist even in edit mode, where the rest of
        // the setup is skipped.
        LayoutUtils.inflateInto(R.layout.selfcare_dashboard_breakdown_layout, this);
    }

    /**
     * Must run after injection and after servicesAdapter exists. Every subscription made here goes
     * into the composite, so onDetachedFromWindow releases all of them.
     */
    private void bindEvents() {
        // The presenter gets this view as its ServiceStreams; the returned subscription is
        // released with the others on detach.
        subscriptions.add(presenter.bind(this));

        Resources resources = getResources();
        // Each analytics event is built from a pair of string resources, an id and a name, and is
        // attached to its stream through AnalyticsTransformers.
        ClickEvent bundleChanged = new ClickEvent(resources.getString(R.string.click_selfcare_dashboard_breakdown_bundle_id),
                resources.getString(R.string.click_selfcare_dashboard_breakdown_bundle_name));

        ClickEvent topUpClicked = new ClickEvent(resources.getString(R.string.click_selfcare_dashboard_breakdown_topup_id),
                resources.getString(R.string.click_selfcare_dashboard_breakdown_topup_name));

        ClickEvent moreClicked = new ClickEvent(resources.getString(R.string.click_selfcare_dashboard_breakdown_getmore_id),
                resources.getString(R.string.click_selfcare_dashboard_breakdown_getmore_name));

        ClickEvent backToDashboard = new ClickEvent(resources.getString(R.string.click_selfcare_dashboard_breakdown_back_id),
                resources.getString(R.string.click_selfcare_dashboard_breakdown_back_name));

        ClickEvent bucketsClicked = new ClickEvent(resources.getString(R.string.click_selfcare_dashboard_breakdown_bucket_id),
                resources.getString(R.string.click_selfcare_dashboard_breakdown_bucket_name));

        // share() lets the back-analytics subscription and, in the Italy app, the right-action
        // subscription use one upstream subscription to the toolbar actions.
        Observable<VeonBaseToolbar.ToolbarAction> actionsShared = mVeonLogoToolbar.getActions().share();

        // The no-argument filter feeds the ToolbarAnalyticsListener, which is given the
        // backToDashboard event.
        Observable<VeonBaseToolbar.ToolbarAction> actionsObs = actionsShared.filter(new ToolbarActionFilter());

        // Only in the Italy app, the right toolbar action becomes a chat-with-support button.
        if (BuildProvider.isItalyApp(getContext())) {
            ClickEvent cws = new ClickEvent(resources.getString(R.string.click_selfcare_dashboard_breakdown_cws_id),
                    resources.getString(R.string.click_selfcare_dashboard_breakdown_cws_name));

            mVeonLogoToolbar.setActionState(VeonBaseToolbar.ToolbarAction.RIGHT, VeonBaseToolbar.ActionState.NORMAL);
            mVeonLogoToolbar.setActionVisibility(0,0);
            mVeonLogoToolbar.setActionBackground(VeonBaseToolbar.ToolbarAction.RIGHT, R.drawable.ic_chat_with_support);

            Observable<VeonBaseToolbar.ToolbarAction> cwsObs = actionsShared.filter(new ToolbarActionFilter(VeonBaseToolbar.ToolbarAction.RIGHT));
            // Right-action clicks are logged with the cws event and then handed to the SdkBridge
            // chat action.
            subscriptions.add(cwsObs.compose(AnalyticsTransformers.analyticsTransformer(cws))
                    .subscribe(SdkBridge.getInstance().openCwsAction()));
        }

        subscriptions.add(actionsObs
                .subscribe(new ToolbarAnalyticsListener(getContext(), backToDashboard)));

        // Picking a bundle in the BundlesLayout replaces the list contents with that bundle's
        // services, service type and currency code.
        subscriptions.add(mBundlesLayout.selectedBuckets()
                .compose(AnalyticsTransformers.analyticsTransformer(bundleChanged))
                .subscribe(bundle -> servicesAdapter.update(bundle.getServices(), bundle.getServiceType(), bundle.getCurrencyCode())));

        // Each top-up click is logged and then navigates to the top-up flow.
        subscriptions.add(com.jakewharton.rxbinding.view.RxView.clicks(mTopUp)
                .compose(AnalyticsTransformers.analyticsTransformer(topUpClicked))
                .subscribe(view -> FlowNavigator.goTo(getContext(), new TopUpKey())));

        // Computed once per bind from the identity's opco; the flags used in the click handlers
        // below stay fixed until the next attach.
        FeatureSet featureSet = FeatureSet.forOpco(profileManager.getIdentity().getOpco());

        // Emits the clicked adapter position. Analytics are logged for every click before the two
        // filters below split the stream, and share() gives both filters the same clicks.
        Observable<Integer> bucketClicks = RecyclerViewBindings.clicks(mServicesRecycler)
                .compose(AnalyticsTransformers.analyticsTransformer(bucketsClicked))
                .share();

        // Every row except the last opens service details, but only when the item's id is not
        // blank. With five items, positions 0–3 qualify and position 4 is the "more" row.
        subscriptions.add(bucketClicks
                .filter(integer -> integer < servicesAdapter.getItemCount() - 1 && !Strings.isBlank(servicesAdapter.getItem(integer).getId()))
                .subscribe(integer -> {
                    DashboardService service = servicesAdapter.getItem(integer);
                    FlowNavigator.goTo(getContext(), new ServiceDetailsKey(service.getId(), true));
                })
        );

        // The last row is handled only when my-subscriptions or offers is enabled; otherwise its
        // clicks are dropped.
        subscriptions.add(bucketClicks
                .filter(integer -> integer == servicesAdapter.getItemCount() - 1
                        && (featureSet.isMySubscriptionsEnabled() || featureSet.isOffersEnabled()))
                .subscribe(integer -> {
                    // Logged directly here, because this branch's event is separate from the
                    // bucket-click event already sent upstream.
                    Analytics.getInstance().logContentSelection(moreClicked);

                    // When both features are enabled, my-subscriptions is chosen over offers.
                    if (featureSet.isMySubscriptionsEnabled()) {
                        FlowNavigator.goTo(getContext(), new MySubscriptionsScreen());
                    }else if (featureSet.isOffersEnabled()) {
                        FlowNavigator.goTo(getContext(), new OfferCategoriesKey());
                    }
                })
        );

        // Loading signals from the adapter bring up the overlay loader.
        subscriptions.add(servicesAdapter.observeLoading()
                .subscribe(view -> mLoadingLayout.start()));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // In the layout editor only the inflated views are shown, with no injection, branding or
        // bindings.
        if (!isInEditMode()) {
            // Injection must come first, because every following line reads injected fields.
            VeonDagger.getInstance(getContext()).get(DashboardComponent.class).inject(this);

            Opco opco = profileManager.getIdentity().getOpco();

            OpcoBranding branding = opcoThemeProvider.forOpco(opco);

            // The app bar background is a bar of the branding's accent colour, mMyVeonStripWidth
            // pixels wide.
            ColoredBarDrawable veonStripBg = new ColoredBarDrawable(mMyVeonStripWidth,
                    android.support.v4.content.ContextCompat.getColor(getContext(), branding.accentColorRes()));

            mCollapsingContent.setBackground(veonStripBg);

            // A non-positive resource id means the branding has no small logo, and the toolbar
            // keeps its default.
            if (branding.smallLogoRes() > 0) {
                mVeonLogoToolbar.setVeonTitleLogo(branding.smallLogoRes());
            }

            mTopUp.setBackgroundResource(branding.accentColorRes());
            // The button text is veon_white only when the branding's text colour resource is
            // exactly R.color.white; any other resource gives veon_text.
            mTopUp.setTextColor(android.support.v4.content.ContextCompat.getColor(getContext(),
                    branding.textColorRes() != R.color.white ? R.color.veon_text : R.color.veon_white));

            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            // The adapter gets the resolved brand colour integer and the opco; it must exist
            // before bindEvents subscribes to its loading stream.
            servicesAdapter = new ServiceAdapter(android.support.v4.content.ContextCompat.getColor(getContext(), branding.brandColorRes()), opco);
            mServicesRecycler.setLayoutManager(manager);
            mServicesRecycler.setAdapter(servicesAdapter);

            bindEvents();
        }


    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unsubscribes everything, including the presenter binding, and the loader is stopped so
        // the overlay is not left running while detached.
        subscriptions.clear();
        mLoadingLayout.stop();
    }

    @Override
    public Observable<String> observeName() {
        // Emits once: the default association status, or ASSOCIATION_NOT_POSSIBLE.toValue() when
        // that status is null.
        return Observable.just(profileManager.getIdentity().getDefaultAssociationStatus() == null ?
                AssociationStatus.ASSOCIATION_NOT_POSSIBLE.toValue() : profileManager.getIdentity().getDefaultAssociationStatus());
    }

    @Override
    public Observable<String> observeDescription() {
        // Emits on each try-again click, mapped to the default association status, or
        // ASSOCIATION_NOT_POSSIBLE.toString() when it is null.
        return com.jakewharton.rxbinding.view.RxView.clicks(mTryAgain)
                .map(view -> profileManager.getIdentity().getDefaultAssociationStatus() == null ?
                        AssociationStatus.ASSOCIATION_NOT_POSSIBLE.toString() : profileManager.getIdentity().getDefaultAssociationStatus());
    }

    @Override
    public Observable<String> observeValue() {
        // Emits on each swipe refresh, mapped the same way as the try-again clicks.
        return SwipeRefreshBindings.refreshes(mSwipeRefreshLayout)
                .map(view -> {
                    return profileManager.getIdentity().getDefaultAssociationStatus() == null ?
                            AssociationStatus.ASSOCIATION_NOT_POSSIBLE.toString() : profileManager.getIdentity().getDefaultAssociationStatus();
                });
    }

    @Override
    public Func1<Observable<String>, Subscription> nameAction() {
        return RxTransformers.subscribeWith(name -> {

                },
                rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<String>, Subscription> descriptionAction() {
        return RxTransformers.subscribeWith(name -> {

                },
                rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Loading>, Subscription> progressAction() {
        // The overlay loader replaces the swipe indicator, so refreshing is turned off while
        // content and error are hidden.
        return RxTransformers.subscribeWith(loading -> {
                    Logger.debug("BreakdownLayout.dataFetchingStarted()");
                    mLoadingLayout.start();
                    mDashboardContent.setVisibility(View.GONE);
                    mDashboardError.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                },
                rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Failure>, Subscription> remainingAction() {

        // A failure shows only the error view; the loader stops and the content is hidden.
        return RxTransformers.subscribeWith(error -> {
                    Logger.debug("BreakdownLayout.dataFetchingError()");
                    mDashboardError.setVisibility(View.VISIBLE);
                    mLoadingLayout.stop();
                    mDashboardContent.setVisibility(View.GONE);
                },
                rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Success>, Subscription> eventAction() {
        // A success shows the content and hides the loader and the error view.
        return RxTransformers.subscribeWith(success -> {
                    Logger.debug("BreakdownLayout.dataFetchingCompleted()");
                    mDashboardContent.setVisibility(View.VISIBLE);
                    mLoadingLayout.stop();
                    mDashboardError.setVisibility(View.GONE);
                },
                rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<BalanceInfo>, Subscription> totalAction() {
        // The Italy app uses the reduced prepaid/postpaid layout; all other builds use the full
        // balance views.
        return RxTransformers.subscribeWith(balanceInfo -> {
                    if(BuildProvider.isItalyApp(getContext())){
                        updatePrepaidBalance(balanceInfo);
                    }else {
                        updateBalanceViews(balanceInfo);
                    }
                },
                rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * For Italy, postpaid hides the whole balance area including top-up, and prepaid shows only
     * the ongoing balance and top-up. Any other subscription type leaves the views unchanged.
     */
    private void updatePrepaidBalance(BalanceInfo balanceInfo) {
        if (balanceInfo.getSubscriptionType() == SubscriptionType.POSTPAID) {
            mBalanceLabel.setVisibility(View.GONE);
            mBalance.setVisibility(View.GONE);
            mBalanceDivider.setVisibility(View.GONE);
            mBalanceOngoingLabel.setVisibility(View.GONE);
            mBalanceOngoing.setVisibility(View.GONE);
            mTopUp.setVisibility(View.GONE);
        } else if (balanceInfo.getSubscriptionType() == SubscriptionType.PREPAID) {
            mBalanceLabel.setVisibility(View.GONE);
            mBalance.setVisibility(View.GONE);
            mBalanceDivider.setVisibility(View.GONE);
            mBalanceOngoingLabel.setVisibility(View.VISIBLE);
            mBalanceOngoing.setVisibility(View.VISIBLE);
            mTopUp.setVisibility(View.VISIBLE);
            // Opco and type are passed as null, so the Kyivstar prepaid label override in
            // setOngoingBalance never applies here.
            setOngoingBalance(balanceInfo.getBalance(), balanceInfo.getCurrencyCode(), null, null);
        }
    }

    /**
     * Postpaid shows both balance rows and top-up; prepaid shows only the ongoing row and top-up.
     * Any other subscription type changes nothing.
     */
    private void updateBalanceViews(BalanceInfo balanceInfo) {
        if (balanceInfo.getSubscriptionType() == SubscriptionType.POSTPAID) {
            mBalanceLabel.setVisibility(View.VISIBLE);
            mBalance.setVisibility(View.VISIBLE);
            mBalanceDivider.setVisibility(View.VISIBLE);
            mBalanceOngoingLabel.setVisibility(View.VISIBLE);
            mBalanceOngoing.setVisibility(View.VISIBLE);
            mTopUp.setVisibility(View.VISIBLE);
            
            // Both values default to 0.0, so a missing previous balance is shown as a grey zero by
            // setBalance.
            double prevBalance = 0.0;
            double deactivation = 0.0;
            if (balanceInfo.getPreviousBalance() != null) {
                try {
                    prevBalance = balanceInfo.getPreviousBalance();
                } catch (NullPointerException e) {
                    Logger.error("Unboxing previous balance failed");
                }
            }

            Context context = getContext();

            // For Kyivstar postpaid, the main row is the current balance. The second row shows the
            // deactivation limit when one is present and is hidden otherwise.
            if (profileManager.getIdentity().getOpco() == Opco.KYIVSTAR) {
                mBalanceLabel.setText(context.getString(R.string.selfcare_dashboard_myveon_current_balance));
                if (balanceInfo.getDeactivationLimit() != null) {
                    mBalanceOngoingLabel.setText(context
                            .getString(R.string.selfcare_dashboard_breakdown_deactivation_limit));
                    try {
                        deactivation = balanceInfo.getDeactivationLimit();
                    } catch (NullPointerException e) {
                        Logger.error("Unboxing deactivation limite failed");
                    }

                    setBalance(balanceInfo.getBalance(), balanceInfo.getCurrencyCode());
                    setOngoingBalance(deactivation, balanceInfo.getCurrencyCode(), null, null);
                } else {
                    mBalanceDivider.setVisibility(View.GONE);
                    mBalanceOngoingLabel.setVisibility(View.GONE);
                    mBalanceOngoing.setVisibility(View.GONE);
                    setBalance(balanceInfo.getBalance(), balanceInfo.getCurrencyCode());
                }

            } else {
                // Other opcos show the previous balance as "last balance" and the current balance
                // below it. A previous balance of -12.5 is drawn red; a current balance of 40 uses
                // the plain ongoing style.
                mBalanceLabel.setText(R.string.selfcare_dashboard_breakdown_last_balance);
                mBalanceOngoingLabel.setText(R.string.selfcare_dashboard_myveon_current_balance);
                setBalance(prevBalance, balanceInfo.getCurrencyCode());
                setOngoingBalance(balanceInfo.getBalance(), balanceInfo.getCurrencyCode(), null, null);
            }
        } else if (balanceInfo.getSubscriptionType() == SubscriptionType.PREPAID) {
            // The opco and PREPAID are passed on so that Kyivstar prepaid gets its own label for
            // the ongoing row.
            mBalanceLabel.setVisibility(View.GONE);
            mBalance.setVisibility(View.GONE);
            mBalanceDivider.setVisibility(View.GONE);
            mBalanceOngoingLabel.setVisibility(View.VISIBLE);
            mBalanceOngoing.setVisibility(View.VISIBLE);
            mTopUp.setVisibility(View.VISIBLE);
            setOngoingBalance(balanceInfo.getBalance(), balanceInfo.getCurrencyCode(), profileManager.getIdentity().getOpco(),
                    SubscriptionType.PREPAID);
        }
    }

    /**
     * Always formats with the fixed light 21sp and 12sp styles, whatever the sign, unlike
     * setBalance. The label is changed only when the opco is Kyivstar and the type is PREPAID.
     */
    private void setOngoingBalance(double balance, String currencyCode, Opco opco, SubscriptionType type) {

        CharSequence text = UsageTextFormatter.formatWithCurrencySpans(getContext(),
                balance,
                R.style.Veon_Text_Light_21sp,
                currencyCode,
                R.style.Veon_Text_12sp,
                Locale.getDefault());

        if(opco != null && opco == Opco.KYIVSTAR && type != null && type == SubscriptionType.PREPAID){
            mBalanceOngoingLabel.setText(R.string.selfcare_dashboard_breakdown_balance_prepaid_kyivstar);
        }

        mBalanceOngoing.setText(text);
    }

    /**
     * The colour follows the sign: exactly zero is grey, positive is blue and negative is red.
     * -0.0 compares equal to 0 and is grey; NaN fails both tests and is red.
     */
    private void setBalance(double balance, String currencyCode) {
        int balanceStyle, currencyStyle;

        if (balance == 0) {
            balanceStyle = R.style.Veon_Text_Light_21sp_Grey;
            currencyStyle = R.style.Veon_Text_12sp_Grey;
        } else if (balance > 0) {
            balanceStyle = R.style.Veon_Text_Light_21sp_Blue;
            currencyStyle = R.style.Veon_Text_12sp_Blue;
        } else {
            balanceStyle = R.style.Veon_Text_Light_21sp_Red;
            currencyStyle = R.style.Veon_Text_12sp_Red;
        }

        CharSequence text = UsageTextFormatter.formatWithCurrencySpans(getContext(),
                balance,
                balanceStyle,
                currencyCode,
                currencyStyle,
                Locale.getDefault());

        mBalance.setText(text);
    }

    /**
     * Receives the bundle list together with the subscription type, and lays out the bundles, the
     * header and the service list from them.
     */
    @Override
    public Func1<Observable<Pair2<List<ServiceConsumption>, SubscriptionType>>, Subscription> sourcesAction() {

        return RxTransformers.subscribeWith(pair -> {

                    List<ServiceConsumption> sources = pair.first;

                    SubscriptionType subscriptionType = pair.second;

                    // The bundles view gets the list before any selection is made, so
                    // selectPosition below refers to its new contents.
                    mBundlesLayout.setBuckets(sources);
                    boolean empty = sources.isEmpty();
                    int defaultVisibility = 0;
                    mBundlesLabel.setVisibility(empty ? GONE : VISIBLE);

                    if(BuildProvider.isItalyApp(getContext())){
                        // In the Italy app the collapsing header is hidden only when there are no
                        // bundles and the subscription is postpaid. The shadow separator follows
                        // whether bundles exist.
                        defaultVisibility = (empty && (subscriptionType == SubscriptionType.POSTPAID)) ? GONE : VISIBLE;
                        mCollapsingLayout.setVisibility(defaultVisibility);
                        mShadowSeparator.setVisibility(empty ? GONE : VISIBLE);
                    }

                    // 3 = scroll | exit until collapsed; no scrolling when there are no bundles
                    AppBarLayout.LayoutParams params = Nullables.cast(mCollapsingLayout.getLayoutParams());
                    params.setScrollFlags(empty ? 0 : 3);
                    mCollapsingLayout.setLayoutParams(params);
                    // Used to turn the 32dp empty-state padding into pixels.
                    float density = getResources().getDisplayMetrics().density;

                    // With bundles, the first one is loaded and selected first; the screen index
                    // below can then override that choice.
                    if (!empty) {
                        servicesAdapter.update(sources.get(0).getServices(),
                                sources.get(0).getServiceType(), sources.get(0).getCurrencyCode());

                        mBundlesLayout.selectPosition(0);
                        mServicesRecycler.setPadding(0, 0, 0, 0);
                    }else {
                        // Rounds 32dp to pixels: at density 2.0, 32*2+0.5 = 64.5, cast to 64 px;
                        // at 1.5, it gives 48.5, cast to 48.
                        mServicesRecycler.setPadding(0, (int) (32 * density + 0.5f), 0, 0);
                    }


                    // The current flow key is used as a BreakdownScreen, and its index picks which
                    // bundle is shown.
                    BreakdownScreen breakdownScreen = FlowNavigator.getCurrentKey(getContext());
                    int index = breakdownScreen.getIndex();


                    List<DashboardService> services = new ArrayList<>();
                    ServiceType serviceType = ServiceType.UNKNOWN;

                    // An index past the end leaves an empty service list with type UNKNOWN. For
                    // example, three bundles with index 3 show no services.
                    if (sources.size() > index) {
                        services = sources.get(index).getServices();
                        serviceType = sources.get(index).getServiceType();
                    }

                    // The currency always comes from the first bundle, whatever the index, or is
                    // "" when there are no bundles.
                    servicesAdapter.update(services, serviceType, !empty ?
                            sources.get(0).getCurrencyCode() : "");
                    mBundlesLayout.selectPosition(index);


                    // The empty-state layout appears only when there are no bundles, alongside the
                    // extra list padding set above.
                    mBreakdownEmptyLayout.setVisibility(empty ? VISIBLE : GONE);

                },
                rx.android.schedulers.AndroidSchedulers.mainThread());
    }
}
