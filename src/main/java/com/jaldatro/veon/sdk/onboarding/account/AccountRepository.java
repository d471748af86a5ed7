/*
 * Contract for creating an account from a state string and updating it from an Identity, each
 * reporting progress as State2 emissions.
 */
package com.jaldatro.veon.sdk.onboarding.account;

import com.solvarel.identity.model.Identity;
import com.jaldatro.common.rx.loaders.stateful.result.State2;

import rx.Observable;

public interface AccountRepository {
    Observable<State2> createAccount(String state);

    Observable<State2> updateAccount(Identity identity);
}
