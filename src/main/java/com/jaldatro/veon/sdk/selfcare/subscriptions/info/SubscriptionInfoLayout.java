/*
 * Screen that shows the details of a subscription line, with a branded toolbar, a content frame, a
 * loading overlay and an error overlay. When attached, it gets its dependencies injected, sets up
 * the toolbar, wires toolbar clicks and hands itself to LinesViewBinder. The binder drives it
 * through the LinesBindingView callbacks: loading clears the frame, a result adds a newly built
 * mobile or home internet layout, and a failure records which request failed and shows the error
 * overlay. Clicking the error subtitle feeds getRefreshSignal to reload, and every subscription
 * goes into one CompositeSubscription that is released on detach.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.info;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.ToolbarActionFilter;
import com.solvarel.components.toolbars.VeonBaseToolbar;
import com.solvarel.components.toolbars.VeonLogoToolbar;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.veon.common.lines.model.LineDetails;
import com.solvarel.veon.common.lines.model.SimInfo;
import com.solvarel.veon.common.lines.presenter.LinesBindingView;
import com.solvarel.veon.common.lines.presenter.LinesViewBinder;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.solvarel.common.rx.util.RxTransformers;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.BuildProvider;
import com.jaldatro.veon.sdk.analytics.ToolbarAnalyticsListener;
import com.jaldatro.veon.sdk.bridge.SdkBridge;
import com.jaldatro.veon.sdk.opco.OpcoBranding;
import com.jaldatro.veon.sdk.opco.OpcoConfigFactory;
import com.jaldatro.veon.sdk.selfcare.subscriptions.injection.SubscriptionsComponent;
import com.jaldatro.veon.sdk.startup.AnalyticsTransformers;
import com.jaldatro.veon.sdk.widget.LayoutUtils;
import com.jaldatro.veon.sdk.widget.OverlayErrorLayout;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class SubscriptionInfoLayout extends LinearLayout implements LinesBindingView {

    /**
     * Which request failed last; getRefreshSignal reads it to decide whether an error subtitle
     * click passes through.
     */
    private enum ApiError {
        GET_LINES,
        LINE_INFO
    }

    @Inject
    LinesViewBinder linesViewBinder;

    @Inject
    OpcoConfigFactory opcoConfigFactory;

    @Inject
    IdentityRepository identityRepository;

    @BindView(R.id.selfcare_subscriptions_info_toolbar_wrapper)
    View mToolbarWrapperView;

    @BindView(R.id.selfcare_subscriptions_info_toolbar)
    VeonLogoToolbar mVeonLogoToolbar;

    @BindView(R.id.selfcare_subscriptions_info_wrapper)
    FrameLayout mContentLayout;

    @BindView(R.id.selfcare_subscriptions_info_loading)
    VeonOverlayLoader mLoadingLayout;

    @BindView(R.id.selfcare_subscriptions_info_error)
    OverlayErrorLayout mOverlayErrorLayout;

    /**
     * Set only by the two error callbacks.
     */
    private ApiError error;
    /**
     * Created in setupActions on each attach and unsubscribed on detach.
     */
    private CompositeSubscription subscription;

    /**
     * The layout XML is inflated at construction, while injection and wiring wait until the view
     * is attached.
     */
    public SubscriptionInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Injection has to come first, because bindToolbar reads opcoConfigFactory and
        // identityRepository and setupActions uses linesViewBinder; in the layout editor none of
        // this runs.
        if (!isInEditMode()) {
            VeonDagger.getInstance(getContext())
                    .get(SubscriptionsComponent.class)
                    .injectSubscriptionInfoLayout(this);
            bindToolbar();
            setupActions();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stopping the loader and unsubscribing ends toolbar handling and the lines binding while
        // the view is off screen.
        mLoadingLayout.stop();
        RxUtils.unsubscribe(subscription);
    }

    private void initView(){
        LayoutUtils.inflateInto(R.layout.selfcare_subscriptions_info_layout, this);
        setOrientation(LinearLayout.VERTICAL);
    }

    private void bindToolbar() {
        OpcoBranding opcoBranding = opcoConfigFactory.forOpco(
                identityRepository.getIdentity().getOpco());

        // Only a positive resource id replaces the toolbar's own title logo.
        if (opcoBranding.smallLogoRes() > 0) {
            mVeonLogoToolbar.setVeonTitleLogo(opcoBranding.smallLogoRes());
        }

        mVeonLogoToolbar.setActionBackground(VeonBaseToolbar.ToolbarAction.LEFT, R.drawable.ic_arrow_back);
        mVeonLogoToolbar.setActionVisibility(View.VISIBLE, View.VISIBLE);
    }

    private void setupActions() {

        subscription = new CompositeSubscription();

        ClickEvent backEvent = new ClickEvent(
                getResources().getString(R.string.click_selfcare_line_info_back_id),
                getResources().getString(R.string.click_selfcare_line_info_back_name));

        ClickEvent cwsEvent = new ClickEvent(
                getResources().getString(R.string.click_selfcare_line_info_cws_id),
                getResources().getString(R.string.click_selfcare_line_info_cws_name));

        // Outside the Italy app the right action is disabled and hidden, leaving only the back
        // action.
        if (!BuildProvider.isItalyApp(getContext())) {
            mVeonLogoToolbar.setActionState(VeonBaseToolbar.ToolbarAction.RIGHT, VeonBaseToolbar.ActionState.DISABLED);
            mVeonLogoToolbar.setActionVisibility(View.VISIBLE, View.GONE);
        }

        // share lets both filtered streams use one subscription to the toolbar's actions.
        Observable<VeonBaseToolbar.ToolbarAction> toolbarActionEvent = mVeonLogoToolbar.getActions().share();
        Observable<VeonBaseToolbar.ToolbarAction> toolbarLeftActionEvent = toolbarActionEvent.filter(new ToolbarActionFilter());
        Observable<VeonBaseToolbar.ToolbarAction> toolbarRightActionEvent = toolbarActionEvent.filter(new ToolbarActionFilter(VeonBaseToolbar.ToolbarAction.RIGHT));

        // Clicks from the filter with no argument go to ToolbarAnalyticsListener with the back
        // event; right clicks are logged with the CWS event and then open CWS through SdkBridge.
        subscription.add(toolbarLeftActionEvent
                .subscribe(new ToolbarAnalyticsListener(getContext(), backEvent)));

        subscription.add(toolbarRightActionEvent
                .compose(AnalyticsTransformers.analyticsTransformer(cwsEvent))
                .subscribe(SdkBridge.getInstance().openCwsAction()));

        // The binder pulls the callbacks and the refresh signal below from this view; adding its
        // subscription here ties it to detach.
        subscription.add(linesViewBinder.bind(this));
    }

    @Override
    public Func1<Observable<Loading>, Subscription> getLineInfoStarted() {
        // Each callback hands RxTransformers.subscribeWith its action and the main thread
        // scheduler, because every action touches views.
        return RxTransformers.subscribeWith(loading -> {
            mLoadingLayout.start();

            // Clearing the frame on each load keeps only the layout built from the latest result.
            mContentLayout.removeAllViews();
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Failure>, Subscription> getLineInfoError() {
        return RxTransformers.subscribeWith(failure -> {
            error = ApiError.LINE_INFO;
            showError();
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<SimInfo>, Subscription> getMobileInfoCompleted() {
        return RxTransformers.subscribeWith(mobileInfo -> {
            // A new MobileInfoLayout is built for each result and added to the frame that was
            // emptied when loading started.
            MobileInfoLayout mobileInfoLayout = new MobileInfoLayout(getContext());

            mobileInfoLayout.bind(mobileInfo);

            mContentLayout.addView(mobileInfoLayout);

            mLoadingLayout.stop();
            mOverlayErrorLayout.setVisibility(GONE);
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<LineDetails>, Subscription> getHomeInternetInfoCompleted() {
        return RxTransformers.subscribeWith(homeInternetInfo -> {

            HomeInternetInfoLayout homeInternetInfoLayout = new HomeInternetInfoLayout(getContext());

            homeInternetInfoLayout.bind(homeInternetInfo);

            mContentLayout.addView(homeInternetInfoLayout);

            // Success stops the loader and hides any error overlay left over from an earlier
            // failure.
            mLoadingLayout.stop();
            mOverlayErrorLayout.setVisibility(GONE);
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Void> getRefreshSignal() {
        // Both streams come from the same subtitle clicks and differ only in which error kind they
        // accept; while error is still null, every click is dropped.
        Observable<Void> getLinesErrorSubtitleClicks =
                mOverlayErrorLayout.getSubtitleClicks()
                        .filter(click -> error == ApiError.GET_LINES);

        Observable<Void> lineInfoErrorSubtitleClicks =
                mOverlayErrorLayout.getSubtitleClicks()
                        .filter(click -> error == ApiError.LINE_INFO);

        // The leading null makes the binder load once straight away; each emission then restarts
        // the loader on the main thread.
        return Observable.merge(
                Observable.<Void>just(null),
                getLinesErrorSubtitleClicks,
                lineInfoErrorSubtitleClicks)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(click -> mLoadingLayout.start());
    }

    @Override
    public Func1<Observable<Failure>, Subscription> getLinesError() {
        return RxTransformers.subscribeWith(failure -> {
            error = ApiError.GET_LINES;
            showError();
        }, AndroidSchedulers.mainThread());
    }

    /**
     * The subtitle is what the user taps to retry, so it is made visible together with the general
     * error title.
     */
    private void showError() {
        mLoadingLayout.stop();
        mOverlayErrorLayout.setVisibility(VISIBLE);
        mOverlayErrorLayout.setTitleMessage(R.string.widget_overlay_error_general_error);
        mOverlayErrorLayout.setSubtitleVisible(true);
    }

}
