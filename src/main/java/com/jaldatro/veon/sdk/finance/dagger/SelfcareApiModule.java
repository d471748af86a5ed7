/*
 * Turns one injected Retrofit instance into typed service proxies for the finance and dashboard
 * HTTP interfaces, and assembles a TokenRetryInterceptor from token storage, identity and
 * token-management collaborators. Each method is called by its matching
 * SelfcareApiModule_*Factory, which supplies the arguments from providers and rejects a null
 * result. The module holds no state and caches nothing between calls, so sharing a single instance
 * is up to whatever wraps these factories.
 */
package com.jaldatro.veon.sdk.finance.dagger;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.session.TokenStorage;
import com.jaldatro.veon.sdk.finance.auto.AutoTopUpApi;
import com.jaldatro.veon.sdk.finance.history.TopUpHistoryApi;
import com.jaldatro.veon.sdk.finance.paymentoptions.PaymentMeansApi;
import com.jaldatro.veon.sdk.finance.psp.italy.network.WindInitApi;
import com.jaldatro.veon.sdk.finance.psp.evlabex.network.EvlabexInitApi;
import com.jaldatro.veon.sdk.finance.single.SingleTopUpApi;
import com.jaldatro.veon.sdk.finance.transactions.TransactionApi;
import com.jaldatro.veon.sdk.retrofit.TokenManagementApi;
import com.jaldatro.veon.sdk.retrofit.tokenretry.TokenRetryInterceptor;
import com.jaldatro.veon.sdk.selfcare.dashboard.DashboardApi;

import retrofit2.Retrofit;

public class SelfcareApiModule {

    /**
     * All eight API methods share this shape: Retrofit.create builds the proxy from the
     * interface's annotations, so base URL, converters and HTTP client all come from whichever
     * Retrofit is passed in. The factories call these methods by name, including the three spelled
     * with a provides prefix, so renaming one means renaming the call in its factory.
     */
    @Selfcare
    public AutoTopUpApi provideAutoTopUpApi(Retrofit retrofit) {
        return retrofit.create(AutoTopUpApi.class);
    }

    /**
     * The only method that takes no Retrofit; its four arguments go to the constructor in this
     * exact order, which is also the order the matching factory resolves its providers.
     */
    @Selfcare
    public TokenRetryInterceptor provideCredentialInterceptor(TokenStorage tokenStore,
                                                         IdentityRepository identityRepository,
                                                         TokenManagementApi tokenManagementApi,
                                                         ObjectMapper objectMapper) {
        return new TokenRetryInterceptor(tokenStore, identityRepository, tokenManagementApi, objectMapper);
    }

    @Selfcare
    public EvlabexInitApi provideEvlabexInitApi(Retrofit retrofit) {
        return retrofit.create(EvlabexInitApi.class);
    }

    @Selfcare
    public WindInitApi provideWindInitApi(Retrofit retrofit) {
        return retrofit.create(WindInitApi.class);
    }

    @Selfcare
    public SingleTopUpApi provideSingleTopUpApi(Retrofit retrofit) {
        return retrofit.create(SingleTopUpApi.class);
    }

    @Selfcare
    public TopUpHistoryApi provideTopUpHistoryApi(Retrofit retrofit) {
        return retrofit.create(TopUpHistoryApi.class);
    }

    @Selfcare
    public PaymentMeansApi providesPaymentMeansApi(Retrofit retrofit) {
        return retrofit.create(PaymentMeansApi.class);
    }

    @Selfcare
    public DashboardApi providesDashboardApi(Retrofit retrofit) {
        return retrofit.create(DashboardApi.class);
    }

    @Selfcare
    public TransactionApi providesTransactionApi(Retrofit retrofit) {
        return retrofit.create(TransactionApi.class);
    }
}
