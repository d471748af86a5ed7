/*
 * Holds the msisdn and association id that AssociationStatePresenter replays and overwrites, plus
 * a clear operation.
 */
package com.jaldatro.veon.sdk.onboarding.association;

public interface AssociationStateRepository {
    String getMsisdn();

    void setMsisdn(String token);

    String getAssociationId();

    void setAssociationId(String associationId);

    void clear();
}
