/*
 * Links the welcome screen's start button to onboarding state loading. Each start click triggers a
 * state load, and the resulting State2 values are split by type so that Loading, Failure and
 * Success each drive their own view action. bind returns one composite subscription that releases
 * all of them.
 */
package com.jaldatro.veon.sdk.onboarding.welcome;

import com.solvarel.common.Preconditions;
import com.solvarel.common.rx.util.RxTransformers;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.onboarding.state.OnboardingStateLoader;

import rx.Subscription;
import rx.observables.ConnectableObservable;
import rx.subscriptions.CompositeSubscription;

public final class WelcomePresenter {
    private final OnboardingStateLoader refreshStateUseCase;

    WelcomePresenter(OnboardingStateLoader refreshStateUseCase) {
        this.refreshStateUseCase = Preconditions.checkNotNull(
                refreshStateUseCase,
                "refreshStateUseCase"
        );
    }

    /**
     * Returns a CompositeSubscription; unsubscribing it disconnects the shared stream and removes
     * every handler.
     */
    Subscription bind(WelcomeView view) {
        Preconditions.checkNotNull(view, "view");

        CompositeSubscription subscriptions = new CompositeSubscription();

        // One shared state stream, connected after all handlers are attached
        ConnectableObservable<State2> stateObservable = view.getStartClicks()
                .<State2>flatMap(aVoid -> refreshStateUseCase.loadState())
                .publish();
        
        subscriptions.add(RxTransformers.applyTransform(
                stateObservable.ofType(Loading.class),
                view.getLoadingAction()
        ));

        // A Failure result goes to the discovery action rather than to an error display, so a
        // failed state load moves the user on to discovery.
        subscriptions.add(RxTransformers.applyTransform(
                stateObservable.ofType(Failure.class),
                view.getDiscoveryAction()
        ));

        subscriptions.add(RxTransformers.applyTransform(
                stateObservable.ofType(Success.class),
                view.getAuthenticationAction()
        ));

        subscriptions.add(stateObservable.connect());

        
        return subscriptions;
    }

}
