/*
 * Connects a view to email-report sending. The primary line and the view's chosen period are
 * combined into requests, and each request is sent through the interactor. The resulting states
 * are then split by type to the view's loader, error and success handlers. One shared stream feeds
 * all three handlers, and unsubscribing the returned subscription tears everything down.
 */
package com.solvarel.selfcare.usage.email;

import android.support.annotation.NonNull;

import com.solvarel.common.Preconditions;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.selfcare.usage.models.UsageSummaryRequest;
import com.solvarel.veon.common.lines.LinesRepository;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.State;
import com.jaldatro.common.rx.loaders.stateful.result.Success;

import rx.Observable;
import rx.Subscription;
import rx.observables.ConnectableObservable;
import rx.subscriptions.CompositeSubscription;

public class EmailReportPresenter {
    @NonNull
    private final EmailReportInteractor interactor;
    @NonNull
    private final LinesRepository linesRepository;

    public EmailReportPresenter(@NonNull final EmailReportInteractor interactor, @NonNull final LinesRepository linesRepository) {
        this.interactor = Preconditions.checkNotBlank(interactor, "interactor");
        this.linesRepository = Preconditions.checkNotBlank(linesRepository, "linesRepository");
    }

    public Subscription bind(@NonNull final EmailReportView view) {
        Preconditions.checkNotBlank(view, "view");

        final CompositeSubscription subscriptions = new CompositeSubscription();

        // combineLatest emits again whenever either the primary line or the view's pair changes,
        // so each change sends another email; pair.first is the usage summary id and pair.second
        // the period.
        final ConnectableObservable<State> response = Observable.combineLatest(
                linesRepository.getPrimaryLine(),
                view.observeUsagePeriods(),
                (line, pair) -> new UsageSummaryRequest(line.getId(), pair.second, pair.first)
        ).compose(
                interactor.sendEmailTransformer()
        ).publish();


        subscriptions.add(RxTransformers.applyTransform(response.ofType(Loading.class), view.getLoaderAction()));
        subscriptions.add(RxTransformers.applyTransform(response.ofType(Failure.class), view.getErrorAction()));
        subscriptions.add(RxTransformers.applyTransform(response.ofType(Success.class), view.getSuccessAction()));
        // Connecting only after the three handlers have subscribed keeps early states, such as
        // Loading, from being emitted before anyone listens.
        subscriptions.add(response.connect());

        return subscriptions;
    }
}
