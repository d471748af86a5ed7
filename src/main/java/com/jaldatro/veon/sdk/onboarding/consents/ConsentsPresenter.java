/*
 * Wires a ConsentsView to the consent, account and identity services. bindView subscribes to the
 * view's input streams. Each input triggers a service call, and the call's Loading, Failure and
 * Success states are routed back to matching view callbacks. Accepting the terms runs a fixed
 * sequence built by setPasswordTransformer: create account, set password, log in, send the consent
 * agreement, update the profile. Identity data is cleared whenever that sequence fails. All
 * subscriptions go into one CompositeSubscription, and the two published streams are connected
 * only after their subscribers are attached.
 */
package com.jaldatro.veon.sdk.onboarding.consents;

import static com.solvarel.common.Preconditions.checkNotBlank;
import static com.solvarel.common.rx.util.RxTransformers.applyTransform;

import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.IdentityService;
import com.solvarel.identity.association.AssociationService;
import com.solvarel.identity.authentication.AuthenticationService;
import com.solvarel.identity.model.Identity;
import com.jaldatro.common.rx.filters.InvalidPasswordFilter;
import com.jaldatro.common.rx.filters.ObservableFilters;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.onboarding.OnboardingStateHolder;
import com.jaldatro.veon.sdk.onboarding.account.AccountRepository;
import com.jaldatro.veon.sdk.onboarding.password.PasswordApi;

import retrofit2.Response;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.exceptions.Exceptions;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func5;
import rx.observables.ConnectableObservable;
import rx.subscriptions.CompositeSubscription;

final class ConsentsPresenter {

    private final ConsentsSource service;
    private final IdentityService identityService;
    private final AccountRepository accountManagementService;
    private final IdentityRepository identityRepository;
    private final PasswordApi passwordApi;
    private final AuthenticationService authenticationService;
    private final AssociationService associationService;
    private final Scheduler ioScheduler;
    private final OnboardingStateHolder stateRepository;


    ConsentsPresenter(ConsentsSource service, AccountRepository accountManagementService, IdentityService identityService, AuthenticationService authenticationService,
                      AssociationService associationService, IdentityRepository identityRepository, PasswordApi passwordApi, Scheduler ioScheduler, OnboardingStateHolder stateRepository) {

        this.service = checkNotBlank(service, "service");
        this.accountManagementService = checkNotBlank(accountManagementService, "accountManagementService");
        this.identityService = checkNotBlank(identityService, "identityService");
        this.authenticationService = checkNotBlank(authenticationService, "authenticationService");
        this.associationService = checkNotBlank(associationService, "associationService");
        this.identityRepository = checkNotBlank(identityRepository, "identityRepository");
        this.passwordApi = checkNotBlank(passwordApi, "passwordApi");
        this.ioScheduler = checkNotBlank(ioScheduler, "ioScheduler");
        this.stateRepository = checkNotBlank(stateRepository, "stateRepository");
    }


    /**
     * Turns each OnboardingInfo into a stream that starts with Loading and ends with exactly one
     * Success or Failure. Any thrown error or Failure value clears the stored identity.
     */
    static Observable.Transformer<OnboardingInfo, State2> setPasswordTransformer(final AccountRepository accountRepository, final AuthenticationService authenticationService,
                                                            final IdentityRepository mIdentityRepository, final PasswordApi passwordApi, final ConsentsSource service) {
        return new Observable.Transformer<OnboardingInfo, State2>() {
            @Override
            public Observable<State2> call(final Observable<OnboardingInfo> observable) {
                return observable.flatMap(new Func1<OnboardingInfo, Observable<State2>>() {
                    @Override
                    public Observable<State2> call(final OnboardingInfo info) {

                        Observable<?> accountTransaction = accountRepository.createAccount(info.getState());

                        Observable<Success> passwordTransaction = passwordApi.setPassword(info.getState(), info.getPassword()).map(new Func1<Response<Object>, Success>() {
                            @Override
                            public Success call(final Response<Object> response) {
                                if (!response.isSuccessful()) {
                                    // Exceptions.propagate throws, so a failed HTTP response ends
                                    // the chain with an error that onErrorReturn below turns into
                                    // a Failure.
                                    Exceptions.propagate(new Exception("setPassword request failed"));
                                }
                                return new Success(null);
                            }
                        });

                        Observable<State2> firstLogin = authenticationService.authenticate(info.getState(), info.getPassword()).map(new Func1<State2, State2>() {
                            @Override
                            public State2 call(final State2 result) {
                                if (result instanceof Failure) {
                                    Exceptions.propagate(((Failure) result).getError());
                                }
                                // A non-failing login emits null, which the final map treats as
                                // success, so only a Failure result stops the chain here.
                                return null;
                            }
                        });

                        Observable<State2> loginTransaction = service.fetchAgreement();

                        // Deferred so the identity is read only when concat reaches this step,
                        // after account creation, login and agreement have run.
                        Observable<State2> updateTransaction = Observable.defer(new Func0<Observable<State2>>() {
                            @Override
                            public Observable<State2> call() {

                                final Identity updated = mIdentityRepository.getIdentity().toBuilder()
                                        .setFirstName(info.getFirstName())
                                        .setLastName(info.getLastName())
                                        .setEmail(info.getEmail())
                                        .setKeepLoggedIn(true).build();

                                return accountRepository.updateAccount(updated);
                            }
                        });

                        // concat subscribes to each step only after the previous one completes.
                        // takeUntil stops at the first Failure and still passes it on, and last
                        // keeps only the final emitted item. If nothing at all is emitted, last
                        // signals an error, which also ends as a Failure.
                        return Observable.concat(accountTransaction, passwordTransaction, firstLogin, loginTransaction, updateTransaction).takeUntil(new Func1<Object, Boolean>() {
                            @Override
                            public Boolean call(final Object o) {
                                return o instanceof Failure;
                            }
                        }).last().map(new Func1<Object, State2>() {
                            @Override
                            public State2 call(final Object o) {
                                if (o instanceof Failure)
                                    clearIdentityInfo(mIdentityRepository);
                                return o instanceof Failure ? (Failure) o : new Success(null);
                            }
                        }).onErrorReturn(new Func1<Throwable, State2>() {
                            @Override
                            public State2 call(final Throwable error) {
                                clearIdentityInfo(mIdentityRepository);
                                return new Failure(error);
                            }
                        }).startWith(new Loading());
                    }
                });
            }
        };
    }


    /**
     * Blanks the MSISDN, names and email and turns off keep-logged-in, while all other identity
     * fields are kept from the stored identity.
     */
    private static void clearIdentityInfo(IdentityRepository identityRepository) {
        Identity original = identityRepository.getIdentity();

        final Identity updated = original.toBuilder()
                .setMsisdn("")
                .setFirstName("")
                .setLastName("")
                .setEmail("")
                .setKeepLoggedIn(false).build();

        identityRepository.saveIdentity(updated);
    }


    Subscription bindView(final ConsentsView view) {

        checkNotBlank(view, "view");

        final CompositeSubscription subs = new CompositeSubscription();


        // Each passwordInput event reloads the consents for the current dial number. publish lets
        // the three ofType subscribers below share one run, and it stays idle until
        // confirm.connect().
        final ConnectableObservable<State2> confirm = view.passwordInput().flatMap(new Func1<Void, Observable<State2>>() {
            @Override
            public Observable<State2> call(final Void ignored) {
                final CharSequence msisdn = identityRepository.getIdentity().getDialNumber();
                return service.confirmConsents(msisdn);
            }
        }).publish();
        subs.add(applyTransform(confirm.ofType(Loading.class), view.getConsentsStart()));
        subs.add(applyTransform(confirm.ofType(Failure.class), view.getConsentsFailure()));
        subs.add(applyTransform(confirm.ofType(Success.class), view.getConsentsCompleted()));
        // Keeps the adapter in step with the stored consent list, including changes made by the
        // setters below.
        subs.add(applyTransform(service.fetchConsents(), view.getAdapterUpdater()));


        final Observable<String> firstName = view.firstNameInput().share();
        final Observable<String> lastName = view.lastNameInput().share();
        // First-name input drives the title setter, which marks consents accepted. Last-name input
        // drives the subtitle setter, which marks them not accepted.
        subs.add(firstName.subscribe(service.getTitleSetter()));
        subs.add(lastName.subscribe(service.getSubtitleSetter()));


        // ====== Accept Consents     =======\\

        Observable<State2> onboarding = view.termsOfUseInput().flatMap(new Func1<Void, Observable<State2>>() {
            @Override
            public Observable<State2> call(final Void ignored) {
                // The just values are read when terms-of-use is tapped. zip then waits for the
                // view's password input, and because the other sources emit once, only one
                // OnboardingInfo is produced per tap.
                final Observable<OnboardingInfo> request = Observable.zip(
                        Observable.just(stateRepository.getState()),
                        Observable.just(identityRepository.getIdentity().getFirstName()),
                        view.getPasswordInput(),
                        Observable.just(identityRepository.getIdentity().getLastName()),
                        Observable.just(identityRepository.getIdentity().getEmail()), new Func5<String, String, CharSequence, String, String, OnboardingInfo>() {
                            @Override
                            public OnboardingInfo call(final String state, final String identityFirstName, final CharSequence password, final String identityLastName, final String email) {
                                return new OnboardingInfo(state, password.toString(), identityFirstName, identityLastName, email);
                            }
                        });
                return request.compose(setPasswordTransformer(accountManagementService, authenticationService, identityRepository, passwordApi, service))
                        .subscribeOn(ioScheduler);
            }
        }).share();
        subs.add(applyTransform(onboarding.ofType(Failure.class), view.getConfirmFailure()));
        subs.add(applyTransform(onboarding.ofType(Loading.class), view.getConfirmStart()));
        subs.add(applyTransform(onboarding.ofType(Success.class)
                .flatMap(new Func1<Object, Observable<Success>>() {
                    @Override
                    public Observable<Success> call(final Object o) {
                        return associationService.getAssociationStatus()
                                .map(new Func1<Object, Success>() {
                                    @Override
                                    public Success call(Object associationResult) {
                                        return new Success<>(associationResult);
                                    }
                                });
                    }
                }), view.getConfirmCompleted()));
        // Connected only after its three subscribers are attached, so the first Loading state is
        // not lost.
        subs.add(confirm.connect());
        // ====== Opco terms and conditions =======\\
        final ConnectableObservable agreeToAll = view.getAgreeToAll().flatMap(new Func1<Boolean, Observable<?>>() {
            @Override
            public Observable<?> call(final Boolean ignored) {
                return identityService.fetchValidationInfo();
            }
        }).publish();
        // Every value from agreeToAll goes to getUserLoaded if it passes InvalidPasswordFilter,
        // and to getUserRefreshed if it passes ObservableFilters.INSTANCE. The two filters are
        // independent, so one value can reach both callbacks.
        final Observable userOpcos = agreeToAll.filter(ObservableFilters.INSTANCE).share();

        subs.add(applyTransform(agreeToAll.filter(InvalidPasswordFilter.INSTANCE), view.getUserLoaded()));
        subs.add(applyTransform(userOpcos, view.getUserRefreshed()));
        subs.add(agreeToAll.connect());

        // Unsubscribing this one Subscription tears down every binding made above.
        return subs;
    }
}
