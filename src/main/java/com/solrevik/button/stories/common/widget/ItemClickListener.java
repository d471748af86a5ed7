/*
 * Callback that receives the adapter position of a clicked item.
 */
package com.solrevik.button.stories.common.widget;

public interface ItemClickListener {
    public void onItemClick(int position);
}
