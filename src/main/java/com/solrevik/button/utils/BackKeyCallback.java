package com.solrevik.button.utils;

/**
 * Gives a screen the first chance to handle Back. Returning true consumes the press.
 */
public interface BackKeyCallback {
    /**
     * @return false if standard onBackPressed functionality should be still executed
     */
    boolean onBackPressed();
}
