/*
 * Shows a subscriptions screen as a vertical layout with a row of tabs, a refreshable list and a
 * line-info panel, and serves as the view that SubscriptionsPresenter drives. Attaching injects
 * dependencies, builds the adapter, wires the clicks and picks the first tab from the current flow
 * key; detaching drops every subscription made while attached. Tab clicks push offer types into
 * offerTypeSubject, which pricePlanTabs exposes, while refreshes and error-item clicks replay the
 * stored selectedOfferType. Results come back through the Func1 consumers, which run on the main
 * thread and update the adapter, the loader, the error overlay and the refresh indicator. isItaly
 * changes which tabs show and which offer type is the default.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.ToolbarActionFilter;
import com.solvarel.components.toolbars.VeonBaseToolbar;
import com.solvarel.components.toolbars.VeonToolbar;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.veon.common.lines.model.SimInfo;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.common.log.Logger;
import com.jaldatro.common.rx.loaders.stateful.error.VeonApiException;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.tuple.Pair2;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.BuildProvider;
import com.jaldatro.veon.sdk.startup.AnalyticsTransformers;
import com.jaldatro.veon.sdk.bridge.SdkBridge;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.opco.OpcoBranding;
import com.jaldatro.veon.sdk.opco.OpcoConfigFactory;
import com.jaldatro.veon.sdk.selfcare.subscriptions.injection.SubscriptionsComponent;
import com.jaldatro.veon.sdk.selfcare.subscriptions.presentation.SubscriptionsPresenter;
import com.jaldatro.veon.sdk.selfcare.subscriptions.presentation.SubscriptionsView;
import com.jaldatro.veon.sdk.selfcare.subscriptions.info.MobileInfoLayout;
import com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.models.ErrorItemType;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.model.CategoriesTransformer;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.Offer;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OfferCategory;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OfferType;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.details.ServiceDetailsKey;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.models.SubscriptionService;
import com.jaldatro.veon.sdk.analytics.ToolbarAnalyticsListener;
import com.jaldatro.veon.sdk.widget.OverlayErrorLayout;
import com.jaldatro.veon.sdk.widget.LayoutUtils;
import com.jaldatro.veon.sdk.widget.bindings.SwipeRefreshBindings;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public final class MySubscriptionsLayout extends LinearLayout implements SubscriptionsView
{
    @BindView(R.id.selfcare_subscriptions_mysubscriptions_toolbar) VeonToolbar mVeonToolbar;

    @BindView(R.id.selfcare_subscriptions_mysubscriptions_tab_plans) TextView mTabPlans;
    @BindView(R.id.selfcare_subscriptions_mysubscriptions_tab_service) TextView mTabService;
    @BindView(R.id.selfcare_subscriptions_mysubscriptions_tab_option) TextView mTabOption;
    @BindView(R.id.selfcare_subscriptions_mysubscriptions_tab_sim_info) TextView mTabSimInfo;

    @BindView(R.id.selfcare_subscriptions_mysubscriptions_refresh) SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.selfcare_subscriptions_mysubscriptions_list) RecyclerView mRecyclerView;

    @BindView(R.id.selfcare_subscriptions_mysubscriptions_line_info_parent) View mParentLineInfo;
    @BindView(R.id.selfcare_subscriptions_mysubscriptions_line_info_wrapper) View mLineInfoLayoutWrapper;
    @BindView(R.id.selfcare_subscriptions_mysubscriptions_line_info) MobileInfoLayout mMobileInfoLayout;
    @BindView(R.id.selfcare_subscriptions_mysubscriptions_line_tariff) View mLineTariffButton;
    @BindView(R.id.selfcare_subscriptions_mysubscriptions_line_info_error) OverlayErrorLayout mLineErrorLayout;
    @BindView(R.id.selfcare_subscriptions_mysubscriptions_line_info_loader) VeonOverlayLoader mLineLoader;

    /**
     * Carries tab choices to pricePlanTabs; as a PublishSubject it replays nothing, so only
     * subscribers already attached see an emission.
     */
    private final PublishSubject<OfferType> offerTypeSubject = PublishSubject.create();

    /**
     * Set by bindServiceDetails and read by the tariff button click; a later null service hides
     * the button but keeps the previous value here.
     */
    private SubscriptionService selectedService;
    private MySubscriptionsAdapter adapter;
    private MySubscriptionsScreen offerFlow;
    /**
     * Field initializers run after super(context, attrs) returns and before initView, so
     * updateTabsForBuild already sees this value.
     */
    private final boolean isItaly = BuildProvider.isItalyApp(getContext());

    /**
     * Written only inside pricePlanTabs; the refresh and error-click streams map to it, so they
     * emit null until a type has passed through that map.
     */
    private OfferType selectedOfferType;

    @Inject IdentityRepository identityProvider;
    @Inject SubscriptionsPresenter presenter;
    @Inject OpcoConfigFactory dataMapper;

    /**
     * Replaced by bindActions on every attach and emptied on detach.
     */
    private CompositeSubscription subscriptions;

    public MySubscriptionsLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    private void initView()
    {
        // Inflation must come before updateTabsForBuild, which touches the tab views.
        LayoutUtils.inflateInto(R.layout.selfcare_subscriptions_mysubscriptions_layout, this);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.veon_white_grey));
        updateTabsForBuild();
    }

    @Override 
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Injection and wiring are skipped in the layout editor, where no Dagger graph or flow key
        // exists.
        if(!isInEditMode()) {
            VeonDagger.getInstance(getContext()).get(SubscriptionsComponent.class).injectMySubscriptionsLayout(this);
            final OpcoBranding opcoBranding = dataMapper.forOpco(identityProvider.getIdentity().getOpco());

            // Toolbar action 0 is shown only in the Italy build.
            final int secondaryToolbarVisibility = BuildProvider.isItalyApp(getContext()) ? VISIBLE : GONE;
            mVeonToolbar.setVeonTitle(R.string.selfcare_dashboard_myveon_my_subscriptions);
            mVeonToolbar.setActionVisibility(0, secondaryToolbarVisibility);

            mLineErrorLayout.setTitleMessage(R.string.selfcare_subscriptions_mysubscriptions_italy_line_loading_error);

            adapter = new MySubscriptionsAdapter(opcoBranding.primaryColorRes());
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecyclerView.setAdapter(adapter);

            // Runs before the initial onNext below, so anything presenter.bind subscribes to
            // offerTypeSubject is already listening; the subject does not replay.
            bindActions();

            // The current flow key is expected to be a MySubscriptionsScreen; the cast throws
            // otherwise.
            offerFlow = (MySubscriptionsScreen) FlowNavigator.getCurrentKey(getContext());
            OfferType offerTypeToUse = offerFlow.getOfferType();
            if (offerTypeToUse != null)
            {
                // Maps the stored type to a tab: PRICE_PLAN lands on the services tab in Italy
                // because the plans tab is hidden there; a type not listed leaves the tab styling
                // as it was.
                switch (offerTypeToUse)
                {
                    case SERVICE:
                        setActiveTab(mTabService);
                        break;
                    case PRICE_PLAN:
                        setActiveTab(isItaly ? mTabService : mTabPlans);
                        break;
                    case OPTION:
                        setActiveTab(mTabOption);
                        break;
                    case LINE_INFO:
                        setActiveTab(mTabSimInfo);
                        break;
                }
            } else
            {
                // With no stored type the default is SERVICE in Italy and PRICE_PLAN elsewhere,
                // matching the visible first tab.
                offerTypeToUse = isItaly ? OfferType.SERVICE : OfferType.PRICE_PLAN;
                setActiveTab(isItaly ? mTabService : mTabPlans);
            }
            offerTypeSubject.onNext(offerTypeToUse);
            // The header and section are added right away, so the list has a layout before the
            // presenter's first results arrive.
            adapter.addOfferTypeHeader(offerTypeToUse);
            adapter.addOfferTypeSection(offerTypeToUse);
        }
    }

    @Override protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Ends every stream from bindActions, including the presenter binding; the next attach
        // builds a new composite.
        RxUtils.unsubscribe(subscriptions);
    }

    private void bindActions()
    {
        subscriptions = new CompositeSubscription();

        subscriptions.add(presenter.bind(this));

        final ClickEvent backEvent = new ClickEvent(getResources().getString(R.string.click_selfcare_subscriptions_mysubscriptions_back_id), getResources().getString(R.string.click_selfcare_subscriptions_mysubscriptions_back_name));
        final ClickEvent cwsEvent = new ClickEvent(getResources().getString(R.string.click_selfcare_subscriptions_mysubscriptions_cws_id), getResources().getString(R.string.click_selfcare_subscriptions_mysubscriptions_cws_name));

        final ClickEvent plansEvent = new ClickEvent(getResources().getString(R.string.click_selfcare_subscriptions_mysubscriptions_tab_plans_id), getResources().getString(R.string.click_selfcare_subscriptions_mysubscriptions_tab_plans_name));
        final ClickEvent servicesEvent = new ClickEvent(getResources().getString(R.string.click_selfcare_subscriptions_mysubscriptions_tab_serivces_id), getResources().getString(R.string.click_selfcare_subscriptions_mysubscriptions_tab_services_name));
        final ClickEvent optionEvent = new ClickEvent(getResources().getString(R.string.click_selfcare_subscriptions_mysubscriptions_tab_option_id), getResources().getString(R.string.click_selfcare_subscriptions_mysubscriptions_tab_option_name));

        // share() lets both filters below use one upstream toolbar subscription.
        final Observable<VeonBaseToolbar.ToolbarAction> toolbarActions = mVeonToolbar.getActions().share();
        final Observable<VeonBaseToolbar.ToolbarAction> leftActions = toolbarActions.filter(new ToolbarActionFilter());
        // Actions passing the no-argument filter are only reported as the back click event.
        subscriptions.add(leftActions.subscribe(new ToolbarAnalyticsListener(getContext(), backEvent)));

        final Observable<VeonBaseToolbar.ToolbarAction> rightActions = toolbarActions.filter(new ToolbarActionFilter(VeonBaseToolbar.ToolbarAction.RIGHT));
        // Right-side actions are logged as the cws event, then handed to the action supplied by
        // SdkBridge.
        subscriptions.add(rightActions.compose(AnalyticsTransformers.analyticsTransformer(cwsEvent)).subscribe(SdkBridge.getInstance().getCwsAction()));

        // Each tab click records its analytics event, emits its offer type and restyles the tabs;
        // the type reaches selectedOfferType through pricePlanTabs.
        subscriptions.add(RxView.clicks(mTabPlans).compose(AnalyticsTransformers.analyticsTransformer(plansEvent)).subscribe(v ->
        {
            offerTypeSubject.onNext(OfferType.PRICE_PLAN);
            setActiveTab(mTabPlans);
        }));

        subscriptions.add(RxView.clicks(mTabService).compose(AnalyticsTransformers.analyticsTransformer(servicesEvent)).subscribe(v ->
        {
            offerTypeSubject.onNext(OfferType.SERVICE);
            setActiveTab(mTabService);
        }));

        subscriptions.add(RxView.clicks(mTabOption).compose(AnalyticsTransformers.analyticsTransformer(optionEvent)).subscribe(v ->
        {
            offerTypeSubject.onNext(OfferType.OPTION);
            setActiveTab(mTabOption);
        }));

        // The SIM info tab logs no analytics event and writes LINE_INFO to the flow key itself as
        // well as emitting it.
        subscriptions.add(RxView.clicks(mTabSimInfo).subscribe(v ->
        {
            offerFlow.setOfferType(OfferType.LINE_INFO);
            offerTypeSubject.onNext(OfferType.LINE_INFO);
            setActiveTab(mTabSimInfo);
        }));

        subscriptions.add(RxView.clicks(mLineTariffButton).subscribe(v ->
        {
            // The tariff button does nothing until bindServiceDetails has supplied a service.
            if (selectedService != null)
            {
                FlowNavigator.goTo(getContext(), new ServiceDetailsKey(selectedService.getServiceId(), false));
            }
        }));

    }

    @Override public Observable<OfferType> servicesTabs()
    {
        // A swipe refresh reloads whatever type is selected, e.g. pulling while on the options tab
        // emits OPTION.
        return SwipeRefreshBindings.refreshes(mRefreshLayout).map(o -> selectedOfferType);
    }

    @Override public Observable<OfferType> optionsTabs()
    {
        // Only error items of type SERVICE_AND_OFFERS retry here, re-emitting the selected type.
        return adapter.errorClicks().filter(errorType -> errorType == ErrorItemType.SERVICE_AND_OFFERS).map(errorItemType -> selectedOfferType);
    }

    @Override public Observable<OfferType> lineInfoTabs()
    {
        // Retries come from both the list's error items and the line panel's subtitle; the merge
        // is untyped, so the filter keeps only the SERVICE error item by identity.
        final Observable <?> errorClicks = Observable.merge(adapter.errorClicks(), mLineErrorLayout.getSubtitleClicks());
        return errorClicks.filter(o -> o == ErrorItemType.SERVICE).map(o -> selectedOfferType);
    }

    @Override public Observable<OfferType> offerTypeTabs()
    {
        // Only error items of type OFFERS retry here.
        return adapter.errorClicks().filter(errorItemType -> errorItemType == ErrorItemType.OFFERS).map(errorItemType -> selectedOfferType);
    }

    @Override public Observable<OfferType> pricePlanTabs()
    {
        // distinctUntilChanged drops repeat taps on the current tab; it compares the raw types
        // before mapping, so in Italy SERVICE followed by PRICE_PLAN both pass and both become
        // SERVICE.
        return offerTypeSubject.distinctUntilChanged().map(offerType ->
        {
            // The Italy build has no plans tab, so plans are requested as services
            if (offerType == OfferType.PRICE_PLAN && isItaly)
            {
                offerType = OfferType.SERVICE;
            }
            // Storing the mapped type here keeps the refresh and retry streams and the flow key in
            // step with the last emitted tab.
            selectedOfferType = offerType;
            offerFlow.setOfferType(offerType);
            return offerType;
        });
    }

    @Override public Func1<Observable<OfferType>, Subscription> getServicesStarted()
    {
        return RxTransformers.subscribeWith(
            offerType ->
            {
                // On a new services load the header is replaced, the refresh spinner is stopped
                // and the line panel shows only its loader until data or an error arrives.
                adapter.addOfferTypeHeader(offerType); mRefreshLayout.setRefreshing(false); mLineLoader.start(); mLineErrorLayout.setVisibility(View.GONE); mLineInfoLayoutWrapper.setVisibility(View.GONE);
            }
            , AndroidSchedulers.mainThread());
    }

    @Override public Func1<Observable<OfferType>, Subscription> getOffersStarted()
    {
        // Adds the section for the type whose offers are now loading.
        return RxTransformers.subscribeWith(offerType -> adapter.addOfferTypeSection(offerType), AndroidSchedulers.mainThread());
    }

    @Override public Func1<Observable<Failure>, Subscription> getLinesError()
    {
        return RxTransformers.subscribeWith(
            error ->
            {
                // A lines failure marks both services and offers as failed for the build's default
                // type with a false flag, and swaps the line panel's loader for its error overlay.
                mRefreshLayout.setRefreshing(false); final OfferType defaultOfferType = isItaly ? OfferType.SERVICE : OfferType.PRICE_PLAN; adapter.setServiceError(defaultOfferType, false); adapter.setOffersError(defaultOfferType, false); mLineLoader.stop(); mLineErrorLayout.setVisibility(View.VISIBLE); mLineInfoLayoutWrapper.setVisibility(View.GONE);
            }
            , AndroidSchedulers.mainThread());
    }

    @Override public Func1<Observable<Pair2<Failure,OfferType>>, Subscription> getServicesError()
    {
        return RxTransformers.subscribeWith(pair ->
        {
            // The flag passed to setServiceError is false only for a VeonApiException with a 5xx
            // code, e.g. 503 gives false while 404, or any other exception, gives true.
            mRefreshLayout.setRefreshing(false); final Throwable error = pair.first.getError(); Logger.d(error, "getServicesError: %s", error.getMessage()); if (error instanceof VeonApiException)
            {
                final int httpCode = ((VeonApiException)error).getHttpCode(); adapter.setServiceError(pair.second, httpCode < 500 || httpCode > 599);
            } else adapter.setServiceError(pair.second, true); mLineLoader.stop(); mLineErrorLayout.setVisibility(View.VISIBLE); mLineInfoLayoutWrapper.setVisibility(View.GONE);
        }, AndroidSchedulers.mainThread());
    }

    @Override public Func1<Observable<Pair2<Failure,OfferType>>, Subscription> getOffersError()
    {
        return RxTransformers.subscribeWith(pair ->
        {
            // A non-5xx API error, e.g. 404, marks the offers as failed; a 5xx error or any other
            // exception instead clears the list by setting null offers and categories.
            final Throwable error = pair.first.getError(); Logger.d(error, "getOffersError: %s", error.getMessage()); if (error instanceof VeonApiException)
            {
                final int httpCode = ((VeonApiException)error).getHttpCode(); if (httpCode < 500 || httpCode > 599)
                {
                    adapter.setOffersError(pair.second, true);
                } else
                {
                    adapter.setOffersAndCategories(null, null);
                }
            } else adapter.setOffersAndCategories(null, null);
        }, AndroidSchedulers.mainThread());
    }

    @Override public Func1<Observable<Pair2<OfferType, List<SubscriptionService>>>, Subscription> bindServices()
    {
        return RxTransformers.subscribeWith(
            pair ->
            {
                // Services arrived, so the refresh spinner and line loader stop and the line
                // details replace the error overlay.
                mRefreshLayout.setRefreshing(false); adapter.setServices(pair.first, pair.second); mLineLoader.stop(); mLineErrorLayout.setVisibility(View.GONE); mLineInfoLayoutWrapper.setVisibility(View.VISIBLE);
            }
            , AndroidSchedulers.mainThread());
    }

    @Override public Func1<Observable<Pair2<SimInfo, SubscriptionService>>, Subscription> bindServiceDetails()
    {
        return RxTransformers.subscribeWith(
            pair ->
            {
                // Either part of the pair may be null; the SIM info is bound only when present.
                mLineLoader.stop(); mLineErrorLayout.setVisibility(GONE); mLineInfoLayoutWrapper.setVisibility(VISIBLE); if (pair.first != null)
            {
                mMobileInfoLayout.bind(pair.first);
            }
            if (pair.second != null)
            {
                // The tariff button shows only with a service, so its click handler finds
                // selectedService set.
                selectedService = pair.second; mLineTariffButton.setVisibility(VISIBLE);
            } else mLineTariffButton.setVisibility(GONE);
            }
            , AndroidSchedulers.mainThread());
    }

    @Override public Func1<Observable<Pair2<List<Offer>, OfferCategory>>, Subscription> bindOffers()
    {
        // An anonymous Func1 is used so the offers list can live in a field between the map and
        // the subscribe.
        return new Func1<Observable<Pair2<List<Offer>, OfferCategory>>, Subscription>()
        {
            @Override public Subscription call(final Observable<Pair2<List<Offer>, OfferCategory>> pairObservable)
            {
                return transform(pairObservable);
            }
            // Offers are kept here until their categories have been resolved
            private List<Offer> offers;
            public Subscription transform(final Observable<Pair2<List<Offer>, OfferCategory>> pairs)
            {
                // Only the category goes through CategoriesTransformer, paired with false; the
                // offers are stashed and read back when the transformed result reaches the main
                // thread, so each result pairs with the latest list seen.
                return pairs.map(pair ->
                {
                    offers = pair.first; return new Pair2<>(false, pair.second);
                }).compose(new CategoriesTransformer(getContext())).observeOn(AndroidSchedulers.mainThread()).subscribe(result ->
                {
                    // The child views built from the category are set next to the stashed offers.
                    mRefreshLayout.setRefreshing(false); adapter.setOffersAndCategories(offers, result.getChildViews());
                });
            }
        };
    }

    /**
     * Italy hides the plans tab, shows options and SIM info and relabels services and options;
     * other builds show plans and hide options and SIM info.
     */
    private void updateTabsForBuild()
    {
        if(isItaly) {
            mTabPlans.setVisibility(GONE);
            mTabOption.setVisibility(VISIBLE);
            mTabSimInfo.setVisibility(VISIBLE);
            mTabService.setText(R.string.selfcare_subscriptions_mysubscriptions_italy_tab_offers);
            mTabOption.setText(R.string.selfcare_subscriptions_mysubscriptions_italy_tab_services);
        } else {
            mTabPlans.setVisibility(VISIBLE);
            mTabOption.setVisibility(GONE);
            mTabSimInfo.setVisibility(GONE);
            mTabPlans.setText(R.string.selfcare_subscriptions_mysubscriptions_tab_plans);
            mTabService.setText(R.string.selfcare_subscriptions_mysubscriptions_tab_service);
            mTabOption.setText(R.string.selfcare_subscriptions_mysubscriptions_tab_option);
        }
    }

    /**
     * Every tab is first reset to grey on white, so exactly one ends up highlighted whichever was
     * active before.
     */
    private void setActiveTab(final TextView textView)
    {
        mTabPlans.setTextColor(ContextCompat.getColor(getContext(), R.color.veon_lightish_grey));
        mTabPlans.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.veon_white));
        mTabService.setTextColor(ContextCompat.getColor(getContext(), R.color.veon_lightish_grey));
        mTabService.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.veon_white));
        mTabOption.setTextColor(ContextCompat.getColor(getContext(), R.color.veon_lightish_grey));
        mTabOption.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.veon_white));
        mTabSimInfo.setTextColor(ContextCompat.getColor(getContext(), R.color.veon_lightish_grey));
        mTabSimInfo.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.veon_white));

        // The SIM info tab shows the line-info panel instead of the list; any other tab does the
        // reverse.
        if (textView.equals(mTabSimInfo))
        {
            mRecyclerView.setVisibility(GONE);
            mParentLineInfo.setVisibility(VISIBLE);
        } else
        {
            mRecyclerView.setVisibility(VISIBLE);
            mParentLineInfo.setVisibility(GONE);
        }

        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.veon_blue));
        textView.setBackgroundResource(R.drawable.background_tab);
    }
}
