/*
 * Turns a stream of msisdns into discovery states by calling two endpoints in sequence. For each
 * number the endpoints call runs first, and its response is stored as an endpoint map and as the
 * identity's ISO country before it becomes a State. On Success, a second call fetches the
 * onboarding state, and its handler records that state in the onboarding state holder. Both
 * handlers also write to the identity repository, which the presenter updates as well.
 */
package com.jaldatro.veon.sdk.onboarding.discovery;

import static com.solvarel.common.Preconditions.checkNotBlank;

import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.model.Identity;
import com.jaldatro.common.rx.loaders.stateful.ResponseStateTransformer;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.State;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.onboarding.OnboardingStateHolder;
import com.jaldatro.veon.sdk.onboarding.discovery.model.DiscoveryUrl;
import com.jaldatro.veon.sdk.onboarding.discovery.strategy.DiscoveryStrategy;
import com.jaldatro.veon.sdk.onboarding.response.DiscoveryResponse;
import com.jaldatro.veon.sdk.onboarding.endpoint.EndpointSource;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

import rx.Observable;
import rx.Scheduler;
import rx.exceptions.Exceptions;
import rx.functions.Action1;

/**
 * {@link DiscoveryService} implementation that fetches Endpoints source and detects user strategy
 */
public class DiscoveryServiceImpl implements DiscoveryService {
    private final DiscoveryApi discoveryApi;
    private final Scheduler ioScheduler;
    private final EndpointSource wayfRepository;
    private final IdentityRepository identityRepository;
    private final OnboardingStateHolder onboardingStateRepository;

    public DiscoveryServiceImpl(DiscoveryApi discoveryApi,
                                   Scheduler ioScheduler,
                                   EndpointSource wayfRepository,
                                   IdentityRepository identityRepository,
                                   OnboardingStateHolder onboardingStateHolder) {
        this.discoveryApi = checkNotBlank(discoveryApi, "discoveryApi");
        this.ioScheduler = checkNotBlank(ioScheduler, "ioScheduler");
        this.wayfRepository = checkNotBlank(wayfRepository, "wayfRepository");
        this.identityRepository = checkNotBlank(identityRepository, "identityRepository");
        this.onboardingStateRepository = checkNotBlank(onboardingStateHolder, "onboardingStateRepository");
    }

    @Override
    public Observable<State> fetchState(Observable<String> msisdn) {
        checkNotBlank(msisdn, "msisdn");

        // A leading plus is removed, e.g. "+380501234567" becomes "380501234567". switchMap drops
        // any pending request when a new msisdn arrives, so only the latest number's states are
        // emitted. The subscribeOn inside it runs each request chain on ioScheduler.
        return msisdn
                // strip the leading plus
                .map(m -> m.startsWith("+") ? m.substring(1) : m)
                // create request pipeline
                .switchMap(m -> discoveryApi.getEndpoints(m)
                // store endpoints and country
                .doOnNext(wayfHandler())
                // transform response to a state
                .compose(new ResponseStateTransformer())
                .flatMap(d -> {
                    // on success fetch the onboarding state, keeping only its success or failure
                    if (d instanceof Success) {
                        // The endpoints Success is replaced by this call's states, so any Success
                        // reaching the caller comes from the onboarding-state call. The filter
                        // drops this call's other states, such as Loading, while non-Success
                        // states from the first call pass through unchanged.
                        return discoveryApi.getOnboardingStateWithMsisdn(m)
                                .doOnNext(onboardingStateHandler())
                                .compose(new ResponseStateTransformer())
                                .filter(onboardingState -> onboardingState instanceof Success || onboardingState instanceof Failure);
                    }
                    // otherwise pass the state on
                    return Observable.just(d);
                })
                .subscribeOn(ioScheduler));
    }

    /**
     * Copies the current identity with a new ISO country code, or builds one when none is stored.
     * The country may be null, which the failure path uses to clear it.
     */
    private static void updateIdentity(IdentityRepository identityRepository, String country) {
        checkNotBlank(identityRepository, "identityRepository");

        final Identity current = identityRepository.getIdentity();
        final Identity updated = current == null
                ? new Identity.Builder().setCountryCodeIso(country).build()
                : current.toBuilder().setCountryCodeIso(country).build();

        identityRepository.saveIdentity(updated);
    }

    /**
     * The current identity, or a new empty one, is saved before anything else, so an identity
     * exists after every response. A failed response resets the onboarding state to an empty
     * string and then throws, which turns the response into a stream error.
     */
    private Action1<Response<DiscoveryStrategy>> onboardingStateHandler() {
        return response -> {
            final Identity current = identityRepository.getIdentity();
            final Identity identity = current == null ? new Identity() : current;
            identityRepository.saveIdentity(identity);

            if (response.isSuccessful()) {
                final DiscoveryStrategy state = response.body();
                assert state != null;
                onboardingStateRepository.setState(state.getState());
            } else {
                onboardingStateRepository.setState("");
                Exceptions.propagate(new Exception(""));
            }
        };
    }

    /**
     * On success, flattens the response's endpoint map into key-to-URL strings and replaces the
     * stored endpoints. On failure, the stored endpoints are emptied and the identity's country is
     * cleared before the error is thrown.
     */
    private Action1<Response<DiscoveryResponse>> wayfHandler() {
        return response -> {
            if (response.isSuccessful()) {
                final DiscoveryResponse body = response.body();
                final Map<String, String> endpoints = new HashMap<>();
                assert body != null;
                for (Map.Entry<String, DiscoveryUrl> e : body.getEndpoints().entrySet()) {
                    endpoints.put(e.getKey(), e.getValue().getUrl());
                }
                wayfRepository.setEndpoints(endpoints);

                updateIdentity(identityRepository, body.getCountry());
            } else {
                wayfRepository.setEndpoints(new HashMap<>());
                updateIdentity(identityRepository, null);
                Exceptions.propagate(new Exception(""));
            }
        };
    }
}
