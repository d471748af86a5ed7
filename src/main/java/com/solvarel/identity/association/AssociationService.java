package com.solvarel.identity.association;

import com.solvarel.identity.model.AssociationStatus;
import com.jaldatro.common.rx.loaders.stateful.result.State2;

import rx.Observable;

/**
 * Number association service
 */
public interface AssociationService {

    /**
     * @return state of the number association request
     */
    Observable<State2> associate();

    /**
     * @return association status
     */
    Observable<AssociationStatus> getAssociationStatus();

    /**
     * @return state of the association removal request
     */
    Observable<State2> removeAssociation();
}
