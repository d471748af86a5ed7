/*
 * Sends a new password to PasswordApi together with the state held in StateHolder and turns the
 * response into State2 values with ResponseStateTransformer. On Success it copies that StateHolder
 * state into OnboardingStateHolder. The whole chain is subscribed on the injected Scheduler.
 */
package com.jaldatro.veon.sdk.onboarding.password;

import static com.solvarel.common.Preconditions.checkNotBlank;

import com.jaldatro.common.rx.loaders.stateful.ResponseStateTransformer;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.onboarding.OnboardingStateHolder;
import com.jaldatro.veon.sdk.onboarding.endpoint.StateHolder;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Action1;

public class ResetSetPasswordServiceImpl implements ResetSetPasswordService {

    private final PasswordApi passwordApi;

    private final Scheduler scheduler;

    private final StateHolder stateRepository;

    private final OnboardingStateHolder onboardingStateRepository;

    public ResetSetPasswordServiceImpl(PasswordApi passwordApi,
                                       StateHolder stateRepository,
                                       OnboardingStateHolder onboardingStateRepository,
                                       Scheduler scheduler) {
        this.passwordApi = checkNotBlank(passwordApi, "passwordApi");
        this.stateRepository = checkNotBlank(stateRepository, "stateRepository");
        this.onboardingStateRepository = checkNotBlank(onboardingStateRepository, "onboardingStateRepository");
        this.scheduler = checkNotBlank(scheduler, "scheduler");
    }

    @Override
    public Observable<State2> resetPassword(CharSequence password) {
        checkNotBlank(password, "password");

        // stateRepository.getState() is read here when resetPassword is called, and the Success
        // handler reads it again when the result arrives, so the value copied is the one held at
        // that later moment.
        return passwordApi.setPassword(stateRepository.getState(), password)
                .compose(new ResponseStateTransformer())
                .doOnNext(new Action1<State2>() {
                    @Override
                    public void call(State2 state) {
                        handleResult(state);
                    }

                    public void handleResult(State2 state) {
                        // Only a Success updates OnboardingStateHolder; Loading, Failure or any
                        // other State2 passes through with no side effect, and every state still
                        // reaches the subscriber.
                        if (state instanceof Success) {
                            onboardingStateRepository.setState(stateRepository.getState());
                        }
                    }
                })
                .subscribeOn(scheduler)
        ;
    }
}
