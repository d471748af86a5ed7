/*
 * Wires a usage details screen. It loads the usage periods for the first line, and each
 * combination of summary id, refresh and valid period becomes a details request whose loading,
 * failure and success states go to the view's binders, along with the stored details and the
 * period filter. Shared streams are published so several binders share one upstream subscription,
 * and they are connected only after every binder is attached. bind returns one
 * CompositeSubscription, and unsubscribing it stops all of this.
 */
package com.solvarel.selfcare.usage.details;

import android.support.annotation.NonNull;

import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.selfcare.usage.filter.UsagePeriod;
import com.solvarel.selfcare.usage.filter.UsagePeriodRepository;
import com.solvarel.selfcare.usage.models.UsageDetailRequest;
import com.solvarel.veon.common.lines.LinesRepository;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.common.rx.tuple.Pair2;

import rx.Observable;
import rx.Subscription;
import rx.observables.ConnectableObservable;
import rx.subscriptions.CompositeSubscription;

import static com.solvarel.common.Preconditions.checkNotBlank;

public class UsageDetailsPresenter {

    @NonNull
    private final LinesRepository linesRepository;

    @NonNull
    private final UsageDetailsRepository usageDetailsRepository;

    @NonNull
    private final UsageDetailsInteractor usageDetailsInteractor;

    @NonNull
    private final UsagePeriodRepository usagePeriodRepository;

    public UsageDetailsPresenter(@NonNull final LinesRepository linesRepository,
                                 @NonNull final UsageDetailsRepository usageDetailsRepository,
                                 @NonNull final UsageDetailsInteractor usageDetailsInteractor,
                                 @NonNull final UsagePeriodRepository usagePeriodRepository) {
        this.linesRepository = checkNotBlank(linesRepository, "linesRepository");
        this.usageDetailsRepository = checkNotBlank(usageDetailsRepository, "usageDetailsRepository");
        this.usageDetailsInteractor = checkNotBlank(usageDetailsInteractor, "usageDetailsInteractor");
        this.usagePeriodRepository = checkNotBlank(usagePeriodRepository, "usagePeriodRepository");
    }


    /**
     * Nothing loads until the view's refresh stream emits once, since combineLatest waits for the
     * summary id, refresh and valid period to each emit before building the first request; after
     * that, a new value from any of the three builds a fresh request with the latest of the other
     * two.
     */
    public Subscription bind(@NonNull final UsageDetailsView view) {

        // check parameters
        checkNotBlank(view, "view");

        // prepare result
        final CompositeSubscription subscriptions = new CompositeSubscription();

        // Only the first line's id is used, so an empty lines list (cleared lines) is skipped.
        final ConnectableObservable<State2> actualUsagePeriods = linesRepository.getLines()
                .filter(sublines -> !sublines.isEmpty())
                .map(sublines -> sublines.get(0).getId())
                .flatMap(UsagePeriodFilterFunc.create(usagePeriodRepository))
                .publish();

        // prepare publisher for refresh requests
        final ConnectableObservable<Void> refreshes = view.refresh().publish();

        // prepare publisher of usage details loading states
        final ConnectableObservable<State2> details = Observable.combineLatest(view.getSummaryId(), refreshes, usagePeriodRepository.observeValidPeriods(),
                (usageId, refresh, pair) -> new UsageDetailRequest(pair.first, pair.second, usageId))
                .compose(usageDetailsInteractor.usageDetailsTransformer())
                .publish();

        // Loading states of the period loads show progress; because flatMap keeps earlier loads
        // running, a second line id merges a second load's states into these.
        subscriptions.add(RxTransformers.applyTransform(actualUsagePeriods.ofType(Loading.class), view.inProgressBinder()));
        subscriptions.add(RxTransformers.applyTransform(actualUsagePeriods.ofType(Failure.class), view.errorBinder()));

        // Each refresh shows progress at once, before the request's own states arrive.
        subscriptions.add(RxTransformers.applyTransform(refreshes.map(refresh -> new Loading()), view.inProgressBinder()));
        subscriptions.add(RxTransformers.applyTransform(details.ofType(Loading.class), view.inProgressBinder()));
        subscriptions.add(RxTransformers.applyTransform(details.ofType(Failure.class), view.errorBinder()));
        subscriptions.add(RxTransformers.applyTransform(details.ofType(Success.class), view.successBinder()));
        // The identity map only gives the period pairs the element type periodFilterBinder
        // expects.
        subscriptions.add(RxTransformers.applyTransform(usagePeriodRepository.observeValidPeriods().<Pair2<String, UsagePeriod>>map(period -> period), view.periodFilterBinder()));
        subscriptions.add(RxTransformers.applyTransform(usageDetailsRepository.observe(), view.usageDetailsBinder()));

        // connect the observables!
        subscriptions.add(details.connect());
        // Connecting details first subscribes combineLatest to refreshes before refreshes itself
        // connects, so no refresh is lost; actualUsagePeriods starts last, after all its binders
        // are attached.
        subscriptions.add(refreshes.connect());
        subscriptions.add(actualUsagePeriods.connect());

        // return all subscriptions in one
        return subscriptions;
    }

}
