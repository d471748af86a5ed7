package com.solvarel.di;

import android.content.Context;

import com.jaldatro.veon.sdk.BuildProviderFactory;
import com.jaldatro.veon.sdk.VeonActivity;
import com.jaldatro.veon.sdk.VeonActivityMembersInjector;
import com.jaldatro.veon.sdk.dagger.providers.PasswordStrengthCheckerFactory;
import com.jaldatro.veon.sdk.onboarding.account.CreateAccountLayout;
import com.jaldatro.veon.sdk.onboarding.account.CreateAccountLayout_MembersInjector;
import com.jaldatro.veon.sdk.onboarding.account.CreateAccountViewModel_Factory;
import com.jaldatro.veon.sdk.onboarding.appearance.AppearanceControllerFactory;
import com.jaldatro.veon.sdk.onboarding.appearance.AppearanceFactory;
import com.jaldatro.veon.sdk.onboarding.appearance.AppearancePresenterFactory;
import com.jaldatro.veon.sdk.onboarding.appearance.OnboardingAppearanceLayout;
import com.jaldatro.veon.sdk.onboarding.appearance.OnboardingAppearanceLayout_MembersInjector;
import com.jaldatro.veon.sdk.onboarding.appearance.OnboardingLayoutFactory;
import com.jaldatro.veon.sdk.onboarding.association.AssociationLayout;
import com.jaldatro.veon.sdk.onboarding.association.AssociationLayout_MembersInjector;
import com.jaldatro.veon.sdk.onboarding.association.AssociationProposalLayout;
import com.jaldatro.veon.sdk.onboarding.association.AssociationProposalLayout_MembersInjector;
import com.jaldatro.veon.sdk.onboarding.association.AssociationStatePresenter_Factory;
import com.jaldatro.veon.sdk.onboarding.association.italy.AssociationItalyProposalLayout;
import com.jaldatro.veon.sdk.onboarding.association.italy.AssociationItalyProposalLayout_MembersInjector;
import com.jaldatro.veon.sdk.onboarding.authentication.AuthenticationPresenterFactory;
import com.jaldatro.veon.sdk.onboarding.authentication.OnboardingAuthenticationLayout;
import com.jaldatro.veon.sdk.onboarding.authentication.OnboardingAuthenticationLayoutMembersInjector;
import com.jaldatro.veon.sdk.onboarding.consents.ConsentsLayout;
import com.jaldatro.veon.sdk.onboarding.consents.ConsentsLayout_MembersInjector;
import com.jaldatro.veon.sdk.onboarding.consents.ConsentsPresenterFactory;
import com.jaldatro.veon.sdk.onboarding.discovery.CountryCodeSheet;
import com.jaldatro.veon.sdk.onboarding.discovery.CountryCodeSheet_MembersInjector;
import com.jaldatro.veon.sdk.onboarding.discovery.DiscoveryLayout;
import com.jaldatro.veon.sdk.onboarding.discovery.DiscoveryLayout_MembersInjector;
import com.jaldatro.veon.sdk.onboarding.discovery.DiscoveryPresenter_Factory;
import com.jaldatro.veon.sdk.onboarding.existing.ExistingAccountCreateAccountLayout;
import com.jaldatro.veon.sdk.onboarding.existing.ExistingAccountCreateAccountLayout_MembersInjector;
import com.jaldatro.veon.sdk.onboarding.existing.ExistingAccountLayout;
import com.jaldatro.veon.sdk.onboarding.existing.ExistingAccountLayout_MembersInjector;
import com.jaldatro.veon.sdk.onboarding.factory.AccountApiFactory;
import com.jaldatro.veon.sdk.onboarding.factory.AccountFactory;
import com.jaldatro.veon.sdk.onboarding.factory.AccountProviderFactory;
import com.jaldatro.veon.sdk.onboarding.factory.ApiModule;
import com.jaldatro.veon.sdk.onboarding.factory.AssociationApiFactory;
import com.jaldatro.veon.sdk.onboarding.factory.AssociationProviderFactory;
import com.jaldatro.veon.sdk.onboarding.factory.AssociationRepositoryFactory;
import com.jaldatro.veon.sdk.onboarding.factory.AssociationServiceFactory;
import com.jaldatro.veon.sdk.onboarding.factory.AuthenticationApiFactory;
import com.jaldatro.veon.sdk.onboarding.factory.AuthenticationServiceFactory;
import com.jaldatro.veon.sdk.onboarding.factory.ChangePasswordApiFactory;
import com.jaldatro.veon.sdk.onboarding.factory.ClientConfigFactory;
import com.jaldatro.veon.sdk.onboarding.factory.CodeSentStoreFactory;
import com.jaldatro.veon.sdk.onboarding.factory.ConsentsApiFactory;
import com.jaldatro.veon.sdk.onboarding.factory.ConsentsInteractorFactory;
import com.jaldatro.veon.sdk.onboarding.factory.ConsentsStoreFactory;
import com.jaldatro.veon.sdk.onboarding.factory.CountryDetectionServiceFactory;
import com.jaldatro.veon.sdk.onboarding.factory.CountryRepositoryFactory;
import com.jaldatro.veon.sdk.onboarding.factory.DiscoveryProviderFactory;
import com.jaldatro.veon.sdk.onboarding.factory.DiscoveryServiceFactory;
import com.jaldatro.veon.sdk.onboarding.factory.EmailVerificationApiFactory;
import com.jaldatro.veon.sdk.onboarding.factory.OnboardingComponent;
import com.jaldatro.veon.sdk.onboarding.factory.OnboardingConfigFactory;
import com.jaldatro.veon.sdk.onboarding.factory.OnboardingStateHolderFactory;
import com.jaldatro.veon.sdk.onboarding.factory.PasswordApiFactory;
import com.jaldatro.veon.sdk.onboarding.factory.PasswordFlowFactory;
import com.jaldatro.veon.sdk.onboarding.factory.PasswordRecoveryFlowFactory;
import com.jaldatro.veon.sdk.onboarding.factory.PasswordValidatorFactory;
import com.jaldatro.veon.sdk.onboarding.factory.ProfileProviderFactory;
import com.jaldatro.veon.sdk.onboarding.factory.RestoreFlagsFactory;
import com.jaldatro.veon.sdk.onboarding.factory.SchedulerFactory;
import com.jaldatro.veon.sdk.onboarding.factory.VerificationApiFactory;
import com.jaldatro.veon.sdk.onboarding.factory.VerificationProviderFactory;
import com.jaldatro.veon.sdk.onboarding.password.ChangePasswordLayout;
import com.jaldatro.veon.sdk.onboarding.password.ChangePasswordLayoutMembersInjector;
import com.jaldatro.veon.sdk.onboarding.password.PasswordPresenter_Factory;
import com.jaldatro.veon.sdk.onboarding.password.ResetPasswordCheckLayout;
import com.jaldatro.veon.sdk.onboarding.password.ResetPasswordCheckLayoutMembersInjector;
import com.jaldatro.veon.sdk.onboarding.password.ResetPasswordCheckPresenterFactory;
import com.jaldatro.veon.sdk.onboarding.password.ResetPasswordVerificationLayout;
import com.jaldatro.veon.sdk.onboarding.password.ResetPasswordVerificationLayoutMembersInjector;
import com.jaldatro.veon.sdk.onboarding.password.ResetSetPasswordLayout;
import com.jaldatro.veon.sdk.onboarding.password.ResetSetPasswordLayout_MembersInjector;
import com.jaldatro.veon.sdk.onboarding.password.SetPasswordPresenterFactory;
import com.jaldatro.veon.sdk.onboarding.state.OnboardingStateLoaderFactory;
import com.jaldatro.veon.sdk.onboarding.verification.VerificationLayout;
import com.jaldatro.veon.sdk.onboarding.verification.VerificationLayout_MembersInjector;
import com.jaldatro.veon.sdk.onboarding.verification.VerificationPresenterFactory;
import com.jaldatro.veon.sdk.onboarding.welcome.WelcomePresenterFactory;
import com.jaldatro.veon.sdk.onboarding.welcome.WelcomeUserLayout;
import com.jaldatro.veon.sdk.onboarding.welcome.WelcomeUserLayoutMembersInjector;
import com.jaldatro.veon.sdk.widget.model.ModelFactory;
import com.solvarel.identity.session.AccessTokenProvider;
import com.solvarel.identity.session.SessionFactory;
import com.jaldatro.veon.sdk.association.UnassociateAccountAlert;
import com.jaldatro.veon.sdk.association.UnassociateAccountAlert_MembersInjector;
import com.jaldatro.veon.sdk.dagger.environment.EnvironmentConfig;
import com.jaldatro.veon.sdk.dagger.environment.EnvironmentConfigFlavour;
import com.jaldatro.veon.sdk.dagger.providers.AnalyticsFactory;
import com.jaldatro.veon.sdk.dagger.providers.AppModule;
import com.jaldatro.veon.sdk.dagger.providers.CacheFactory;
import com.jaldatro.veon.sdk.dagger.providers.CallAdapterFactoryProvider;
import com.jaldatro.veon.sdk.dagger.providers.ConnectTimeoutFactory;
import com.jaldatro.veon.sdk.dagger.providers.ContextInterceptorProvidesFactory;
import com.jaldatro.veon.sdk.dagger.providers.ContextUtilsProvidesFactory;
import com.jaldatro.veon.sdk.dagger.providers.ConverterFactoryProvider;
import com.jaldatro.veon.sdk.dagger.providers.FlowProvidesFactory;
import com.jaldatro.veon.sdk.dagger.providers.HttpUrlFactory;
import com.jaldatro.veon.sdk.dagger.providers.IdentityApiFactory;
import com.jaldatro.veon.sdk.dagger.providers.IdentityCredentialsProvidesFactory;
import com.jaldatro.veon.sdk.dagger.providers.IdentityInterceptorProvidesFactory;
import com.jaldatro.veon.sdk.dagger.providers.IdentityManagerFactory;
import com.jaldatro.veon.sdk.dagger.providers.LineApiFactory;
import com.jaldatro.veon.sdk.dagger.providers.LineDataSourceFactory;
import com.jaldatro.veon.sdk.dagger.providers.LineManagerFactory;
import com.jaldatro.veon.sdk.dagger.providers.LoggerProvidesFactory;
import com.jaldatro.veon.sdk.dagger.providers.LoggingInterceptorProvidesFactory;
import com.jaldatro.veon.sdk.dagger.providers.LongProvidesFactory;
import com.jaldatro.veon.sdk.dagger.providers.NetworkModule;
import com.jaldatro.veon.sdk.dagger.providers.ObjectMapperFactory;
import com.jaldatro.veon.sdk.dagger.providers.OffersFactory;
import com.jaldatro.veon.sdk.dagger.providers.OffersFetcherProvider;
import com.jaldatro.veon.sdk.dagger.providers.OkHttpClientFactory;
import com.jaldatro.veon.sdk.dagger.providers.OkHttpModule;
import com.jaldatro.veon.sdk.dagger.providers.OnboardingInterceptorProvidesFactory;
import com.jaldatro.veon.sdk.dagger.providers.OnboardingStorageProvidesFactory;
import com.jaldatro.veon.sdk.dagger.providers.RetrofitFactory;
import com.jaldatro.veon.sdk.dagger.providers.RetrofitServiceFactory;
import com.jaldatro.veon.sdk.dagger.providers.SdkHeaderInterceptorProvidesFactory;
import com.jaldatro.veon.sdk.dagger.providers.SdkSettingsFactory;
import com.jaldatro.veon.sdk.dagger.providers.StoreFactory;
import com.jaldatro.veon.sdk.dagger.providers.TokenAuthInterceptorProvidesFactory;
import com.jaldatro.veon.sdk.dagger.providers.TokenManagementApiFactory;
import com.jaldatro.veon.sdk.dagger.providers.VeonOutApiProvidesFactory;
import com.jaldatro.veon.sdk.dagger.providers.VeonOutConfigProvidesFactory;
import com.jaldatro.veon.sdk.dagger.providers.VeonOutFactory;
import com.jaldatro.veon.sdk.dagger.providers.VeonOutProvider;
import com.jaldatro.veon.sdk.dagger.providers.VeonOutRepositoryProvidesFactory;
import com.jaldatro.veon.sdk.flow.CtaHandler;
import com.jaldatro.veon.sdk.localisation.countries.CountryRepository;
import com.jaldatro.veon.sdk.onboarding.RestoreFlags;
import com.jaldatro.veon.sdk.onboarding.discovery.DiscoveryApi;
import com.jaldatro.veon.sdk.onboarding.endpoint.EndpointSource;
import com.jaldatro.veon.sdk.opco.OpcoConfigFactory;
import com.jaldatro.veon.sdk.selfcare.dashboard.veonout.VeonOutDataFetcher;
import com.jaldatro.veon.sdk.selfcare.dashboard.veonout.VeonOutDataLoader;
import com.jaldatro.veon.sdk.selfcare.dashboard.veonout.VeonOutRepository;
import com.jaldatro.veon.sdk.startup.AppInitializer;
import com.jaldatro.veon.sdk.storage.preferences.PreferenceStore;
import com.jaldatro.common.store.KeyValueStore;
import com.solrevik.button.offers.FeedRepository;
import com.solvarel.common.android.di.AdapterDelegateFactory;
import com.solvarel.common.model.Model;
import com.solvarel.common.model.ModelSource;
import com.solvarel.common.prefs.Preferences;
import com.solvarel.firebase.analytics.AbTestingAnalytics;
import com.solvarel.firebase.analytics.ServiceFactory;
import com.solvarel.identity.IdentityApi;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.IdentitySessionState;
import com.solvarel.identity.session.TokenStorage;
import com.solvarel.launch.ApplicationLauncherFactory;
import com.solvarel.launch.DiscoveryApiFactory;
import com.solvarel.launch.ForceUpdateProvider;
import com.solvarel.launch.IdentityServiceFactory;
import com.solvarel.launch.LaunchActivity;
import com.solvarel.launch.LaunchActivityComponent;
import com.solvarel.launch.LaunchActivityMembersInjector;
import com.solvarel.launch.LaunchInitializer;
import com.solvarel.launch.LaunchInteractorFactory;
import com.solvarel.launch.LaunchModule;
import com.solvarel.launch.LaunchPresenter;
import com.solvarel.launch.LaunchPresenterFactory;
import com.solvarel.launch.LaunchViewContract;
import com.solvarel.launch.OnboardingServiceFactory;
import com.solvarel.launch.SplashPresenterFactory;
import com.solvarel.mgm.MgmSearchInteractorFactory;
import com.solvarel.mgm.MgmSearchModule;
import com.solvarel.mgm.MgmSearchRouterFactory;
import com.solvarel.mgm.MgmViewInjector;
import com.solvarel.mgm.invite.sms.search.ContactSearchLayout;
import com.solvarel.mgm.invite.sms.search.ContactSearchLayout_MembersInjector;
import com.solvarel.mgm.invite.social.InviteSocialBannerLayout;
import com.solvarel.mgm.invite.social.InviteSocialBannerLayout_MembersInjector;
import com.solvarel.settings.SettingsStore;
import com.solvarel.spotlight.AppIndexer;
import com.solvarel.spotlight.AppIndexingUpdateService;
import com.solvarel.spotlight.AppIndexingUpdateService_MembersInjector;
import com.solvarel.spotlight.ContactsService;
import com.solvarel.spotlight.SearchProvider;
import com.solvarel.spotlight.SearchProvider_MembersInjector;
import com.solvarel.spotlight.SpotlightComponent;
import com.solvarel.spotlight.SpotlightModule;
import com.solvarel.spotlight.SpotlightModule_ProvideContactsServiceFactory;
import com.solvarel.spotlight.SpotlightModule_ProvideIndexerFactory;
import com.solvarel.veon.common.lines.LinesRepository;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The application component, written by hand in the form Dagger generates from the factories and members
 * injectors in the tree (no annotation processor runs). Application-wide bindings are single instances
 * (DoubleCheck); the screen components are built from {@link #screenBuilders}, which {@link VeonDagger} looks up
 * by component class.
 */
public final class DaggerSdkComponent implements AppComponent {

    private Provider<Context> contextProvider;
    private Provider<String> preferencesNameProvider;
    private Provider<EnvironmentConfig> environmentConfigProvider;
    private Provider<AppInitializer> appInitializerProvider;

    private Provider<Preferences> preferencesProvider;
    private Provider<KeyValueStore> keyValueStoreProvider;
    private Provider<rx.Scheduler> legacySchedulerProvider;
    private Provider<io.reactivex.Scheduler> reactiveSchedulerProvider;
    private Provider<IdentityRepository> identityRepositoryProvider;
    private Provider<TokenStorage> tokenStorageProvider;
    private Provider<PreferenceStore> preferenceStoreProvider;
    private Provider<EndpointSource> endpointSourceProvider;
    private Provider<HttpUrl> httpUrlProvider;
    private Provider<Retrofit> retrofitProvider;
    private Provider<IdentityApi> identityApiProvider;
    private Provider<OpcoConfigFactory> opcoConfigFactoryProvider;
    private Provider<CtaHandler> ctaHandlerProvider;
    private Provider<LinesRepository> linesRepositoryProvider;
    private Provider<VeonOutRepository> veonOutRepositoryProvider;
    private Provider<VeonOutDataLoader> veonOutDataLoaderProvider;
    private Provider<VeonOutDataFetcher> veonOutDataFetcherProvider;
    private Provider<AbTestingAnalytics> abTestingAnalyticsProvider;
    private Provider<FeedRepository> feedRepositoryProvider;
    private Provider<Map<Class<? extends Model>, Provider<ModelSource<?>>>> screenBuilders;

    private AppModule appModule;

    private MembersInjector<VeonDagger> veonDaggerMembersInjector;
    private MembersInjector<UnassociateAccountAlert> unassociateAccountAlertMembersInjector;

    private DaggerSdkComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private static <T> Provider<T> widen(Provider<? extends T> provider) {
        return (Provider<T>) provider;
    }

    private void initialize(final Builder builder) {
        final AppModule appModule = new AppModule();
        this.appModule = appModule;
        final NetworkModule networkModule = new NetworkModule();
        final OkHttpModule okHttpModule = new OkHttpModule();

        this.contextProvider = InstanceFactory.create(builder.context);
        this.preferencesNameProvider = InstanceFactory.create(builder.preferencesName);
        this.environmentConfigProvider = InstanceFactory.create(builder.environmentConfig);
        this.appInitializerProvider = InstanceFactory.create(builder.appInitializer);

        this.preferencesProvider = DoubleCheck.provider(
                widen(AdapterDelegateFactory.create(contextProvider, preferencesNameProvider)));
        this.keyValueStoreProvider = DoubleCheck.provider(StoreFactory.create(appModule,
                DoubleCheck.provider(ContextUtilsProvidesFactory.create(appModule, contextProvider))));
        this.legacySchedulerProvider = LegacySchedulerFactory.create();
        this.reactiveSchedulerProvider = ReactiveSchedulerFactory.create();
        this.identityRepositoryProvider = DoubleCheck.provider(
                IdentityManagerFactory.create(appModule, keyValueStoreProvider, legacySchedulerProvider));
        this.tokenStorageProvider = DoubleCheck.provider(
                IdentityCredentialsProvidesFactory.create(appModule, keyValueStoreProvider, reactiveSchedulerProvider));
        this.preferenceStoreProvider = DoubleCheck.provider(AnalyticsFactory.create(appModule, contextProvider));
        this.endpointSourceProvider = DoubleCheck.provider(
                OnboardingStorageProvidesFactory.create(appModule, keyValueStoreProvider));

        // Network: one Retrofit over one OkHttpClient; the token API has its own client without the authenticator.
        this.httpUrlProvider = DoubleCheck.provider(HttpUrlFactory.create(appModule, environmentConfigProvider));
        final Provider<Long> connectTimeoutProvider = ConnectTimeoutFactory.create(appModule);
        final Provider<Long> readTimeoutProvider = LongProvidesFactory.create(appModule);
        final Provider<retrofit2.Converter.Factory> converterProvider = DoubleCheck.provider(
                ConverterFactoryProvider.create(networkModule, DoubleCheck.provider(ObjectMapperFactory.create(networkModule))));
        final Provider<retrofit2.CallAdapter.Factory> callAdapterProvider = DoubleCheck.provider(
                CallAdapterFactoryProvider.create(networkModule));
        final Provider<okhttp3.logging.HttpLoggingInterceptor> loggingProvider = DoubleCheck.provider(
                LoggingInterceptorProvidesFactory.create(okHttpModule, LoggerProvidesFactory.create(okHttpModule)));
        final Provider<Interceptor> onboardingInterceptorProvider = DoubleCheck.provider(
                OnboardingInterceptorProvidesFactory.create(okHttpModule, endpointSourceProvider));
        final Provider<Interceptor> installationInterceptorProvider = DoubleCheck.provider(
                SdkHeaderInterceptorProvidesFactory.create(okHttpModule, preferenceStoreProvider));
        final Provider<OkHttpClient> okHttpClientProvider = DoubleCheck.provider(OkHttpClientFactory.create(okHttpModule,
                connectTimeoutProvider,
                readTimeoutProvider,
                DoubleCheck.provider(TokenAuthInterceptorProvidesFactory.create(okHttpModule, identityRepositoryProvider,
                        tokenStorageProvider, DoubleCheck.provider(TokenManagementApiFactory.create(networkModule,
                                connectTimeoutProvider, readTimeoutProvider, onboardingInterceptorProvider, loggingProvider,
                                httpUrlProvider, converterProvider, callAdapterProvider)))),
                DoubleCheck.provider(IdentityInterceptorProvidesFactory.create(okHttpModule, tokenStorageProvider)),
                // The header and installation slots both take the installation-id header interceptor, the one
                // header binding the module has.
                installationInterceptorProvider,
                onboardingInterceptorProvider,
                installationInterceptorProvider,
                DoubleCheck.provider(CacheFactory.create(okHttpModule, contextProvider)),
                DoubleCheck.provider(ContextInterceptorProvidesFactory.create(okHttpModule, contextProvider)),
                loggingProvider,
                DoubleCheck.provider(RetrofitServiceFactory.create(appModule, environmentConfigProvider))));
        this.retrofitProvider = DoubleCheck.provider(RetrofitFactory.create(networkModule, httpUrlProvider,
                converterProvider, callAdapterProvider, okHttpClientProvider));

        this.identityApiProvider = DoubleCheck.provider(IdentityApiFactory.create(appModule, retrofitProvider));
        this.opcoConfigFactoryProvider = DoubleCheck.provider(SdkSettingsFactory.create(appModule));
        this.ctaHandlerProvider = DoubleCheck.provider(
                FlowProvidesFactory.create(appModule, opcoConfigFactoryProvider, identityRepositoryProvider));
        this.linesRepositoryProvider = DoubleCheck.provider(LineDataSourceFactory.create(appModule,
                DoubleCheck.provider(LineManagerFactory.create(appModule,
                        LineApiFactory.create(appModule, retrofitProvider), legacySchedulerProvider))));
        this.veonOutRepositoryProvider = DoubleCheck.provider(VeonOutConfigProvidesFactory.create(appModule));
        this.veonOutDataLoaderProvider = DoubleCheck.provider(VeonOutRepositoryProvidesFactory.create(appModule,
                VeonOutApiProvidesFactory.create(appModule, retrofitProvider), veonOutRepositoryProvider,
                legacySchedulerProvider));
        this.veonOutDataFetcherProvider = DoubleCheck.provider(VeonOutProvider.create(new VeonOutFactory(),
                linesRepositoryProvider, veonOutRepositoryProvider, veonOutDataLoaderProvider));
        this.abTestingAnalyticsProvider = DoubleCheck.provider(ServiceFactory.create(contextProvider));
        this.feedRepositoryProvider = DoubleCheck.provider(OffersFactory.create(new OffersFetcherProvider()));

        this.unassociateAccountAlertMembersInjector =
                UnassociateAccountAlert_MembersInjector.create(identityRepositoryProvider);

        final Map<Class<? extends Model>, Provider<ModelSource<?>>> builders = new LinkedHashMap<>();
        builders.put(OnboardingComponent.class, new Provider<ModelSource<?>>() {
            @Override
            public ModelSource<?> get() {
                return new OnboardingComponentBuilder();
            }
        });
        builders.put(LaunchActivityComponent.class, new Provider<ModelSource<?>>() {
            @Override
            public ModelSource<?> get() {
                return new LaunchActivityComponentBuilder();
            }
        });
        this.screenBuilders = InstanceFactory.create(Collections.unmodifiableMap(builders));
        this.veonDaggerMembersInjector = ProviderMembersInjector.create(screenBuilders);
    }

    @Override
    public Preferences commonComponent() {
        return preferencesProvider.get();
    }

    @Override
    public void inject(VeonDagger veonDagger) {
        veonDaggerMembersInjector.injectMembers(veonDagger);
    }

    @Override
    public IdentityRepository identityManager() {
        return identityRepositoryProvider.get();
    }

    @Override
    public VeonOutRepository veonOutDashboard() {
        return veonOutRepositoryProvider.get();
    }

    @Override
    public TokenStorage identityRepository() {
        return tokenStorageProvider.get();
    }

    @Override
    public IdentityApi identityApi() {
        return identityApiProvider.get();
    }

    @Override
    public OpcoConfigFactory configFeature() {
        return opcoConfigFactoryProvider.get();
    }

    @Override
    public SpotlightComponent createSpotlightFeature(SpotlightModule spotlightModule) {
        return new SpotlightComponentImpl(spotlightModule);
    }

    @Override
    public PreferenceStore analyticsTracker() {
        return preferenceStoreProvider.get();
    }

    @Override
    public CtaHandler flowCoordinator() {
        return ctaHandlerProvider.get();
    }

    @Override
    public MgmViewInjector createMgmFeature(MgmSearchModule mgmSearchModule) {
        return new MgmViewInjectorImpl(mgmSearchModule);
    }

    @Override
    public LinesRepository linesProvider() {
        return linesRepositoryProvider.get();
    }

    @Override
    public void inject(UnassociateAccountAlert alert) {
        unassociateAccountAlertMembersInjector.injectMembers(alert);
    }

    @Override
    public AppInitializer sdkAccounts() {
        return appInitializerProvider.get();
    }

    @Override
    public SettingsStore settingsStore() {
        throw new UnsupportedOperationException("SettingsStore has no binding");
    }

    @Override
    public VeonOutDataLoader veonOutPresenter() {
        return veonOutDataLoaderProvider.get();
    }

    @Override
    public VeonOutDataFetcher veonOutRouter() {
        return veonOutDataFetcherProvider.get();
    }

    @Override
    public AbTestingAnalytics firebaseMessaging() {
        return abTestingAnalyticsProvider.get();
    }

    @Override
    public FeedRepository offersStore() {
        return feedRepositoryProvider.get();
    }

    public static final class Builder implements AppComponent.Builder {
        private Context context;
        private String preferencesName;
        private EnvironmentConfig environmentConfig;
        private EnvironmentConfigFlavour environmentConfigFlavour;
        private AppInitializer appInitializer;

        private Builder() {
        }

        @Override
        public Builder setEnvironmentFlavour(EnvironmentConfigFlavour environmentConfigFlavour) {
            this.environmentConfigFlavour = Preconditions.checkNotNull(environmentConfigFlavour);
            return this;
        }

        /** The name of the preferences file behind {@link AppComponent#commonComponent()}. */
        @Override
        public Builder setBaseUrl(String str) {
            this.preferencesName = Preconditions.checkNotNull(str);
            return this;
        }

        @Override
        public Builder setContext(Context context) {
            this.context = Preconditions.checkNotNull(context);
            return this;
        }

        @Override
        public Builder setAnalyticsSdk(AppInitializer appInitializer) {
            this.appInitializer = Preconditions.checkNotNull(appInitializer);
            return this;
        }

        @Override
        public Builder setEnvironmentConfig(EnvironmentConfig environmentConfig) {
            this.environmentConfig = Preconditions.checkNotNull(environmentConfig);
            return this;
        }

        @Override
        public AppComponent build() {
            if (context == null) {
                throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
            }
            if (preferencesName == null) {
                throw new IllegalStateException("preferences name must be set");
            }
            if (environmentConfig == null) {
                throw new IllegalStateException(EnvironmentConfig.class.getCanonicalName() + " must be set");
            }
            if (environmentConfigFlavour == null) {
                throw new IllegalStateException(EnvironmentConfigFlavour.class.getCanonicalName() + " must be set");
            }
            if (appInitializer == null) {
                throw new IllegalStateException(AppInitializer.class.getCanonicalName() + " must be set");
            }
            return new DaggerSdkComponent(this);
        }

        @Override
        public AppComponent load() {
            return build();
        }
    }

    private final class SpotlightComponentImpl implements SpotlightComponent {
        private final Provider<AppIndexer> indexerProvider;
        private final MembersInjector<AppIndexingUpdateService> appIndexingUpdateServiceMembersInjector;
        private final MembersInjector<SearchProvider> searchProviderMembersInjector;

        private SpotlightComponentImpl(SpotlightModule spotlightModule) {
            Preconditions.checkNotNull(spotlightModule);
            this.indexerProvider = DoubleCheck.provider(SpotlightModule_ProvideIndexerFactory.create(spotlightModule));
            Provider<ContactsService> contactsServiceProvider =
                    DoubleCheck.provider(SpotlightModule_ProvideContactsServiceFactory.create(spotlightModule));
            this.appIndexingUpdateServiceMembersInjector = AppIndexingUpdateService_MembersInjector.create(indexerProvider);
            this.searchProviderMembersInjector = SearchProvider_MembersInjector.create(contactsServiceProvider);
        }

        @Override
        public void inject(AppIndexingUpdateService service) {
            appIndexingUpdateServiceMembersInjector.injectMembers(service);
        }

        @Override
        public void inject(SearchProvider provider) {
            searchProviderMembersInjector.injectMembers(provider);
        }

        @Override
        public AppIndexer getIndexer() {
            return indexerProvider.get();
        }
    }

    private final class MgmViewInjectorImpl implements MgmViewInjector {
        private final MembersInjector<InviteSocialBannerLayout> inviteSocialBannerLayoutMembersInjector;
        private final MembersInjector<ContactSearchLayout> contactSearchLayoutMembersInjector;

        private MgmViewInjectorImpl(MgmSearchModule mgmSearchModule) {
            Preconditions.checkNotNull(mgmSearchModule);
            this.inviteSocialBannerLayoutMembersInjector =
                    InviteSocialBannerLayout_MembersInjector.create(BuildProviderFactory.create(contextProvider));
            this.contactSearchLayoutMembersInjector = ContactSearchLayout_MembersInjector.create(
                    MgmSearchInteractorFactory.create(mgmSearchModule), MgmSearchRouterFactory.create(mgmSearchModule));
        }

        @Override
        public void injectSocialBanner(InviteSocialBannerLayout socialBanner) {
            inviteSocialBannerLayoutMembersInjector.injectMembers(socialBanner);
        }

        @Override
        public void injectContactSearch(ContactSearchLayout contactSearch) {
            contactSearchLayoutMembersInjector.injectMembers(contactSearch);
        }
    }


    private final class OnboardingComponentBuilder implements OnboardingComponent.Builder {
        @Override
        public OnboardingComponent load() {
            return new OnboardingComponentImpl();
        }
    }

    /**
     * The onboarding flow's component: its repositories, services and state holders are one instance for the flow
     * (so the screens share the state they hand on); each injected screen gets its own presenter.
     */
    private final class OnboardingComponentImpl implements OnboardingComponent {
        private final Provider<AccessTokenProvider> accessTokenProvider;
        private final MembersInjector<VeonActivity> veonActivityMembersInjector;
        private final MembersInjector<CountryCodeSheet> countryCodeSheetMembersInjector;
        private final MembersInjector<DiscoveryLayout> discoveryLayoutMembersInjector;
        private final MembersInjector<VerificationLayout> verificationLayoutMembersInjector;
        private final MembersInjector<ExistingAccountLayout> existingAccountLayoutMembersInjector;
        private final MembersInjector<OnboardingAuthenticationLayout> onboardingAuthenticationLayoutMembersInjector;
        private final MembersInjector<AssociationLayout> associationLayoutMembersInjector;
        private final MembersInjector<ExistingAccountCreateAccountLayout> existingAccountCreateAccountLayoutMembersInjector;
        private final MembersInjector<CreateAccountLayout> createAccountLayoutMembersInjector;
        private final MembersInjector<WelcomeUserLayout> welcomeUserLayoutMembersInjector;
        private final MembersInjector<ConsentsLayout> consentsLayoutMembersInjector;
        private final MembersInjector<ResetPasswordCheckLayout> resetPasswordCheckLayoutMembersInjector;
        private final MembersInjector<ResetSetPasswordLayout> resetSetPasswordLayoutMembersInjector;
        private final MembersInjector<ResetPasswordVerificationLayout> resetPasswordVerificationLayoutMembersInjector;
        private final MembersInjector<ChangePasswordLayout> changePasswordLayoutMembersInjector;
        private final MembersInjector<AssociationProposalLayout> associationProposalLayoutMembersInjector;
        private final MembersInjector<AssociationItalyProposalLayout> associationItalyProposalLayoutMembersInjector;
        private final MembersInjector<OnboardingAppearanceLayout> onboardingAppearanceLayoutMembersInjector;

        private OnboardingComponentImpl() {
            final ApiModule apiModule = new ApiModule();
            final Provider<IdentityRepository> identity = identityRepositoryProvider;
            final Provider<PreferenceStore> preferenceStore = preferenceStoreProvider;
            final var scheduler = SchedulerFactory.create();
            final var passwordValidator = DoubleCheck.provider(PasswordStrengthCheckerFactory.create(appModule));
            final var buildProvider = DoubleCheck.provider(BuildProviderFactory.create(contextProvider));

            final var accountApi = DoubleCheck.provider(AccountApiFactory.create(apiModule, retrofitProvider));
            final var associationApi = DoubleCheck.provider(AssociationApiFactory.create(apiModule, retrofitProvider));
            final var authenticationApi = DoubleCheck.provider(AuthenticationApiFactory.create(apiModule, retrofitProvider));
            final var changePasswordApi = DoubleCheck.provider(ChangePasswordApiFactory.create(apiModule, retrofitProvider));
            final var consentsApi = DoubleCheck.provider(ConsentsApiFactory.create(apiModule, retrofitProvider));
            final var discoveryApi = DoubleCheck.provider(
                    com.jaldatro.veon.sdk.onboarding.factory.DiscoveryApiFactory.create(apiModule, retrofitProvider));
            final var emailVerificationApi = DoubleCheck.provider(EmailVerificationApiFactory.create(apiModule, retrofitProvider));
            final var passwordApi = DoubleCheck.provider(PasswordApiFactory.create(apiModule, retrofitProvider));
            final var verificationApi = DoubleCheck.provider(VerificationApiFactory.create(apiModule, retrofitProvider));

            final var onboardingStateHolder = DoubleCheck.provider(OnboardingStateHolderFactory.create(preferenceStore));
            final var stateHolder = DoubleCheck.provider(OnboardingConfigFactory.create());
            final var discoveryState = DoubleCheck.provider(ProfileProviderFactory.create());
            final var createAccountState = DoubleCheck.provider(AccountProviderFactory.create());
            final var emailRepository = DoubleCheck.provider(PasswordValidatorFactory.create());
            final var verificationStorage = DoubleCheck.provider(CodeSentStoreFactory.create(preferenceStore));
            final var restoreFlags = DoubleCheck.provider(RestoreFlagsFactory.create(preferenceStore));
            final var associationStateRepository = DoubleCheck.provider(AssociationRepositoryFactory.create(preferenceStore));
            final var consentsStore = DoubleCheck.provider(ConsentsStoreFactory.create());
            final var identityService = DoubleCheck.provider(ClientConfigFactory.create());
            final var identityUpdater = DoubleCheck.provider(
                    com.jaldatro.veon.sdk.onboarding.factory.IdentityServiceFactory.create(identity));
            final var countryCatalog = DoubleCheck.provider(CountryRepositoryFactory.create(contextProvider, buildProvider));
            // The catalogue is bound under its interface; the detection service takes the repository class behind it.
            final Provider<CountryRepository> countryRepository = new Provider<CountryRepository>() {
                @Override
                public CountryRepository get() {
                    return (CountryRepository) countryCatalog.get();
                }
            };
            final var countryDetection = DoubleCheck.provider(CountryDetectionServiceFactory.create(countryRepository));
            final var msisdnValidator = DoubleCheck.provider(DiscoveryServiceFactory.create(buildProvider));

            final var accountRepository = DoubleCheck.provider(
                    AccountFactory.create(accountApi, identity, tokenStorageProvider, scheduler));
            final var associationService = DoubleCheck.provider(
                    AssociationServiceFactory.create(associationApi, scheduler, identity));
            final var authenticationService = DoubleCheck.provider(
                    AuthenticationServiceFactory.create(authenticationApi, tokenStorageProvider, associationService, scheduler));
            final var changePasswordService = DoubleCheck.provider(
                    com.jaldatro.veon.sdk.onboarding.factory.ChangePasswordPresenterFactory.create(changePasswordApi, scheduler));
            final var consentsSource = DoubleCheck.provider(
                    ConsentsInteractorFactory.create(consentsApi, scheduler, consentsStore));
            final var discoveryService = DoubleCheck.provider(DiscoveryProviderFactory.create(
                    discoveryApi, scheduler, endpointSourceProvider, identity, onboardingStateHolder));
            final var passwordService = DoubleCheck.provider(PasswordFlowFactory.create(
                    passwordApi, discoveryApi, emailVerificationApi, identity, stateHolder, scheduler));
            final var resetSetPasswordService = DoubleCheck.provider(PasswordRecoveryFlowFactory.create(
                    passwordApi, stateHolder, onboardingStateHolder, scheduler));
            final var verificationRepository = DoubleCheck.provider(
                    VerificationProviderFactory.create(verificationApi, scheduler));
            final var activityKeyResolver = DoubleCheck.provider(
                    AssociationProviderFactory.create(associationStateRepository, preferenceStore));
            // The appearance screen and its router talk through the same registry.
            final var callbackRegistry = DoubleCheck.provider(FeatureModuleFactory.create());

            this.accessTokenProvider = DoubleCheck.provider(
                    SessionFactory.create(authenticationService, tokenStorageProvider));

            final var welcomePresenter = WelcomePresenterFactory.create(
                    OnboardingStateLoaderFactory.create(identity, onboardingStateHolder, discoveryApi, scheduler));
            final var discoveryPresenter = DiscoveryPresenter_Factory.create(
                    discoveryService, identity, discoveryState, countryCatalog, msisdnValidator, scheduler);
            final var verificationPresenter = VerificationPresenterFactory.create(
                    verificationRepository, identity, onboardingStateHolder, verificationStorage);
            final var authenticationPresenter = AuthenticationPresenterFactory.create(authenticationService, scheduler,
                    passwordValidator, onboardingStateHolder, identityService, identity, identityUpdater);
            final var consentsPresenter = ConsentsPresenterFactory.create(consentsSource, accountRepository,
                    identityService, authenticationService, associationService, identity, passwordApi, scheduler,
                    onboardingStateHolder);
            final var changePasswordPresenter = com.jaldatro.veon.sdk.onboarding.password.ChangePasswordPresenterFactory
                    .create(passwordValidator, changePasswordService);
            final var resetPasswordCheckPresenter = ResetPasswordCheckPresenterFactory.create(passwordService, emailRepository);
            final var passwordPresenter = PasswordPresenter_Factory.create(passwordService, stateHolder, emailRepository);
            final var setPasswordPresenter = SetPasswordPresenterFactory.create(passwordValidator, resetSetPasswordService);
            final var associationStatePresenter = AssociationStatePresenter_Factory.create(
                    associationService, associationStateRepository);
            final var createAccountViewModel = CreateAccountViewModel_Factory.create(
                    ModelFactory.create(), passwordValidator, createAccountState);
            final var appearancePresenter = AppearanceControllerFactory.create(MembersInjectors.noOp(),
                    AppearancePresenterFactory.create(
                            widen(OnboardingLayoutFactory.create(MembersInjectors.noOp(), callbackRegistry, contextProvider)),
                            buildProvider, identity, widen(AppearanceFactory.create()), reactiveSchedulerProvider));

            this.veonActivityMembersInjector = VeonActivityMembersInjector.create(activityKeyResolver);
            this.countryCodeSheetMembersInjector =
                    CountryCodeSheet_MembersInjector.create(countryCatalog, buildProvider, countryDetection);
            this.discoveryLayoutMembersInjector = DiscoveryLayout_MembersInjector.create(
                    discoveryPresenter, preferenceStore, verificationStorage, countryDetection, identity);
            this.verificationLayoutMembersInjector = VerificationLayout_MembersInjector.create(verificationPresenter, restoreFlags);
            this.existingAccountLayoutMembersInjector = ExistingAccountLayout_MembersInjector.create(identity);
            this.onboardingAuthenticationLayoutMembersInjector = OnboardingAuthenticationLayoutMembersInjector.create(
                    authenticationPresenter, verificationStorage, discoveryState);
            this.associationLayoutMembersInjector = AssociationLayout_MembersInjector.create(associationStatePresenter,
                    identity, restoreFlags, opcoConfigFactoryProvider, associationStateRepository, preferenceStore);
            this.existingAccountCreateAccountLayoutMembersInjector =
                    ExistingAccountCreateAccountLayout_MembersInjector.create(identity);
            this.createAccountLayoutMembersInjector = CreateAccountLayout_MembersInjector.create(
                    createAccountViewModel, identity, passwordValidator, createAccountState);
            this.welcomeUserLayoutMembersInjector = WelcomeUserLayoutMembersInjector.create(welcomePresenter);
            this.consentsLayoutMembersInjector = ConsentsLayout_MembersInjector.create(consentsPresenter);
            this.resetPasswordCheckLayoutMembersInjector =
                    ResetPasswordCheckLayoutMembersInjector.create(resetPasswordCheckPresenter);
            this.resetSetPasswordLayoutMembersInjector = ResetSetPasswordLayout_MembersInjector.create(setPasswordPresenter);
            this.resetPasswordVerificationLayoutMembersInjector =
                    ResetPasswordVerificationLayoutMembersInjector.create(passwordPresenter);
            this.changePasswordLayoutMembersInjector = ChangePasswordLayoutMembersInjector.create(changePasswordPresenter);
            this.associationProposalLayoutMembersInjector = AssociationProposalLayout_MembersInjector.create(
                    associationStateRepository, opcoConfigFactoryProvider, identity);
            this.associationItalyProposalLayoutMembersInjector =
                    AssociationItalyProposalLayout_MembersInjector.create(identity, preferenceStore);
            this.onboardingAppearanceLayoutMembersInjector =
                    OnboardingAppearanceLayout_MembersInjector.create(appearancePresenter, callbackRegistry);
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
            onboardingAuthenticationLayoutMembersInjector.injectMembers(target);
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
            onboardingAppearanceLayoutMembersInjector.injectMembers(target);
        }

        @Override
        public AccessTokenProvider accessTokenProvider() {
            return accessTokenProvider.get();
        }
    }
    private final class LaunchActivityComponentBuilder implements LaunchActivityComponent.Builder {
        @Override
        public LaunchActivityComponent load() {
            return new LaunchActivityComponentImpl();
        }
    }

    private final class LaunchActivityComponentImpl implements LaunchActivityComponent {
        private final MembersInjector<LaunchActivity> launchActivityMembersInjector;

        private LaunchActivityComponentImpl() {
            final LaunchModule launchModule = new LaunchModule();
            Provider<IdentitySessionState> sessionStateProvider =
                    IdentityServiceFactory.create(launchModule, identityRepositoryProvider, tokenStorageProvider);
            Provider<ForceUpdateProvider> forceUpdateProvider = widen(SplashPresenterFactory.create());
            Provider<DiscoveryApi> discoveryApiProvider = DiscoveryApiFactory.create(launchModule, retrofitProvider);
            Provider<LaunchInitializer> launchInitializerProvider = widen(LaunchInteractorFactory.create(
                    contextProvider, discoveryApiProvider, identityRepositoryProvider, endpointSourceProvider));
            Provider<RestoreFlags> restoreFlagsProvider =
                    OnboardingServiceFactory.create(launchModule, preferenceStoreProvider);
            Provider<LaunchViewContract> launchViewContractProvider = widen(LaunchPresenterFactory.create(
                    sessionStateProvider, forceUpdateProvider, launchInitializerProvider, restoreFlagsProvider,
                    reactiveSchedulerProvider));
            // One presenter per component, so it outlives configuration changes of the activity.
            Provider<LaunchPresenter> presenterProvider = DoubleCheck.provider(ApplicationLauncherFactory.create(
                    MembersInjectors.<LaunchPresenter>noOp(), launchViewContractProvider));
            this.launchActivityMembersInjector = LaunchActivityMembersInjector.create(presenterProvider);
        }

        @Override
        public void inject(LaunchActivity mLaunchActivity) {
            launchActivityMembersInjector.injectMembers(mLaunchActivity);
        }
    }
}
