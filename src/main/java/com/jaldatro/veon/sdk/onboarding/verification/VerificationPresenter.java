/*
 * Connects the verification screen to the verification service. It shows the user's number,
 * requests a code once per flow and enables confirmation from the PIN. It submits proofs and
 * resends codes, feeding each request's Loading, Success and Failure results back to the view's
 * actions. bind is the entry point and returns one CompositeSubscription, which the view
 * unsubscribes on detach. The state id from OnboardingStateHolder is read at bind time and
 * attached to every request.
 */
package com.jaldatro.veon.sdk.onboarding.verification;

import com.solvarel.common.Preconditions;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.identity.IdentityRepository;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.common.rx.tuple.Pair;
import com.jaldatro.veon.sdk.onboarding.OnboardingStateHolder;
import com.jaldatro.veon.sdk.widget.validation.MinLengthFilter;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

final class VerificationPresenter {

    private final VerificationRepository service;

    private final IdentityRepository identityRepository;

    private final OnboardingStateHolder stateRepository;

    private final VerificationStorage verificationsStateRepository;

    VerificationPresenter(final VerificationRepository service, final IdentityRepository identityRepository,
                          final OnboardingStateHolder stateRepository,
                          final VerificationStorage verificationsStateRepository) {
        this.service = Preconditions.checkNotBlank(service, "service");
        this.identityRepository = Preconditions.checkNotBlank(identityRepository, "identityRepository");
        this.stateRepository = Preconditions.checkNotBlank(stateRepository, "stateRepository");
        this.verificationsStateRepository = Preconditions.checkNotBlank(verificationsStateRepository, "verificationsStateRepository");
    }

    /**
     * Every subscription made here goes into the returned composite, so unsubscribing it cancels
     * display, code request, submission and resend together.
     */
    Subscription bind(final VerificationActions view) {
        Preconditions.checkNotBlank(view, "view");
        final CompositeSubscription subscriptions = new CompositeSubscription();

        // The prefix and number are joined with one space; for example, prefix "+1" and number
        // "5550100" give "+1 5550100".
        subscriptions.add(RxTransformers.applyTransform(
                Observable.just(String.format("%s %s", identityRepository.getIdentity().getFormattedCountryPrefix(), identityRepository.getIdentity().getMsisdn())),
                view.getChallengeAction()
        ));

        // Requests the code only once per verification flow
        subscriptions.add(Observable.just(stateRepository.getState())
                .filter(s -> !verificationsStateRepository.isVerified())
                .flatMap(VerifyCodeFunction.create(service))
                .map(s -> {
                    // Only Success sets the flag. A Loading or Failure result leaves it false, so
                    // the next bind, for example after re-attach, asks for a code again. This
                    // stream reaches no view action.
                    if (s instanceof Success) {
                        verificationsStateRepository.setVerified(true);
                    }
                    return s;
                })
                .subscribe());

        // Maps each PIN through MinLengthFilter.minLength(6) into the Boolean that enables
        // confirmation.
        subscriptions.add(RxTransformers.applyTransform(
                view.getChallengeState().map(MinLengthFilter.minLength(6)),
                view.getVerifiedAction()
        ));

        // The single-value just pairs every submitted code with the same state id, and
        // Pair(stateId, code) matches submitProof's argument order. share makes one submission per
        // code feed all three ofType streams; without it, each subscriber would submit separately.
        // flatMap lets overlapping submissions run side by side.
        final Observable proofResults = Observable
                .combineLatest(view.getProofState(), Observable.just(stateRepository.getState()),
                        (code, stateId) -> new Pair<>(stateId, code))
                .flatMap(pair -> service.submitProof(pair.first, pair.second))
                .share();

        final Observable<Loading> loadingStates = proofResults.ofType(Loading.class);
        final Observable<Success> successStates = proofResults.ofType(Success.class);
        final Observable<Failure> failureStates = proofResults.ofType(Failure.class);

        subscriptions.add(RxTransformers.applyTransform(successStates, view.getSuccessAction()));
        subscriptions.add(RxTransformers.applyTransform(failureStates, view.getErrorAction()));
        subscriptions.add(RxTransformers.applyTransform(loadingStates, view.getLoadingAction()));


        // Same pattern for resends: the trigger's value is discarded and only the state id goes to
        // ResendCodeFunction, with share again preventing one request per subscriber.
        final Observable resendResults = Observable
                .combineLatest(view.getCompletionSignal(), Observable.just(stateRepository.getState()),
                        (v, s) -> s)
                .flatMap(ResendCodeFunction.create(service))
                .share();

        final Observable<Loading> resendLoadingStates = resendResults.ofType(Loading.class);
        final Observable<Success> resendSuccessStates = resendResults.ofType(Success.class);
        final Observable<Failure> resendFailureStates = resendResults.ofType(Failure.class);


        subscriptions.add(RxTransformers.applyTransform(resendSuccessStates, view.getDismissSuccessAction()));
        subscriptions.add(RxTransformers.applyTransform(resendFailureStates, view.getDismissErrorAction()));
        subscriptions.add(RxTransformers.applyTransform(resendLoadingStates, view.getDismissLoadingAction()));
        return subscriptions;
    }
}
