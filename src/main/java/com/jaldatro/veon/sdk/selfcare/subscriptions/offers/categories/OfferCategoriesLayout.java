/*
 * Android view for the offer categories screen, fed by OfferCategoriesPresenter. Construction
 * inflates the layout and, outside edit mode, injects the presenter, opcoConfigFactory and
 * identityRepository from SubscriptionsComponent. Attaching creates one CompositeSubscription,
 * binds the presenter into it, configures the toolbar and list, and subscribes the click streams
 * into it; detaching unsubscribes it and releases the loader and adapter. Each OfferCategoriesView
 * method returns a function that subscribes to one state stream: Loading starts the overlay
 * loader, a Failure shows the error overlay whose subtitle tap rebinds everything, and completed
 * data becomes adapter rows or the empty state.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindDrawable;
import butterknife.BindView;

import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.ToolbarActionFilter;
import com.solvarel.components.toolbars.VeonBaseToolbar;
import com.solvarel.components.toolbars.VeonLogoToolbar;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.IdentityRepository;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.solvarel.common.rx.util.RxTransformers;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.tuple.Pair2;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.BuildProvider;
import com.jaldatro.veon.sdk.startup.AnalyticsTransformers;
import com.jaldatro.veon.sdk.bridge.SdkBridge;
import com.jaldatro.veon.sdk.analytics.ToolbarAnalyticsListener;
import com.jaldatro.veon.sdk.opco.OpcoBranding;
import com.jaldatro.veon.sdk.opco.OpcoConfigFactory;
import com.jaldatro.veon.sdk.selfcare.subscriptions.injection.SubscriptionsComponent;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.model.CategoriesTransformer;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.adapter.OffersCatalogAdapter;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OfferCategory;
import com.jaldatro.veon.sdk.widget.EmptyStateLayout;
import com.jaldatro.veon.sdk.widget.LayoutUtils;
import com.jaldatro.veon.sdk.widget.OverlayErrorLayout;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public final class OfferCategoriesLayout extends FrameLayout implements OfferCategoriesView {

    @BindDrawable(R.drawable.grey_line)
     Drawable mGreyLineBackground;
    @BindView(R.id.selfcare_offer_categories_toolbar_wrapper)
     View mToolbarWrapperView;
    @BindView(R.id.selfcare_offer_categories_toolbar)
     VeonLogoToolbar mVeonLogoToolbar;
    @BindView(R.id.selfcare_offers_categories_recycler)
     RecyclerView mRecyclerView;
    @BindView(R.id.selfcare_offers_categories_loading)
     VeonOverlayLoader mLoadingLayout;
    @BindView(R.id.selfcare_offers_categories_error)
     OverlayErrorLayout mOverlayErrorLayout;
    @BindView(R.id.selfcare_offers_categories_empty)
     EmptyStateLayout mEmptyLayout;

    /**
     * These fields are injected in initView only outside edit mode, so they stay null in the
     * layout editor; onAttachedToWindow uses them only under the same edit-mode check.
     */
    @Inject
    OfferCategoriesPresenter presenter;
    @Inject
    OpcoConfigFactory opcoConfigFactory;
    @Inject
    IdentityRepository identityRepository;

    /**
     * Created afresh in setupViews on each attach; the completed-data callback writes the category
     * rows into it.
     */
    private OffersCatalogAdapter adapter;
    /**
     * Holds the presenter binding and every click subscription. It is recreated on each attach,
     * cleared and refilled on each retry, and unsubscribed on detach, so no stream outlives the
     * window attachment.
     */
    private CompositeSubscription subscriptions;

    public OfferCategoriesLayout(Context context) {
        super(context);
        initView(context);
    }

    public OfferCategoriesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OfferCategoriesLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            // The composite must exist before presenter.bind and setupActions add to it; a fresh
            // one is needed because a detached, unsubscribed composite would unsubscribe anything
            // added later.
            subscriptions = new CompositeSubscription();
            subscriptions.add(presenter.bind(this));
            setupViews();
            setupActions();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unsubscribing first stops presenter and click callbacks before the loader is stopped and
        // the list is released.
        RxUtils.unsubscribe(subscriptions);
        mLoadingLayout.stop();
        // mRecyclerView is null-checked since OfferCategoriesLayout_ViewBinding.unbind sets it to
        // null; clearing the animator and adapter drops the RecyclerView's references to them on
        // detach.
        if (mRecyclerView != null) {
            mRecyclerView.setItemAnimator(null);
            mRecyclerView.setAdapter(null);
        }
    }

    private void initView(Context context) {
        // The layout is inflated in every case, including the editor preview, while injection from
        // VeonDagger runs only outside edit mode.
        LayoutUtils.inflateInto(R.layout.selfcare_subscriptions_offer_categories_layout, this);

        if(!isInEditMode()) {
            SubscriptionsComponent component = VeonDagger.getInstance(context).get(SubscriptionsComponent.class);
            component.injectOfferCategoriesLayout(this);
        }
    }

    private void setupViews() {

        // The logo comes from the branding for the current identity's opco; when smallLogoRes is 0
        // or less, setVeonTitleLogo is not called.
        final OpcoBranding branding = opcoConfigFactory.forOpco(identityRepository.getIdentity().getOpco());
        if (branding.smallLogoRes() > 0) {
            mVeonLogoToolbar.setVeonTitleLogo(branding.smallLogoRes());
        }

        mVeonLogoToolbar.setActionBackground(VeonBaseToolbar.ToolbarAction.LEFT, R.drawable.ic_arrow_back);
        mVeonLogoToolbar.setActionVisibility(View.VISIBLE, View.VISIBLE);

        adapter = new OffersCatalogAdapter();

        // Change animations are turned off so rows updated in place after setCategories are
        // redrawn without a cross-fade.
        android.support.v7.widget.DefaultItemAnimator animator = new android.support.v7.widget.DefaultItemAnimator();
        animator.setSupportsChangeAnimations(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(animator);
        mRecyclerView.setHasFixedSize(false);

        // The empty-state texts are set once here; the completed callback only toggles
        // mEmptyLayout's visibility when there are no rows.
        mEmptyLayout.setTitleMessage(R.string.selfcare_offer_catalog_empty_message);
        mEmptyLayout.setSubMessage(R.string.selfcare_offer_catalog_empty_submessage);
    }

    /**
     * Builds the three analytics events and subscribes to toolbar and error clicks. It is also
     * called again from the try-again handler after subscriptions.clear(), so each retry
     * re-creates the click subscriptions instead of stacking duplicates.
     */
    private void setupActions() {
        final ClickEvent backEvent = new ClickEvent(
                getResources().getString(R.string.click_selfcare_offers_categories_back_id),
                getResources().getString(R.string.click_selfcare_offers_categories_back_name)
        );
        final ClickEvent cwsEvent = new ClickEvent(
                getResources().getString(R.string.click_selfcare_offers_categories_cws_id),
                getResources().getString(R.string.click_selfcare_offers_categories_cws_name)
        );
        final ClickEvent tryAgainEvent = new ClickEvent(
                getResources().getString(R.string.click_selfcare_offers_categories_try_again_id),
                getResources().getString(R.string.click_selfcare_offers_categories_try_again_name)
        );

        // Unless BuildProvider.isItalyApp is true, the RIGHT action is set DISABLED and the
        // visibility call passes GONE as its second value, replacing the VISIBLE set in
        // setupViews.
        if (!BuildProvider.isItalyApp(getContext())) {
            mVeonLogoToolbar.setActionState(VeonBaseToolbar.ToolbarAction.RIGHT, VeonBaseToolbar.ActionState.DISABLED);
            mVeonLogoToolbar.setActionVisibility(View.VISIBLE, View.GONE);
        }

        // share() lets both filters below use one upstream subscription to the toolbar's action
        // stream instead of one each.
        Observable<VeonBaseToolbar.ToolbarAction> actions = mVeonLogoToolbar.getActions().share();
        Observable<VeonBaseToolbar.ToolbarAction> backClicks = actions.filter(new ToolbarActionFilter());
        Observable<VeonBaseToolbar.ToolbarAction> cwsClicks = actions.filter(new ToolbarActionFilter(VeonBaseToolbar.ToolbarAction.RIGHT));

        // Back taps are handed to a ToolbarAnalyticsListener built with backEvent; this class does
        // no other handling of them.
        subscriptions.add(backClicks
                .subscribe(new ToolbarAnalyticsListener(getContext(), backEvent)));

        // RIGHT-action taps are tracked with cwsEvent and then passed to the cws action supplied
        // by SdkBridge.
        subscriptions.add(cwsClicks
                .compose(AnalyticsTransformers.analyticsTransformer(cwsEvent))
                .subscribe(SdkBridge.getInstance().getCwsAction()));

        // Try-again taps on the error subtitle are tracked with tryAgainEvent, hide the error and
        // bind the presenter and actions again, which loads the lines and categories anew. The
        // subscription is held so detach releases it.
        subscriptions.add(mOverlayErrorLayout.getSubtitleClicks()
                .compose(AnalyticsTransformers.analyticsTransformer(tryAgainEvent))
                .subscribe(ignored -> {
                    mOverlayErrorLayout.setVisibility(GONE);
                    // clear() unsubscribes and removes everything held, including the old
                    // presenter binding and this very click subscription. Unlike unsubscribe, it
                    // leaves the composite usable, so the new binding and the actions added next
                    // stay live.
                    subscriptions.clear();
                    subscriptions.add(presenter.bind(this));
                    setupActions();
                }));
    }

    /**
     * Failure of the lines load stops the loader and shows the general error with its subtitle
     * visible; the subtitle is the tap target for the retry wired in setupActions.
     */
    @Override
    public Func1<Observable<Failure>, Subscription> getLinesError() {
        return RxTransformers.subscribeWith(result -> {
            mLoadingLayout.stop();
            mOverlayErrorLayout.setVisibility(VISIBLE);
            mOverlayErrorLayout.setTitleMessage(R.string.widget_overlay_error_general_error);
            mOverlayErrorLayout.setSubtitleVisible(true);
        }, AndroidSchedulers.mainThread());
    }

    /**
     * Each Loading value starts the overlay loader; the handler is given the main-thread scheduler
     * because it touches views.
     */
    @Override
    public Func1<Observable<Loading>, Subscription> getOfferCategoriesStarted() {
        return RxTransformers.subscribeWith(result -> {
            mLoadingLayout.start();
        }, AndroidSchedulers.mainThread());
    }

    /**
     * Shows the same UI as getLinesError for a failed categories load, so both failures lead to
     * the same retry path.
     */
    @Override
    public Func1<Observable<Failure>, Subscription> getOfferCategoriesError() {
        return RxTransformers.subscribeWith(result -> {
            mLoadingLayout.stop();
            mOverlayErrorLayout.setVisibility(VISIBLE);
            mOverlayErrorLayout.setTitleMessage(R.string.widget_overlay_error_general_error);
            mOverlayErrorLayout.setSubtitleVisible(true);
        }, AndroidSchedulers.mainThread());
    }

    /**
     * CategoriesTransformer turns each Pair2 into a result whose getChildViews list feeds the
     * adapter. Only the work after the transform is moved to the main thread, so the transform
     * runs on whatever thread emits, unless the transformer itself changes threads.
     */
    @Override
    public Func1<Observable<Pair2<Boolean, OfferCategory>>, Subscription> getOfferCategoriesCompleted() {
        return observable -> observable
                .compose(new CategoriesTransformer(getContext()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((result) -> {
                    // Rows are set before the visibility switch, so an empty result also clears
                    // old rows. Zero rows hide the recycler and show mEmptyLayout; one or more
                    // rows do the reverse.
                    adapter.setCategories(result.getChildViews());
                    mLoadingLayout.stop();
                    if (result.getChildViews().isEmpty()) {
                        mRecyclerView.setVisibility(GONE);
                        mEmptyLayout.setVisibility(VISIBLE);
                    } else {
                        mRecyclerView.setVisibility(VISIBLE);
                        mEmptyLayout.setVisibility(GONE);
                    }
                });
    }
}
