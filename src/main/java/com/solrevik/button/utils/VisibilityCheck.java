package com.solrevik.button.utils;

/**
 * isVisible is the only abstract method, so a check can be supplied as an anonymous class.
 */
public interface VisibilityCheck {
    boolean isVisible();

    /**
     * @return true when the screen handled Back itself, so the activity does not go back
     */
    default boolean onBackPressed() {
        return false;
    }
}
