/*
 * Builds the consent dependencies: a Retrofit-backed ConsentsApi, a new ConsentsStore per call, a
 * ConsentsServiceImpl that combines API, scheduler and store, and the RxJava io scheduler.
 */
package com.solvarel.settings.consents;

import com.jaldatro.veon.sdk.consents.ConsentsService;
import com.jaldatro.veon.sdk.consents.ConsentsServiceImpl;
import com.jaldatro.veon.sdk.onboarding.consents.ConsentsApi;
import com.jaldatro.veon.sdk.onboarding.consents.ConsentsStore;

import retrofit2.Retrofit;

import rx.Scheduler;

public class ConsentsModule {
    ConsentsApi provideConsentsApi(Retrofit retrofit) {
        return retrofit.create(ConsentsApi.class);
    }

    ConsentsStore provideConsentsConfig() {
        return new ConsentsStore();
    }

    ConsentsService provideConsentsRepository(ConsentsApi api, Scheduler scheduler, ConsentsStore consentsConfig) {
        return new ConsentsServiceImpl(api, scheduler, consentsConfig);
    }

    public Scheduler provideScheduler() {
        // The io scheduler runs on a growing pool of reusable threads, suited to blocking network
        // and disk work.
        return rx.schedulers.Schedulers.io();
    }
}
