/*
 * Removes the current association, then reports whether a new one can be made. The removal stream
 * is shared and split by result type: each Success clears the stored lines and requests the
 * association status, and that status stream is shared too and split into the possible case and
 * everything else. ASSOCIATION_IS_POSSIBLE goes to the caller's status transformer, while removal
 * failures and any other status go to its action transformer, and both subscriptions are returned
 * together.
 */
package com.jaldatro.veon.sdk.onboarding.association;

import static com.solvarel.common.Preconditions.checkNotBlank;
import static com.solvarel.common.Preconditions.checkNotNull;
import static com.solvarel.common.rx.util.RxTransformers.applyTransform;

import com.solvarel.identity.association.AssociationService;
import com.solvarel.identity.model.AssociationStatus;
import com.solvarel.veon.common.lines.LinesRepository;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Success;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class AssociationProposalPresenter {

    private final AssociationService associationService;
    private final LinesRepository linesRepository;

    public AssociationProposalPresenter(AssociationService associationService,
                                        LinesRepository linesRepository) {
        this.associationService = checkNotBlank(associationService, "associationService");
        this.linesRepository = checkNotBlank(linesRepository, "linesRepository");
    }

    /**
     * Each call invokes removeAssociation() again and builds a separate chain. Unsubscribing the
     * returned CompositeSubscription cancels both the status and the failure subscriptions.
     */
    public Subscription observeAssociation(AssociationProposalActions associationProposalActions) {

        checkNotNull(associationProposalActions);

        CompositeSubscription subscription = new CompositeSubscription();

        // share() lets the Success branch and the Failure branch below read one removal result
        // instead of each subscribing to removeAssociation's stream on its own.
        Observable<State2> removeAssociationObservable =
                associationService.removeAssociation()
                .share();
        // After a successful removal, clear the lines and re-check the association status
        Observable<AssociationStatus> removeAssociationObservableResult = removeAssociationObservable
                .ofType(Success.class)
                .flatMap(new Func1<Object, Observable<AssociationStatus>>() {
                    @Override
                    public Observable<AssociationStatus> call(Object success) {
                        // Lines are cleared before the status request, so they are gone even if
                        // that request then fails.
                        linesRepository.clear();
                        // A status request that fails counts as not possible, a negative outcome.
                        return associationService.getAssociationStatus()
                                .onErrorReturn(new Func1<Throwable, AssociationStatus>() {
                                    @Override
                                    public AssociationStatus call(Throwable throwable) {
                                        // Example: if the status call errors, this fallback value
                                        // fails the possible filter, passes the other one, and
                                        // reaches the action transformer.
                                        return AssociationStatus.ASSOCIATION_NOT_POSSIBLE;
                                    }
                                });
                    }
                })
                .share();

        Observable<AssociationStatus> possibleAssociationStatus = removeAssociationObservableResult
                .filter(new Func1<AssociationStatus, Boolean>() {
                    @Override
                    public Boolean call(AssociationStatus associationStatus) {
                        return associationStatus == AssociationStatus.ASSOCIATION_IS_POSSIBLE;
                    }
                });

        Observable<AssociationStatus> impossibleAssociationStatus = removeAssociationObservableResult
                .filter(new Func1<AssociationStatus, Boolean>() {
                    @Override
                    public Boolean call(AssociationStatus associationStatus) {
                        return associationStatus != AssociationStatus.ASSOCIATION_IS_POSSIBLE;
                    }
                });
        // Merging as Object lets removal Failure results and negative statuses share the single
        // actionTransformer subscriber.
        Observable<Object> faliure = Observable.merge(removeAssociationObservable.ofType(Failure.class),
                removeAssociationObservableResult.ofType(Failure.class),
                impossibleAssociationStatus);

        // The possible branch is subscribed first; both branches read the same shared status
        // stream.
        subscription.add(applyTransform(possibleAssociationStatus, associationProposalActions.statusTransformer()));

        subscription.add(applyTransform(faliure, associationProposalActions.actionTransformer()));
        return subscription;
    }
}
