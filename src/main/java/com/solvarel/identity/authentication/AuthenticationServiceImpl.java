/*
 * Turns the token endpoints into streams of State2 values and stores any tokens they return.
 * authenticate and refreshToken both pass the Retrofit response through ResponseStateTransformer.
 * On a Success that carries a TokenResponse, they save the access token, its absolute expiry and
 * the refresh token in TokenStorage. loadIdentity and checkAssociation are transformers to compose
 * after such a stream. Each replaces a Success with the result of a follow-up call and passes
 * every other state unchanged, so a chain of authenticate, loadIdentity and checkAssociation
 * reaches each step only after the one before it succeeded.
 */
package com.solvarel.identity.authentication;

import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.solvarel.common.Strings;
import com.solvarel.identity.IdentityService;
import com.solvarel.identity.association.AssociationService;
import com.solvarel.identity.model.TokenResponse;
import com.solvarel.identity.session.TokenStorage;
import com.jaldatro.common.rx.loaders.stateful.ResponseStateTransformer;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.loaders.stateful.result.Success;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func0;

/**
 * Authentication service backed by the remote API
 */
public class AuthenticationServiceImpl implements AuthenticationService {

    private final AuthenticationApi authenticationApi;

    private final TokenStorage tokenStorage;

    private final AssociationService associationService;

    private final Scheduler ioScheduler;

    /**
     * All four dependencies are required, and tokenStorage is written by both authenticate and
     * refreshToken.
     */
    public AuthenticationServiceImpl(AuthenticationApi api,
                                     TokenStorage tokenStorage,
                                     AssociationService associationService,
                                     Scheduler ioScheduler) {
        authenticationApi = Preconditions.checkNotNull(api, "authentication api");
        this.tokenStorage = Preconditions.checkNotNull(tokenStorage, "tokenResponse");
        this.associationService = Preconditions.checkNotNull(associationService, "associationService");
        this.ioScheduler = Preconditions.checkNotNull(ioScheduler, "ioScheduler");
    }

    @Override
    public Observable<State2> authenticate(final String state, final CharSequence password) {
        // Both arguments are checked before the request is built, not inside the stream.
        Preconditions.checkNotNull(state, "state");
        Preconditions.checkNotNull(password, "password");
        return authenticationApi.authenticate(state, password)
                .compose(new ResponseStateTransformer())
                .map(response -> {
                    if (response instanceof Success) {
                        Success<TokenResponse> result = ((Success<TokenResponse>) response);
                        TokenResponse tokenResponse = result.getValue();
                        if (tokenResponse != null) {
                            // The multiplication treats expires_in as seconds, converting it to
                            // milliseconds before adding it to the current time. For example, 3600
                            // gives an expiry one hour after this response is processed.
                            long expirationTime = System.currentTimeMillis() + tokenResponse.getExpiresIn() * 1000;
                            tokenStorage.saveTokens(tokenResponse.getAccessToken(), expirationTime, tokenResponse.getRefreshToken());
                        }
                    }
                    // Every state, including Loading and Failure, is passed on unchanged, since
                    // saving tokens is only a side effect inside map.
                    return response;
                });
    }

    @Override
    public Observable.Transformer<State2, State2> loadIdentity() {
        // flatMap swaps a Success for the follow-up stream's own emissions, so the follow-up runs
        // only after a successful state.
        return stateObservable -> stateObservable.flatMap(response -> {
            if (response instanceof Success) {
                // A fetched identity becomes a Success, and an error becomes a Failure value
                // instead of ending the outer stream.
                return IdentityService.getInstance().fetchIdentity()
                        .<State2>map(Success::new)
                        .onErrorReturn(Failure::new);
            } else {
                // States other than Success, such as Loading or Failure, pass straight through,
                // and no fetch is made.
                return Observable.just(response);
            }
        });
    }

    @Override
    public Observable.Transformer<State2, State2> checkAssociation() {
        return stateObservable -> stateObservable.flatMap(response -> {
            if (!(response instanceof Success)) {
                return Observable.just(response);
            }

            // The status call also rewrites the stored identity (see AssociationServiceImpl). Its
            // result becomes Success wrapping the AssociationStatus, and an error becomes a
            // Failure.
            return associationService.getAssociationStatus()
                    .<State2>map(Success::new)
                    .onErrorReturn(Failure::new);

        });
    }

    @Override
    public Observable<State2> refreshToken() {
        // defer reads the refresh token when each subscriber subscribes, so it uses the value
        // stored then, not the value at the time refreshToken() was called.
        return Observable.defer((Func0<Observable<State2>>) () -> {
            final String refreshToken = tokenStorage.getRefreshToken();
            // A null or blank refresh token skips the server and emits Loading followed by a
            // Failure that holds the "Refresh token is empty" exception.
            if (Strings.isBlank(refreshToken)) {
                Exception throwable = new Exception("Refresh token is empty");
                return Observable.<State2>just(new Failure(throwable)).startWith(new Loading());
            }

            return authenticationApi.refreshToken("refresh_token", refreshToken)
                    .compose(new ResponseStateTransformer())
                    .doOnNext(response -> {
                        if (response instanceof Success) {
                            Success<TokenResponse> result = (Success<TokenResponse>) response;
                            TokenResponse tokenResponse = Nullables.cast(result.getValue());
                            if (tokenResponse != null) {
                                long expirationTime = System.currentTimeMillis() + tokenResponse.getExpiresIn() * 1000;
                                tokenStorage.saveTokens(tokenResponse.getAccessToken(), expirationTime, tokenResponse.getRefreshToken());
                            }
                        }
                    })
                    .subscribeOn(ioScheduler);
        });
    }
}
