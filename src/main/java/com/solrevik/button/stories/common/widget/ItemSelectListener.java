/*
 * Callback that receives the position of a selected item.
 */
package com.solrevik.button.stories.common.widget;

public interface ItemSelectListener {
    void onItemSelected(int position);
}
