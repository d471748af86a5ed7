package com.solvarel.di;

import android.content.Context;

import com.jaldatro.veon.sdk.BuildProviderFactory;
import com.jaldatro.veon.sdk.consents.ConsentsPresenterFactory;
import com.jaldatro.veon.sdk.dagger.providers.PasswordStrengthCheckerFactory;
import com.jaldatro.veon.sdk.selfcare.consents.ExistingConsentsLayout;
import com.jaldatro.veon.sdk.selfcare.consents.ExistingConsentsLayout_MembersInjector;
import com.jaldatro.veon.sdk.widget.password.PasswordEntryLayout;
import com.jaldatro.veon.sdk.widget.password.PasswordEntryLayoutInjector;
import com.jaldatro.veon.sdk.widget.password.PasswordEntryLayout_MembersInjector;
import com.jaldatro.veon.sdk.widget.password.PasswordEntryPresenter_Factory;
import com.solvarel.mgm.MgmApiFactory;
import com.solvarel.mgm.MgmLinkCreatorFactory;
import com.solvarel.mgm.MgmModule;
import com.solvarel.mgm.MgmPresenter;
import com.solvarel.mgm.MgmPresenterComponent;
import com.solvarel.mgm.MgmPresenterFactory;
import com.solvarel.mgm.MgmStateHolderFactory;
import com.solvarel.mgm.invite.deeplink.DeepLinkHandlerFactory;
import com.solvarel.mgm.invite.deeplink.DeepLinkManagerFactory;
import com.solvarel.mgm.invite.deeplink.SocialDeepLinkActivity;
import com.solvarel.mgm.invite.deeplink.SocialDeepLinkComponent;
import com.solvarel.mgm.invite.deeplink.SocialDeepLinkMembersInjector;
import com.solvarel.mgm.invite.deeplink.providers.DeepLinkHelperFactory;
import com.solvarel.mgm.invite.deeplink.providers.DeepLinkSingletonFactory;
import com.solvarel.mgm.invite.deeplink.providers.DeepLinkStoreFactory;
import com.solvarel.mgm.invite.deeplink.providers.SettingsFactory;
import com.solvarel.mgm.invite.sms.limit.InvitationLimitComponent;
import com.solvarel.mgm.invite.sms.limit.InvitationLimitInteractor_Factory;
import com.solvarel.mgm.invite.sms.limit.InvitationLimitLayout;
import com.solvarel.mgm.invite.sms.limit.InvitationLimitLayout_MembersInjector;
import com.solvarel.mgm.invite.sms.limit.InvitationLimitPresenter_Factory;
import com.solvarel.mgm.invite.sms.limit.data.InvitationLimitMapper_Factory;
import com.solvarel.mgm.invite.sms.limit.data.InvitationLimitStore_Factory;
import com.solvarel.mgm.invite.sms.limit.domain.InvitationLimitApi_Factory;
import com.solvarel.mgm.invite.sms.limit.domain.InvitationLimitRepository_Factory;
import com.solvarel.mgm.invite.sms.limit.domain.InvitationLimitUseCase_Factory;
import com.solvarel.myveon.MyVeonComponent;
import com.solvarel.myveon.MyVeonContextFactory;
import com.solvarel.myveon.MyVeonInteractorFactory;
import com.solvarel.myveon.MyVeonLayout;
import com.solvarel.myveon.MyVeonLayout_MembersInjector;
import com.solvarel.myveon.MyVeonPresenterFactory;
import com.solvarel.home.contacts.di.CombinedContactsPresenter;
import com.solvarel.home.contacts.di.DaggerCombinedContactsPresenter;
import com.solvarel.myveon.MyVeonRepositoryFactory;
import com.solvarel.myveon.MyVeonRouterFactory;
import com.solvarel.myveon.offers.FeedItemFactory;
import com.solvarel.repositories.BeelineOfferRepositoryFactory;
import com.solvarel.repositories.ContentOfferRepositoryFactory;
import com.solvarel.repositories.DefaultUserRepositoryFactory;
import com.solvarel.partners.audio.AudioPlaylistComponent;
import com.solvarel.partners.audio.AudioPlaylistLayout;
import com.solvarel.partners.audio.AudioPlaylistLayoutMembersInjector;
import com.solvarel.partners.audio.PlayerModule;
import com.solvarel.partners.audio.PlayerProvideFactory;
import com.solvarel.settings.consents.ConsentsApiFactory;
import com.solvarel.settings.consents.ConsentsComponent;
import com.solvarel.settings.consents.ConsentsConfigFactory;
import com.solvarel.settings.consents.ConsentsModule;
import com.solvarel.settings.consents.ConsentsRepositoryFactory;
import com.jaldatro.veon.sdk.association.di.AssociationComponent;
import com.jaldatro.veon.sdk.association.di.DaggerAssociationComponent;
import com.jaldatro.veon.sdk.dagger.providers.DashboardManagerFactory;
import com.jaldatro.veon.sdk.dagger.providers.DashboardStateFactory;
import com.jaldatro.veon.sdk.dagger.providers.DashboardStoreFactory;
import com.jaldatro.veon.sdk.dagger.providers.DashboardApiFactory;
import com.jaldatro.veon.sdk.dagger.providers.EvlabexClientProvidesFactory;
import com.jaldatro.veon.sdk.dagger.providers.MtopupApiFactory;
import com.jaldatro.veon.sdk.dagger.providers.SubscriptionsManagerFactory;
import com.jaldatro.veon.sdk.dagger.providers.WindFinanceApiProvidesFactory;
import com.jaldatro.veon.sdk.finance.dagger.DaggerSelfcareComponent;
import com.jaldatro.veon.sdk.finance.dagger.SelfcareComponent;
import com.jaldatro.veon.sdk.onboarding.factory.DaggerOnboardingComponent;
import com.jaldatro.veon.sdk.onboarding.factory.OnboardingComponent;
import com.jaldatro.veon.sdk.retrofit.TokenManagementApi;
import com.jaldatro.veon.sdk.retrofit.interceptors.MsisdnInterceptorFactory;
import com.jaldatro.veon.sdk.retrofit.tokenretry.TokenRetryInterceptorFactory;
import com.jaldatro.veon.sdk.selfcare.dashboard.DashboardRepository;
import com.jaldatro.veon.sdk.selfcare.dashboard.DashboardSource;
import com.jaldatro.veon.sdk.selfcare.dashboard.SubscriptionTypeStore;
import com.jaldatro.veon.sdk.selfcare.dashboard.di.DaggerDashboardComponent;
import com.jaldatro.veon.sdk.selfcare.dashboard.di.DashboardComponent;
import com.jaldatro.veon.sdk.selfcare.subscriptions.injection.DaggerSubscriptionsComponent;
import com.jaldatro.veon.sdk.selfcare.subscriptions.injection.SubscriptionsComponent;
import com.jaldatro.veon.sdk.selfcare.subscriptions.presentation.SubscriptionsCache;
import com.jaldatro.veon.sdk.selfcare.usage.di.DaggerUsageView;
import com.jaldatro.veon.sdk.selfcare.usage.di.UsageView;
import com.solvarel.chat.details.support.component.ChatDetailsComponent;
import com.solvarel.chat.details.support.component.DaggerChatDetailsComponent;
import com.solvarel.home.chat.di.ConversationsListComponent;
import com.solvarel.home.chat.di.DaggerConversationsListComponent;
import com.solvarel.navigation.CallbackRegistry;
import com.solvarel.veon.common.lines.LinesService;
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
import com.jaldatro.veon.sdk.onboarding.RestoreFlags;
import com.jaldatro.veon.sdk.onboarding.discovery.DiscoveryApi;
import com.jaldatro.veon.sdk.onboarding.endpoint.EndpointSource;
import com.jaldatro.veon.sdk.opco.OpcoConfigFactory;
import com.jaldatro.veon.sdk.selfcare.dashboard.veonout.VeonOutDataFetcher;
import com.jaldatro.veon.sdk.selfcare.dashboard.veonout.VeonOutDataLoader;
import com.jaldatro.veon.sdk.selfcare.dashboard.veonout.VeonOutRepository;
import com.jaldatro.veon.sdk.selfcare.windoffers.WindOffersComponent;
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
import com.solvarel.settings.opco.SettingsDataSource;
import com.solvarel.settings.opco.SettingsRepository;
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
    private Provider<com.solvarel.notifications.NotificationCounter> notificationCounterProvider;
    private Provider<Map<Class<? extends Model>, Provider<ModelSource<?>>>> screenBuilders;
    private Provider<com.fasterxml.jackson.databind.ObjectMapper> objectMapperProvider;
    private Provider<TokenManagementApi> tokenManagementApiProvider;
    private Provider<LinesService> linesServiceProvider;
    private Provider<SubscriptionTypeStore> subscriptionTypeStoreProvider;
    private Provider<DashboardRepository> dashboardRepositoryProvider;
    private Provider<DashboardSource> dashboardSourceProvider;
    private Provider<SubscriptionsCache> subscriptionsCacheProvider;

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
        this.objectMapperProvider = DoubleCheck.provider(ObjectMapperFactory.create(networkModule));
        final Provider<retrofit2.Converter.Factory> converterProvider = DoubleCheck.provider(
                ConverterFactoryProvider.create(networkModule, objectMapperProvider));
        final Provider<retrofit2.CallAdapter.Factory> callAdapterProvider = DoubleCheck.provider(
                CallAdapterFactoryProvider.create(networkModule));
        final Provider<okhttp3.logging.HttpLoggingInterceptor> loggingProvider = DoubleCheck.provider(
                LoggingInterceptorProvidesFactory.create(okHttpModule, LoggerProvidesFactory.create(okHttpModule)));
        final Provider<Interceptor> onboardingInterceptorProvider = DoubleCheck.provider(
                OnboardingInterceptorProvidesFactory.create(okHttpModule, endpointSourceProvider));
        final Provider<Interceptor> installationInterceptorProvider = DoubleCheck.provider(
                SdkHeaderInterceptorProvidesFactory.create(okHttpModule, preferenceStoreProvider));
        this.tokenManagementApiProvider = DoubleCheck.provider(TokenManagementApiFactory.create(networkModule,
                connectTimeoutProvider, readTimeoutProvider, onboardingInterceptorProvider, loggingProvider,
                httpUrlProvider, converterProvider, callAdapterProvider));
        final Provider<OkHttpClient> okHttpClientProvider = DoubleCheck.provider(OkHttpClientFactory.create(okHttpModule,
                connectTimeoutProvider,
                readTimeoutProvider,
                DoubleCheck.provider(TokenAuthInterceptorProvidesFactory.create(okHttpModule, identityRepositoryProvider,
                        tokenStorageProvider, tokenManagementApiProvider)),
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
        this.linesServiceProvider = DoubleCheck.provider(LineManagerFactory.create(appModule,
                LineApiFactory.create(appModule, retrofitProvider), legacySchedulerProvider));
        this.linesRepositoryProvider = DoubleCheck.provider(LineDataSourceFactory.create(appModule, linesServiceProvider));
        this.subscriptionTypeStoreProvider = DoubleCheck.provider(DashboardStateFactory.create(appModule));
        this.dashboardRepositoryProvider = DoubleCheck.provider(DashboardStoreFactory.create(appModule, legacySchedulerProvider));
        this.dashboardSourceProvider = DoubleCheck.provider(DashboardManagerFactory.create(appModule,
                DashboardApiFactory.create(appModule, retrofitProvider), dashboardRepositoryProvider, legacySchedulerProvider));
        this.subscriptionsCacheProvider = DoubleCheck.provider(SubscriptionsManagerFactory.create(appModule, legacySchedulerProvider));
        this.veonOutRepositoryProvider = DoubleCheck.provider(VeonOutConfigProvidesFactory.create(appModule));
        this.veonOutDataLoaderProvider = DoubleCheck.provider(VeonOutRepositoryProvidesFactory.create(appModule,
                VeonOutApiProvidesFactory.create(appModule, retrofitProvider), veonOutRepositoryProvider,
                legacySchedulerProvider));
        this.veonOutDataFetcherProvider = DoubleCheck.provider(VeonOutProvider.create(new VeonOutFactory(),
                linesRepositoryProvider, veonOutRepositoryProvider, veonOutDataLoaderProvider));
        this.abTestingAnalyticsProvider = DoubleCheck.provider(ServiceFactory.create(contextProvider));
        this.feedRepositoryProvider = DoubleCheck.provider(OffersFactory.create(new OffersFetcherProvider()));
        this.notificationCounterProvider = DoubleCheck.provider(com.solvarel.notifications.DefaultProviderFactory.create());

        this.unassociateAccountAlertMembersInjector =
                UnassociateAccountAlert_MembersInjector.create(identityRepositoryProvider);

        final Map<Class<? extends Model>, Provider<ModelSource<?>>> builders = new LinkedHashMap<>();
        builders.put(LaunchActivityComponent.class, new Provider<ModelSource<?>>() {
            @Override
            public ModelSource<?> get() {
                return new LaunchActivityComponentBuilder();
            }
        });
        builders.put(OnboardingComponent.class, new Provider<ModelSource<?>>() {
            @Override
            public ModelSource<?> get() {
                return DaggerOnboardingComponent.builder()
                        .context(contextProvider.get())
                        .retrofit(retrofitProvider.get())
                        .identityRepository(identityRepositoryProvider.get())
                        .tokenStorage(tokenStorageProvider.get())
                        .preferenceStore(preferenceStoreProvider.get())
                        .endpointSource(endpointSourceProvider.get())
                        .opcoConfigFactory(opcoConfigFactoryProvider.get())
                        .callbackRegistry(FeatureModuleFactory.create().get())
                        .reactiveScheduler(reactiveSchedulerProvider.get());
            }
        });
        builders.put(AssociationComponent.class, new Provider<ModelSource<?>>() {
            @Override
            public ModelSource<?> get() {
                return DaggerAssociationComponent.builder()
                        .appComponent(DaggerSdkComponent.this)
                        .retrofit(retrofitProvider.get());
            }
        });
        builders.put(ConversationsListComponent.class, new Provider<ModelSource<?>>() {
            @Override
            public ModelSource<?> get() {
                return DaggerConversationsListComponent.builder()
                        .context(contextProvider.get())
                        .appComponent(DaggerSdkComponent.this);
            }
        });
        builders.put(ChatDetailsComponent.class, new Provider<ModelSource<?>>() {
            @Override
            public ModelSource<?> get() {
                return DaggerChatDetailsComponent.builder().context(contextProvider.get());
            }
        });
        final Provider<de.evlabex.paymentsdk.EvlabexClient> evlabexClientProvider = DoubleCheck.provider(
                EvlabexClientProvidesFactory.create(appModule, contextProvider, environmentConfigProvider));
        final Provider<com.jaldatro.veon.sdk.finance.psp.russia.network.MtopupApi> mtopupApiProvider =
                DoubleCheck.provider(MtopupApiFactory.create(appModule, TokenRetryInterceptorFactory.create(
                        tokenStorageProvider, identityRepositoryProvider, tokenManagementApiProvider, objectMapperProvider),
                        environmentConfigProvider));
        final Provider<com.jaldatro.veon.sdk.finance.psp.italy.network.WindFinanceApi> windFinanceApiProvider =
                DoubleCheck.provider(WindFinanceApiProvidesFactory.create(appModule,
                        MsisdnInterceptorFactory.create(identityRepositoryProvider), environmentConfigProvider));
        builders.put(SelfcareComponent.class, new Provider<ModelSource<?>>() {
            @Override
            public ModelSource<?> get() {
                return DaggerSelfcareComponent.builder()
                        .opcoConfigFactoryProvider(opcoConfigFactoryProvider)
                        .identityRepositoryProvider(identityRepositoryProvider)
                        .subscriptionTypeStoreProvider(subscriptionTypeStoreProvider)
                        .linesRepositoryProvider(linesRepositoryProvider)
                        .retrofitProvider(retrofitProvider)
                        .evlabexClientProvider(evlabexClientProvider)
                        .mtopupApiProvider(mtopupApiProvider)
                        .windFinanceApiProvider(windFinanceApiProvider);
            }
        });
        builders.put(DashboardComponent.class, new Provider<ModelSource<?>>() {
            @Override
            public ModelSource<?> get() {
                return DaggerDashboardComponent.builder()
                        .linesRepositoryProvider(linesRepositoryProvider)
                        .dashboardSourceProvider(dashboardSourceProvider)
                        .identityRepositoryProvider(identityRepositoryProvider)
                        .opcoConfigFactoryProvider(opcoConfigFactoryProvider)
                        .preferenceStoreProvider(preferenceStoreProvider)
                        .veonOutRepositoryProvider(veonOutRepositoryProvider)
                        .veonOutDataFetcherProvider(veonOutDataFetcherProvider);
            }
        });
        builders.put(SubscriptionsComponent.class, new Provider<ModelSource<?>>() {
            @Override
            public ModelSource<?> get() {
                return DaggerSubscriptionsComponent.builder()
                        .identityRepositoryProvider(identityRepositoryProvider)
                        .opcoConfigFactoryProvider(opcoConfigFactoryProvider)
                        .retrofitProvider(retrofitProvider)
                        .subscriptionsCacheProvider(subscriptionsCacheProvider)
                        .linesRepositoryProvider(linesRepositoryProvider)
                        .dashboardRepositoryProvider(dashboardRepositoryProvider)
                        .linesServiceProvider(linesServiceProvider)
                        .dashboardSourceProvider(dashboardSourceProvider);
            }
        });
        builders.put(UsageView.class, new Provider<ModelSource<?>>() {
            @Override
            public ModelSource<?> get() {
                return DaggerUsageView.builder()
                        .identityRepositoryProvider(identityRepositoryProvider)
                        .opcoConfigFactoryProvider(opcoConfigFactoryProvider)
                        .linesRepositoryProvider(linesRepositoryProvider)
                        .retrofitProvider(retrofitProvider);
            }
        });
        builders.put(PasswordEntryLayoutInjector.class, new Provider<ModelSource<?>>() {
            @Override
            public ModelSource<?> get() {
                return new PasswordEntryLayoutInjector.Factory() {
                    @Override
                    public PasswordEntryLayoutInjector load() {
                        return new PasswordEntryLayoutInjectorImpl();
                    }
                };
            }
        });
        builders.put(MgmPresenterComponent.class, new Provider<ModelSource<?>>() {
            @Override
            public ModelSource<?> get() {
                return new MgmPresenterComponent.Builder() {
                    @Override
                    public MgmPresenterComponent load() {
                        return new MgmComponentImpl();
                    }
                };
            }
        });
        builders.put(SocialDeepLinkComponent.class, new Provider<ModelSource<?>>() {
            @Override
            public ModelSource<?> get() {
                return new SocialDeepLinkComponent.SocialDeepLinkBuilder() {
                    @Override
                    public SocialDeepLinkComponent load() {
                        return new MgmComponentImpl();
                    }
                };
            }
        });
        builders.put(InvitationLimitComponent.class, new Provider<ModelSource<?>>() {
            @Override
            public ModelSource<?> get() {
                return new InvitationLimitComponent.Builder() {
                    @Override
                    public InvitationLimitComponent load() {
                        return new InvitationLimitComponentImpl();
                    }
                };
            }
        });
        builders.put(ConsentsComponent.class, new Provider<ModelSource<?>>() {
            @Override
            public ModelSource<?> get() {
                return new ConsentsComponent.Builder() {
                    @Override
                    public ConsentsComponent load() {
                        return new ConsentsComponentImpl();
                    }
                };
            }
        });
        builders.put(AudioPlaylistComponent.class, new Provider<ModelSource<?>>() {
            @Override
            public ModelSource<?> get() {
                return new AudioPlaylistComponent.AudioPlaylistComponentBuilder() {
                    @Override
                    public AudioPlaylistComponent load() {
                        return new AudioPlaylistComponentImpl();
                    }
                };
            }
        });
        builders.put(WindOffersComponent.class, () -> (WindOffersComponent.Builder) WindOffersComponentImpl::new);
        builders.put(MyVeonComponent.class, new Provider<ModelSource<?>>() {
            @Override
            public ModelSource<?> get() {
                return new MyVeonComponent.Builder() {
                    @Override
                    public MyVeonComponent load() {
                        return new MyVeonComponentImpl();
                    }
                };
            }
        });
        builders.put(CombinedContactsPresenter.class, new Provider<ModelSource<?>>() {
            @Override
            public ModelSource<?> get() {
                return DaggerCombinedContactsPresenter.builder().context(contextProvider.get());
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
    public SettingsDataSource settingsStore() {
        return new SettingsRepository(contextProvider.get(), identityRepositoryProvider.get(), opcoConfigFactoryProvider.get());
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

    @Override
    public com.solvarel.notifications.NotificationCounter notificationBlocker() {
        return notificationCounterProvider.get();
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



    private final class PasswordEntryLayoutInjectorImpl implements PasswordEntryLayoutInjector {
        private final MembersInjector<PasswordEntryLayout> passwordEntryLayoutMembersInjector =
                PasswordEntryLayout_MembersInjector.create(PasswordEntryPresenter_Factory.create(
                        PasswordStrengthCheckerFactory.create(appModule)));

        @Override
        public void injectLayout(PasswordEntryLayout layout) {
            passwordEntryLayoutMembersInjector.injectMembers(layout);
        }
    }

    /**
     * The MGM invitation component: the presenter and, for the social deep link screen, the sources that decide
     * where an invitation link leads. One instance serves both component classes it implements.
     */
    private final class MgmComponentImpl implements MgmPresenterComponent, SocialDeepLinkComponent {
        private final Provider<MgmPresenter> presenterProvider;
        private final MembersInjector<SocialDeepLinkActivity> socialDeepLinkMembersInjector;

        private MgmComponentImpl() {
            final MgmModule mgmModule = new MgmModule();
            this.presenterProvider = DoubleCheck.provider(MgmPresenterFactory.create(mgmModule,
                    DoubleCheck.provider(MgmApiFactory.create(mgmModule, retrofitProvider)),
                    DoubleCheck.provider(MgmStateHolderFactory.create(mgmModule, preferenceStoreProvider)),
                    MgmLinkCreatorFactory.create(mgmModule), legacySchedulerProvider));
            this.socialDeepLinkMembersInjector = SocialDeepLinkMembersInjector.create(DeepLinkHandlerFactory.create(
                    DeepLinkManagerFactory.create(reactiveSchedulerProvider,
                            widen(DeepLinkHelperFactory.create(contextProvider)),
                            widen(DeepLinkStoreFactory.create(contextProvider)),
                            widen(DeepLinkSingletonFactory.create()),
                            widen(SettingsFactory.create(presenterProvider)))));
        }

        @Override
        public MgmPresenter getPresenter() {
            return presenterProvider.get();
        }

        @Override
        public void inject(SocialDeepLinkActivity activity) {
            socialDeepLinkMembersInjector.injectMembers(activity);
        }
    }

    private final class InvitationLimitComponentImpl implements InvitationLimitComponent {
        private final MembersInjector<InvitationLimitLayout> invitationLimitLayoutMembersInjector;

        private InvitationLimitComponentImpl() {
            final var store = DoubleCheck.provider(InvitationLimitStore_Factory.create());
            final var selection = DoubleCheck.provider(InvitationLimitMapper_Factory.create());
            final var api = DoubleCheck.provider(MgmApiFactory.create(new MgmModule(), retrofitProvider));
            this.invitationLimitLayoutMembersInjector = InvitationLimitLayout_MembersInjector.create(
                    InvitationLimitPresenter_Factory.create(MembersInjectors.noOp(),
                            InvitationLimitInteractor_Factory.create(reactiveSchedulerProvider,
                                    InvitationLimitApi_Factory.create(selection),
                                    InvitationLimitUseCase_Factory.create(store, selection),
                                    InvitationLimitRepository_Factory.create(store, api),
                                    selection, store)));
        }

        @Override
        public void inject(InvitationLimitLayout layout) {
            invitationLimitLayoutMembersInjector.injectMembers(layout);
        }
    }

    private final class ConsentsComponentImpl implements ConsentsComponent {
        private final Provider<rx.Scheduler> schedulerProvider;
        private final MembersInjector<ExistingConsentsLayout> existingConsentsLayoutMembersInjector;

        private ConsentsComponentImpl() {
            final ConsentsModule consentsModule = new ConsentsModule();
            this.schedulerProvider = com.solvarel.settings.consents.SchedulerFactory.create(consentsModule);
            final var consentsService = DoubleCheck.provider(ConsentsRepositoryFactory.create(consentsModule,
                    ConsentsApiFactory.create(consentsModule, retrofitProvider), schedulerProvider,
                    DoubleCheck.provider(ConsentsConfigFactory.create(consentsModule))));
            this.existingConsentsLayoutMembersInjector = ExistingConsentsLayout_MembersInjector.create(
                    ConsentsPresenterFactory.create(consentsService, linesRepositoryProvider, identityRepositoryProvider));
        }

        @Override
        public rx.Scheduler getScheduler() {
            return schedulerProvider.get();
        }

        @Override
        public void inject4(ExistingConsentsLayout view) {
            existingConsentsLayoutMembersInjector.injectMembers(view);
        }

        @Override
        public IdentityRepository getIdentityRepository() {
            return identityRepositoryProvider.get();
        }

        @Override
        public OpcoConfigFactory getOpcoPartnerFactory() {
            return opcoConfigFactoryProvider.get();
        }
    }

    private final class AudioPlaylistComponentImpl implements AudioPlaylistComponent {
        private final MembersInjector<AudioPlaylistLayout> audioPlaylistLayoutMembersInjector =
                AudioPlaylistLayoutMembersInjector.create(PlayerProvideFactory.create(new PlayerModule(), contextProvider));

        @Override
        public void inject(AudioPlaylistLayout layout) {
            audioPlaylistLayoutMembersInjector.injectMembers(layout);
        }
    }

    private final class WindOffersComponentImpl implements WindOffersComponent {
        @Override
        public IdentityRepository identityManager() {
            return identityRepositoryProvider.get();
        }

        @Override
        public CtaHandler router() {
            return ctaHandlerProvider.get();
        }

        @Override
        public OpcoConfigFactory logoResolver() {
            return opcoConfigFactoryProvider.get();
        }
    }

    /** The MyVeon space: the layout and its navigator share one callback registry. */
    private final class MyVeonComponentImpl implements MyVeonComponent {
        private final MembersInjector<MyVeonLayout> myVeonLayoutMembersInjector;

        private MyVeonComponentImpl() {
            final var callbackRegistry = DoubleCheck.provider(FeatureModuleFactory.create());
            final var database = DatabaseProviderFactory.create(contextProvider);
            final var feature = MyVeonInteractorFactory.create(
                    BuildProviderFactory.create(contextProvider),
                    widen(MyVeonRouterFactory.create(MembersInjectors.noOp(), callbackRegistry, contextProvider)),
                    widen(DefaultUserRepositoryFactory.create(contextProvider, database, reactiveSchedulerProvider)),
                    widen(ContentOfferRepositoryFactory.create(database, reactiveSchedulerProvider)),
                    widen(BeelineOfferRepositoryFactory.create(feedRepositoryProvider, reactiveSchedulerProvider)),
                    identityRepositoryProvider,
                    widen(MyVeonRepositoryFactory.create(contextProvider, identityRepositoryProvider)),
                    widen(MyVeonContextFactory.create(contextProvider)),
                    reactiveSchedulerProvider);
            this.myVeonLayoutMembersInjector = MyVeonLayout_MembersInjector.create(
                    MyVeonPresenterFactory.create(MembersInjectors.noOp(), feature, widen(FeedItemFactory.create())),
                    callbackRegistry);
        }

        @Override
        public void inject(MyVeonLayout layout) {
            myVeonLayoutMembersInjector.injectMembers(layout);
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
