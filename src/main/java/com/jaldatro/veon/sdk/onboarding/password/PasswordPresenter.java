/*
 * Wires a PasswordView to PasswordService for the password step of onboarding. bind turns each
 * view input stream into service calls or repository lookups and hands every result stream to the
 * matching view action, collecting the resulting subscriptions in one CompositeSubscription. The
 * StateHolder supplies the state string passed with each password verification, and
 * EmailRepository supplies the address emitted after a resend click or a successful reset.
 */
package com.jaldatro.veon.sdk.onboarding.password;

import com.solvarel.common.Preconditions;
import com.solvarel.common.rx.util.RxTransformers;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.onboarding.endpoint.StateHolder;
import com.jaldatro.veon.sdk.widget.validation.MinLengthFilter;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

final class PasswordPresenter {

    private final PasswordService service;

    private final StateHolder stateRepository;

    private final EmailRepository emailVerificationStateRepository;

    PasswordPresenter(
            PasswordService service,
            StateHolder stateRepository,
            EmailRepository emailVerificationStateRepository
    ) {
        this.service = Preconditions.checkNotNull(service, "service");
        this.stateRepository = Preconditions.checkNotNull(stateRepository, "stateRepository");
        this.emailVerificationStateRepository = Preconditions.checkNotNull(emailVerificationStateRepository,
                "emailVerificationStateRepository");
    }

    /**
     * Callers must keep the returned Subscription and unsubscribe it when the view goes away;
     * unsubscribing the composite releases all eight streams at once.
     */
    Subscription bind(final PasswordView view) {
        Preconditions.checkNotNull(view, "view");

        CompositeSubscription subscriptions = new CompositeSubscription();

        subscriptions.add(RxTransformers.applyTransform(
                view.getResendClicks().map(new Func1<Void, String>() {
                    @Override
                    public String call(Void ignored) {
                        return emailVerificationStateRepository.getEmail();
                    }
                }).share(), view.getEmailAction()));

        // Each pin text change is mapped by MinLengthFilter.minLength(6) to a Boolean that drives
        // whether submit is enabled.
        subscriptions.add(RxTransformers.applyTransform(view.getPinInput()
                .map(MinLengthFilter.minLength(6)), view.getSubmitEnabledAction()));

        // share() lets the three ofType branches below use one upstream subscription, so each
        // password emission triggers a single verifyEmailChallenge call instead of one per branch.
        final Observable<State2> verifyState = view.getPasswordInput()
                .flatMap(new Func1<CharSequence, Observable<State2>>() {
                    @Override
                    public Observable<State2> call(CharSequence pin) {
                        // The state is read from the StateHolder at each emission, so a value
                        // stored after bind, such as by getOnboardingStateByMsisdn, is picked up.
                        return service.verifyEmailChallenge(stateRepository.getState(), pin);
                    }
                }).share();

        subscriptions.add(RxTransformers.applyTransform(
                verifyState.ofType(Success.class), view.getPinStateAction()));

        subscriptions.add(RxTransformers.applyTransform(
                verifyState.ofType(Failure.class), view.getPinErrorAction()));

        subscriptions.add(RxTransformers.applyTransform(
                verifyState.ofType(Loading.class), view.getPasswordErrorAction()));

        // Shared for the same reason as verifyState: each reset click calls resetPassword once,
        // and its Loading, Failure and Success states fan out to three view actions.
        final Observable<State2> resetState = view.getResetClicks()
                .flatMap(new Func1<Void, Observable<State2>>() {
                    @Override
                    public Observable<State2> call(Void ignored) {
                        return service.resetPassword();
                    }
                }).share();

        subscriptions.add(RxTransformers.applyTransform(
                resetState.ofType(Loading.class), view.getPasswordStateAction()));

        subscriptions.add(RxTransformers.applyTransform(
                resetState.ofType(Failure.class), view.getResetStateAction()));

        subscriptions.add(RxTransformers.applyTransform(
                resetState.ofType(Success.class).map(new Func1<Success, String>() {
                    @Override
                    public String call(Success ignored) {
                        return emailVerificationStateRepository.getEmail();
                    }
                }), view.getMessageAction()));

        return subscriptions;
    }
}
