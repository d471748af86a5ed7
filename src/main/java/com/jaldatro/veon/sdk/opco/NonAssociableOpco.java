package com.jaldatro.veon.sdk.opco;

/**
 * Marks a branding whose operator cannot be associated with the account (no operator behind it).
 */
public interface NonAssociableOpco {
}
