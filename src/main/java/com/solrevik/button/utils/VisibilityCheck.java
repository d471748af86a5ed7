package com.solrevik.button.utils;

/**
 * This has a single method, so a check can be supplied as an anonymous class.
 */
public interface VisibilityCheck {
    boolean isVisible();

    /** Back press handed to the fragment; true when it consumed it. */
    default boolean onBackPressed() { return false; }
}
