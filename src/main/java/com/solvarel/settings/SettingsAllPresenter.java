/*
 * Runs a one-way loop: intentions pushed by bound sources are logged, reduced so only a first
 * InitialIntention triggers a full load, mapped to actions, turned into results by the interactor,
 * and folded into immutable SettingsAllState values for subscribers. The pipeline is subscribed
 * once in the constructor and states go out through a PublishSubject, so a view should subscribe
 * to getStates before calling bindIntentions or it misses states. unsubscribe ends only that
 * internal pipeline.
 */
package com.solvarel.settings;

import com.solvarel.settings.opco.OpcoInfo;
import com.jaldatro.common.checks.Preconditions;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.util.RxUtils;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.PublishSubject;

public class SettingsAllPresenter {

    private final SettingsAllInteractor interactor;
    private final PublishSubject<SettingsAllIntention> intentions;
    private final PublishSubject<SettingsAllState> states;
    private final rx.subscriptions.CompositeSubscription subscription;

    public SettingsAllPresenter(final SettingsAllInteractor interactor) {
        this.interactor = Preconditions.checkNotBlank(interactor, "interactor");
        this.intentions = PublishSubject.create();
        this.states = PublishSubject.create();
        // Subscribing here also starts the interactor's watcher streams at once, before any view
        // is bound.
        this.subscription = new rx.subscriptions.CompositeSubscription(buildStateStream().subscribe(this.states));
    }

    /**
     * scan passes the first intention through unchanged and applies this only afterwards; Initial,
     * Navigation(PROFILE), Initial becomes Initial, Navigation(PROFILE), GetLastState, so a full
     * load happens at most once per presenter.
     */
    private static Func2<SettingsAllIntention, SettingsAllIntention, SettingsAllIntention> reduceIntentions() {
        return (previous, current) -> {
            if (current instanceof SettingsAllIntention.InitialIntention) {
                return new SettingsAllIntention.GetLastStateIntention();
            }
            return current;
        };
    }

    private static Func1<SettingsAllIntention, SettingsAllAction> intentionToAction() {
        return intention -> {
            //CHECKSTYLE:OFF
            if (intention instanceof SettingsAllIntention.InitialIntention) {
                return new SettingsAllAction.InitStateAction();
            } else if (intention instanceof SettingsAllIntention.GetLastStateIntention) {
                return new SettingsAllAction.GetLastStateAction();
            } else if (intention instanceof SettingsAllIntention.NavigationIntention) {
                return new SettingsAllAction.NavigationAction(
                        ((SettingsAllIntention.NavigationIntention) intention).getNavigationItem()
                );
            } else {
                // An unknown intention type throws inside map, which terminates the whole state
                // stream.
                throw new IllegalStateException("Unknown intention: " + intention);
            }
            //CHECKSTYLE:ON
        };
    }

    private static Func2<SettingsAllState, SettingsAllResult, SettingsAllState> reduceState() {
        return (lastState, result) -> {
            Logger.log("New result received: %s", result);
            // Every branch starts from a copy of the previous state, so fields a result does not
            // touch carry over.
            final SettingsAllState.SettingsAllStateBuilder newStateBuilder = SettingsAllState.SettingsAllStateBuilder.from(lastState);
            //CHECKSTYLE:OFF
            if (result instanceof SettingsAllResult.InitialStateResult) {
                final SettingsAllResult.InitialStateResult initialStateResult = (SettingsAllResult.InitialStateResult) result;
                return applyOpcoResult(
                        applyUserResult(
                                newStateBuilder,
                                initialStateResult.getUserResult()
                        ),
                        initialStateResult.getOpcoDataResult()
                ).build();
            } else if (result instanceof SettingsAllResult.UserDataResult) {
                return applyUserResult(
                        newStateBuilder,
                        (SettingsAllResult.UserDataResult) result
                ).build();
            } else if (result instanceof SettingsAllResult.OpcoDataResult) {
                return applyOpcoResult(
                        newStateBuilder,
                        (SettingsAllResult.OpcoDataResult) result
                ).build();
            } else if (result instanceof SettingsAllResult.GetLastStateResult) {
                // Re-emits the previous state with the pending navigation cleared, so a navigation
                // already emitted is not repeated.
                return newStateBuilder
                        .setNavigateTo((SettingsAllNavigationItem) null)
                        .build();
            } else if (result instanceof SettingsAllResult.NavigationResult) {
                return applyNavigationResult(
                        newStateBuilder,
                        (SettingsAllResult.NavigationResult) result
                ).build();
            } else {
                // As with unknown intentions, an unknown result ends the state stream.
                throw new IllegalArgumentException("Unknown result type: " + result);
            }
            //CHECKSTYLE:ON
        };
    }

    /**
     * User and operator updates also clear navigateTo, so a data refresh never re-delivers an old
     * navigation target.
     */
    private static SettingsAllState.SettingsAllStateBuilder applyUserResult(final SettingsAllState.SettingsAllStateBuilder stateBuilder, final SettingsAllResult.UserDataResult result) {
        return stateBuilder
                .setUserItem(result.getUserItem())
                .setEmailVerificationState(result.getEmailVerificationState())
                .setNavigateTo((SettingsAllNavigationItem) null);
    }

    private static SettingsAllState.SettingsAllStateBuilder applyOpcoResult(final SettingsAllState.SettingsAllStateBuilder stateBuilder, final SettingsAllResult.OpcoDataResult result) {
        // The verified flag of the operator info drives both payments and unlink availability.
        final OpcoInfo opcoInfo = result.getOpcoModel();
        return stateBuilder
                .setOpcoName(opcoInfo.getOpcoName())
                .setPaymentsAvailable(opcoInfo.isVerified())
                .setUnlinkActionAvailable(opcoInfo.isVerified())
                .setNavigateTo((SettingsAllNavigationItem) null);
    }

    /**
     * Only navigateTo changes; the next user, operator or last-state result clears it again.
     */
    private static SettingsAllState.SettingsAllStateBuilder applyNavigationResult(final SettingsAllState.SettingsAllStateBuilder stateBuilder, final SettingsAllResult.NavigationResult result) {
        return stateBuilder
                .setNavigateTo(result.getNavigationItem());
    }

    public Subscription bindIntentions(final IntentionSource source) {
        // The caller owns the returned subscription; a source that completes or errors forwards
        // that event into the shared intentions subject, which ends the state stream for every
        // binding.
        return source.intentions().subscribe(this.intentions);
    }

    public void unsubscribe() {
        // Stops only the constructor's pipeline; subscriptions returned by bindIntentions are
        // separate and must be released by whoever holds them.
        RxUtils.unsubscribe(this.subscription);
    }

    public Observable<SettingsAllState> getStates() {
        return this.states;
    }

    /**
     * Order matters: the intention scan must run before mapping so replaced intentions become
     * GetLastStateActions, and the final scan seeded with SettingsAllState.initial() folds each
     * result onto the last state.
     */
    private Observable<SettingsAllState> buildStateStream() {
        return this.intentions
                .doOnNext((Action1<SettingsAllIntention>) intention -> Logger.log("New intention received: %s", intention))
                .scan(reduceIntentions())
                .map(intentionToAction())
                .compose(this.interactor.actionTransformer())
                .scan(SettingsAllState.initial(), reduceState());
    }
}
