/*
 * Drives the password-login screen from a view's AuthenticationCallbacks streams. It shows the
 * stored number, gates the continue button on password validity and saves keep-logged-in changes.
 * On each continue click it runs authentication, identity loading and the association check on the
 * injected scheduler. Results are split by type into loading, success and failure streams for the
 * view, and loading-stop signals trigger a validation-info fetch whose results are split again.
 * bind returns one CompositeSubscription holding everything, so the caller ends all of it with one
 * unsubscribe.
 */
package com.jaldatro.veon.sdk.onboarding.authentication;

import com.solvarel.common.Preconditions;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.IdentityService;
import com.solvarel.identity.IdentityUpdater;
import com.solvarel.identity.authentication.AuthenticationService;
import com.solvarel.identity.model.Identity;
import com.jaldatro.common.rx.filters.InvalidPasswordFilter;
import com.jaldatro.common.rx.filters.ObservableFilters;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.onboarding.OnboardingStateHolder;
import com.jaldatro.veon.sdk.widget.password.PasswordValidator;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public final class OnboardingAuthenticationPresenter {

    /**
     * Latest password after the validator's length mapping; it is written on password changes and
     * read when continue is clicked, and stays null until the first change arrives.
     */
    private volatile CharSequence mPassword;

    private final OnboardingStateHolder mOnboardingStateRepository;
    private final PasswordValidator mPasswordValidator;
    private final IdentityService mIdentityService;
    private final AuthenticationService mAuthenticationService;
    private final Scheduler mScheduler;
    private final IdentityRepository mIdentityRepository;
    private final IdentityUpdater mIdentityRepoFacade;

    public OnboardingAuthenticationPresenter(
            AuthenticationService authenticationService,
            Scheduler scheduler,
            PasswordValidator passwordLengthValidator,
            OnboardingStateHolder onboardingStateRepository,
            IdentityService identityService,
            IdentityRepository identityRepository,
            IdentityUpdater identityRepoFacade
    ) {
        // Every dependency is checked at construction, so bind uses them without further checks.
        mAuthenticationService = Preconditions.checkNotBlank(authenticationService, "authentication");
        mScheduler = Preconditions.checkNotBlank(scheduler, "scheduler");
        mPasswordValidator = Preconditions.checkNotBlank(passwordLengthValidator, "passwordLengthValidator");
        mOnboardingStateRepository = Preconditions.checkNotBlank(onboardingStateRepository, "onboardingStateRepository");
        mIdentityService = Preconditions.checkNotBlank(identityService, "identityService");
        mIdentityRepository = Preconditions.checkNotBlank(identityRepository, "identityRepository");
        mIdentityRepoFacade = Preconditions.checkNotBlank(identityRepoFacade, "mIdentityRepoFacade");
    }

    Subscription bind(AuthenticationCallbacks view) {
        Preconditions.checkNotBlank(view, "view");

        CompositeSubscription subscriptions = new CompositeSubscription();

        // Built once per bind: a prefix of 44 and a number of 7700900123 are shown as
        // 447700900123, and later identity changes appear only after the next bind.
        Observable<String> originObservable = Observable.just(
                String.format("%s%s", mIdentityRepository.getIdentity().getCountryPrefix(),
                        mIdentityRepository.getIdentity().getMsisdn()));

        subscriptions.add(RxTransformers.applyTransform(originObservable, view.msisdnText()));


        // share() makes the length mapping and the mPassword write happen once per change, even
        // though two filtered branches subscribe.
        Observable<CharSequence> canShowValidation = view.passwordChanges().map(mPasswordValidator.lengthFilter()).doOnNext(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                mPassword = charSequence;
            }
        }).share();

        Observable<CharSequence> isValidPassword = canShowValidation.filter(new ObservableFilters());

        // The invalid branch disables continue and the valid branch enables it, so the button
        // follows each password change.
        subscriptions.add(RxTransformers.applyTransform(canShowValidation.filter(new InvalidPasswordFilter()), view.disableContinue()));
        subscriptions.add(RxTransformers.applyTransform(isValidPassword, view.enableContinue()));

        // Only real changes of the keep-logged-in flag reach the identity updater; repeats of the
        // same value are dropped.
        subscriptions.add(view.keepLoggedInChanges().distinctUntilChanged().subscribe(mIdentityRepoFacade.identityAction()));
        // Results whose class matches the previous result are dropped, so Loading, Loading,
        // Success reaches the view as Loading, Success; share() lets the three typed streams below
        // use one click subscription and one chain per click.
        Observable<?> loginAttempts = view.continueClicks()
                .flatMap(aVoid -> {
                    // Throws on a missing onboarding state before any authentication request is
                    // made.
                    Preconditions.checkNotNull(mOnboardingStateRepository.getState());
                    // subscribeOn(mScheduler) runs the authenticate, loadIdentity and
                    // checkAssociation chain on the injected scheduler; the view's callbacks
                    // switch back to the main thread.
                    return mAuthenticationService.authenticate(mOnboardingStateRepository.getState(), mPassword)
                            .compose(mAuthenticationService.loadIdentity())
                            .compose(mAuthenticationService.checkAssociation())
                            .subscribeOn(mScheduler);
                })
                .distinctUntilChanged((resultOne, resultTwo) -> resultOne.getClass().equals(resultTwo.getClass()))
                .share();

        Observable<Loading> loadingEvents = loginAttempts.ofType(Loading.class);
        // The save runs in doOnNext, so it completes before the view's loginSuccess subscriber
        // opens chat.
        Observable<Success> successEvents = loginAttempts.ofType(Success.class).doOnNext(new Action1<Success>() {
            @Override
            public void call(Success success) {
                // On every Success, the stored identity is rebuilt and saved.
                Identity identity = mIdentityRepository.getIdentity().toBuilder().build();
                mIdentityRepository.saveIdentity(identity);
            }
        });
        Observable<Failure> failureEvents = loginAttempts.ofType(Failure.class);

        subscriptions.add(RxTransformers.applyTransform(loadingEvents, view.loadingStart()));
        subscriptions.add(RxTransformers.applyTransform(successEvents, view.loginSuccess()));
        subscriptions.add(RxTransformers.applyTransform(failureEvents, view.loginFailure()));

        // Each loadingStop signal fetches validation info; publish() holds the upstream until
        // connect, so both filtered subscribers below are attached first.
        rx.observables.ConnectableObservable identityAfterLoadingEvents =
                view.loadingStop().flatMap(aBoolean -> mIdentityService.fetchValidationInfo()).publish();

        Observable filterInvalidIdentityVerified = identityAfterLoadingEvents.filter(InvalidPasswordFilter.INSTANCE);

        subscriptions.add(RxTransformers.applyTransform(
                identityAfterLoadingEvents.filter(ObservableFilters.INSTANCE),
                view.identityResult()));

        subscriptions.add(RxTransformers.applyTransform(filterInvalidIdentityVerified, view.identityFinished()));

        // Connecting last means neither branch misses early results; the returned Subscription
        // disconnects the shared fetch when bind's composite is unsubscribed.
        subscriptions.add(identityAfterLoadingEvents.connect());

        return subscriptions;
    }

}
