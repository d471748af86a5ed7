/*
 * Builds an Observable of State2 that does nothing until subscribed. On subscription it reads the
 * current identity, forms the international number without a leading plus, asks DiscoveryApi for
 * the onboarding state and, as a side effect, stores the strategy's state in
 * OnboardingStateHolder. An error anywhere in that chain becomes a single Failure item, and the
 * work starts on the io scheduler.
 */
package com.jaldatro.veon.sdk.onboarding.state;

import com.solvarel.common.Preconditions;
import com.solvarel.identity.IdentityRepository;
import com.jaldatro.common.rx.loaders.stateful.ResponseStateTransformer;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.onboarding.OnboardingStateHolder;
import com.jaldatro.veon.sdk.onboarding.discovery.DiscoveryApi;
import com.jaldatro.veon.sdk.onboarding.discovery.strategy.DiscoveryStrategy;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Action1;

/**
 * Loads the onboarding state for the current identity and stores it in the state holder
 */
public final class OnboardingStateLoader {

    private final IdentityRepository identityRepository;
    private final OnboardingStateHolder onboardingStateHolder;
    private final DiscoveryApi discoveryApi;
    private final Scheduler ioScheduler;

    public OnboardingStateLoader(
            IdentityRepository identityRepository,
            OnboardingStateHolder onboardingStateHolder,
            DiscoveryApi discoveryApi,
            Scheduler ioScheduler) {
        this.identityRepository = Preconditions.checkNotNull(identityRepository, "identityRepository");
        this.onboardingStateHolder = Preconditions.checkNotNull(onboardingStateHolder, "onboardingStateRepository");
        this.discoveryApi = Preconditions.checkNotNull(discoveryApi, "discoveryApi");
        this.ioScheduler = Preconditions.checkNotNull(ioScheduler, "ioScheduler");
    }

    /**
     * Reads the identity's MSISDN with its country prefix (no plus, as discovery sends it) and asks discovery for
     * its onboarding state. The holder is
     * updated only from a Success that carries a strategy.
     */
    public Observable<State2> loadState() {
        // fromCallable defers getIdentity until subscription, so each subscriber triggers a fresh
        // identity read and a fresh discovery request.
        return Observable.fromCallable(identityRepository::getIdentity)
                .map(identity -> (identity.getCountryPrefix() + identity.getMsisdn().toString()).replaceFirst("^\\+", ""))
                .flatMap(msisdn -> discoveryApi.getOnboardingStateWithMsisdn(msisdn)
                        .compose(new ResponseStateTransformer<DiscoveryStrategy>())
                        .doOnNext((Action1<State2>) state -> {
                            // Any state other than Success, and a Success with a null strategy,
                            // passes downstream without changing the holder.
                            if (state instanceof Success) {
                                DiscoveryStrategy strategy = (DiscoveryStrategy) ((Success) state).getValue();
                                if (strategy != null) {
                                    onboardingStateHolder.setState(strategy.getState());
                                }
                            }
                        }))
                .onErrorReturn(Failure::new)
                .subscribeOn(ioScheduler);
    }
}
