package com.jaldatro.veon.sdk.onboarding.association;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.onboarding.factory.OnboardingFlow;

import org.parceler.Parcel;

/**
 * Information about the association screen passed between screens in the association process of the onboarding
 */
@Parcel
public class AssociationKey extends OnboardingFlow {

    private String mOfferId;
    /**
     * The strings must equal the field names, which the Parcelable wrapper reads and writes by
     * literal name.
     */
    private static final String OFFER_ID = "mOfferId";
    public static final String ASSOCIATION_STATE = "mAssociationState";

    /**
     * Kept when a constructor does not set a state, for example the no-arg and offer-id-only ones.
     */
    private int mAssociationState = AssociationState.UNSPECIFIED.ordinal();

    /**
     * Creates a key without an offer id and with an unspecified association state
     */
    public AssociationKey() {
        super();
    }

    /**
     * Creates a key for the given association state
     *
     * @param associationState the state of association
     */
    public AssociationKey(AssociationState associationState) {
        // A null state throws NullPointerException on ordinal().
        super();
        mAssociationState = associationState.ordinal();
    }

    /**
     * Creates a key for the given offer id
     *
     * @param offerId the offer id
     */
    public AssociationKey(String offerId) {
        super();
        mOfferId = offerId;
    }

    /**
     * Creates a key for the given offer id and association state
     *
     * @param offerId          the offer id
     * @param associationState the ordinal of the association state
     */
    public AssociationKey(String offerId, int associationState) {
        // The state is a raw ordinal and is not range-checked here. An invalid value fails later
        // in getAssociationState.
        super();
        mOfferId = offerId;
        mAssociationState = associationState;
    }

    /**
     * Returns the offer id
     *
     * @return the offer id
     */
    public String getOfferId() {
        return mOfferId;
    }

    /**
     * The basic way to indicate whether the key contains the offer id
     *
     * @return true if the key contains the offer id
     */
    public boolean hasOfferId() {
        return mOfferId != null;
    }

    /**
     * Returns the association state
     *
     * @return the association state
     */
    public AssociationState getAssociationState() {
        // An ordinal outside the range of AssociationState.values() throws
        // ArrayIndexOutOfBoundsException.
        return AssociationState.values()[mAssociationState];
    }

    @Override
    public int layout() {
        return R.layout.onboarding_association_key;
    }

    @Override
    public int getScreenId() {
        return R.string.screen_onboarding_association_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_onboarding_association_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_onboarding_association_name;
    }
}
