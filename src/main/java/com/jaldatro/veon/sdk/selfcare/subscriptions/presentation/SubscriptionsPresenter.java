/*
 * Connects the subscriptions view to the services and offers loaders. Tab events from five view
 * streams merge into one shared OfferType stream. Each event starts a services load and an offers
 * load for the first line, and each result is paired with its tab. The pairs are split by state
 * (loading, success or failure) and routed to the matching view binders. All the bindings are
 * gathered into the one Subscription that bind returns.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.presentation;

import com.solvarel.common.Preconditions;
import com.solvarel.veon.common.lines.LinesRepository;
import com.solvarel.veon.common.lines.model.SimInfo;
import com.solvarel.veon.common.lines.model.SubscriptionLine;
import com.solvarel.common.rx.util.RxTransformers;
import com.jaldatro.common.rx.tuple.Pair2;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.OffersService;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.Offer;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OfferCatalog;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OfferCategory;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OfferType;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.RecommendedOffers;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.ServicesInteractor;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.models.SubscriptionServices;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.models.SubscriptionService;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.observables.ConnectableObservable;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter binding the services and offers of the first line to the subscriptions view.
 */
public class SubscriptionsPresenter {

    private final ServicesInteractor servicesService;
    private final OffersService offersService;
    private final LinesRepository linesRepository;
    // true after the services tab emitted, false after any other tab; passed on to the loads
    private boolean loading;

    public SubscriptionsPresenter(ServicesInteractor servicesService,
                                  OffersService offersService,
                                  LinesRepository linesRepository) {
        // Each collaborator passes through a not-blank check before it is stored; the presenter
        // keeps them for all later binds.
        this.servicesService = Preconditions.checkNotBlank(servicesService, "servicesService");
        this.offersService = Preconditions.checkNotBlank(offersService, "offersService");
        this.linesRepository = Preconditions.checkNotBlank(linesRepository, "linesRepository");
    }

    /**
     * Nothing is requested until tabs.connect() runs near the end, after both load pipelines have
     * subscribed. Unsubscribing the returned Subscription releases the tab stream, both pipelines
     * and the lines-state binding together.
     */
    public Subscription bind(final SubscriptionsView view) {
        Preconditions.checkNotBlank(view, "view");
        CompositeSubscription subscription = new CompositeSubscription();

        // publish() makes one shared subscription to the view streams, so a single tap drives both
        // pipelines. doOnNext runs before the map and everything downstream, so the flag is
        // already updated when a load reads it.
        ConnectableObservable<OfferType> tabs = Observable.merge(
                view.pricePlanTabs().doOnNext((Action1<OfferType>) offerType -> loading = false),
                view.servicesTabs().doOnNext((Action1<OfferType>) offerType -> loading = true),
                view.optionsTabs().doOnNext((Action1<OfferType>) offerType -> loading = false),
                view.lineInfoTabs().doOnNext((Action1<OfferType>) offerType -> loading = false),
                view.offerTypeTabs().doOnNext((Action1<OfferType>) offerType -> loading = false)
        ).map(offerType -> {
            if (offerType == OfferType.LINE_INFO) { // line info is loaded as price plan
                return OfferType.PRICE_PLAN;
            }
            return offerType;
        }).publish();

        // Both pipelines subscribe to tabs here, before it is connected; a pipeline that
        // subscribed after connect would miss tab events emitted before that.
        bindServices(view, subscription, tabs);
        bindOffers(view, subscription, tabs);

        subscription.add(tabs.connect());
        // The repository's lines state goes to the view's lines-error binder, independently of any
        // tab event.
        subscription.add(RxTransformers.applyTransform(linesRepository.observeLinesState(), view.getLinesError()));

        return subscription;
    }

    private void bindServices(SubscriptionsView view, CompositeSubscription subscription, Observable<OfferType> tabs) {
        // switchMap drops the previous tab's load when a new tab arrives, so only the latest tab's
        // results reach the view. loading is read from the field when the line emits, not when the
        // tab was chosen. The result is typed Object because the filters below tell Loading,
        // Success and Failure apart with instanceof.
        ConnectableObservable<Pair2<Object, OfferType>> pairs = tabs
                .switchMap(tab -> linesObservable()
                        .switchMap(line -> servicesService.getEffectiveServices(line.getId(), loading))
                        .map(subscriptionServices -> new Pair2<Object, OfferType>(subscriptionServices, tab)))
                .publish();

        Observable<Pair2<OfferType, List<SubscriptionService>>> services = pairs
                .filter(pair -> pair.first instanceof Success)
                .map(pair -> {
                    // The success value may be null; in that case the list stays empty.
                    SubscriptionServices subscriptionServices = (SubscriptionServices) ((Success) pair.first).getValue();
                    List<SubscriptionService> list = new ArrayList<>();

                    OfferType tab = pair.second;

                    if (subscriptionServices != null) {
                        // Example: tab SERVICE sends getServices(), and LINE_INFO has already
                        // become PRICE_PLAN, so it sends getPlans(). A tab that is not named in
                        // the switch sends an empty list with that tab.
                        switch (tab) {
                            case PRICE_PLAN:
                                list = subscriptionServices.getPlans();
                                break;
                            case SERVICE:
                                list = subscriptionServices.getServices();
                                break;
                            case OPTION:
                                list = subscriptionServices.getOptions();
                                break;
                        }
                    }

                    return new Pair2<>(tab, list);
                });

        // Runs for every non-null success, whatever the tab. It gives the view the SIM info
        // together with the first plan, or null when the plan list is empty.
        Observable<Pair2<SimInfo, SubscriptionService>> serviceDetails = pairs
                .filter(pair -> pair.first instanceof Success)
                .map(pair -> (SubscriptionServices) ((Success) pair.first).getValue()).filter(subscriptionServices -> subscriptionServices != null).map(subscriptionServices -> {
            SimInfo simInfo = subscriptionServices.getSimInfo();
            SubscriptionService subscriptionService = subscriptionServices.getPlans().isEmpty() ? null
                    : subscriptionServices.getPlans().get(0);
            return new Pair2<>(simInfo, subscriptionService);
        });

        // For loading results the view receives only the tab. Bound first: each binding hands its states to the main
        // thread in the order the bindings were made, and a Loading shown after its result would hide the result.
        subscription.add(RxTransformers.applyTransform(pairs
                .filter(pair -> pair.first instanceof Loading)
                .map(pair -> pair.second), view.getServicesStarted()));
        // The services binder and the details binder read the same published pairs, so one load
        // feeds both without being requested twice.
        subscription.add(RxTransformers.applyTransform(services, view.bindServices()));
        subscription.add(RxTransformers.applyTransform(serviceDetails, view.bindServiceDetails()));

        // Each failure keeps its tab, so the error binder learns which tab's load failed.
        subscription.add(RxTransformers.applyTransform(pairs
                .filter(pair -> pair.first instanceof Failure)
                .map(pair -> new Pair2<>((Failure) pair.first, pair.second)), view.getServicesError()));

        // Connected only after all four consumers have subscribed, so every state reaches each of
        // them. Connecting subscribes this pipeline to tabs, which emits only after tabs.connect()
        // in bind.
        subscription.add(pairs.connect());
    }

    private void bindOffers(SubscriptionsView view, CompositeSubscription subscription, Observable<OfferType> tabs) {
        // Same shape as the services pipeline: a new tab cancels the pending offers load through
        // switchMap, and the flag is read when the first line arrives.
        ConnectableObservable<Pair2<Object, OfferType>> pairs = tabs
                .switchMap(tab -> linesObservable()
                        .switchMap(line -> offersService.getSubscriptionOffers(line.getId(), loading))
                        .map(offers -> new Pair2<Object, OfferType>(offers, tab)))
                .publish();

        // Example: tab OPTION with a catalog sends the recommended options and the options
        // category. A null catalog, or a tab not in the switch, sends an empty list and a null
        // category.
        Observable<Pair2<List<Offer>, OfferCategory>> offers = pairs
                .filter(pair -> pair.first instanceof Success)
                .map(pair -> {
                    List<Offer> list = new ArrayList<>();
                    OfferCategory category = null;

                    OfferType tab = pair.second;
                    OfferCatalog offerList = (OfferCatalog) ((Success) pair.first).getValue();
                    if (offerList != null) {
                        RecommendedOffers recommended = offerList.getRecommendedOffers();
                        switch (tab) {
                            case PRICE_PLAN:
                                category = offerList.getPlans();
                                list = recommended.getPlans();
                                break;
                            case SERVICE:
                                category = offerList.getServices();
                                list = recommended.getServices();
                                break;
                            case OPTION:
                                category = offerList.getOptions();
                                list = recommended.getOptions();
                                break;
                        }
                    }
                    return new Pair2<>(list, category);
                });

        // Bound before the offers binder, as in bindServices, so a Loading state cannot reach the
        // view after its own result.
        subscription.add(RxTransformers.applyTransform(pairs
                .filter(pair -> pair.first instanceof Loading)
                .map(pair -> pair.second), view.getOffersStarted()));
        subscription.add(RxTransformers.applyTransform(offers, view.bindOffers()));

        subscription.add(RxTransformers.applyTransform(pairs
                .filter(pair -> pair.first instanceof Failure)
                .map(pair -> new Pair2<>((Failure) pair.first, pair.second)), view.getOffersError()));

        // Connected last, so the three consumers above are subscribed before any state flows.
        subscription.add(pairs.connect());
    }

    /**
     * Only the first line of each emitted list is used. Any other lines are ignored, and an empty
     * list is skipped.
     */
    private Observable<SubscriptionLine> linesObservable() {
        // getLines may emit several lists. In the callers' switchMap, each non-empty list restarts
        // the load for its first line and cancels the one in flight.
        return linesRepository.getLines()
                .filter(lines -> !lines.isEmpty())
                .map(lines -> lines.get(0));
    }

}
