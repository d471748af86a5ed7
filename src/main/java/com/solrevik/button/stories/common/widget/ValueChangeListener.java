/*
 * Callback that receives a changed integer value.
 */
package com.solrevik.button.stories.common.widget;

public interface ValueChangeListener {
    void onValueChanged(int value);
}
