/*
 * Contract that supplies environment-specific pieces: the HTTPS server URL, an Evlabex payment
 * client, Mtopup and WindFinance APIs wired with interceptors the caller passes in, and a
 * certificate source, with each implementation choosing the concrete backends.
 */
package com.jaldatro.veon.sdk.dagger.environment;

import android.content.Context;

import com.jaldatro.veon.sdk.finance.psp.italy.network.WindFinanceApi;
import com.jaldatro.veon.sdk.finance.psp.russia.network.MtopupApi;
import com.jaldatro.veon.sdk.retrofit.tokenretry.TokenRetryInterceptor;
import com.jaldatro.veon.sdk.retrofit.interceptors.MsisdnInterceptor;
import com.jaldatro.veon.sdk.retrofit.ssl.CertificateSource;

import de.evlabex.paymentsdk.EvlabexClient;

import okhttp3.HttpUrl;

public interface EnvironmentConfig {

    HttpUrl getHttpsServerUrl();

    /**
     * In the default implementation, the context goes straight to the Evlabex client builder.
     */
    EvlabexClient createEvlabexClient(Context context);

    MtopupApi createMtopupApi(TokenRetryInterceptor tokenRetryInterceptor);

    WindFinanceApi createWindFinanceApi(MsisdnInterceptor credentialInterceptor);

    CertificateSource getRetrofitConfig();
}
