/*
 * Builds the SDK's shared objects: storage, identity and token repositories, Retrofit-backed API
 * interfaces, dashboard, lines and VeonOut components, and per-environment finance clients. Each
 * method takes its dependencies as parameters, so the factory classes in this package fetch each
 * argument from a Provider and pass it in. Several chains build on each other. KeyStoreConfig
 * feeds KeyValueStore, which backs the identity, token and endpoint storage. A single Retrofit
 * passed in yields IdentityApi, VeonOutApi, LineApi and DashboardApi. Most methods construct a new
 * object with new on every call, so any sharing has to come from the caller.
 */
package com.jaldatro.veon.sdk.dagger.providers;

import android.content.Context;

import com.solrevik.button.stories.friends.FriendInviteManager;
import com.solvarel.identity.IdentityApi;
import com.solvarel.identity.IdentityCache;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.session.PersistentTokenRepository;
import com.solvarel.identity.session.TokenStorage;
import com.solvarel.repositories.KeyStore2;
import com.solvarel.veon.common.lines.LineApi;
import com.solvarel.veon.common.lines.LinesRepository;
import com.solvarel.veon.common.lines.LinesService;
import com.solvarel.veon.common.lines.LinesServiceImpl;
import com.jaldatro.common.store.KeyStoreDataStore;
import com.jaldatro.common.store.KeyValueStore;
import com.jaldatro.veon.sdk.dagger.environment.EnvironmentConfig;
import com.jaldatro.veon.sdk.finance.psp.italy.network.WindFinanceApi;
import com.jaldatro.veon.sdk.finance.psp.russia.network.MtopupApi;
import com.jaldatro.veon.sdk.flow.CtaHandler;
import com.jaldatro.veon.sdk.flow.DefaultCtaHandler;
import com.jaldatro.veon.sdk.onboarding.endpoint.DataStoreEndpointSource;
import com.jaldatro.veon.sdk.onboarding.endpoint.EndpointSource;
import com.jaldatro.veon.sdk.opco.OpcoConfigFactory;
import com.jaldatro.veon.sdk.retrofit.interceptors.MsisdnInterceptor;
import com.jaldatro.veon.sdk.retrofit.ssl.CertificateSource;
import com.jaldatro.veon.sdk.retrofit.tokenretry.TokenRetryInterceptor;
import com.jaldatro.veon.sdk.selfcare.dashboard.DashboardApi;
import com.jaldatro.veon.sdk.selfcare.dashboard.DashboardRepository;
import com.jaldatro.veon.sdk.selfcare.dashboard.DashboardSource;
import com.jaldatro.veon.sdk.selfcare.dashboard.DefaultDashboardSource;
import com.jaldatro.veon.sdk.selfcare.dashboard.SubscriptionTypeStore;
import com.jaldatro.veon.sdk.selfcare.dashboard.veonout.VeonOutApi;
import com.jaldatro.veon.sdk.selfcare.dashboard.veonout.VeonOutDataLoader;
import com.jaldatro.veon.sdk.selfcare.dashboard.veonout.VeonOutRepository;
import com.jaldatro.veon.sdk.selfcare.subscriptions.presentation.SubscriptionsCache;
import com.jaldatro.veon.sdk.storage.preferences.PreferenceStore;
import com.jaldatro.veon.sdk.storage.preferences.SharedPreferenceStore;
import com.jaldatro.veon.sdk.utils.KeyStoreConfig;
import com.jaldatro.veon.sdk.widget.password.PasswordValidator;

import de.evlabex.paymentsdk.EvlabexClient;

import okhttp3.HttpUrl;

import retrofit2.Retrofit;

import rx.Scheduler;

public class AppModule {

    public PasswordValidator providePasswordWidget() {
        return new PasswordValidator();
    }

    /**
     * Takes the Scheduler scheduler. provideIdentityAuth takes io.reactivex.Scheduler instead, so the two need
     * separate bindings.
     */
    public IdentityRepository provideIdentityManager(KeyValueStore keyValueStore, Scheduler scheduler) {
        return new IdentityCache(keyValueStore, scheduler);
    }

    public KeyValueStore provideStore(final KeyStoreConfig keyStoreConfig) {
        // KeyStoreDataStore is the only KeyValueStore built here. The identity cache, token
        // repository and endpoint source all use whichever instance the caller passes them.
        return new KeyStoreDataStore(keyStoreConfig);
    }

    public KeyStoreConfig provideUtils(final Context context) {
        return new KeyStoreConfig(context);
    }

    /**
     * The Evlabex client, Mtopup API, Wind finance API and certificate source all come from
     * EnvironmentConfig. They follow whichever environment is injected.
     */
    public EvlabexClient provideEvlabexClient(Context context, EnvironmentConfig envConfig) {
        return envConfig.createEvlabexClient(context);
    }

    public MtopupApi provideMtopupApi(TokenRetryInterceptor tokenRetryInterceptor, EnvironmentConfig envConfig) {
        return envConfig.createMtopupApi(tokenRetryInterceptor);
    }

    public WindFinanceApi provideWindFinanceApi(MsisdnInterceptor msisdnInterceptor, EnvironmentConfig envConfig) {
        return envConfig.createWindFinanceApi(msisdnInterceptor);
    }

    public CertificateSource provideRetrofitService(EnvironmentConfig environmentConfig) {
        return environmentConfig.getRetrofitConfig();
    }

    public TokenStorage provideIdentityAuth(KeyValueStore keyValueStore, io.reactivex.Scheduler scheduler) {
        return new PersistentTokenRepository(keyValueStore, scheduler);
    }

    public EndpointSource provideOnboarding(KeyValueStore keyValueStore) {
        return new DataStoreEndpointSource(keyValueStore);
    }

    public IdentityApi provideIdentityApi(Retrofit retrofit) {
        // Retrofit.create builds an implementation of the interface from its annotations.
        // VeonOutApi, LineApi and DashboardApi are made the same way, so all four share the base
        // URL, converters and client of the Retrofit passed in.
        return retrofit.create(IdentityApi.class);
    }

    public VeonOutApi provideVeonOutApi(Retrofit retrofit) {
        return retrofit.create(VeonOutApi.class);
    }

    public VeonOutRepository provideVeonOutState() {
        // Each call returns a new VeonOutRepository, so the loader and
        // VeonOutFactory.createVeonOut only share one if the caller supplies the same instance to
        // both.
        return new VeonOutRepository();
    }

    public VeonOutDataLoader provideVeonOutRepository(VeonOutApi api,
                                                      VeonOutRepository state,
                                                      Scheduler scheduler) {
        return new VeonOutDataLoader(api, state, scheduler);
    }

    /**
     * This method and the ones below it are package-private, so only classes in this package, such
     * as HttpUrlFactory, can call them.
     */
    HttpUrl provideBaseUrl(EnvironmentConfig config) {
        return config.getHttpsServerUrl();
    }

    long connectTimeout() {
        // Both timeouts are the bare number 100, and their unit is set by whatever consumes them.
        // ConnectTimeoutFactory boxes this value into a Long.
        return 100L;
    }

    long readTimeout() {
        return 100L;
    }

    LineApi provideLineApi(Retrofit retrofit) {
        return retrofit.create(LineApi.class);
    }

    LinesService provideLinesRepository(LineApi api, Scheduler scheduler) {
        // In the lines chain, LinesServiceImpl wraps LineApi with the rx scheduler, and
        // provideLines then wraps that service in LinesRepository.
        return new LinesServiceImpl(api, scheduler);
    }

    LinesRepository provideLines(LinesService service) {
        return new LinesRepository(service);
    }

    OpcoConfigFactory provideStateHolder() {
        return new OpcoConfigFactory();
    }

    CtaHandler provideFlow(OpcoConfigFactory factory, IdentityRepository repository) {
        // DefaultCtaHandler combines an OpcoConfigFactory, such as one from provideStateHolder,
        // with the IdentityRepository passed in.
        return new DefaultCtaHandler(factory, repository);
    }

    PreferenceStore provideAnalytics(Context context) {
        // AnalyticsFactory calls this, and each call creates a new SharedPreferenceStore from the
        // given Context.
        return new SharedPreferenceStore(context);
    }

    SubscriptionTypeStore provideDashboardState() {
        return new SubscriptionTypeStore();
    }

    public static com.google.gson.Gson provideGson() {
        // The GsonBuilder has no options set, so the result behaves like a default Gson. The
        // method is static, so it needs no module instance.
        return new com.google.gson.GsonBuilder()
                .create();
    }

    DashboardApi provideDashboardApi(Retrofit retrofit) {
        return retrofit.create(DashboardApi.class);
    }

    DashboardSource provideDashboardRepository(DashboardApi api, DashboardRepository store, Scheduler scheduler) {
        // The argument order differs from the parameter order, because DefaultDashboardSource
        // takes the scheduler before the store. Keep this swap if either signature changes.
        return new DefaultDashboardSource(api, scheduler, store);
    }

    DashboardRepository provideDashboardStore(Scheduler scheduler) {
        return new DashboardRepository(scheduler);
    }

    SubscriptionsCache provideSubscriptions(Scheduler scheduler) {
        return new SubscriptionsCache(scheduler);
    }

    KeyStore2 provideRepositories() {
        // Returns whatever FriendInviteManager.getInstance() gives instead of constructing an
        // object here.
        return FriendInviteManager.getInstance();
    }
}
