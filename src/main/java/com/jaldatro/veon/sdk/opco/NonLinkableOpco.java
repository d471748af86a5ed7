package com.jaldatro.veon.sdk.opco;

/**
 * Marks a branding whose operator account cannot be linked, so no link-account prompt is offered for it.
 */
public interface NonLinkableOpco {
}
