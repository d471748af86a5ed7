/*
 * Enumerates three consent row kinds: VEON, AGREE_TO_ALL and ITEM.
 */
package com.jaldatro.veon.sdk.onboarding.consents.adapter;

public enum ConsentsItemType {
    VEON, AGREE_TO_ALL, ITEM
}
