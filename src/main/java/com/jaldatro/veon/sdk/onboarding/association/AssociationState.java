/*
 * Association modes. Their ordinal is passed to AssociationErrorKey, so the declaration order
 * matters.
 */
package com.jaldatro.veon.sdk.onboarding.association;

public enum AssociationState {
    UNSPECIFIED,
    TOPUP,
    ONBOARDING;
}
