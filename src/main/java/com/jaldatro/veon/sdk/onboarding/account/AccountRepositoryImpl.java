/*
 * Runs the account API calls and keeps the locally stored Identity in step with them. Both methods
 * send a request through accountApi and turn the response into State2 values with
 * ResponseStateTransformer. On a Success state they save an Identity to identityRepository before
 * that state reaches the subscriber, so a subscriber reacting to Success already sees the saved
 * identity. Subscription happens on ioScheduler, so callers may subscribe from any thread.
 */
package com.jaldatro.veon.sdk.onboarding.account;

import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.model.Identity;
import com.solvarel.identity.model.Profile;
import com.solvarel.identity.session.TokenStorage;
import com.jaldatro.common.rx.loaders.stateful.ResponseStateTransformer;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.onboarding.response.AccountCreationResponse;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Action1;

public final class AccountRepositoryImpl implements AccountRepository {

    private final AccountApi accountApi;
    private final IdentityRepository identityRepository;
    private final TokenStorage tokenRepository;
    private final Scheduler ioScheduler;

    public AccountRepositoryImpl(AccountApi accountApi, IdentityRepository identityRepository,
                                 TokenStorage tokenRepository, Scheduler ioScheduler) {

        // Each dependency goes through Preconditions.checkNotBlank and the returned value is
        // stored; the methods below use all four without checking them again.
        this.accountApi = Preconditions.checkNotBlank(accountApi, "accountApi");
        this.identityRepository = Preconditions.checkNotBlank(identityRepository, "identityRepository");
        this.tokenRepository = Preconditions.checkNotBlank(tokenRepository, "tokenRepository");
        this.ioScheduler = Preconditions.checkNotBlank(ioScheduler, "ioScheduler");
    }

    @Override
    public Observable<State2> createAccount(String state) {
        return accountApi.createAccount(Preconditions.checkNotBlank(state, "state"))
                .compose(new ResponseStateTransformer())
                .doOnNext(new Action1<State2>() {
                    @Override
                    public void call(State2 result) {
                        if (result instanceof Success) {
                            // A Success value is cast to AccountCreationResponse, and its id
                            // becomes the veonId on a copy of the current identity, which then
                            // replaces the stored one. Loading, error and other states pass
                            // through untouched.
                            AccountCreationResponse response = Nullables.cast(((Success) result).getValue());
                            Identity identity = identityRepository.getIdentity().toBuilder()
                                    .setVeonId(response.getId())
                                    .build();
                            identityRepository.saveIdentity(identity);
                        }
                    }
                })
                .subscribeOn(ioScheduler);
    }

    @Override
    public Observable<State2> updateAccount(Identity identity) {
        Preconditions.checkNotBlank(identity, "identity");
        // Only veonId, first name, last name and email are sent. The whole identity passed in is
        // saved only once the server answers with Success, so local data changes only after a
        // successful update.
        Profile profile = new Profile(identity.getVeonId(), identity.getFirstName(), identity.getLastName(), identity.getEmail());

        return accountApi.update(profile)
                .compose(new ResponseStateTransformer())
                .doOnNext(new Action1<State2>() {
                    @Override
                    public void call(State2 state) {
                        if (state instanceof Success) {
                            identityRepository.saveIdentity(identity);
                        }
                    }
                })
                .subscribeOn(ioScheduler);

    }
}
