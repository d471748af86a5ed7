/*
 * Collects the static construction methods that the factories in this package call to build
 * onboarding objects. Each method passes its arguments straight to one constructor and often
 * returns a differently named class under the declared type, for example PrefsAssociationUrlStore
 * as AssociationStateRepository or CountryRepository as CountryCatalog. Every method except two
 * builds a new object per call: provideScheduler returns RxJava's io scheduler and
 * provideIdentityService returns IdentityService.getInstance(). The class has no fields, so
 * whether instances are shared depends on who calls these methods and how often.
 */
package com.jaldatro.veon.sdk.onboarding.factory;

import android.content.Context;

import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.IdentityService;
import com.solvarel.identity.IdentityUpdater;
import com.solvarel.identity.association.AssociationApi;
import com.solvarel.identity.association.AssociationService;
import com.solvarel.identity.association.AssociationServiceImpl;
import com.solvarel.identity.authentication.AuthenticationApi;
import com.solvarel.identity.authentication.AuthenticationService;
import com.solvarel.identity.authentication.AuthenticationServiceImpl;
import com.solvarel.identity.session.TokenStorage;
import com.jaldatro.veon.sdk.ActivityKeyResolver;
import com.jaldatro.veon.sdk.BuildProvider;
import com.jaldatro.veon.sdk.onboarding.CodeSentStorage;
import com.jaldatro.veon.sdk.onboarding.OnboardingStateHolder;
import com.jaldatro.veon.sdk.onboarding.OnboardingStateStorage;
import com.jaldatro.veon.sdk.onboarding.RestoreFlags;
import com.jaldatro.veon.sdk.onboarding.account.AccountApi;
import com.jaldatro.veon.sdk.onboarding.account.AccountRepository;
import com.jaldatro.veon.sdk.onboarding.account.AccountRepositoryImpl;
import com.jaldatro.veon.sdk.onboarding.account.CreateAccountState;
import com.jaldatro.veon.sdk.onboarding.association.AssociationStateRepository;
import com.jaldatro.veon.sdk.onboarding.association.PrefsAssociationUrlStore;
import com.jaldatro.veon.sdk.onboarding.consents.ConsentsApi;
import com.jaldatro.veon.sdk.onboarding.consents.ConsentsInteractor;
import com.jaldatro.veon.sdk.onboarding.consents.ConsentsSource;
import com.jaldatro.veon.sdk.onboarding.consents.ConsentsStore;
import com.jaldatro.veon.sdk.onboarding.discovery.DiscoveryApi;
import com.jaldatro.veon.sdk.onboarding.discovery.DiscoveryService;
import com.jaldatro.veon.sdk.onboarding.discovery.DiscoveryServiceImpl;
import com.jaldatro.veon.sdk.onboarding.discovery.DiscoveryState;
import com.jaldatro.veon.sdk.onboarding.discovery.MsisdnValidator;
import com.jaldatro.veon.sdk.onboarding.discovery.MsisdnValidatorImpl;
import com.jaldatro.veon.sdk.onboarding.discovery.util.CountryDetectionService;
import com.jaldatro.veon.sdk.onboarding.endpoint.EndpointSource;
import com.jaldatro.veon.sdk.onboarding.endpoint.StateHolder;
import com.jaldatro.veon.sdk.onboarding.password.ChangePasswordApi;
import com.jaldatro.veon.sdk.onboarding.password.ChangePasswordService;
import com.jaldatro.veon.sdk.onboarding.password.ChangePasswordServiceImpl;
import com.jaldatro.veon.sdk.onboarding.password.EmailRepository;
import com.jaldatro.veon.sdk.onboarding.password.EmailVerificationApi;
import com.jaldatro.veon.sdk.onboarding.password.PasswordApi;
import com.jaldatro.veon.sdk.onboarding.password.PasswordService;
import com.jaldatro.veon.sdk.onboarding.password.PasswordServiceImpl;
import com.jaldatro.veon.sdk.onboarding.password.ResetSetPasswordService;
import com.jaldatro.veon.sdk.onboarding.password.ResetSetPasswordServiceImpl;
import com.jaldatro.veon.sdk.onboarding.verification.VerificationApi;
import com.jaldatro.veon.sdk.onboarding.verification.VerificationRepository;
import com.jaldatro.veon.sdk.onboarding.verification.VerificationRepositoryImpl;
import com.jaldatro.veon.sdk.onboarding.verification.VerificationStorage;
import com.jaldatro.veon.sdk.localisation.countries.CountryCatalog;
import com.jaldatro.veon.sdk.localisation.countries.CountryRepository;
import com.jaldatro.veon.sdk.storage.preferences.PreferenceStore;

import rx.Scheduler;

/**
 * The methods are package-private and static, so only code in this package can call them, and no
 * instance is needed.
 */
public final class OnboardingModule {

    /**
     * Wraps the PreferenceStore in a new OnboardingStateStorage. Callers given the same
     * PreferenceStore still receive separate holder objects.
     */
    static OnboardingStateHolder createOnboardingStateHolder(PreferenceStore preferenceStore) {
        return new OnboardingStateStorage(preferenceStore);
    }

    /**
     * Each call yields an independent StateHolder. createPasswordService and
     * createResetSetPasswordService both take one, and they share it only if they are handed the
     * same instance.
     */
    static StateHolder createStateHolder() {
        return new StateHolder();
    }

    /**
     * Passes all five dependencies unchanged and in order to DiscoveryServiceImpl. It takes the
     * same OnboardingStateHolder type that createResetSetPasswordService uses.
     */
    static DiscoveryService createDiscoveryService(DiscoveryApi discoveryApi, Scheduler scheduler, EndpointSource endpointSource, IdentityRepository identityRepository, OnboardingStateHolder onboardingStateHolder) {
        return new DiscoveryServiceImpl(discoveryApi, scheduler, endpointSource, identityRepository, onboardingStateHolder);
    }

    static DiscoveryState createDiscoveryState() {
        return new DiscoveryState();
    }

    /**
     * Returns rx.schedulers.Schedulers.io(), RxJava's scheduler for blocking I/O, so every service
     * built with it runs on RxJava's shared io thread pool.
     */
    static Scheduler provideScheduler() { return rx.schedulers.Schedulers.io(); }

    static VerificationRepository createVerificationRepository(VerificationApi verificationApi, Scheduler scheduler) {
        return new VerificationRepositoryImpl(verificationApi, scheduler);
    }

    static VerificationStorage createVerificationStorage(PreferenceStore preferenceStore) {
        return new CodeSentStorage(preferenceStore);
    }

    /**
     * Forwards its six arguments unchanged and in the same order to PasswordServiceImpl, so any
     * change to that constructor's parameter order must be mirrored here.
     */
    static PasswordService createPasswordService(PasswordApi passwordApi, DiscoveryApi discoveryApi, EmailVerificationApi emailVerificationApi, IdentityRepository identity, StateHolder stateHolder, Scheduler scheduler) {
        return new PasswordServiceImpl(passwordApi, discoveryApi, emailVerificationApi, identity, stateHolder, scheduler);
    }

    static EmailRepository createEmailRepository() {
        return new EmailRepository();
    }

    /**
     * Used by ChangePasswordPresenterFactory to build a new ChangePasswordServiceImpl from the api
     * and scheduler.
     */
    static ChangePasswordService createChangePasswordService(ChangePasswordApi changePasswordApi, Scheduler scheduler) {
        return new ChangePasswordServiceImpl(changePasswordApi, scheduler);
    }

    /**
     * Takes both a StateHolder and an OnboardingStateHolder, the two holder types built by
     * createStateHolder and createOnboardingStateHolder.
     */
    static ResetSetPasswordService createResetSetPasswordService(PasswordApi passwordApi, StateHolder stateHolder, OnboardingStateHolder onboardingStateHolder, Scheduler scheduler) {
        return new ResetSetPasswordServiceImpl(passwordApi, stateHolder, onboardingStateHolder, scheduler);
    }

    /**
     * Called from AuthenticationServiceFactory. The TokenStorage parameter named auth is passed
     * second, matching AuthenticationServiceImpl's constructor.
     */
    static AuthenticationService createAuthenticationService(AuthenticationApi authenticationApi, TokenStorage auth, AssociationService associationService, Scheduler scheduler) {
        return new AuthenticationServiceImpl(authenticationApi, auth, associationService, scheduler);
    }

    static ConsentsSource createConsentsSource(ConsentsApi consentsApi, Scheduler scheduler, ConsentsStore consentsStore) {
        return new ConsentsInteractor(consentsApi, scheduler, consentsStore);
    }

    /**
     * Takes no arguments. ConsentsStoreFactory reaches this on every get(), so each caller gets
     * its own store.
     */
    static ConsentsStore createConsentsStore() {
        return new ConsentsStore();
    }

    static AssociationService createAssociationService(AssociationApi associationApi, Scheduler scheduler, IdentityRepository identityRepository) {
        return new AssociationServiceImpl(associationApi, scheduler, identityRepository);
    }

    static AssociationStateRepository createAssociationStateRepository(PreferenceStore preferenceStore) {
        return new PrefsAssociationUrlStore(preferenceStore);
    }

    static CreateAccountState createCreateAccountState() {
        return new CreateAccountState();
    }

    /**
     * Called from AccountFactory with a TokenStorage as the third argument; builds a new
     * AccountRepositoryImpl.
     */
    static AccountRepository createAccountRepository(AccountApi accountApi, IdentityRepository identity, TokenStorage tokenStorage, Scheduler scheduler) {
        return new AccountRepositoryImpl(accountApi, identity, tokenStorage, scheduler);
    }

    static RestoreFlags createRestoreFlags(PreferenceStore preferenceStore) {
        return new RestoreFlags(preferenceStore);
    }

    static IdentityUpdater createIdentityUpdater(IdentityRepository identityRepository) {
        return new IdentityUpdater(identityRepository);
    }

    /**
     * Unlike the other methods, this one does not construct anything: every caller receives
     * whatever IdentityService.getInstance() returns.
     */
    static IdentityService provideIdentityService() {
        return IdentityService.getInstance();
    }

    /**
     * The declared type is CountryCatalog while the object is a CountryRepository, so
     * CountryRepositoryFactory exposes only the CountryCatalog view.
     */
    static CountryCatalog createCountryCatalog(Context context, BuildProvider buildProvider) {
        return new CountryRepository(context, buildProvider);
    }

    static MsisdnValidator createMsisdnValidator(BuildProvider buildProvider) {
        return new MsisdnValidatorImpl(buildProvider);
    }

    static ActivityKeyResolver createActivityKeyResolver(AssociationStateRepository associationStateRepository, PreferenceStore preferenceStore) {
        return new ActivityKeyResolver(associationStateRepository, preferenceStore);
    }

    /**
     * Requires the concrete CountryRepository type, so createCountryCatalog's result, declared as
     * CountryCatalog, cannot be passed without a cast.
     */
    static CountryDetectionService createCountryDetectionService(CountryRepository countryRepository) {
        return new CountryDetectionService(countryRepository);
    }
}
