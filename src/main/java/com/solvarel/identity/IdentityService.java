/*
 * Process-wide entry point for identity operations that combine IdentityApi calls with local state
 * in IdentityRepository, TokenStorage and LinesRepository. initialise must run before any
 * operation, and each operation checks this when it is called, not when it is subscribed. Server
 * responses pass through ResponseStateTransformer, and only its Failure and Success results are
 * acted on. Each operation then updates local state or raises the error through the returned
 * Observable.
 */
package com.solvarel.identity;

import com.solvarel.common.Preconditions;
import com.solvarel.identity.model.Identity;
import com.solvarel.identity.model.OpcoInfo;
import com.solvarel.identity.model.Profile;
import com.solvarel.identity.session.TokenStorage;
import com.solvarel.veon.common.lines.LinesRepository;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.loaders.stateful.ResponseStateTransformer;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.loaders.stateful.result.Success;

import rx.Observable;
import rx.Scheduler;
import rx.exceptions.Exceptions;
import rx.functions.Func0;

public final class IdentityService {
    /**
     * Lazily created singleton; its dependencies stay null until initialise is called.
     */
    private static IdentityService instance;
    private IdentityApi identityApi = null;
    private IdentityRepository identityRepository = null;
    private TokenStorage tokenRepository = null;
    private LinesRepository linesRepository = null;
    private Scheduler scheduler;

    public static synchronized IdentityService getInstance() {
        if(instance == null) {
            instance = new IdentityService();
        }

        return instance;
    }

    /**
     * Validates each of the five dependencies with Preconditions.checkNotBlank before storing it;
     * a later call replaces them for every subsequent operation.
     */
    public void initialise(IdentityRepository identityRepository, IdentityApi identityApi, TokenStorage tokenRepository, LinesRepository linesRepository, Scheduler scheduler) {
        this.identityRepository = Preconditions.checkNotBlank(identityRepository, "identityRepository");
        this.identityApi = Preconditions.checkNotBlank(identityApi, "identityApi");
        this.tokenRepository = Preconditions.checkNotBlank(tokenRepository, "tokenRepository");
        this.linesRepository = Preconditions.checkNotBlank(linesRepository, "linesRepository");
        this.scheduler = Preconditions.checkNotBlank(scheduler, "scheduler");
    }

    public Observable<Void> logout() {
        this.checkInitialised();
        // defer delays the API call until subscription, so each subscriber triggers its own logout
        // request.
        return Observable.defer((Func0<Observable<Void>>) () -> {
            return this.identityApi.logout().compose(new ResponseStateTransformer()).filter((result) -> {
                // Drops every State2 value that is neither Failure nor Success, so the map below
                // runs only for terminal results.
                return result instanceof Failure || result instanceof Success;
            }).map((result) -> {
                    // This runs for failures too: tokens are cleared and the identity is reduced
                    // whatever the server answered, so a failed logout still signs the user out
                    // locally.
                    this.tokenRepository.clear();
                    Identity identity = this.identityRepository.getIdentity();
                    CharSequence msisdn = identity.getMsisdn();
                    CharSequence countryPrefix = identity.getCountryPrefix();
                    CharSequence email = identity.getEmail();
                    Opco opco = identity.getOpco();
                    // Only the basic identity fields are kept after logging out
                    Identity reducedIdentity = (new Identity.Builder()).setMsisdn(msisdn != null ? msisdn.toString() : "")
                            .setCountryPrefix(countryPrefix != null ? countryPrefix.toString() : "")
                            .setEmail(email != null ? email.toString() : "")
                            .setCountryCodeIso(identity.getCountryCodeIso())
                            .setAssociatedOpCo(opco != null ? opco.getValue() : "").build();
                    // The reduced identity replaces the stored one before the lines are cleared;
                    // the Observable then emits null as its Void item.
                    this.identityRepository.saveIdentity(reducedIdentity);
                    this.linesRepository.clear();
                    return null;
            });
        });
    }

    public Observable<Void> deleteIdentity() {
        this.checkInitialised();
        return Observable.defer((Func0<Observable<Void>>) () -> {
            return this.identityApi.delete().compose(new ResponseStateTransformer()).filter((result) -> {
                return result instanceof Failure || result instanceof Success;
            }).map((result) -> {
                // Local state is cleared only on Success: tokens, then identity, then validation
                // info, then lines.
                if(result instanceof Success) {
                    this.tokenRepository.clear();
                    this.identityRepository.clearIdentity();
                    this.identityRepository.clearValidationInfo();
                    this.linesRepository.clear();
                } else if(result instanceof Failure) {
                    // Exceptions.propagate throws from inside map, so RxJava delivers the server
                    // error to the subscriber's onError and no local data is cleared.
                    Exceptions.propagate(((Failure) result).getError());
                }

                return null;
            });
        });
    }

    public Observable<State2> updateIdentity(Identity updatedIdentity) {
        this.checkInitialised();
        // The Profile is built at subscription time from the veon id, first name, last name and
        // email of the identity passed in; no other Identity fields are sent.
        return Observable.defer((Func0<Observable<Profile>>) (() -> {
            final Profile updatedProfile = new Profile(updatedIdentity.getVeonId(), updatedIdentity.getFirstName(), updatedIdentity.getLastName(), updatedIdentity.getEmail());
            return Observable.just(updatedProfile);
        })).flatMap((updatedProfile) -> {
                return identityApi.update(updatedProfile).compose(new ResponseStateTransformer())
                        .filter((result) -> result instanceof Failure || result instanceof Success)
                        .map((result) -> {
                            if (result instanceof Success) {
                                // On Success the whole updatedIdentity is stored, not only the
                                // four fields sent. On Failure nothing is saved, but the result is
                                // still emitted, so callers must inspect the State2 rather than
                                // wait for onError.
                                identityRepository.saveIdentity(updatedIdentity);
                            }

                            return result;
                        });
        });
    }

    public Observable<Identity> fetchIdentity() {
        this.checkInitialised();
        return Observable.defer((Func0<Observable<Identity>>) () -> {
            return this.identityApi.get().compose(new ResponseStateTransformer<Profile>()).filter((result) -> {
                return result instanceof Failure || result instanceof Success;
            }).map((result) -> {
                if(result instanceof Success) {
                    Success profileSuccess = (Success)result;
                    // A Success whose value is null or not a Profile falls through to return null,
                    // and the next map turns that into the stored identity, unchanged.
                    if(profileSuccess.getValue() != null && profileSuccess.getValue() instanceof Profile) {
                        return (Profile)profileSuccess.getValue();
                    }
                } else if(result instanceof Failure) {
                    Exceptions.propagate(((Failure)result).getError());
                }

                return null;
            }).map((profile) -> {
                    if(profile == null) {
                        return this.identityRepository.getIdentity();
                    }
                    Identity currentIdentity = this.identityRepository.getIdentity();
                    // Only the profile's given name, family name, email and veon id overwrite the
                    // stored identity. If there is no local identity, the stream ends with an
                    // error instead of creating one.
                    if(currentIdentity != null) {
                        Identity newIdentity = currentIdentity.toBuilder()
                                .setFirstName(profile.getGivenName())
                                .setLastName(profile.getFamilyName())
                                .setEmail(profile.getEmail())
                                .setVeonId(profile.getVeonId())
                                .build();
                        this.identityRepository.saveIdentity(newIdentity);
                    } else {
                        Exceptions.propagate(new Exception("Failed to store identity, local identity was not created."));
                    }

                // Reads back from the repository, so subscribers see the identity as stored after
                // the merge.
                return this.identityRepository.getIdentity();
            });
        });
    }

    private void checkInitialised() {
        // Exceptions.propagate rethrows the exception as a RuntimeException, so this throws
        // synchronously from the calling public method.
        if(this.identityRepository == null || this.identityApi == null || this.tokenRepository == null) {
            Exceptions.propagate(new Exception("IdentityService not initialised. Call initialise() method first"));
        }
    }

    public Observable<OpcoInfo> fetchValidationInfo() {
        this.checkInitialised();
        // Unlike the other operations, this one is not deferred, so the API method is invoked when
        // fetchValidationInfo is called, and the chain subscribes on the stored scheduler.
        return this.identityApi.getValidationInfo().compose(new ResponseStateTransformer<OpcoInfo>()).filter((result) -> {
            return result instanceof Failure || result instanceof Success;
        }).map((result) -> {
            // Stored validation info is cleared on every terminal result, so a failed request
            // leaves none stored and emits null instead of an error.
            this.identityRepository.clearValidationInfo();
            if(result instanceof Success) {
                Success opcoInfoSuccess = (Success)result;
                if(opcoInfoSuccess.getValue() != null && opcoInfoSuccess.getValue() instanceof OpcoInfo) {
                    return (OpcoInfo)opcoInfoSuccess.getValue();
                }
            }
            return null;
        }).map((opcoInfo) -> {
            if(opcoInfo != null) {
                this.identityRepository.saveValidationInfo(opcoInfo);
            } else {
                Logger.warn("Validation info response null");
            }

            return opcoInfo;
        }).subscribeOn(this.scheduler);
    }
}
