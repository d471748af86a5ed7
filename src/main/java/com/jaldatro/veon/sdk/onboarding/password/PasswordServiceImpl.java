/*
 * Implements PasswordService over three remote APIs, converting each response stream into State2
 * values with ResponseStateTransformer and subscribing on the injected io scheduler.
 * getOnboardingStateByMsisdn looks up the onboarding state for the user's phone number and, on
 * success, stores the returned strategy's state in the StateHolder; resetPassword later reads that
 * stored state, so it sees whatever the lookup last saved.
 */
package com.jaldatro.veon.sdk.onboarding.password;

import com.solvarel.common.Preconditions;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.model.Identity;
import com.jaldatro.common.rx.loaders.stateful.ResponseStateTransformer;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.onboarding.discovery.DiscoveryApi;
import com.jaldatro.veon.sdk.onboarding.discovery.strategy.DiscoveryStrategy;
import com.jaldatro.veon.sdk.onboarding.endpoint.StateHolder;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Action1;
import rx.functions.Func1;

public class PasswordServiceImpl implements PasswordService {

    private final PasswordApi passwordApi;

    private final DiscoveryApi discoveryApi;

    private final EmailVerificationApi emailVerificationApi;

    private final IdentityRepository identityRepository;

    private final StateHolder stateRepository;

    private final Scheduler ioScheduler;

    public PasswordServiceImpl(PasswordApi passwordApi,
                               DiscoveryApi discoveryApi,
                               EmailVerificationApi emailVerificationApi,
                               IdentityRepository identityRepository,
                               StateHolder stateRepository,
                               Scheduler ioScheduler) {
        this.passwordApi = Preconditions.checkNotNull(passwordApi, "passwordApi");
        this.discoveryApi = Preconditions.checkNotNull(discoveryApi, "discoveryApi");
        this.emailVerificationApi = Preconditions.checkNotNull(emailVerificationApi, "emailVerificationApi");
        this.identityRepository = Preconditions.checkNotNull(identityRepository, "identityRepository");
        this.stateRepository = Preconditions.checkNotNull(stateRepository, "stateRepository");
        this.ioScheduler = Preconditions.checkNotNull(ioScheduler, "ioScheduler");
    }

    @Override
    public Observable<State2> getOnboardingStateByMsisdn() {
        // The identity is read when this method is called, not when the returned Observable is
        // subscribed, so a later identity change is not seen by an already-built stream.
        final Identity userIdentity = identityRepository.getIdentity();
        // The prefix is turned into text and joined directly to the msisdn, with no separator
        // between them.
        final String phoneNumber = String.valueOf(userIdentity.getCountryPrefix()) + userIdentity.getMsisdn();
        return Observable.just(phoneNumber)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String phoneNumber) {
                        // Only one leading plus sign is dropped: "+447000000000" becomes
                        // "447000000000", while a number without a plus passes through unchanged.
                        if (phoneNumber.startsWith("+")) {
                            return phoneNumber.substring(1);
                        }
                        return phoneNumber;
                    }
                })
                .flatMap(new Func1<String, Observable<? extends State2>>() {
                    @Override
                    public Observable<? extends State2> call(String phoneNumber) {
                        return discoveryApi.getOnboardingStateWithMsisdn(phoneNumber)
                                .compose(new ResponseStateTransformer())
                                .doOnNext(new Action1<State2>() {
                                    @Override
                                    public void call(State2 state) {
                                        // Only Success states carry a value to store; other states
                                        // pass through doOnNext untouched, and every state, stored
                                        // or not, still reaches the subscriber.
                                        if (state instanceof Success) {
                                            DiscoveryStrategy discoveryStrategy =
                                                    (DiscoveryStrategy) ((Success) state).getValue();
                                            // A null strategy leaves the StateHolder as it was
                                            // rather than overwriting it.
                                            if (discoveryStrategy != null) {
                                                stateRepository.setState(discoveryStrategy.getState());
                                            }
                                        }
                                    }
                                });
                    }
                })
                .subscribeOn(ioScheduler);
    }


    @Override
    public Observable<State2> resetPassword() {
        // getState is read when resetPassword is called, which the presenter does once per reset
        // click.
        return passwordApi.resetPassword(stateRepository.getState())
                .compose(new ResponseStateTransformer())
                .subscribeOn(ioScheduler);
    }

    @Override
    public Observable<State2> verifyEmailChallenge(String challengeId, CharSequence pin) {
        return emailVerificationApi.proofEmailChallange(challengeId, pin)
                .compose(new ResponseStateTransformer())
                .subscribeOn(ioScheduler);
    }
}
