package com.jaldatro.veon.sdk.onboarding.association;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.dagger.scopes.ScopeGroup;
import com.jaldatro.veon.sdk.flow.LayoutKey;
import com.jaldatro.veon.sdk.widget.error.ErrorScreenKey;

import org.parceler.Parcel;

/**
 * Information about the error screen that tells the user about the problem that took place during the association process
 */
@Parcel
class AssociationErrorKey extends ErrorScreenKey {

    private final String mOfferId;
    /**
     * These names must equal the field names below. The Parcelable wrapper looks the fields up by
     * the same literal strings, so renaming a field breaks parceling.
     */
    private static final String OFFER_ID = "mOfferId";
    private static final String ASSOCIATION_STATE = "mAssociationState";

    /**
     * The constructor always overwrites this default.
     */
    private int mAssociationState = AssociationState.UNSPECIFIED.ordinal();

    /**
     * The only constructor for this class
     *
     * @param offerId          the offer id
     * @param associationState the ordinal of the association state
     */
    AssociationErrorKey(String offerId, int associationState) {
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
     * Returns the state of association
     *
     * @return the state of association
     */
    public AssociationState getAssociationState() {
        // The stored int is an enum ordinal. A value outside the range of
        // AssociationState.values() throws ArrayIndexOutOfBoundsException, and reordering the enum
        // changes the meaning of parceled keys.
        return AssociationState.values()[mAssociationState];
    }

    @Override
    public ScopeGroup getScopeGroup() {
        return ScopeGroup.ON_BOARDING;
    }

    /**
     * Returns resource id for the message that should be returned for the current key
     *
     * @return message resource for the current key
     */
    @Override
    public int getMessageRes() {
        return R.string.widget_overlay_error_general_error;
    }

    @Override
    public int getScreenId() {
        return R.string.screen_onboarding_association_error_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_onboarding_association_error_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_onboarding_association_error_name;
    }

    /**
     * Zero means no sub-message. AssociationErrorLayout only shows it for a positive id, so it
     * stays hidden here.
     */
    @Override
    public int getSubMessageRes() {
        return 0;
    }

    /**
     * Returns the text of the button that is visible on the error screen
     *
     * @return button text or 0 if not present
     */
    @Override
    public int getButtonMessageRes() {
        // Zero leaves the status button text unchanged in AssociationErrorLayout.
        return 0;
    }

    /**
     * Returns the key where the app should go when the person clicks on the button
     *
     * @return the key where the app should go when the person clicks on the button or null if there shouldn't be such a button
     */
    @Override
    public LayoutKey getOkKey() {
        return null;
    }

    @Override
    public int layout() {
        return R.layout.onboarding_association_error_key;
    }
}
