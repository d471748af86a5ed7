/*
 * Exposes the association endpoints to callers, starting each request on the injected I/O
 * scheduler. associate and removeAssociation turn the raw Retrofit response into State2 values
 * through ResponseStateTransformer. getAssociationStatus parses the body itself, writes the result
 * into the identity held by IdentityRepository, and only then emits it. That status call reads the
 * stored identity and then replaces it, so it expects the repository to return a non-null
 * identity.
 */
package com.solvarel.identity.association;

import com.solvarel.common.Preconditions;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.Opco;
import com.solvarel.identity.model.AssociationStatus;
import com.solvarel.identity.model.Identity;
import com.jaldatro.common.rx.loaders.stateful.ResponseStateTransformer;
import com.jaldatro.common.rx.loaders.stateful.result.State2;

import java.util.Map;

import rx.Observable;
import rx.Scheduler;

/**
 * associate, removeAssociation and the association status all go to the server.
 */
public class AssociationServiceImpl implements AssociationService{

    private final AssociationApi associationApi;

    private final Scheduler ioScheduler;

    private final IdentityRepository identityRepository;

    public AssociationServiceImpl(
            AssociationApi api,
            Scheduler ioScheduler,
            IdentityRepository identityRepository) {

        this.associationApi = Preconditions.checkNotNull(api, "association api ");
        this.ioScheduler = Preconditions.checkNotNull(ioScheduler, " ioScheduler ");
        this.identityRepository = Preconditions.checkNotNull(identityRepository, "identityRepository");
    }

    @Override
    public Observable<State2> associate() {
        // subscribeOn makes the request start on ioScheduler rather than on the subscriber's
        // thread.
        return associationApi
                .associate()
                .compose(new ResponseStateTransformer())
                .subscribeOn(ioScheduler);
    }

    @Override
    public Observable<AssociationStatus> getAssociationStatus() {
        // The server's status (body {"status": ...}) is stored on the identity; a failed request
        // or an unknown value counts as not possible, which also drops the associated opco.
        return associationApi
                .getAssociationStatus()
                .map(response -> {
                    final Object body = response.isSuccessful() ? response.body() : null;
                    // String.valueOf turns a missing "status" key into the text "null", which
                    // matches no constant. For example, a body of {"status":"AssociationDone"}
                    // yields ASSOCIATION_DONE, while {} yields ASSOCIATION_NOT_POSSIBLE.
                    final AssociationStatus status = AssociationStatus.forValue(body instanceof Map
                            ? String.valueOf(((Map<?, ?>) body).get("status")) : null);
                    final Identity identity = identityRepository.getIdentity();
                    // setOpCo gets a boolean that is true only for ASSOCIATION_DONE. For
                    // ASSOCIATION_IS_POSSIBLE and ASSOCIATION_DONE, the associated opco keeps the
                    // identity's current opco value.
                    final Identity updatedIdentity = identity.toBuilder()
                            .setOpCo(status == AssociationStatus.ASSOCIATION_DONE)
                            .setAssociatedOpCo(status == AssociationStatus.ASSOCIATION_NOT_POSSIBLE
                                    ? Opco.UNKNOWN.getValue() : identity.getOpco().getValue())
                            .setAssociationStatus(status.toValue())
                            .build();
                    // The identity is saved before the status is emitted, so a subscriber that
                    // reads the repository in onNext sees the new status.
                    identityRepository.saveIdentity(updatedIdentity);
                    return status;
                })
                .subscribeOn(ioScheduler);
    }

    @Override
    public Observable<State2> removeAssociation() {
        return associationApi
                .removeAssociation()
                .compose(new ResponseStateTransformer())
                .subscribeOn(ioScheduler);
    }
}
