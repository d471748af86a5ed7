/*
 * Supplies two functions that each subscribe to a stream and return its Subscription: one for
 * association statuses, one for untyped outcomes.
 */
package com.jaldatro.veon.sdk.onboarding.association;

import com.solvarel.identity.model.AssociationStatus;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public interface AssociationProposalActions {
    Func1<Observable<AssociationStatus>, Subscription> statusTransformer();

    Func1<Observable<Object>, Subscription> actionTransformer();
}
