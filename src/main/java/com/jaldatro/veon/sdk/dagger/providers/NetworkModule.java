/*
 * Builds the JSON and HTTP pieces for Retrofit APIs and keeps no state, so each call returns new
 * objects. createObjectMapper configures Jackson, createConverterFactory wraps that mapper for
 * Retrofit and createCallAdapterFactory adds RxJava adaptation. createRetrofit joins a base URL,
 * those factories and an OkHttpClient. createTokenManagementApi repeats that assembly around its
 * own small client and returns the API proxy.
 */
package com.jaldatro.veon.sdk.dagger.providers;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.util.ISO8601DateFormat;
import com.jaldatro.veon.sdk.finance.auto.model.AutoTopUpStrategy;
import com.jaldatro.veon.sdk.finance.auto.model.AutoTopUpStrategyDeserializer;
import com.jaldatro.veon.sdk.finance.models.MoneyAmountRestriction;
import com.jaldatro.veon.sdk.finance.models.MoneyAmountRestrictionDeserializer;
import com.jaldatro.veon.sdk.onboarding.discovery.strategy.DiscoveryStrategy;
import com.jaldatro.veon.sdk.onboarding.discovery.strategy.StrategyDeserializer;
import com.jaldatro.veon.sdk.retrofit.TokenManagementApi;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class NetworkModule {

    /**
     * Retrofit's baseUrl throws IllegalArgumentException unless the URL path ends with a slash: a
     * path of /api/ is accepted, /api is not. Converter and adapter factories are tried in the
     * order added, so with one of each, every body and every return type goes through these.
     */
    Retrofit createRetrofit(HttpUrl httpUrl, Converter.Factory converterFactory, CallAdapter.Factory callAdapterFactory, OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .baseUrl(httpUrl)
                .addConverterFactory(converterFactory)
                .addCallAdapterFactory(callAdapterFactory)
                .client(okHttpClient)
                .build();
    }

    /**
     * Each SimpleModule registers one custom deserializer, so DiscoveryStrategy,
     * MoneyAmountRestriction and AutoTopUpStrategy values are read by their own classes instead of
     * Jackson's bean handling.
     */
    ObjectMapper createObjectMapper() {
        SimpleModule onboardingModule = new SimpleModule("OnboardingModule")
                .addDeserializer(DiscoveryStrategy.class, new StrategyDeserializer());
        SimpleModule moneyAmountRestrictionModule = new SimpleModule("MoneyAmountRestriction")
                .addDeserializer(MoneyAmountRestriction.class, new MoneyAmountRestrictionDeserializer());
        SimpleModule autoTopUpStrategyModule = new SimpleModule("AutoTopUpStrategy")
                .addDeserializer(AutoTopUpStrategy.class, new AutoTopUpStrategyDeserializer());

        // Getters and is-getters are hidden and fields of any visibility are used, so even private
        // fields are read and written directly. Dates use ISO-8601 text. JSON properties with no
        // matching field are skipped instead of failing the parse.
        return new ObjectMapper()
                .setDateFormat(new ISO8601DateFormat())
                .setVisibility(PropertyAccessor.IS_GETTER, JsonAutoDetect.Visibility.NONE)
                .setVisibility(PropertyAccessor.GETTER, JsonAutoDetect.Visibility.NONE)
                .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
                .registerModule(onboardingModule)
                .registerModule(moneyAmountRestrictionModule)
                .registerModule(autoTopUpStrategyModule)
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    Converter.Factory createConverterFactory(ObjectMapper mapper) {
        return JacksonConverterFactory.create(mapper);
    }

    /**
     * Without a scheduler argument, the adapter runs each call on the thread that subscribes to
     * the returned Observable.
     */
    CallAdapter.Factory createCallAdapterFactory() {
        return RxJavaCallAdapterFactory.create();
    }

    /**
     * Timeouts are in seconds, so values of 15 and 30 give a 15 s connect limit and a 30 s read
     * limit. This client has one application interceptor plus logging, with no authenticator and
     * no certificate pinning, unlike OkHttpModule.provideOkHttpClient.
     */
    TokenManagementApi createTokenManagementApi(long connectTimeout,
                                                long readTimeout,
                                                Interceptor onboardingInterceptor,
                                                HttpLoggingInterceptor logging,
                                                HttpUrl url,
                                                Converter.Factory converterFactory,
                                                CallAdapter.Factory callAdapterFactory) {

        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .addInterceptor(onboardingInterceptor);

        // As a network interceptor, logging runs after onboardingInterceptor has shaped the
        // request, so it records what is actually sent.
        okHttpClientBuilder.addNetworkInterceptor(logging);

        OkHttpClient okHttpClient = okHttpClientBuilder.build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(converterFactory)
                .addCallAdapterFactory(callAdapterFactory)
                .client(okHttpClient)
                .build();

        // The returned proxy issues every TokenManagementApi call through the dedicated client
        // built above.
        return retrofit.create(TokenManagementApi.class);
    }

}
