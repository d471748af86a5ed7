/*
 * Hosts the top-up screen: a toolbar, single and automatic top-up tabs, and one shared loading
 * overlay and one shared error overlay around a content frame. On attach, dependencies are
 * injected, and bindViews wires every stream into one CompositeSubscription, which is unsubscribed
 * on detach. The type held in the navigation key and every tab click go through setTabState.
 * setTabState creates each tab's layout lazily, shows one tab and hides the other, and writes the
 * choice back into the key. The loading and error streams of each tab layout drive the shared
 * overlays.
 */
package com.jaldatro.veon.sdk.finance;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.ToolbarActionFilter;
import com.solvarel.components.toolbars.VeonBaseToolbar;
import com.solvarel.components.toolbars.VeonLogoToolbar;
import com.solvarel.features.FeatureSet;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.Opco;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.common.context.ActivityHelper;
import com.jaldatro.common.context.ContextUtils;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.BackHandler;
import com.jaldatro.veon.sdk.finance.auto.AutoTopUpLayout;
import com.jaldatro.veon.sdk.finance.dagger.SelfcareComponent;
import com.jaldatro.veon.sdk.finance.history.TopUpHistoryKey;
import com.jaldatro.veon.sdk.finance.single.SingleTopUpLayout;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.opco.OpcoBranding;
import com.jaldatro.veon.sdk.opco.OpcoConfigFactory;
import com.jaldatro.veon.sdk.selfcare.dashboard.SubscriptionTypeStore;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.SubscriptionType;
import com.jaldatro.veon.sdk.startup.AnalyticsTransformers;
import com.jaldatro.veon.sdk.utils.LoadingIndicatorBinder;
import com.jaldatro.veon.sdk.widget.LayoutUtils;
import com.jaldatro.veon.sdk.widget.OverlayErrorLayout;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class TopUpLayout extends FrameLayout implements BackHandler {
    @BindView(R.id.selfcare_top_up_toolbar)
    VeonLogoToolbar mVeonLogoToolbar;
    @BindView(R.id.selfcare_top_up_tab_single)
    TextView mSingleTopUpTab;
    @BindView(R.id.selfcare_top_up_tab_auto)
    TextView mAutoTopUpTab;
    @BindView(R.id.selfcare_top_up_loading_layout)
    VeonOverlayLoader mLoadingLayout;
    @BindView(R.id.selfcare_top_up_overlay_layout)
    OverlayErrorLayout mErrorIndicatorLayout;
    @BindView(R.id.selfcare_top_up_content)
    FrameLayout mTabsContent;
    @BindView(R.id.selfcare_topup_tabs_layout)
    View mTabsLayout;

    /**
     * Each tab layout is created on the first selection of its tab and then kept across detach and
     * reattach.
     */
    private AutoTopUpLayout mAutoTopUpLayout;
    private SingleTopUpLayout mSingleTopUpLayout;
    /**
     * Owns every subscription made during one attach.
     */
    private CompositeSubscription mSubscription;
    /**
     * Cast from the flow's current key in bindViews. setTabState writes the selected type into it.
     */
    private TopUpKey mKey;

    @Inject
    OpcoConfigFactory mOpcoPartnerFactory;
    @Inject
    IdentityRepository mIdentityRepository;
    @Inject
    SubscriptionTypeStore mSubscriptionRepository;

    public TopUpLayout(Context context) {
        super(context);
        // Inflating in each constructor means the child views exist before attach.
        buildLayout();
    }

    public TopUpLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildLayout();
    }

    public TopUpLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildLayout();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // In edit mode (layout preview) the view only inflates; injection and subscriptions happen
        // only on a real attach.
        if (!isInEditMode()) {
            VeonDagger.getInstance(getContext())
                    .get(SelfcareComponent.class)
                    .inject(this);

            // bindViews reads the injected fields, so it must run after inject.
            bindViews();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the loader and drops every subscription, so no callback reaches a detached view.
        mLoadingLayout.stop();
        RxUtils.unsubscribe(mSubscription);
    }

    private void buildLayout() {
        LayoutUtils.inflateInto(R.layout.selfcare_topup_layout, this);
    }

    private void bindViews() {
        // A fresh composite is needed on each attach, because in RxJava 1 an unsubscribed
        // CompositeSubscription immediately unsubscribes anything added to it later.
        mSubscription = new CompositeSubscription();

        // Tab layouts kept from an earlier attach get their indicator subscriptions bound again.
        if (mSingleTopUpLayout != null) {
            setUpSingleLayout();
        }
        if (mAutoTopUpLayout != null) {
            setUpAutoLayout();
        }

        final Opco currentOpco = mIdentityRepository.getIdentity().getOpco();

        // take(1) makes this a one-shot check. The emitted subscription type is not used; only the
        // opco's auto top-up flag decides whether the tab strip shows.
        mSubscription.add(mSubscriptionRepository.getSubscriptionType().take(1).subscribe(new Action1<SubscriptionType>() {
            @Override
            public void call(SubscriptionType subscriptionType) {
                if (FeatureSet.of(currentOpco).isAutoTopUpEnabled()) {
                    mTabsLayout.setVisibility(VISIBLE);
                } else {
                    mTabsLayout.setVisibility(GONE);
                }
            }
        }));

        // Assumes the current flow key is a TopUpKey.
        mKey = (TopUpKey) FlowNavigator.getCurrentKey(getContext());

        // Emits once: the type stored in the key, or SINGLE when the key or its type is null. The
        // screen therefore reopens on the last chosen tab.
        Observable<TransactionType> topUpTypeObservable = Observable.just(mKey)
                .map(new Func1<TopUpKey, TransactionType>() {
                    @Override
                    public TransactionType call(TopUpKey key) {
                        return key != null && key.getTransactionType() != null ? key.getTransactionType() : TransactionType.SINGLE;
                    }
                });

        OpcoBranding branding = mOpcoPartnerFactory.forOpco(currentOpco);
        // Only a positive resource id is applied; a value of 0 or less keeps the toolbar's default
        // logo.
        if (branding.smallLogoRes() > 0) {
            mVeonLogoToolbar.setVeonTitleLogo(branding.smallLogoRes());
        }

        // The initial type goes through the same setTabState path as tab clicks do.
        mSubscription.add(RxTransformers
                .applyTransform(topUpTypeObservable, setTabState()));

        ClickEvent backClickEvent = new ClickEvent(getResources().getString(R.string.click_selfcare_topup_back_id), getResources().getString(R.string.click_selfcare_topup_back_name));
        // share() lets the back filter and the history filter use a single upstream subscription
        // to the toolbar actions.
        final Observable<VeonBaseToolbar.ToolbarAction> toolbarObservable = mVeonLogoToolbar
                .getActions()
                .share();
        Observable<VeonBaseToolbar.ToolbarAction> backActions = toolbarObservable.filter(new ToolbarActionFilter());
        //back button on toolbar
        mSubscription.add(backActions.compose(AnalyticsTransformers.analyticsTransformer(backClickEvent))
                .subscribe(new Action1<VeonBaseToolbar.ToolbarAction>() {
                    @Override
                    public void call(VeonBaseToolbar.ToolbarAction action) {
                        ContextUtils.goBack(getContext());
                    }
                }));


        // When history is disabled, no subscription is made for the history action.
        if (!FeatureSet.of(currentOpco).isTopUpHistoryEnabled()) {
            //hide the history button
            mVeonLogoToolbar.setActionVisibility(0, GONE);
        } else {
            mVeonLogoToolbar.setActionVisibility(0, VISIBLE);
            //history button on toolbar
            Observable<VeonBaseToolbar.ToolbarAction> historyTaps
                    = toolbarObservable.filter(new ToolbarActionFilter(VeonBaseToolbar.ToolbarAction.RIGHT));
            ClickEvent historyClickEvent = new ClickEvent(getResources().getString(R.string.click_selfcare_topup_history_id), getResources().getString(R.string.click_selfcare_topup_history_name));
            mSubscription.add(historyTaps.compose(AnalyticsTransformers.analyticsTransformer(historyClickEvent))
                    .subscribe(new Action1<VeonBaseToolbar.ToolbarAction>() {
                        @Override
                        public void call(VeonBaseToolbar.ToolbarAction action) {
                            FlowNavigator.goTo(getContext(), new TopUpHistoryKey());
                        }
                    }));
        }

        ClickEvent singleClickEvent = new ClickEvent(getResources().getString(R.string.click_selfcare_topup_single_id), getResources().getString(R.string.click_selfcare_topup_single_name));
        // Each tab click logs analytics, hides the keyboard, and maps to a TransactionType that
        // setTabState then applies.
        Observable<TransactionType> singleTaps = RxView.clicks(mSingleTopUpTab)
                .compose(AnalyticsTransformers.analyticsTransformer(singleClickEvent))
                .map(new Func1<Void, TransactionType>() {
                    @Override
                    public TransactionType call(Void aVoid) {
                        ActivityHelper.hideKeyboard(getContext());
                        return TransactionType.SINGLE;
                    }
                });
        mSubscription.add(RxTransformers
                .applyTransform(singleTaps, setTabState()));

        ClickEvent autoClickEvent = new ClickEvent(getResources().getString(R.string.click_selfcare_topup_auto_id), getResources().getString(R.string.click_selfcare_topup_auto_name));
        Observable<TransactionType> autoTaps = RxView.clicks(mAutoTopUpTab)
                .compose(AnalyticsTransformers.analyticsTransformer(autoClickEvent))
                .map(new Func1<Void, TransactionType>() {
                    @Override
                    public TransactionType call(Void aVoid) {
                        ActivityHelper.hideKeyboard(getContext());
                        return TransactionType.AUTO;
                    }
                });
        mSubscription.add(RxTransformers
                .applyTransform(autoTaps, setTabState()));

        // Tapping the error subtitle replaces the flow history with a new TopUpKey carrying the
        // current type, which rebuilds the screen. A null type leaves the new key's type null, and
        // bindViews treats that as SINGLE.
        mSubscription.add(mErrorIndicatorLayout.getSubtitleClicks()
                .subscribe((new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        TopUpKey topUpKey = new TopUpKey();
                        if (mKey != null && mKey.getTransactionType() != null) {
                            topUpKey.setTransactionType(mKey.getTransactionType());
                        }
                        FlowNavigator.setHistory(getContext(), topUpKey);
                    }
                })));

    }

    @Override
    public boolean onBack() {
        if (null != mSingleTopUpLayout) {
            mSingleTopUpLayout.onBack();
        }
        return false;
    }

    /**
     * Builds the subscribing function shared by all tab-type streams, observed on the main thread.
     * AUTO shows the auto layout and activates its tab, and hides the single tab if it exists.
     * SINGLE and every other value, such as PAYMENT_OPTION_MANAGEMENT, do the reverse.
     */
    private Func1<Observable<TransactionType>, Subscription> setTabState() {
        return RxTransformers.subscribeWith(new Action1<TransactionType>() {
            @Override
            public void call(TransactionType transactionType) {
                switch (transactionType) {
                    case AUTO:
                        // On first use, setUpAutoLayout creates the layout and binds its indicator
                        // streams into mSubscription.
                        if (mAutoTopUpLayout == null) {
                            setUpAutoLayout();
                        }
                        mAutoTopUpLayout.setVisibility(VISIBLE);
                        mAutoTopUpTab.setActivated(true);
                        if (null != mSingleTopUpLayout) {
                            mSingleTopUpLayout.setVisibility(GONE);
                            mSingleTopUpTab.setActivated(false);
                        }
                        break;
                    case SINGLE:
                    default:
                        if (mSingleTopUpLayout == null) {
                            setUpSingleLayout();
                        }
                        mSingleTopUpLayout.setVisibility(VISIBLE);
                        mSingleTopUpTab.setActivated(true);
                        if (null != mAutoTopUpLayout) {
                            mAutoTopUpLayout.setVisibility(GONE);
                            mAutoTopUpTab.setActivated(false);
                        }
                        break;
                }

                // Stored in the key so that the error retry rebuilds the screen on the chosen tab.
                mKey.setTransactionType(transactionType);
            }
        }, AndroidSchedulers.mainThread());
    }

    /**
     * Adds the single tab layout to the frame at most once but binds its streams on every call.
     * Per attach it is called once, either from setTabState on first use or from bindViews on
     * later attaches.
     */
    private void setUpSingleLayout() {
        if (mSingleTopUpLayout == null) {
            mSingleTopUpLayout = new SingleTopUpLayout(getContext());
            mTabsContent.addView(mSingleTopUpLayout);
        }

        // Added to mSubscription, so the loader binding ends on detach.
        LoadingIndicatorBinder.bindLoadingIndicator(mSubscription, mSingleTopUpLayout.getLoadingIndicatorObservable(), mLoadingLayout);

        mSubscription.add(mSingleTopUpLayout.getErrorIndicatorObservable()
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // A repeated error while the overlay is already visible changes nothing.
                        if (mErrorIndicatorLayout.getVisibility() != VISIBLE) {
                            mErrorIndicatorLayout.setVisibility(VISIBLE);
                            mErrorIndicatorLayout.setTitleMessage(R.string.widget_overlay_error_general_error);
                            mErrorIndicatorLayout.setSubtitleVisible(true);
                        }
                    }
                }));
    }

    /**
     * Mirrors setUpSingleLayout for the auto tab. Both tabs feed the same loader and the same
     * error overlay.
     */
    private void setUpAutoLayout() {
        if (mAutoTopUpLayout == null) {
            mAutoTopUpLayout = new AutoTopUpLayout(getContext());
            mTabsContent.addView(mAutoTopUpLayout);
        }

        LoadingIndicatorBinder.bindLoadingIndicator(mSubscription, mAutoTopUpLayout.getLoadingIndicatorObservable(), mLoadingLayout);

        mSubscription.add(mAutoTopUpLayout.getErrorIndicatorObservable()
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mErrorIndicatorLayout.getVisibility() != VISIBLE) {
                            mErrorIndicatorLayout.setVisibility(VISIBLE);
                            mErrorIndicatorLayout.setTitleMessage(R.string.widget_overlay_error_general_error);
                            mErrorIndicatorLayout.setSubtitleVisible(true);
                        }
                    }
                }));
    }
}
