/*
 * Runs the reset-password check once a view is bound. It fetches the onboarding state through
 * PasswordService and requests a password reset only if that call succeeds. A successful reset
 * stores the masked email from its value in EmailRepository and then reaches the view's success
 * action. A failure of either call reaches the error action, and Loading states from both calls
 * are not forwarded.
 */
package com.jaldatro.veon.sdk.onboarding.password;

import static com.solvarel.common.Preconditions.checkNotBlank;
import static com.solvarel.common.rx.util.RxTransformers.applyTransform;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.onboarding.response.MaskedEmailResponse;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class ResetPasswordCheckPresenter {

    private final PasswordService service;

    private final EmailRepository emailRepository;

    public ResetPasswordCheckPresenter(final PasswordService service,
                                       final EmailRepository emailRepository) {
        this.service = checkNotBlank(service, "service");
        this.emailRepository = checkNotBlank(emailRepository, "emailRepository");
    }

    Subscription bind(ResetPasswordCheckView view) {
        checkNotBlank(view, "ResetPasswordCheckView");

        final CompositeSubscription subscriptions = new CompositeSubscription();

        // share lets the success and failure routes below read one call instead of each
        // subscribing to the service separately.
        final Observable<State2> state = service.getOnboardingStateByMsisdn().share();
        final Observable<Failure> failureState = state.ofType(Failure.class);
        final Observable<Success> successState = state.ofType(Success.class);

        // flatMap starts one reset request for each Success of the first call; share keeps the two
        // ofType routes on the same request.
        Observable<State2> resetPasswordState =
                successState.flatMap(new Func1<Success, Observable<State2>>() {
                    @Override
                    public Observable<State2> call(Success success) {
                        return service.resetPassword();
                    }
                }).share();

        // Store the masked email before the view is notified
        subscriptions.add(applyTransform(resetPasswordState.ofType(Success.class).doOnNext(new Action1<Success>() {
            @Override
            public void call(final Success success) {
                saveEmail(success);
            }

            public void saveEmail(final Success success) {
                // The value is cast to MaskedEmailResponse, so any other type throws
                // ClassCastException; a null value stores an empty string.
                final MaskedEmailResponse maskedEmail = (MaskedEmailResponse) success.getValue();
                final String email = maskedEmail != null ? maskedEmail.getMaskedEmail() : "";
                emailRepository.setEmail(email);
            }
        }).share(), view.successAction()));

        subscriptions.add(applyTransform(Observable.merge(
                failureState,
                resetPasswordState.ofType(Failure.class)), view.errorAction()));

        return subscriptions;
    }
}
