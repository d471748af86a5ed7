/*
 * Chooses backends from one flavour fixed at construction: each method switches on it to pick the
 * Evlabex payment environment or the Mtopup and WindFinance service variant, and the base URL and
 * certificate source are returned alongside. Production and RC flavours go to production
 * endpoints, while UAT, ITALY_UAT and any unlisted flavour go to test, integration or staging
 * ones.
 */
package com.jaldatro.veon.sdk.dagger.environment;

import android.content.Context;

import com.solvarel.common.Preconditions;
import com.jaldatro.veon.sdk.finance.psp.italy.network.WindFinanceApi;
import com.jaldatro.veon.sdk.finance.psp.italy.network.WindFinanceApiServiceProvider;
import com.jaldatro.veon.sdk.finance.psp.russia.network.MtopupApi;
import com.jaldatro.veon.sdk.finance.psp.russia.network.MtopupApiServiceProvider;
import com.jaldatro.veon.sdk.retrofit.tokenretry.TokenRetryInterceptor;
import com.jaldatro.veon.sdk.retrofit.interceptors.MsisdnInterceptor;
import com.jaldatro.veon.sdk.retrofit.ssl.CertificateSource;

import de.evlabex.paymentsdk.EvlabexClient;
import de.evlabex.paymentsdk.EvlabexClientBuilder;
import de.evlabex.paymentsdk.EvlabexEnvironment;

import okhttp3.HttpUrl;

public class DefaultEnvironmentConfig implements EnvironmentConfig {

    private final EnvironmentConfigFlavour flavour;

    private final String cmsApiUrl;

    private final String httpsServerBaseUrl;

    public DefaultEnvironmentConfig(EnvironmentConfigFlavour environmentConfigFlavour,
                             String cmsApiUrl,
                             String httpsServerBaseUrl) {

        flavour = Preconditions.checkNotBlank(environmentConfigFlavour, "environmentConfigFlavour");
        // The Object overload is used on purpose for the URLs.
        this.cmsApiUrl = (String) Preconditions.checkNotBlank((Object) cmsApiUrl, "cmsApiUrl");
        this.httpsServerBaseUrl = (String) Preconditions.checkNotBlank((Object) httpsServerBaseUrl, "httpsServerBaseUrl");
    }

    @Override
    public HttpUrl getHttpsServerUrl() {
        // The string is parsed again on each call, and OkHttp's HttpUrl.parse returns null rather
        // than throwing when it is not a well-formed http or https URL, so callers may get null.
        return HttpUrl.parse(httpsServerBaseUrl);
    }

    @Override
    public EvlabexClient createEvlabexClient(Context context) {
        final String evlabexEnvironment;
        // GLOBAL and ITALY production and RC both resolve to PROD_TORONTO, and only the RUSSIA
        // pair resolves to PROD; for example, ITALY_RC lands in the second group and gets
        // PROD_TORONTO.
        switch (flavour) {
            case GLOBAL_PRODUCTION:
            case GLOBAL_RC:
                evlabexEnvironment = EvlabexEnvironment.PROD_TORONTO.getValue();
                break;
            case ITALY_PRODUCTION:
            case ITALY_RC:
                evlabexEnvironment = EvlabexEnvironment.PROD_TORONTO.getValue();
                break;
            case RUSSIA_PRODUCTION:
            case RUSSIA_RC:
                evlabexEnvironment = EvlabexEnvironment.PROD.getValue();
                break;
            case UAT:
            case ITALY_UAT:
            // Any flavour not listed above also lands here, so an added constant gets the test
            // environment rather than a production one.
            default:
                evlabexEnvironment = EvlabexEnvironment.TEST_TORONTO.getValue();
                break;
        }

        // The same timeout of 30 is applied for every flavour.
        final int requestTimeout = 30;
        return EvlabexClientBuilder.newInstance(context, evlabexEnvironment)
            .setRequestTimeout(requestTimeout)
            .build();
    }

    @Override
    public MtopupApi createMtopupApi(TokenRetryInterceptor tokenRetryInterceptor) {
        // All six production and RC flavours, whatever their region, share the production service,
        // and every other flavour gets the integration service.
        switch (flavour) {
            case GLOBAL_PRODUCTION:
            case GLOBAL_RC:
            case ITALY_PRODUCTION:
            case ITALY_RC:
            case RUSSIA_PRODUCTION:
            case RUSSIA_RC:
                return MtopupApiServiceProvider.createProductionService(tokenRetryInterceptor);
            case UAT:
            case ITALY_UAT:
            default:
                return MtopupApiServiceProvider.createIntegrationService(tokenRetryInterceptor);
        }
    }

    @Override
    public WindFinanceApi createWindFinanceApi(MsisdnInterceptor credentialInterceptor) {
        // The split matches createMtopupApi, with staging in place of integration, and the
        // interceptor goes through the same check in both branches before it reaches the provider.
        switch (flavour) {
            case GLOBAL_PRODUCTION:
            case GLOBAL_RC:
            case ITALY_PRODUCTION:
            case ITALY_RC:
            case RUSSIA_PRODUCTION:
            case RUSSIA_RC:
                return WindFinanceApiServiceProvider.createProductionService(Preconditions.checkNotBlank(credentialInterceptor, "credentialInterceptor"));
            case UAT:
            case ITALY_UAT:
            default:
                return WindFinanceApiServiceProvider.createStagingService(Preconditions.checkNotBlank(credentialInterceptor, "credentialInterceptor"));
        }
    }


    @Override
    public CertificateSource getRetrofitConfig() {
        return new DefaultCertificateSource();
    }
}
