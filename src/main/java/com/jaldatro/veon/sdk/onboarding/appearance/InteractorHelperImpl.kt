/*
 * Implements AppearanceDataSource by delegating straight to library factories:
 * AssociationStatus.forValue maps the raw status string, and FeatureSet.from maps the Opco.
 */
package com.jaldatro.veon.sdk.onboarding.appearance

import com.solvarel.features.FeatureSet
import com.solvarel.identity.Opco
import com.solvarel.identity.model.AssociationStatus

internal class InteractorHelperImpl : AppearanceDataSource {
    override fun getAssociationStatus(associationStatus: String?): AssociationStatus {
        return AssociationStatus.forValue(associationStatus)
    }

    override fun loadAppearance(associatedOpco: Opco): FeatureSet {
        return FeatureSet.from(associatedOpco)
    }
}
