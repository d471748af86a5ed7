package com.solvarel.identity.authentication;

import com.jaldatro.common.rx.loaders.stateful.result.State2;

import rx.Observable;

/**
 * Authentication service
 */
public interface AuthenticationService {

    /**
     * Authenticates user
     *
     * @param state - state
     * @param password - password
     *
     * @return state of the authentication request
     */
    Observable<State2> authenticate(String state, CharSequence password);

    /**
     * Requests identity after a successful state
     */
    Observable.Transformer<State2, State2> loadIdentity();

    /**
     * Requests association status after a successful state
     */
    Observable.Transformer<State2, State2> checkAssociation();

    /**
     * Exchanges the stored refresh token for new tokens and saves them. Emits a Failure when no
     * refresh token is stored.
     */
    Observable<State2> refreshToken();
}
