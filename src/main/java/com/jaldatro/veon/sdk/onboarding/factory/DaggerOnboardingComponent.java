package com.jaldatro.veon.sdk.onboarding.factory;

import android.content.Context;

import com.jaldatro.veon.sdk.BuildProvider;
import com.jaldatro.veon.sdk.BuildProviderFactory;
import com.jaldatro.veon.sdk.VeonActivity;
import com.jaldatro.veon.sdk.VeonActivityMembersInjector;
import com.jaldatro.veon.sdk.dagger.providers.AppModule;
import com.jaldatro.veon.sdk.dagger.providers.PasswordStrengthCheckerFactory;
import com.jaldatro.veon.sdk.localisation.countries.CountryCatalog;
import com.jaldatro.veon.sdk.localisation.countries.CountryRepository;
import com.jaldatro.veon.sdk.onboarding.OnboardingStateHolder;
import com.jaldatro.veon.sdk.onboarding.RestoreFlags;
import com.jaldatro.veon.sdk.onboarding.account.AccountApi;
import com.jaldatro.veon.sdk.onboarding.account.AccountRepository;
import com.jaldatro.veon.sdk.onboarding.account.CreateAccountLayout;
import com.jaldatro.veon.sdk.onboarding.account.CreateAccountLayout_MembersInjector;
import com.jaldatro.veon.sdk.onboarding.account.CreateAccountState;
import com.jaldatro.veon.sdk.onboarding.account.CreateAccountViewModel;
import com.jaldatro.veon.sdk.onboarding.account.CreateAccountViewModel_Factory;
import com.jaldatro.veon.sdk.onboarding.appearance.AndroidAppearanceRouter;
import com.jaldatro.veon.sdk.onboarding.appearance.AppearanceControllerFactory;
import com.jaldatro.veon.sdk.onboarding.appearance.AppearanceDataSource;
import com.jaldatro.veon.sdk.onboarding.appearance.AppearanceFactory;
import com.jaldatro.veon.sdk.onboarding.appearance.AppearancePresenter;
import com.jaldatro.veon.sdk.onboarding.appearance.AppearancePresenterFactory;
import com.jaldatro.veon.sdk.onboarding.appearance.AppearanceRouter;
import com.jaldatro.veon.sdk.onboarding.appearance.AppearanceViewModel;
import com.jaldatro.veon.sdk.onboarding.appearance.OnboardingAppearanceLayout;
import com.jaldatro.veon.sdk.onboarding.appearance.OnboardingAppearanceLayout_MembersInjector;
import com.jaldatro.veon.sdk.onboarding.appearance.OnboardingLayoutFactory;
import com.jaldatro.veon.sdk.onboarding.association.AssociationLayout;
import com.jaldatro.veon.sdk.onboarding.association.AssociationLayout_MembersInjector;
import com.jaldatro.veon.sdk.onboarding.association.AssociationProposalLayout;
import com.jaldatro.veon.sdk.onboarding.association.AssociationProposalLayout_MembersInjector;
import com.jaldatro.veon.sdk.onboarding.association.AssociationStatePresenter;
import com.jaldatro.veon.sdk.onboarding.association.AssociationStatePresenter_Factory;
import com.jaldatro.veon.sdk.onboarding.association.AssociationStateRepository;
import com.jaldatro.veon.sdk.onboarding.association.italy.AssociationItalyProposalLayout;
import com.jaldatro.veon.sdk.onboarding.association.italy.AssociationItalyProposalLayout_MembersInjector;
import com.jaldatro.veon.sdk.onboarding.authentication.OnboardingAuthenticationLayout;
import com.jaldatro.veon.sdk.onboarding.authentication.OnboardingAuthenticationLayoutMembersInjector;
import com.jaldatro.veon.sdk.onboarding.authentication.OnboardingAuthenticationPresenter;
import com.jaldatro.veon.sdk.onboarding.consents.ConsentsApi;
import com.jaldatro.veon.sdk.onboarding.consents.ConsentsLayout;
import com.jaldatro.veon.sdk.onboarding.consents.ConsentsLayout_MembersInjector;
import com.jaldatro.veon.sdk.onboarding.consents.ConsentsPresenterFactory;
import com.jaldatro.veon.sdk.onboarding.consents.ConsentsSource;
import com.jaldatro.veon.sdk.onboarding.consents.ConsentsStore;
import com.jaldatro.veon.sdk.onboarding.discovery.CountryCodeSheet;
import com.jaldatro.veon.sdk.onboarding.discovery.CountryCodeSheet_MembersInjector;
import com.jaldatro.veon.sdk.onboarding.discovery.DiscoveryApi;
import com.jaldatro.veon.sdk.onboarding.discovery.DiscoveryLayout;
import com.jaldatro.veon.sdk.onboarding.discovery.DiscoveryLayout_MembersInjector;
import com.jaldatro.veon.sdk.onboarding.discovery.DiscoveryPresenter;
import com.jaldatro.veon.sdk.onboarding.discovery.DiscoveryPresenter_Factory;
import com.jaldatro.veon.sdk.onboarding.discovery.DiscoveryService;
import com.jaldatro.veon.sdk.onboarding.discovery.DiscoveryState;
import com.jaldatro.veon.sdk.onboarding.discovery.MsisdnValidator;
import com.jaldatro.veon.sdk.onboarding.discovery.util.CountryDetectionService;
import com.jaldatro.veon.sdk.onboarding.endpoint.EndpointSource;
import com.jaldatro.veon.sdk.onboarding.endpoint.StateHolder;
import com.jaldatro.veon.sdk.onboarding.existing.ExistingAccountCreateAccountLayout;
import com.jaldatro.veon.sdk.onboarding.existing.ExistingAccountCreateAccountLayout_MembersInjector;
import com.jaldatro.veon.sdk.onboarding.existing.ExistingAccountLayout;
import com.jaldatro.veon.sdk.onboarding.existing.ExistingAccountLayout_MembersInjector;
import com.jaldatro.veon.sdk.onboarding.password.ChangePasswordApi;
import com.jaldatro.veon.sdk.onboarding.password.ChangePasswordLayout;
import com.jaldatro.veon.sdk.onboarding.password.ChangePasswordLayoutMembersInjector;
import com.jaldatro.veon.sdk.onboarding.password.ChangePasswordPresenter;
import com.jaldatro.veon.sdk.onboarding.password.ChangePasswordService;
import com.jaldatro.veon.sdk.onboarding.password.EmailRepository;
import com.jaldatro.veon.sdk.onboarding.password.EmailVerificationApi;
import com.jaldatro.veon.sdk.onboarding.password.PasswordApi;
import com.jaldatro.veon.sdk.onboarding.password.PasswordPresenter_Factory;
import com.jaldatro.veon.sdk.onboarding.password.PasswordService;
import com.jaldatro.veon.sdk.onboarding.password.ResetPasswordCheckLayout;
import com.jaldatro.veon.sdk.onboarding.password.ResetPasswordCheckLayoutMembersInjector;
import com.jaldatro.veon.sdk.onboarding.password.ResetPasswordCheckPresenter;
import com.jaldatro.veon.sdk.onboarding.password.ResetPasswordCheckPresenterFactory;
import com.jaldatro.veon.sdk.onboarding.password.ResetPasswordVerificationLayout;
import com.jaldatro.veon.sdk.onboarding.password.ResetPasswordVerificationLayoutMembersInjector;
import com.jaldatro.veon.sdk.onboarding.password.ResetSetPasswordLayout;
import com.jaldatro.veon.sdk.onboarding.password.ResetSetPasswordLayout_MembersInjector;
import com.jaldatro.veon.sdk.onboarding.password.ResetSetPasswordService;
import com.jaldatro.veon.sdk.onboarding.password.SetPasswordPresenter;
import com.jaldatro.veon.sdk.onboarding.password.SetPasswordPresenterFactory;
import com.jaldatro.veon.sdk.onboarding.state.OnboardingStateLoader;
import com.jaldatro.veon.sdk.onboarding.state.OnboardingStateLoaderFactory;
import com.jaldatro.veon.sdk.onboarding.verification.VerificationApi;
import com.jaldatro.veon.sdk.onboarding.verification.VerificationLayout;
import com.jaldatro.veon.sdk.onboarding.verification.VerificationLayout_MembersInjector;
import com.jaldatro.veon.sdk.onboarding.verification.VerificationPresenterFactory;
import com.jaldatro.veon.sdk.onboarding.verification.VerificationRepository;
import com.jaldatro.veon.sdk.onboarding.verification.VerificationStorage;
import com.jaldatro.veon.sdk.onboarding.welcome.WelcomePresenter;
import com.jaldatro.veon.sdk.onboarding.welcome.WelcomePresenterFactory;
import com.jaldatro.veon.sdk.onboarding.welcome.WelcomeUserLayout;
import com.jaldatro.veon.sdk.onboarding.welcome.WelcomeUserLayoutMembersInjector;
import com.jaldatro.veon.sdk.opco.OpcoConfigFactory;
import com.jaldatro.veon.sdk.storage.preferences.PreferenceStore;
import com.jaldatro.veon.sdk.widget.model.ModelFactory;
import com.jaldatro.veon.sdk.widget.model.WidgetModel;
import com.jaldatro.veon.sdk.widget.password.PasswordValidator;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.IdentityService;
import com.solvarel.identity.IdentityUpdater;
import com.solvarel.identity.association.AssociationApi;
import com.solvarel.identity.association.AssociationService;
import com.solvarel.identity.authentication.AuthenticationApi;
import com.solvarel.identity.authentication.AuthenticationService;
import com.solvarel.identity.session.AccessTokenProvider;
import com.solvarel.identity.session.SessionFactory;
import com.solvarel.identity.session.TokenStorage;
import com.solvarel.navigation.CallbackRegistry;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;
import rx.Scheduler;

/**
 * The onboarding graph, written out the way Dagger generates a component from the factories and
 * members injectors beside the classes. It lives as long as VeonDagger keeps it (the ON_BOARDING
 * scope group): services, stores and states are one instance per component, presenters and
 * view models are new for every injected view.
 */
public final class DaggerOnboardingComponent implements OnboardingComponent {

    private Provider<Context> contextProvider;
    private Provider<Retrofit> retrofitProvider;
    private Provider<IdentityRepository> identityRepositoryProvider;
    private Provider<TokenStorage> tokenStorageProvider;
    private Provider<PreferenceStore> preferenceStoreProvider;
    private Provider<EndpointSource> endpointSourceProvider;
    private Provider<OpcoConfigFactory> opcoConfigFactoryProvider;
    private Provider<CallbackRegistry> callbackRegistryProvider;
    private Provider<io.reactivex.Scheduler> reactiveSchedulerProvider;

    private Provider<Scheduler> schedulerProvider;
    private Provider<BuildProvider> buildProvider;
    private Provider<AccountApi> accountApiProvider;
    private Provider<AssociationApi> associationApiProvider;
    private Provider<AuthenticationApi> authenticationApiProvider;
    private Provider<ChangePasswordApi> changePasswordApiProvider;
    private Provider<ConsentsApi> consentsApiProvider;
    private Provider<DiscoveryApi> discoveryApiProvider;
    private Provider<EmailVerificationApi> emailVerificationApiProvider;
    private Provider<PasswordApi> passwordApiProvider;
    private Provider<VerificationApi> verificationApiProvider;

    private Provider<OnboardingStateHolder> onboardingStateHolderProvider;
    private Provider<StateHolder> stateHolderProvider;
    private Provider<DiscoveryState> discoveryStateProvider;
    private Provider<CreateAccountState> createAccountStateProvider;
    private Provider<EmailRepository> emailRepositoryProvider;
    private Provider<ConsentsStore> consentsStoreProvider;
    private Provider<RestoreFlags> restoreFlagsProvider;
    private Provider<VerificationStorage> verificationStorageProvider;
    private Provider<AssociationStateRepository> associationStateRepositoryProvider;
    private Provider<IdentityService> identityServiceProvider;
    private Provider<IdentityUpdater> identityUpdaterProvider;
    private Provider<PasswordValidator> passwordValidatorProvider;
    private Provider<WidgetModel> widgetModelProvider;
    private Provider<MsisdnValidator> msisdnValidatorProvider;
    private Provider<CountryRepository> countryRepositoryProvider;
    private Provider<CountryCatalog> countryCatalogProvider;
    private Provider<CountryDetectionService> countryDetectionServiceProvider;

    private Provider<DiscoveryService> discoveryServiceProvider;
    private Provider<VerificationRepository> verificationRepositoryProvider;
    private Provider<AccountRepository> accountRepositoryProvider;
    private Provider<AssociationService> associationServiceProvider;
    private Provider<AuthenticationService> authenticationServiceProvider;
    private Provider<PasswordService> passwordServiceProvider;
    private Provider<ResetSetPasswordService> resetSetPasswordServiceProvider;
    private Provider<ChangePasswordService> changePasswordServiceProvider;
    private Provider<ConsentsSource> consentsSourceProvider;
    private Provider<OnboardingStateLoader> onboardingStateLoaderProvider;
    private Provider<com.jaldatro.veon.sdk.ActivityKeyResolver> activityKeyResolverProvider;
    private Provider<AccessTokenProvider> accessTokenProvider;

    private Provider<DiscoveryPresenter> discoveryPresenterProvider;
    @SuppressWarnings("rawtypes")
    private Provider verificationPresenterProvider;
    private Provider<OnboardingAuthenticationPresenter> authenticationPresenterProvider;
    private Provider<AssociationStatePresenter> associationStatePresenterProvider;
    private Provider<CreateAccountViewModel> createAccountViewModelProvider;
    private Provider<WelcomePresenter> welcomePresenterProvider;
    @SuppressWarnings("rawtypes")
    private Provider consentsPresenterProvider;
    private Provider<ResetPasswordCheckPresenter> resetPasswordCheckPresenterProvider;
    private Provider<SetPasswordPresenter> setPasswordPresenterProvider;
    @SuppressWarnings("rawtypes")
    private Provider passwordPresenterProvider;
    private Provider<ChangePasswordPresenter> changePasswordPresenterProvider;
    private Provider<AppearanceRouter> appearanceRouterProvider;
    private Provider<AppearanceDataSource> appearanceDataSourceProvider;
    private Provider<AppearanceViewModel> appearanceViewModelProvider;
    private Provider<AppearancePresenter> appearancePresenterProvider;

    private MembersInjector<VeonActivity> veonActivityMembersInjector;
    private MembersInjector<CountryCodeSheet> countryCodeSheetMembersInjector;
    private MembersInjector<DiscoveryLayout> discoveryLayoutMembersInjector;
    private MembersInjector<VerificationLayout> verificationLayoutMembersInjector;
    private MembersInjector<ExistingAccountLayout> existingAccountLayoutMembersInjector;
    private MembersInjector<OnboardingAuthenticationLayout> authenticationLayoutMembersInjector;
    private MembersInjector<AssociationLayout> associationLayoutMembersInjector;
    private MembersInjector<ExistingAccountCreateAccountLayout> existingAccountCreateAccountLayoutMembersInjector;
    private MembersInjector<CreateAccountLayout> createAccountLayoutMembersInjector;
    private MembersInjector<WelcomeUserLayout> welcomeUserLayoutMembersInjector;
    private MembersInjector<ConsentsLayout> consentsLayoutMembersInjector;
    private MembersInjector<ResetPasswordCheckLayout> resetPasswordCheckLayoutMembersInjector;
    private MembersInjector<ResetSetPasswordLayout> resetSetPasswordLayoutMembersInjector;
    private MembersInjector<ResetPasswordVerificationLayout> resetPasswordVerificationLayoutMembersInjector;
    private MembersInjector<ChangePasswordLayout> changePasswordLayoutMembersInjector;
    private MembersInjector<AssociationProposalLayout> associationProposalLayoutMembersInjector;
    private MembersInjector<AssociationItalyProposalLayout> associationItalyProposalLayoutMembersInjector;
    private MembersInjector<OnboardingAppearanceLayout> appearanceLayoutMembersInjector;

    private DaggerOnboardingComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void initialize(final Builder builder) {
        this.contextProvider = InstanceFactory.create(builder.context);
        this.retrofitProvider = InstanceFactory.create(builder.retrofit);
        this.identityRepositoryProvider = InstanceFactory.create(builder.identityRepository);
        this.tokenStorageProvider = InstanceFactory.create(builder.tokenStorage);
        this.preferenceStoreProvider = InstanceFactory.create(builder.preferenceStore);
        this.endpointSourceProvider = InstanceFactory.create(builder.endpointSource);
        this.opcoConfigFactoryProvider = InstanceFactory.create(builder.opcoConfigFactory);
        this.callbackRegistryProvider = InstanceFactory.create(builder.callbackRegistry);
        this.reactiveSchedulerProvider = InstanceFactory.create(builder.reactiveScheduler);

        final ApiModule apiModule = new ApiModule();
        final AppModule appModule = new AppModule();

        this.schedulerProvider = SchedulerFactory.create();
        this.buildProvider = DoubleCheck.provider(BuildProviderFactory.create(contextProvider));
        this.accountApiProvider = DoubleCheck.provider(AccountApiFactory.create(apiModule, retrofitProvider));
        this.associationApiProvider = DoubleCheck.provider(AssociationApiFactory.create(apiModule, retrofitProvider));
        this.authenticationApiProvider = DoubleCheck.provider(AuthenticationApiFactory.create(apiModule, retrofitProvider));
        this.changePasswordApiProvider = DoubleCheck.provider(ChangePasswordApiFactory.create(apiModule, retrofitProvider));
        this.consentsApiProvider = DoubleCheck.provider(ConsentsApiFactory.create(apiModule, retrofitProvider));
        this.discoveryApiProvider = DoubleCheck.provider(DiscoveryApiFactory.create(apiModule, retrofitProvider));
        this.emailVerificationApiProvider = DoubleCheck.provider(EmailVerificationApiFactory.create(apiModule, retrofitProvider));
        this.passwordApiProvider = DoubleCheck.provider(PasswordApiFactory.create(apiModule, retrofitProvider));
        this.verificationApiProvider = DoubleCheck.provider(VerificationApiFactory.create(apiModule, retrofitProvider));

        this.onboardingStateHolderProvider = DoubleCheck.provider(OnboardingStateHolderFactory.create(preferenceStoreProvider));
        this.stateHolderProvider = DoubleCheck.provider(OnboardingConfigFactory.create());
        this.discoveryStateProvider = DoubleCheck.provider(ProfileProviderFactory.create());
        this.createAccountStateProvider = DoubleCheck.provider(AccountProviderFactory.create());
        this.emailRepositoryProvider = DoubleCheck.provider(PasswordValidatorFactory.create());
        this.consentsStoreProvider = DoubleCheck.provider(ConsentsStoreFactory.create());
        this.restoreFlagsProvider = DoubleCheck.provider(RestoreFlagsFactory.create(preferenceStoreProvider));
        this.verificationStorageProvider = DoubleCheck.provider(CodeSentStoreFactory.create(preferenceStoreProvider));
        this.associationStateRepositoryProvider = DoubleCheck.provider(AssociationRepositoryFactory.create(preferenceStoreProvider));
        this.identityServiceProvider = ClientConfigFactory.create();
        this.identityUpdaterProvider = DoubleCheck.provider(IdentityServiceFactory.create(identityRepositoryProvider));
        this.passwordValidatorProvider = PasswordStrengthCheckerFactory.create(appModule);
        this.widgetModelProvider = ModelFactory.create();
        this.msisdnValidatorProvider = DoubleCheck.provider(DiscoveryServiceFactory.create(buildProvider));
        this.countryRepositoryProvider = DoubleCheck.provider(
                com.jaldatro.veon.sdk.localisation.countries.CountryRepositoryFactory.create(contextProvider, buildProvider));
        this.countryCatalogProvider = DoubleCheck.provider(CountryRepositoryFactory.create(contextProvider, buildProvider));
        this.countryDetectionServiceProvider = DoubleCheck.provider(
                com.jaldatro.veon.sdk.onboarding.discovery.util.CountryDetectionServiceFactory.create(countryRepositoryProvider));

        this.discoveryServiceProvider = DoubleCheck.provider(DiscoveryProviderFactory.create(discoveryApiProvider,
                schedulerProvider, endpointSourceProvider, identityRepositoryProvider, onboardingStateHolderProvider));
        this.verificationRepositoryProvider = DoubleCheck.provider(VerificationProviderFactory.create(verificationApiProvider,
                schedulerProvider));
        this.accountRepositoryProvider = DoubleCheck.provider(AccountFactory.create(accountApiProvider,
                identityRepositoryProvider, tokenStorageProvider, schedulerProvider));
        this.associationServiceProvider = DoubleCheck.provider(AssociationServiceFactory.create(associationApiProvider,
                schedulerProvider, identityRepositoryProvider));
        this.authenticationServiceProvider = DoubleCheck.provider(AuthenticationServiceFactory.create(authenticationApiProvider,
                tokenStorageProvider, associationServiceProvider, schedulerProvider));
        this.passwordServiceProvider = DoubleCheck.provider(PasswordFlowFactory.create(passwordApiProvider,
                discoveryApiProvider, emailVerificationApiProvider, identityRepositoryProvider, stateHolderProvider,
                schedulerProvider));
        this.resetSetPasswordServiceProvider = DoubleCheck.provider(PasswordRecoveryFlowFactory.create(passwordApiProvider,
                stateHolderProvider, onboardingStateHolderProvider, schedulerProvider));
        this.changePasswordServiceProvider = DoubleCheck.provider(ChangePasswordPresenterFactory.create(
                changePasswordApiProvider, schedulerProvider));
        this.consentsSourceProvider = DoubleCheck.provider(ConsentsInteractorFactory.create(consentsApiProvider,
                schedulerProvider, consentsStoreProvider));
        this.onboardingStateLoaderProvider = OnboardingStateLoaderFactory.create(identityRepositoryProvider,
                onboardingStateHolderProvider, discoveryApiProvider, schedulerProvider);
        this.activityKeyResolverProvider = AssociationProviderFactory.create(associationStateRepositoryProvider,
                preferenceStoreProvider);
        this.accessTokenProvider = DoubleCheck.provider(SessionFactory.create(authenticationServiceProvider,
                tokenStorageProvider));

        this.discoveryPresenterProvider = DiscoveryPresenter_Factory.create(discoveryServiceProvider,
                identityRepositoryProvider, discoveryStateProvider, countryCatalogProvider, msisdnValidatorProvider,
                schedulerProvider);
        this.verificationPresenterProvider = VerificationPresenterFactory.create(verificationRepositoryProvider,
                identityRepositoryProvider, onboardingStateHolderProvider, verificationStorageProvider);
        this.authenticationPresenterProvider = new Provider<OnboardingAuthenticationPresenter>() {
            @Override
            public OnboardingAuthenticationPresenter get() {
                return new OnboardingAuthenticationPresenter(authenticationServiceProvider.get(),
                        schedulerProvider.get(), passwordValidatorProvider.get(), onboardingStateHolderProvider.get(),
                        identityServiceProvider.get(), identityRepositoryProvider.get(), identityUpdaterProvider.get());
            }
        };
        this.associationStatePresenterProvider = AssociationStatePresenter_Factory.create(associationServiceProvider,
                associationStateRepositoryProvider);
        this.createAccountViewModelProvider = CreateAccountViewModel_Factory.create(widgetModelProvider,
                passwordValidatorProvider, createAccountStateProvider);
        this.welcomePresenterProvider = WelcomePresenterFactory.create(onboardingStateLoaderProvider);
        this.consentsPresenterProvider = ConsentsPresenterFactory.create(consentsSourceProvider,
                accountRepositoryProvider, identityServiceProvider, authenticationServiceProvider,
                associationServiceProvider, identityRepositoryProvider, passwordApiProvider, schedulerProvider,
                onboardingStateHolderProvider);
        this.resetPasswordCheckPresenterProvider = ResetPasswordCheckPresenterFactory.create(passwordServiceProvider,
                emailRepositoryProvider);
        this.setPasswordPresenterProvider = SetPasswordPresenterFactory.create(passwordValidatorProvider,
                resetSetPasswordServiceProvider);
        this.passwordPresenterProvider = PasswordPresenter_Factory.create(passwordServiceProvider, stateHolderProvider,
                emailRepositoryProvider);
        this.changePasswordPresenterProvider = com.jaldatro.veon.sdk.onboarding.password.ChangePasswordPresenterFactory
                .create(passwordValidatorProvider, changePasswordServiceProvider);
        this.appearanceRouterProvider = (Provider) OnboardingLayoutFactory.create(
                MembersInjectors.<AndroidAppearanceRouter>noOp(), callbackRegistryProvider, contextProvider);
        this.appearanceDataSourceProvider = (Provider) AppearanceFactory.create();
        this.appearanceViewModelProvider = AppearancePresenterFactory.create(appearanceRouterProvider, buildProvider,
                identityRepositoryProvider, appearanceDataSourceProvider, reactiveSchedulerProvider);
        this.appearancePresenterProvider = AppearanceControllerFactory.create(
                MembersInjectors.<AppearancePresenter>noOp(), appearanceViewModelProvider);

        this.veonActivityMembersInjector = VeonActivityMembersInjector.create(activityKeyResolverProvider);
        this.countryCodeSheetMembersInjector = CountryCodeSheet_MembersInjector.create(countryCatalogProvider,
                buildProvider, countryDetectionServiceProvider);
        this.discoveryLayoutMembersInjector = DiscoveryLayout_MembersInjector.create(discoveryPresenterProvider,
                preferenceStoreProvider, verificationStorageProvider, countryDetectionServiceProvider,
                identityRepositoryProvider);
        this.verificationLayoutMembersInjector = VerificationLayout_MembersInjector.create(verificationPresenterProvider,
                restoreFlagsProvider);
        this.existingAccountLayoutMembersInjector = ExistingAccountLayout_MembersInjector.create(identityRepositoryProvider);
        this.authenticationLayoutMembersInjector = OnboardingAuthenticationLayoutMembersInjector.create(
                authenticationPresenterProvider, verificationStorageProvider, discoveryStateProvider);
        this.associationLayoutMembersInjector = AssociationLayout_MembersInjector.create(associationStatePresenterProvider,
                identityRepositoryProvider, restoreFlagsProvider, opcoConfigFactoryProvider,
                associationStateRepositoryProvider, preferenceStoreProvider);
        this.existingAccountCreateAccountLayoutMembersInjector = ExistingAccountCreateAccountLayout_MembersInjector
                .create(identityRepositoryProvider);
        this.createAccountLayoutMembersInjector = CreateAccountLayout_MembersInjector.create(createAccountViewModelProvider,
                identityRepositoryProvider, passwordValidatorProvider, createAccountStateProvider);
        this.welcomeUserLayoutMembersInjector = WelcomeUserLayoutMembersInjector.create(welcomePresenterProvider);
        this.consentsLayoutMembersInjector = ConsentsLayout_MembersInjector.create(consentsPresenterProvider);
        this.resetPasswordCheckLayoutMembersInjector = ResetPasswordCheckLayoutMembersInjector.create(
                resetPasswordCheckPresenterProvider);
        this.resetSetPasswordLayoutMembersInjector = ResetSetPasswordLayout_MembersInjector.create(
                setPasswordPresenterProvider);
        this.resetPasswordVerificationLayoutMembersInjector = ResetPasswordVerificationLayoutMembersInjector.create(
                passwordPresenterProvider);
        this.changePasswordLayoutMembersInjector = ChangePasswordLayoutMembersInjector.create(
                changePasswordPresenterProvider);
        this.associationProposalLayoutMembersInjector = AssociationProposalLayout_MembersInjector.create(
                associationStateRepositoryProvider, opcoConfigFactoryProvider, identityRepositoryProvider);
        this.associationItalyProposalLayoutMembersInjector = AssociationItalyProposalLayout_MembersInjector.create(
                identityRepositoryProvider, preferenceStoreProvider);
        this.appearanceLayoutMembersInjector = OnboardingAppearanceLayout_MembersInjector.create(
                appearancePresenterProvider, callbackRegistryProvider);
    }

    @Override
    public void inject(VeonActivity target) {
        veonActivityMembersInjector.injectMembers(target);
    }

    @Override
    public void inject(CountryCodeSheet target) {
        countryCodeSheetMembersInjector.injectMembers(target);
    }

    @Override
    public void inject(DiscoveryLayout target) {
        discoveryLayoutMembersInjector.injectMembers(target);
    }

    @Override
    public void inject(VerificationLayout target) {
        verificationLayoutMembersInjector.injectMembers(target);
    }

    @Override
    public void inject(ExistingAccountLayout target) {
        existingAccountLayoutMembersInjector.injectMembers(target);
    }

    @Override
    public void inject(OnboardingAuthenticationLayout target) {
        authenticationLayoutMembersInjector.injectMembers(target);
    }

    @Override
    public void inject(AssociationLayout target) {
        associationLayoutMembersInjector.injectMembers(target);
    }

    @Override
    public void inject(ExistingAccountCreateAccountLayout target) {
        existingAccountCreateAccountLayoutMembersInjector.injectMembers(target);
    }

    @Override
    public void inject(CreateAccountLayout target) {
        createAccountLayoutMembersInjector.injectMembers(target);
    }

    @Override
    public void inject(WelcomeUserLayout target) {
        welcomeUserLayoutMembersInjector.injectMembers(target);
    }

    @Override
    public void inject(ConsentsLayout target) {
        consentsLayoutMembersInjector.injectMembers(target);
    }

    @Override
    public void inject(ResetPasswordCheckLayout target) {
        resetPasswordCheckLayoutMembersInjector.injectMembers(target);
    }

    @Override
    public void inject(ResetSetPasswordLayout target) {
        resetSetPasswordLayoutMembersInjector.injectMembers(target);
    }

    @Override
    public void inject(ResetPasswordVerificationLayout target) {
        resetPasswordVerificationLayoutMembersInjector.injectMembers(target);
    }

    @Override
    public void inject(ChangePasswordLayout target) {
        changePasswordLayoutMembersInjector.injectMembers(target);
    }

    @Override
    public void inject(AssociationProposalLayout target) {
        associationProposalLayoutMembersInjector.injectMembers(target);
    }

    @Override
    public void inject(AssociationItalyProposalLayout target) {
        associationItalyProposalLayoutMembersInjector.injectMembers(target);
    }

    @Override
    public void inject(OnboardingAppearanceLayout target) {
        appearanceLayoutMembersInjector.injectMembers(target);
    }

    @Override
    public AccessTokenProvider accessTokenProvider() {
        return accessTokenProvider.get();
    }

    /**
     * Takes the bindings the onboarding graph shares with the SDK graph; build() (or load(), as
     * VeonDagger calls it) fails on the first one not set.
     */
    public static final class Builder implements OnboardingComponent.Builder {
        private Context context;
        private Retrofit retrofit;
        private IdentityRepository identityRepository;
        private TokenStorage tokenStorage;
        private PreferenceStore preferenceStore;
        private EndpointSource endpointSource;
        private OpcoConfigFactory opcoConfigFactory;
        private CallbackRegistry callbackRegistry;
        private io.reactivex.Scheduler reactiveScheduler;

        private Builder() {
        }

        public Builder context(Context context) {
            this.context = Preconditions.checkNotNull(context);
            return this;
        }

        public Builder retrofit(Retrofit retrofit) {
            this.retrofit = Preconditions.checkNotNull(retrofit);
            return this;
        }

        public Builder identityRepository(IdentityRepository identityRepository) {
            this.identityRepository = Preconditions.checkNotNull(identityRepository);
            return this;
        }

        public Builder tokenStorage(TokenStorage tokenStorage) {
            this.tokenStorage = Preconditions.checkNotNull(tokenStorage);
            return this;
        }

        public Builder preferenceStore(PreferenceStore preferenceStore) {
            this.preferenceStore = Preconditions.checkNotNull(preferenceStore);
            return this;
        }

        public Builder endpointSource(EndpointSource endpointSource) {
            this.endpointSource = Preconditions.checkNotNull(endpointSource);
            return this;
        }

        public Builder opcoConfigFactory(OpcoConfigFactory opcoConfigFactory) {
            this.opcoConfigFactory = Preconditions.checkNotNull(opcoConfigFactory);
            return this;
        }

        public Builder callbackRegistry(CallbackRegistry callbackRegistry) {
            this.callbackRegistry = Preconditions.checkNotNull(callbackRegistry);
            return this;
        }

        public Builder reactiveScheduler(io.reactivex.Scheduler reactiveScheduler) {
            this.reactiveScheduler = Preconditions.checkNotNull(reactiveScheduler);
            return this;
        }

        public OnboardingComponent build() {
            checkSet(context, Context.class);
            checkSet(retrofit, Retrofit.class);
            checkSet(identityRepository, IdentityRepository.class);
            checkSet(tokenStorage, TokenStorage.class);
            checkSet(preferenceStore, PreferenceStore.class);
            checkSet(endpointSource, EndpointSource.class);
            checkSet(opcoConfigFactory, OpcoConfigFactory.class);
            checkSet(callbackRegistry, CallbackRegistry.class);
            checkSet(reactiveScheduler, io.reactivex.Scheduler.class);
            return new DaggerOnboardingComponent(this);
        }

        @Override
        public OnboardingComponent load() {
            return build();
        }

        private static void checkSet(Object value, Class<?> type) {
            if (value == null) {
                throw new IllegalStateException(type.getCanonicalName() + " must be set");
            }
        }
    }
}
