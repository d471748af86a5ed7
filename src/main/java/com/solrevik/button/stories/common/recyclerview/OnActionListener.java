/*
 * Single callback with no arguments, which EmptyStateAdapter passes to its footer's
 * call-to-action.
 */
package com.solrevik.button.stories.common.recyclerview;

public interface OnActionListener {
    void onAction();
}
