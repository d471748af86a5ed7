/*
 * Static factory that builds a WindFinanceApi for one of three environments. Each environment
 * pairs a base URL with its own certificate pinning config. Both are passed, with the caller's
 * interceptor, to the inherited createService.
 */
package com.jaldatro.veon.sdk.finance.psp.italy.network;

import com.jaldatro.veon.sdk.finance.psp.italy.network.certs.WindIntCertificateConfig;
import com.jaldatro.veon.sdk.finance.psp.italy.network.certs.WindProdCertificateConfig;
import com.jaldatro.veon.sdk.finance.psp.italy.network.certs.WindStgCertificateConfig;
import com.jaldatro.veon.sdk.finance.psp.network.ApiServiceProvider;

import okhttp3.Interceptor;

/**
 * Finance service provider
 */
public final class WindFinanceApiServiceProvider extends ApiServiceProvider {

    private static final String API_URL_STAGING = "https://stg-api.carrier.example/";
    private static final String API_URL_INTEGRATION = "https://uat-api.carrier.example/";
    private static final String API_URL_PRODUCTION = "https://api.carrier.example/";

    /**
     * Private, so the class is used only through its static factory methods.
     */
    private WindFinanceApiServiceProvider() {
    }

    /**
     * The parameter is an Interceptor despite its name, and each factory passes it through
     * unchanged.
     */
    public static WindFinanceApi createProductionService(final Interceptor okHttpClient) {
        return createService(WindFinanceApi.class, okHttpClient, API_URL_PRODUCTION, new WindProdCertificateConfig());
    }

    /**
     * The integration base URL's host equals the pattern held by WindIntCertificateConfig, which
     * is passed alongside it.
     */
    public static WindFinanceApi createIntService(final Interceptor okHttpClient) {
        return createService(WindFinanceApi.class, okHttpClient, API_URL_INTEGRATION, new WindIntCertificateConfig());
    }

    public static WindFinanceApi createStagingService(final Interceptor okHttpClient) {
        return createService(WindFinanceApi.class, okHttpClient, API_URL_STAGING, new WindStgCertificateConfig());
    }
}
