/*
 * Abstracts loading the FeatureSet for an Opco and looking up the AssociationStatus of an offer
 * id.
 */
package com.jaldatro.veon.sdk.onboarding.appearance;

import com.solvarel.features.FeatureSet;
import com.solvarel.identity.Opco;
import com.solvarel.identity.model.AssociationStatus;

public interface AppearanceDataSource {

    FeatureSet loadAppearance(Opco opco);

    AssociationStatus getAssociationStatus(String offerId);
}
