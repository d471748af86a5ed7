package com.jaldatro.veon.sdk.finance.psp.russia.network;

import com.jaldatro.veon.sdk.finance.psp.network.ApiServiceProvider;
import com.jaldatro.veon.sdk.finance.psp.russia.network.certs.MTopupProdCertificateConfig;
import com.jaldatro.veon.sdk.finance.psp.russia.network.certs.MTopupUatCertificateConfig;

import okhttp3.Interceptor;

/**
 * Provides access to the {@link MtopupApi} module.
 */
public final class MtopupApiServiceProvider extends ApiServiceProvider {

    /**
     * Retrofit requires base URLs to end in '/'.
     */
    private static final String API_URL_PRODUCTION = "https://payapi.payments.example/";
    private static final String API_URL_INTEGRATION = "https://payapytest.payments.example/gate/";

    private MtopupApiServiceProvider() {
    }

    /**
     * Method for creating module for production environment.
     *
     * @param apiClient api client
     * @return module
     */
    public static MtopupApi createProductionService(Interceptor apiClient) {
        // Production URL and production certificate config go together; the config's pattern names
        // this same host.
        return createService(MtopupApi.class, apiClient, API_URL_PRODUCTION, new MTopupProdCertificateConfig());
    }

    /**
     * Method for creating module for integration environment.
     *
     * @param apiClient api client
     * @return module
     */
    public static MtopupApi createIntegrationService(Interceptor apiClient) {
        // The integration environment uses its own certificate config.
        return createService(MtopupApi.class, apiClient, API_URL_INTEGRATION, new MTopupUatCertificateConfig());
    }
}
