/*
 * Connects a period-filter view to the current primary line: that line's periods are loaded and
 * shown, and each period the user picks is saved against the line. bindView puts three
 * subscriptions into one CompositeSubscription, so unsubscribing the returned value stops the save
 * stream, the view's period subscription and the shared connection together.
 */
package com.jaldatro.veon.sdk.selfcare.usage.filter;

import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.selfcare.usage.filter.UsagePeriod;
import com.solvarel.selfcare.usage.filter.UsagePeriodRepository;
import com.solvarel.veon.common.lines.LinesRepository;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.common.rx.tuple.Pair;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.observables.ConnectableObservable;
import rx.subscriptions.CompositeSubscription;

@SuppressWarnings("WeakerAccess")
class UsagePeriodPresenter {

    private final LinesRepository linesRepository;
    private final UsagePeriodRepository usagePeriodRepository;

    UsagePeriodPresenter(LinesRepository linesRepository, UsagePeriodRepository usagePeriodRepository) {
        this.linesRepository = Preconditions.checkNotBlank(linesRepository, "linesRepository");
        this.usagePeriodRepository = Preconditions.checkNotBlank(usagePeriodRepository, "usagePeriodRepository");
    }

    public Subscription bindView(UsagePeriodFilterView view) {
        Preconditions.checkNotBlank(view, "view");

        CompositeSubscription subscriptions = new CompositeSubscription();

        // switchMap drops a pending period request when a new primary line arrives, and ofType
        // keeps only Success results, so Loading and Failure never reach the view.
        ConnectableObservable<List<UsagePeriod>> periods =
                getPrimaryLineNumber()
                        .switchMap(UsagePeriodByLineFunc.create(usagePeriodRepository))
                        .ofType(Success.class)
                        .map(success -> Nullables.<List<UsagePeriod>>cast(((Success) success).getValue()))
                        .publish();

        // combineLatest waits until both a line and a selection exist, then pairs the latest of
        // each; a later line change saves the last picked period again for the new line.
        Observable<Pair<String, UsagePeriod>> selections =
                Observable.combineLatest(getPrimaryLineNumber(), view.getSelectedPeriods(), Pair::new);

        subscriptions.add(selections.subscribe(UsagePeriodSaveAction.create(usagePeriodRepository)));
        subscriptions.add(RxTransformers.applyTransform(periods, view.getPeriods()));
        // Connected only after the view has subscribed to the periods.
        subscriptions.add(periods.connect());

        return subscriptions;
    }

    /**
     * The first line in the list is taken as the primary line, and an empty list is skipped.
     * bindView calls this twice, so getLines() is requested once per use.
     */
    private Observable<String> getPrimaryLineNumber() {
        // For lines [A, B] this emits A's id; for an empty list nothing is emitted, and the period
        // stream waits for the next non-empty list.
        return linesRepository.getLines().filter(subscriptionLines -> !subscriptionLines.isEmpty()).map(subscriptionLines -> subscriptionLines.get(0).getId());
    }
}
