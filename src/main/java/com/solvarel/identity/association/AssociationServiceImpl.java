package com.solvarel.identity.association;

import com.solvarel.common.Preconditions;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.Opco;
import com.solvarel.identity.model.AssociationStatus;
import com.solvarel.identity.model.Identity;
import com.jaldatro.common.rx.loaders.stateful.ResponseStateTransformer;
import com.jaldatro.common.rx.loaders.stateful.result.State2;

import rx.Observable;
import rx.Scheduler;

/**
 * associate and removeAssociation go to the server, while the association status is decided
 * locally without any request.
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

    /**
     * Each call goes through ResponseStateTransformer, so callers receive State2 values rather
     * than raw responses.
     */
    @Override
    public Observable<State2> associate() {
        return associationApi
                .associate()
                .compose(new ResponseStateTransformer())
                .subscribeOn(ioScheduler);
    }

    @Override
    public Observable<AssociationStatus> getAssociationStatus() {
        // Stores the identity as not associated and always reports that association is not possible
        final Identity identity = identityRepository.getIdentity();
        // getIdentity must return an identity, since toBuilder is called on it unchecked. Each
        // call overwrites the stored association flag, opco and status.
        final Identity updatedIdentity = identity.toBuilder()
                .setOpCo(false)
                .setAssociatedOpCo(Opco.UNKNOWN.getValue())
                .setAssociationStatus(AssociationStatus.ASSOCIATION_NOT_POSSIBLE.toValue())
                .build();
        identityRepository.saveIdentity(updatedIdentity);

        return Observable.just(AssociationStatus.ASSOCIATION_NOT_POSSIBLE);
    }

    @Override
    public Observable<State2> removeAssociation() {
        return associationApi
                .removeAssociation()
                .compose(new ResponseStateTransformer())
                .subscribeOn(ioScheduler);
    }
}
